package com.zenbero.android.mconnectv3.main;

import com.zenbero.android.mconnectv3.common.BaseActivity;

public class LoginActivity extends BaseActivity {

	void askForPermission() {
	}

	@Override
	public boolean isHomeActivity() {
		return false;
	}

	@Override
	public boolean isLoginActivity() {
		return true;
	}
}
