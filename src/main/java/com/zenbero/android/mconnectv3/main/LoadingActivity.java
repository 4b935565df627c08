/*
 * Shows a loading screen that fills the session and config contexts each time it starts, then
 * sends the user on to the next screen. With no service URL it opens ConfigActivity. When
 * firstLaunch is set, the session reports a login and isEconnect() is true, docLogin sets the
 * offline flag and runs ECLoginLoader, which copies stored preferences into SessionContext and
 * opens a home screen. Every other case goes through gotoLoginPage, which matches the saved locale
 * against the supported languages, caches the result, applies it and opens LoginActivity. onCreate
 * sets firstLaunch from the launching intent, and onStart reads it.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.ui.McBackgroundAsyncTask;
import com.zenbero.android.mconnectv3.common.util.CoderSHA;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.engineering.EnHomeActivity;
import com.zenbero.android.mconnectv3.manager.model.Language;
import com.zenbero.android.mconnectv3.smartpush.SmartPush;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.ModuleLicense;

import java.util.List;
import java.util.Locale;

public class LoadingActivity extends BaseActivity {
	private static final String TAG = "LoadingActivity";
	
	// Keys for cache
	static final String PROPERTY_LANGUAGE = "property_language";
	static final String LANGUAGE_LIST = "language_list";
	static final String LANGUAGE_INDEX = "language_index";
	private static final String LANGUAGE_LOCALE= "language_locale";
	protected static final String RESET_LOCALE = "RESET_LOCALE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		
		// A missing RESET_LOCALE extra reads as false, so only an intent that sets it to true
		// stops the automatic login and forces the login-page route.
		if (getIntent().getBooleanExtra(RESET_LOCALE, false)) {
			firstLaunch = false;
		} else {
			firstLaunch = true;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// populate session and config info
		getSessionCtx().populate(getCurrentContext());
		getConfigCtx().populate(getCurrentContext());
		// onStart runs every time the activity becomes visible, so the contexts are refilled and
		// the routing is decided again each time.
		if (McUtils.isNullOrEmpty(getConfigCtx().getServiceUrl())) {
			startActivity(new Intent(LoadingActivity.this, ConfigActivity.class));
		} else {
			// For example, a launch without RESET_LOCALE where isLogin() is true calls docLogin.
			// The same launch with RESET_LOCALE set to true calls gotoLoginPage instead.
			if(firstLaunch && getSessionCtx().isLogin() && isEconnect()) {
				docLogin();
			} else {
				gotoLoginPage();
			}
		}
	}

	private void docLogin() {
		String s_pwd = getResources().getString(R.string.fcs_demo_pwd);
		// The expected digest comes from a different string resource depending on the compiled
		// product.
		if(McConstants.COMPILATION_PRODUCT == McEnums.CompilationProduct.PERCIPIA) {
			s_pwd = getResources().getString(R.string.per_demo_pwd);
		}
		String um = getSessionCtx().getUsername();
		String pw = getSessionCtx().getPassword();
		String secureKey = getResources().getString(R.string.secure_pref_key);
		// the demo account switches the app into offline mode
		if("demo".equals(um)&& s_pwd.equals(CoderSHA.hmacSHA256Digest(pw, secureKey))) {
			PrefsUtil.setOfflineMode(this, true);
		}else{
			PrefsUtil.setOfflineMode(this, false);
		}
		// A new loader starts only when none exists or the previous one is no longer running, so
		// repeated onStart calls during a login do not start a second task.
		if(task == null || !AsyncTask.Status.RUNNING.equals(task.getStatus())) {
			task = new ECLoginLoader(this);
			task.exec();
		}
	}

	
	private void gotoLoginPage() {
		// default language settings and locales
		List<Language> langLst = McUtils.getLanguageList(this);
		int defaultIndex = 0;
		Locale locale = langLst.get(0).getLocale();
		Locale currentLocale = PrefsUtil.getLocale();
		Log.i(TAG,"locale: "+currentLocale);
		// The first entry whose locale equals the saved one wins. With no match, entry 0 and its
		// locale are kept together (the list is never empty: it falls back to the default one).
		for (int i=0; i< langLst.size(); ++i) {
			Language tempLang = langLst.get(i);
			Locale tempLocal = tempLang.getLocale();
			if (currentLocale.equals(tempLocal)) {
				defaultIndex = i;
				locale = tempLocal;
				break;
			}
		}
		// LANGUAGE_INDEX and LANGUAGE_LIST are package-visible keys, so other classes in this
		// package can read these entries from the app cache.
		getAppCache().put(LANGUAGE_INDEX, defaultIndex);	// default language index
		getAppCache().put(LANGUAGE_LOCALE, locale);	// default locale
		getAppCache().put(LANGUAGE_LIST, langLst);	// list of supported language
		// Changing the shared Resources configuration makes resources loaded after this point,
		// including those of the next screen, resolve in the chosen locale.
		Configuration config = getResources().getConfiguration();
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());

		
		Intent intent = new Intent(LoadingActivity.this,LoginActivity.class);
		startActivity(intent);
	}
	
	@Override
	public boolean isHomeActivity() {
		return false;
	}

	@Override
	public boolean isLoginActivity() {
		return false;
	}
	/**
	 * This field holds the last loader started, so docLogin can check whether that loader is still
	 * running.
	 */
	private ECLoginLoader task;
	private boolean firstLaunch;
/**
 * Runs on the McBackgroundAsyncTask base and is started through exec(). onPostExecute restores the
 * user's time zone, department, user type and reassign-runner setting from preferences into the
 * SessionContext singleton, then registers push using the application context.
 */
private class ECLoginLoader extends McBackgroundAsyncTask {
	private boolean success;
	private ModuleLicense mod;
	public ECLoginLoader(Context context){
		super(context);
	}
	
	@Override
	public void doInBackground() {
		
	}
	private void pause(){
		try {
		    Thread.sleep(800);
		} catch(InterruptedException ex) {
		    
		}
	}
	@Override
	public void onPostExecute() {
			SessionContext.getInstance().setUserTimeZone(PrefsUtil.getTimeZone(LoadingActivity.this));
			SessionContext.getInstance().setUserDepartment(PrefsUtil.getUserDepartMent(LoadingActivity.this));
			SessionContext.getInstance().setUserType(PrefsUtil.getUserType(LoadingActivity.this));
			SessionContext.getInstance().setReAssignRunner(PrefsUtil.getReAssignRunner(LoadingActivity.this));
			SmartPush.getInstance().registerPush(LoadingActivity.this.getApplicationContext());
			// When the stored engineering setting is 0, the user goes to HomeActivity. Any other
			// value, such as 1, goes to EnHomeActivity. Both intents carry the session username
			// under "username".
			if(PrefsUtil.getEnableEng(getCurrentContext()) == 0){
				Intent intent = new Intent(getCurrentContext(), HomeActivity.class);
				intent.putExtra("username", getSessionCtx().getUsername());
				LoadingActivity.this.startActivity(intent);
				return;
			}else{
				Intent intent = new Intent(getCurrentContext(), EnHomeActivity.class);
				intent.putExtra("username", getSessionCtx().getUsername());
				LoadingActivity.this.startActivity(intent);
			}
		
		
	}
	
}
}
