package com.zenbero.android.mconnectv3.zxing.camera;

/** When the camera's torch is on while scanning. */
public enum FrontLightMode {
	ON, AUTO, OFF
}
