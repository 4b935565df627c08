package com.zenbero.android.mconnectv3.zxing;

import com.zenbero.android.mconnectv3.common.BaseActivity;

public class CaptureActivity extends BaseActivity {

	@Override
	public boolean isHomeActivity() {
		return false;
	}

	@Override
	public boolean isLoginActivity() {
		return false;
	}
}
