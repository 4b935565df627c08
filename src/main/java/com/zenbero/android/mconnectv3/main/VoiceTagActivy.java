package com.zenbero.android.mconnectv3.main;

import com.zenbero.android.mconnectv3.common.BaseActivity;

public class VoiceTagActivy extends BaseActivity {

	@Override
	public boolean isHomeActivity() {
		return false;
	}

	@Override
	public boolean isLoginActivity() {
		return false;
	}
}
