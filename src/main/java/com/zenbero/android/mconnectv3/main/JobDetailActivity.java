package com.zenbero.android.mconnectv3.main;

import android.app.Activity;
import android.content.Intent;

import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.manager.model.JobModel;

public class JobDetailActivity extends BaseActivity {

	public static Intent createIntent(Activity activity, JobModel job) {
		Intent intent = new Intent(activity, JobDetailActivity.class);
		intent.putExtra("job", job);
		return intent;
	}

	@Override
	public boolean isHomeActivity() {
		return false;
	}

	@Override
	public boolean isLoginActivity() {
		return false;
	}
}
