package com.zenbero.android.mconnectv3.main;

import android.os.Bundle;
import android.view.View;

import com.zenbero.android.mconnectv3.AlertPanicManager;
import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;

/**
 * Opened by home's panic button when no panic call is configured (home has posted the alert): it
 * tells the user the alert is raised, and its button stops the alarm sound and closes.
 */
public class PanicButtonActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panic_button);
		((HomeTopBar) findViewById(R.id.top_bar)).getTitleTv().setText(R.string.panic_alert);
		findViewById(R.id.panic_stop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertPanicManager.getInstance().stopSoundAlert();
				PrefsUtil.setClickPanic(PanicButtonActivity.this, false);
				finish();
			}
		});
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
