/*
 * Collects credentials and a language choice, logs the user in on a background task and opens the
 * home screen that fits the engineering setting. onCreate reads the language list and the selected
 * index from the app cache, so both must be there before this screen starts. Picking another
 * language saves it and restarts through LoadingActivity. The login button checks the fields and
 * then goes through LoginActivityPermissionsDispatcher, which runs askForPermission to start a
 * LoginTask. That task calls the static login on a worker thread, and its onPostExecute copies the
 * stored user settings into the session before opening home.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.engineering.EnHomeActivity;
import com.zenbero.android.mconnectv3.manager.model.Language;
import com.zenbero.android.mconnectv3.smartpush.SmartPush;
import com.zenbero.android.mconnectv3.ws.cconnect.SecurityService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice.LoginResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.util.ArrayList;
import java.util.List;

/**
 * Login screen: user name, password and language. Opened by LoadingActivity, which caches the
 * language list and the chosen index first. It also leads to the configuration screen.
 */
public class LoginActivity extends BaseActivity {

	private EditText etUsername;
	private EditText etPassword;
	/**
	 * Languages as LoadingActivity cached them; a spinner position indexes this list directly.
	 */
	private List<Language> languages;
	/**
	 * Index of the language in use: it sets the first spinner selection and lets the listener
	 * ignore the callback that reports it.
	 */
	private int languageIndex;
	/**
	 * The last login task, kept so that a second tap while it runs starts no new login.
	 */
	private LoginTask task;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.label_login);
		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);

		// Both entries must already be in the app cache with these types: the list is cast to
		// List<Language> and the index is unboxed from an Integer.
		languages = (List<Language>) getAppCache().get(LoadingActivity.LANGUAGE_LIST);
		languageIndex = (Integer) getAppCache().get(LoadingActivity.LANGUAGE_INDEX);
		// Names are added in list order, so spinner position n stands for languages.get(n).
		List<String> names = new ArrayList<String>();
		for (Language lang : languages) {
			names.add(lang.getName());
		}
		Spinner spLanguage = (Spinner) findViewById(R.id.sp_language);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spLanguage.setAdapter(adapter);
		spLanguage.setSelection(languageIndex);
		spLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The initial selection reports the cached index and changes nothing.
				if (position != languageIndex) {
					changeLanguage(languages.get(position));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput(v);
				// Only the user name is trimmed before the empty check; a password made only of
				// spaces passes.
				if (McUtils.isNullOrEmpty(etUsername.getText().toString().trim())) {
					toast(R.string.msg_username_empty);
				} else if (McUtils.isNullOrEmpty(etPassword.getText().toString())) {
					toast(R.string.msg_password_empty);
				} else {
					// The login runs once the permissions the app needs are granted.
					LoginActivityPermissionsDispatcher.askForPermissionWithCheck(LoginActivity.this);
				}
			}
		});
		findViewById(R.id.btn_config).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, ConfigActivity.class));
			}
		});
	}

	/**
	 * The method the permissions dispatcher runs. It starts a login with the trimmed user name and
	 * the raw password unless one is already running.
	 */
	void askForPermission() {
		// Only a task in RUNNING status blocks; in any other status it is replaced by a new
		// instance.
		if (task == null || !AsyncTask.Status.RUNNING.equals(task.getStatus())) {
			task = new LoginTask(this, etUsername.getText().toString().trim(), etPassword.getText().toString());
			task.exec();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the user's answer to the dispatcher so that it can carry on with or drop the
		// login.
		LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/** Saves the locale and restarts through LoadingActivity, which opens this screen in it. */
	private void changeLanguage(Language lang) {
		PrefsUtil.saveLocale(lang.getLocale());
		PrefsUtil.setLanguageCode(this, lang.getCode());
		Intent intent = new Intent(this, LoadingActivity.class);
		intent.putExtra(LoadingActivity.RESET_LOCALE, true);
		// CLEAR_TOP removes the activities above an existing LoadingActivity. finish() closes this
		// instance, so only the login that LoadingActivity reopens in the new locale remains.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Logs in on the configured server. On success the session (and the user's settings in the
	 * preferences) is filled and persisted; returns the server's answer, null when none came.
	 */
	public static LoginResponse login(Context ctx, String username, String password) {
		ConfigContext config = ConfigContext.getInstance();
		LoginResponse resp;
		// cConnect also needs the device's IP and MAC addresses and the property id. Every other
		// service type uses eConnect's composite login with only the credentials.
		if (config.getServiceType() == McEnums.ServiceType.CCONNECT) {
			resp = SecurityService.getInstance().login(ctx, username, password, McUtils.getLocalIpAddress(true), McUtils.getMacAddr(), config.getPropertyId());
		} else {
			resp = ECService.getInstance().getCompositeLogin(ctx, username, password);
		}
		// Return code "0" is success. Any other code, or no response at all, leaves the session
		// and preferences untouched.
		if (resp != null && "0".equals(resp.getReturnCode())) {
			SessionContext session = SessionContext.getInstance();
			session.setFcsUserId(resp.getUserId());
			session.setWsSessionId(resp.getSessionId());
			session.setUsername(username);
			session.setPassword(password);
			session.setName(resp.getName());
			session.setLogin(true);
			// persist runs after the session fields are set, so the stored copy includes them.
			session.persist(ctx);
			// These user settings go to preferences here; LoginTask.onPostExecute reads them back
			// into the session.
			PrefsUtil.setTimeZone(ctx, resp.getUserTimeZone());
			PrefsUtil.setUserType(ctx, resp.getUserType());
			PrefsUtil.setUserDepartMent(ctx, resp.getUserDepartment());
			PrefsUtil.setReAssignRunner(ctx, resp.getReAssignRunner());
			// MQTT push subscribes to the token the login sent
			SmartPush.saveMQTTTopicPrefs(ctx, McUtils.getMacAddr());
		}
		// The response is returned on failure too, so the caller can tell no answer (null) from a
		// refusal (a non-zero code with its message).
		return resp;
	}

	/**
	 * Runs login off the UI thread and handles its result on it. The credentials are captured at
	 * creation, so edits made during the attempt do not change it.
	 */
	private class LoginTask extends McProgressAsyncTask {
		private final String username;
		private final String password;
		/**
		 * Set by doInBackground and read by onPostExecute; null means the server gave no answer.
		 */
		private LoginResponse resp;

		LoginTask(Context context, String username, String password) {
			super(context);
			this.username = username;
			this.password = password;
		}

		@Override
		public void doInBackground() {
			resp = login(getApplicationContext(), username, password);
		}

		@Override
		public void onPostExecute() {
			if (resp == null) {
				toast(R.string.url_not_be_connected);
				return;
			}
			if (!"0".equals(resp.getReturnCode())) {
				// The server's message is shown when there is one; a null or empty message falls
				// back to the generic failure text.
				toast(McUtils.isNullOrEmpty(resp.getErrorMsg()) ? getString(R.string.msg_login_failed) : resp.getErrorMsg());
				return;
			}
			// From here on as LoadingActivity does for a stored session.
			SessionContext session = SessionContext.getInstance();
			session.setUserTimeZone(PrefsUtil.getTimeZone(LoginActivity.this));
			session.setUserDepartment(PrefsUtil.getUserDepartMent(LoginActivity.this));
			session.setUserType(PrefsUtil.getUserType(LoginActivity.this));
			session.setReAssignRunner(PrefsUtil.getReAssignRunner(LoginActivity.this));
			SmartPush.getInstance().registerPush(getApplicationContext());
			// Engineering setting 0 opens HomeActivity; any other value opens EnHomeActivity.
			Class<?> home = PrefsUtil.getEnableEng(LoginActivity.this) == 0 ? HomeActivity.class : EnHomeActivity.class;
			Intent intent = new Intent(LoginActivity.this, home);
			// This screen is not finished here, so it stays in the back stack under home.
			intent.putExtra("username", username);
			startActivity(intent);
		}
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
