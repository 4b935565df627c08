/*
 * Runs the configuration screen. It loads stored settings into the ConfigContext singleton and
 * shows them next to the push, sound, vibration, debug and device-info widgets. Submit starts
 * ConfigProgressTask, which checks the fields in the background, writes the service type and URL,
 * probes the chosen service, and then either starts the status-color and language loading tasks
 * and opens LoadingActivity, or puts the previous URL and type back. The email button starts
 * SendEmailTask, which connects to the typed URL, fetches the support addresses and the web
 * service version, zips the newest log file and opens a send chooser. The screen shares state
 * through the useCconnect flag, which the service-type radio keeps, and through preferences that
 * some widgets write at once and others only on submit.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.CheckNetworkConnectivityReceiver;
import com.zenbero.android.mconnectv3.McApplication;
import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.QRCodeParserFactory;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.common.util.VibrateUtils;
import com.zenbero.android.mconnectv3.manager.model.Language;
import com.zenbero.android.mconnectv3.smartpush.SmartPush;
import com.zenbero.android.mconnectv3.ws.cconnect.SecurityService;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.zxing.CaptureActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Settings screen whose network work runs in McProgressAsyncTask subclasses, so only
 * doInBackground touches the services and only onPostExecute shows results.
 */
public class ConfigActivity extends BaseActivity {

	private LinearLayout llProp;
	private EditText contextUrlEt;
	private EditText etPropId;
	private EditText etHotelId;
	private EditText etMQTTUrl;
	private Button email;
	private ImageView qrButton;
	/**
	 * Mirrors the service-type radio; ConfigProgressTask reads it to choose CCONNECT or ECONNECT,
	 * the URL normalising and the reachability probe.
	 */
	private boolean useCconnect = false;

	LinearLayout hotelLayout;
	private TextView btnSubmit;
	private TextView btnCancel;
	private Button topRightBtn;
	private CheckBox cbVibrate;
	private CheckBox cbDebugMode;
	private CheckBox cbEnableWifiCheck;
	private Spinner mNotificationSpn;
	private RadioGroup rgServiceType;
	private RadioGroup rgPushService;
	private Button mPttSettingBtn;

	private ArrayList<String> mNotificationValues;

	/**
	 * Request code for the scanner; onActivityResult acts only on results that carry this code.
	 */
	private static final int QR_CODE = 1001;
	/**
	 * Used both as the BufferedInputStream size and as the read chunk size in zip.
	 */
	private static final int BUFFER_SIZE = 1024;

	public static McEnums.ServiceType DEFAULT_SERVICE_TYPE = McEnums.ServiceType.ECONNECT;

	/**
	 * Stays false through the first onItemSelected callback, which follows the setSelection call
	 * in onCreate, and is true for every later callback.
	 */
	private boolean mCheckFirstTime = false;

	/**
	 * Fills the fields from stored settings, then attaches listeners; some listeners run once
	 * during setup because check() is called after they are set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config);

		// populate must run before the fields read getServiceUrl, getPropertyId and gethotelId, or
		// they would show whatever the singleton held before.
		ConfigContext context = ConfigContext.getInstance();
		context.populate(getCurrentContext());

		etMQTTUrl = (EditText) findViewById(R.id.et_mqtt_url);
		etMQTTUrl.setText(SmartPush.getConfigMQTTURLPrefs(this));

		TextView topTitle = (TextView) findViewById(R.id.tv_top_title);
		topRightBtn = (Button) findViewById(R.id.btn_top_menu);
		// The top-right button only serves as a connectivity indicator here, so it takes no
		// clicks.
		topRightBtn.setClickable(false);
		// hide the PTT setting button on this screen
		mPttSettingBtn = (Button) findViewById(R.id.ptt_setting);
		mPttSettingBtn.setVisibility(View.GONE);
		// Sets the initial icon; later changes arrive through the checking callback registered in
		// onResume.
		if (McUtils.isNetworkOff(this)) {
			setIcon(false);
		} else {
			setIcon(true);
		}

		topTitle.setText(R.string.configuration);
		contextUrlEt = (EditText) findViewById(R.id.et_context_url);
		contextUrlEt.setText(context.getServiceUrl());
		llProp = (LinearLayout) findViewById(R.id.ll_prop);
		etPropId = (EditText) findViewById(R.id.et_prop_id);
		// A property id of 0 or less shows an empty field, so submit then fails with the
		// required-id message until one is typed.
		etPropId.setText(context.getPropertyId() > 0 ? (context.getPropertyId() + "") : "");

		etHotelId = (EditText) findViewById(R.id.et_hotel_id);
		etHotelId.setText(context.gethotelId());

		qrButton = (ImageView) findViewById(R.id.qr_camera);
		// Opens the scanner; the result comes back to onActivityResult under QR_CODE.
		qrButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ConfigActivity.this, CaptureActivity.class);
				intent.putExtra("type", 7);
				startActivityForResult(intent, QR_CODE);
			}
		});
		rgPushService = (RadioGroup) findViewById(R.id.rg_service_push);
		// Any id other than the two push radios, including -1 from a cleared group, falls back to
		// MQTT and shows the URL field.
		rgPushService.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_gcm:
					etMQTTUrl.setVisibility(View.GONE);
					rgPushService.check(R.id.rb_gcm);
					break;
				case R.id.rb_mqtt:
					etMQTTUrl.setVisibility(View.VISIBLE);
					rgPushService.check(R.id.rb_mqtt);
					break;
				default:
					etMQTTUrl.setVisibility(View.VISIBLE);
					rgPushService.check(R.id.rb_mqtt);
					break;
				}
			}
		});
		// The initial push choice comes from the stored type; any type other than PUSH_TYPE_GCM
		// shows as MQTT.
		if (SmartPush.getConfigPushTypePrefs(this) == SmartPush.PUSH_TYPE_GCM) {
			rgPushService.check(R.id.rb_gcm);
			etMQTTUrl.setVisibility(View.GONE);
		} else {
			rgPushService.check(R.id.rb_mqtt);
			etMQTTUrl.setVisibility(View.VISIBLE);
		}

		hotelLayout = (LinearLayout) findViewById(R.id.ll_hotelID);

		rgServiceType = (RadioGroup) findViewById(R.id.rg_service_type);
		// In the PERCIPIA build the two service radios are relabelled and the push choice is
		// hidden; the radio ids stay the same, so the listeners below work unchanged.
		if (McConstants.COMPILATION_PRODUCT == McEnums.CompilationProduct.PERCIPIA) {
			
			RadioButton rb1 = (RadioButton) rgServiceType.getChildAt(0);
			rb1.setText(" ");
			
			RadioButton rb2 = (RadioButton) rgServiceType.getChildAt(1);
			rb2.setText("Globex Server");
			rgPushService.setVisibility(View.GONE);
			
		}
		
		// The property row is visible in every branch; the hotel row shows only for CCONNECT, the
		// only type whose submit requires a hotel id.
		rgServiceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_cconnect:
					llProp.setVisibility(View.VISIBLE);
					// The service type preference is written as soon as the radio changes, and again
					// by submit. A failed submit puts the previous type back.
					PrefsUtil.setSettingServiceType(ConfigActivity.this, McEnums.ServiceType.CCONNECT);
					hotelLayout.setVisibility(View.VISIBLE);
					qrButton.setVisibility(View.VISIBLE);
					useCconnect = true;

					break;
				case R.id.rb_econnect:
					llProp.setVisibility(View.VISIBLE);
					PrefsUtil.setSettingServiceType(ConfigActivity.this, McEnums.ServiceType.ECONNECT);
					hotelLayout.setVisibility(View.GONE);
					qrButton.setVisibility(View.VISIBLE);
					useCconnect = false;
					break;
				default:
					llProp.setVisibility(View.VISIBLE);
					PrefsUtil.setSettingServiceType(ConfigActivity.this, McEnums.ServiceType.ECONNECT);
					hotelLayout.setVisibility(View.GONE);
					qrButton.setVisibility(View.VISIBLE);
					useCconnect = false;
					break;
				}
			}
		});

		// Any stored type other than ECONNECT selects the CCONNECT radio; because the listener is
		// already attached, check() also runs it and rewrites the same preference.
		if (PrefsUtil.getSettingServiceType(this) == McEnums.ServiceType.ECONNECT) {
			useCconnect = false;
			llProp.setVisibility(View.VISIBLE);
			rgServiceType.check(R.id.rb_econnect);
		} else {
			useCconnect = true;
			llProp.setVisibility(View.VISIBLE);
			rgServiceType.check(R.id.rb_cconnect);
		}

		btnSubmit = (TextView) findViewById(R.id.btn_send_msg);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a new task only when none is running, so repeated taps during a submit
				// are ignored, while a finished task is replaced.
				if (configTask == null || !AsyncTask.Status.RUNNING.equals(configTask.getStatus())) {
					configTask = new ConfigProgressTask(getCurrentContext());
					configTask.exec();
				}
			}
		});
		btnCancel = (TextView) findViewById(R.id.btn_cancel_msg);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		email = (Button) findViewById(R.id.email);
		email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same guard as submit: a running email task blocks a second one.
				if (emailTask == null || !AsyncTask.Status.RUNNING.equals(emailTask.getStatus())) {
					emailTask = new SendEmailTask(getCurrentContext());
					emailTask.exec();
				}
			}
		});
		cbVibrate = (CheckBox) findViewById(R.id.vibrate);
		cbVibrate.setChecked(PrefsUtil.isEnableVibration(this));
		// Ticking only gives a sample vibration; the checkbox value is saved on submit, not here.
		cbVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					VibrateUtils.vibrate(getCurrentContext());
				}
			}
		});

		// Debug mode is likewise saved only by a successful submit.
		cbDebugMode = (CheckBox) findViewById(R.id.debug_mode);
		if (PrefsUtil.isDebugMode(this)) {
			cbDebugMode.setChecked(true);
		} else {
			cbDebugMode.setChecked(false);
		}

		// Spinner positions match the indexes the selection listener previews (0 to 4) and the
		// index stored by setNotificationSound.
		String[] notificationArr = getResources().getStringArray(R.array.notifycation_source);
		mNotificationValues = new ArrayList<String>(Arrays.asList(notificationArr));
		mNotificationSpn = (Spinner) findViewById(R.id.notifySpn);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item, mNotificationValues);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mNotificationSpn.setAdapter(dataAdapter);
		final int index = PrefsUtil.getNotificationSound(this);
		mNotificationSpn.setSelection(index);

		mNotificationSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int index, long resId) {
				// Unlike vibration and debug mode, the sound index is saved as soon as it is
				// selected, before any submit.
				PrefsUtil.setNotificationSound(ConfigActivity.this, index);
				// play a preview only on user selection, not on the initial one
				if (mCheckFirstTime) {
					// Index 0 plays the system default notification sound; indexes 1 to 4 play
					// bundled raw resources, and any higher index plays nothing.
					if (index == 0) {
						try {
							final Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							final MediaPlayer mpintro = MediaPlayer.create(ConfigActivity.this, notification);
							// The player releases itself on completion, so no reference to it
							// needs to be kept.
							mpintro.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mediaPlayer) {
									mpintro.release();
								}
							});
							mpintro.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Uri notification = null;
						if (index == 1) {
							notification = Uri.parse("android.resource://" + getCurrentContext().getPackageName() + "/" + R.raw.alert);
						} else if (index == 2) {
							 notification = Uri.parse("android.resource://" + getCurrentContext().getPackageName() + "/" + R.raw.sound_1);
						} else if (index == 3) {
							 notification = Uri.parse("android.resource://" + getCurrentContext().getPackageName() + "/" + R.raw.sound_2);
						} else if (index == 4) {
							 notification = Uri.parse("android.resource://" + getCurrentContext().getPackageName() + "/" + R.raw.sound_3);
						}
						if (notification != null) {
							final MediaPlayer mpintro = MediaPlayer.create(ConfigActivity.this, notification);
							mpintro.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mediaPlayer) {
									mpintro.release();
								}
							});
							mpintro.start();
						}
						
					}
				}
				mCheckFirstTime = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// The Wi-Fi sound check is saved at once and also turns the sound spinner on or off, so
		// the sound can only be changed while the check is enabled.
		cbEnableWifiCheck = (CheckBox) findViewById(R.id.enable_sound_wifi);
		if (PrefsUtil.isEnableSoundWifiCheck(this)) {
			cbEnableWifiCheck.setChecked(true);
			mNotificationSpn.setEnabled(true);
		} else {
			cbEnableWifiCheck.setChecked(false);
			mNotificationSpn.setEnabled(false);
		}
		cbEnableWifiCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PrefsUtil.setEnableSoundWifiCheck(ConfigActivity.this, isChecked);
				mNotificationSpn.setEnabled(isChecked);
			}
		});
		// Fills the read-only device information labels last, after every settings widget is set
		// up.
		initialDeviceInfo();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes live updates of the connectivity icon through the checking callback.
		CheckNetworkConnectivityReceiver.register(checking);
	}

	/**
	 * Handle scan result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == QR_CODE) {
			QRCodeParserFactory.ConfigUrlQRCodeParser urlParser = new QRCodeParserFactory.ConfigUrlQRCodeParser();

			String text = data.getStringExtra("result");
			if (urlParser.isCorrectFormat(text)) {
				contextUrlEt.setText(urlParser.url);
				return;
			}
			// else, QR code text does not match the expected pattern
		}

	}

	/**
	 * Connectivity callback that redraws the top-right icon; the null check covers calls that
	 * arrive before onCreate has found the button.
	 */
	private CheckNetworkConnectivityReceiver.CheckConnectivity checking = new CheckNetworkConnectivityReceiver.CheckConnectivity() {

		@Override
		public void hasConnection(boolean isConnected) {
			if (topRightBtn != null) {
				setIcon(isConnected);
			}
		}
	};

	/**
	 * Picks the connected or disconnected background for the top-right button.
	 */
	private void setIcon(boolean isConnected) {
		if (isConnected)
			topRightBtn.setBackgroundResource(R.drawable.icon_connected);
		else
			topRightBtn.setBackgroundResource(R.drawable.icon_disconnected);
	}

	/**
	 * Tells BaseActivity this screen is not the home screen.
	 */
	@Override
	public boolean isHomeActivity() {
		return false;
	}

	/**
	 * Tells BaseActivity this screen is not the login screen.
	 */
	@Override
	public boolean isLoginActivity() {
		return false;
	}

	/**
	 * Kept so the submit handler can see whether a run is still in progress.
	 */
	protected ConfigProgressTask configTask;

	/**
	 * Checks the fields in a fixed order: non-empty URL, URL syntax, a positive property id, a
	 * hotel id when the type is CCONNECT, and then a reachable service. The first failure sets
	 * error and returns with isValid false. Type and URL are written to the shared context before
	 * the later checks, which is why onPostExecute restores them on failure.
	 */
	private class ConfigProgressTask extends McProgressAsyncTask {

		private boolean isValid = false;
		/**
		 * Localised message that onPostExecute toasts when isValid is false.
		 */
		private String error = "";
		// Captured before the shared context is changed, so onPostExecute can put the previous URL
		// back when any check fails, the empty-URL check included.
		private String lastServiceUrl = ConfigContext.getInstance().getServiceUrl();
		// and the previous type: the radio has already written the new one to the preference
		private McEnums.ServiceType lastServiceType = ConfigContext.getInstance().getServiceType();

		private ConfigProgressTask(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			McEnums.ServiceType thisServiceType;

			// The empty check uses the untrimmed text. Three spaces pass it, trim to "" and then
			// fail the URL syntax check with the format message instead.
			if (McUtils.isNullOrEmpty(contextUrlEt.getText().toString())) {
				error = getString(R.string.msg_url_empty);
				// focus is a UI-thread call; from here it throws when the field is not focused yet
				contextUrlEt.post(new Runnable() {
					@Override
					public void run() {
						contextUrlEt.requestFocus();
					}
				});
				isValid = false;
				return;
			}

			ConfigContext context = ConfigContext.getInstance();

			// The type comes from the radio flag and is written to both the context and the
			// preference before any further check.
			thisServiceType = useCconnect ? McEnums.ServiceType.CCONNECT : McEnums.ServiceType.ECONNECT;
			context.setServiceType(thisServiceType);
			PrefsUtil.setSettingServiceType(ConfigActivity.this, thisServiceType);

			String serviceUrl = contextUrlEt.getText().toString().trim();
			context.setServiceUrl(serviceUrl);

			// Syntax check only, with no network access; for example "myhost/ws" has no scheme and
			// gives the format-wrong message.
			try {
				new URL(serviceUrl);
			} catch (MalformedURLException mue) {
				error = getString(R.string.msg_url_format_wrong);
				isValid = false;
				return;
			}

			// Examples: "" gives the required message; "12a" throws NumberFormatException and "0"
			// or "-5" fail the positive check, and all three give the integer message; " 42 " is
			// trimmed and parses to 42.
			Long propid = -1l;
			String idString = etPropId.getText().toString();
			if ("".equals(idString.trim())) {
				error = getString(R.string.prop_id_required);
				isValid = false;
				return;
			}
			try {
				propid = Long.valueOf(idString.trim());
				if (propid <= 0) {
					error = getString(R.string.prop_id_integer);
					isValid = false;
					return;
				}
			} catch (Exception e) {
				error = getString(R.string.prop_id_integer);
				isValid = false;
				return;
			}

			// The hotel id is kept untrimmed and stored that way at sethotelId, although the
			// emptiness check trims it.
			String hotelId = etHotelId.getText().toString();
			// This reads the stored preference, not useCconnect. Both agree because submit has
			// just written the radio's type to the preference.
			if (PrefsUtil.getSettingServiceType(McApplication.application) == McEnums.ServiceType.CCONNECT) {

				if ("".equals(hotelId.trim())) {
					error = getString(R.string.hotel_id_required);
					isValid = false;
					return;
				}
			}

			if (useCconnect) {

				// strip the last two path segments of a WSDL URL to get the service base
				if (serviceUrl.endsWith(".wsdl")) {
					serviceUrl = serviceUrl.substring(0, serviceUrl.lastIndexOf("/"));
					serviceUrl = serviceUrl.substring(0, serviceUrl.lastIndexOf("/"));
				}
				if (!serviceUrl.endsWith("/"))
					serviceUrl += "/";
				context.setServiceUrl(serviceUrl);

				// The CCONNECT probe uses the normalised URL; a false return fails the submit with
				// the not-connected message.
				if (!SecurityService.getInstanceNonUI().connect(ConfigActivity.this, serviceUrl)) {
					error = getString(R.string.url_not_be_connected);
					isValid = false;
					return;
				}
			} else {

				// For ECONNECT, an empty version string counts as an unreachable service.
				if (ECService.getInstance().getWebserviceVersion(ConfigActivity.this).length() == 0) {
					error = getString(R.string.url_not_be_connected);
					isValid = false;
					return;
				}

			}

			// Property id and hotel id reach the context and storage only after every check has
			// passed.
			context.setPropertyId(propid);
			context.sethotelId(hotelId);
			context.persist(ConfigActivity.this);

			PrefsUtil.setDebugMode(getCurrentContext(), cbDebugMode.isChecked());
			PrefsUtil.setEnableVibration(getCurrentContext(), cbVibrate.isChecked());
			// Drops the cached property language so it is fetched again for the new configuration.
			getSessionCache().remove("property_language");

			int radioButtonID = rgPushService.getCheckedRadioButtonId();
			if (radioButtonID == R.id.rb_gcm) {
				// PUSH_TYPE_GCM with an empty URL stands for the rb_gcm choice, and PUSH_TYPE_MQTT with the typed
				// MQTT URL for the other. onCreate reads the type back the same way.
				SmartPush.saveConfigPushPrefs(ConfigActivity.this, "", SmartPush.PUSH_TYPE_GCM);
			} else {
				SmartPush.saveConfigPushPrefs(ConfigActivity.this, etMQTTUrl.getText().toString(), SmartPush.PUSH_TYPE_MQTT);
			}

			isValid = true;
		}

		@Override
		public void onPostExecute() {
			// On success the two loading tasks are fired without waiting for them, and
			// LoadingActivity is started while this screen stays in the back stack.
			if (isValid) {
				// exec a new task to load status color data to global cache
				(new LoadStatusColorTask(ConfigActivity.this)).exec();
				// exec a new task to load language data to global cache
				(new LoadLanguageTask(ConfigActivity.this)).exec();

				Intent intent = new Intent(ConfigActivity.this, LoadingActivity.class);
				startActivity(intent);

			} else {
				// Restores the type and URL captured when the task was created, then persists them
				// and rewrites the preference so the next visit shows the old values.
				ConfigContext context = ConfigContext.getInstance();
				// reset to the initial value
				context.setServiceType(this.lastServiceType);
				context.setServiceUrl(this.lastServiceUrl);
				context.persist(ConfigActivity.this);
				PrefsUtil.setSettingServiceType(ConfigActivity.this, this.lastServiceType);

				toast(error);
			}
		}
	}

	/**
	 * Kept so the email button can skip taps while a previous task is still running.
	 */
	protected SendEmailTask emailTask;

	/**
	 * Gathers support data in the background: the recipients, the web service version and the
	 * newest log file zipped. onPostExecute turns these into a send intent, or toasts error when
	 * the connection failed.
	 */
	private class SendEmailTask extends McProgressAsyncTask {
		private String error = null;

		private List<String> list;

		private File output;

		private String serviceUrl;

		private String version;

		public SendEmailTask(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			// Uses the URL as currently typed and trimmed, not the saved context, and always
			// probes through ECService whatever service type is selected.
			serviceUrl = ConfigActivity.this.contextUrlEt.getText().toString().trim();
			if (!ECService.getInstance().connect(ConfigActivity.this, serviceUrl)) {
				error = ConfigActivity.this.getString(R.string.url_not_be_connected);
				return;
			}

			list = ECService.getInstance().getSupportEmailList(getCurrentContext());

			version = ECService.getInstance().getWebserviceVersion(getCurrentContext());

			// The archive sits beside the log directory as logfiles.zip; any existing one is
			// deleted first so an old archive is not sent.
			if (McUtils.isSDCardExist()) {
				File root = new File(McConstants.LOG_OUTPUT_LOCATION);
				output = new File(root.getParent(), "logfiles.zip");
				if (output.exists()) {
					output.delete();
				}
				File[] fList = root.listFiles();
				File last = null;
				// pick the most recently modified log file
				if (fList != null) {
					for (File f : fList) {
						if (last == null) {
							last = f;
						} else {
							if (f.lastModified() > last.lastModified()) {
								last = f;
							}
						}
					}
				}

				// zip returns null on any failure, which leaves output null so no attachment is
				// added.
				if (last != null) {
					output = ConfigActivity.zip(new File[] { last }, output);
				}
			}
		}

		@Override
		public void onPostExecute() {
			// A connection failure only shows the message; no email intent is built.
			if (error != null) {
				toast(error);
				return;
			}

			final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.setType("plain/text");
			final ArrayList<Uri> uris = new ArrayList<Uri>();
			if (output != null) {
				// Attaches at most one file, the zipped log.
				for (String file : new String[] { output.getAbsolutePath() }) {
					uris.add(Uri.fromFile(new File(file)));
				}
			}

			// Recipients are set only when the service returned at least one address.
			if (list != null && list.size() > 0) {
				intent.putExtra(Intent.EXTRA_EMAIL, list.toArray(new String[list.size()]));
			}
			StringBuffer sb = new StringBuffer();

			// The body has two sections, each sorted by key because both maps are TreeMaps; the
			// first joins key and value with a space, the second with "=".
			sb.append("Acme Engineering Info\n");
			Map<String, String> info = collectMconnectInfo(serviceUrl,version);
			Iterator<String> it1 = info.keySet().iterator();
			while (it1.hasNext()) {
				String key = it1.next();
				sb.append(key).append(" ").append(info.get(key)).append("\n");
			}
			sb.append("\n");
			sb.append("Device Info\n");
			info = McUtils.collectDeviceInfo(getCurrentContext());
			it1 = info.keySet().iterator();
			while (it1.hasNext()) {
				String key = it1.next();
				sb.append(key).append("=").append(info.get(key)).append("\n");
			}
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_email_subject));
			intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			startActivity(Intent.createChooser(intent, getCurrentContext().getString(R.string.send_email)));
		}
	}

	/**
	 * Writes each file into zipFile as one entry named by its last path segment and returns
	 * zipFile. Any exception is printed and null is returned, and the zip stream is closed in the
	 * finally block in both cases.
	 */
	private static File zip(File[] files, File zipFile) {
		ZipOutputStream output = null;
		try {
			output = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
			byte data[] = new byte[BUFFER_SIZE];

			for (int i = 0; i < files.length; i++) {
				FileInputStream fi = new FileInputStream(files[i]);
				BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_SIZE);
				try {
					String unmodifiedFilePath = files[i].getAbsolutePath();
					// For example "/sdcard/logs/app.log" becomes the entry name "app.log".
					String relativePath = unmodifiedFilePath.substring(unmodifiedFilePath.lastIndexOf("/") + 1);
					ZipEntry entry = new ZipEntry(relativePath);
					output.putNextEntry(entry);
					int count;

					// Copies up to BUFFER_SIZE bytes per read until read returns -1, writing only
					// the count actually read.
					while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
						output.write(data, 0, count);
					}
				} finally {
					origin.close();
				}
			}

			return zipFile;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException ioe) {
				}
			}
		}
	}

	/**
	 * Builds the label-to-value map for the email body; the TreeMap orders the entries by their
	 * localised label text.
	 */
	private Map<String, String> collectMconnectInfo(String url,String version) {
		Map<String, String> result = new TreeMap<String, String>();

		String osVersion = McUtils.getAndroidOSVersion();
		String googleAccount = McUtils.getGoogleAccountUsername(getCurrentContext());
		// Height comes before width, for example "1920x1080".
		String resolution = McUtils.getScreenResolutionHeight(this) + "x" + McUtils.getScreenResolutionWidth(this);
		SessionContext context = SessionContext.getInstance();
		String lastLoginUser = context.getUsername();

		result.put(this.getString(R.string.os_version), osVersion);
		result.put(this.getString(R.string.google_account), googleAccount);
		result.put(this.getString(R.string.screen_resolution), resolution);
		result.put(this.getString(R.string.last_runner_login), lastLoginUser);
		result.put(this.getString(R.string.m_connect_version), "V4.1.19");
		result.put(this.getString(R.string.web_service_url), url);
		result.put(this.getString(R.string.web_service_version), version);
		return result;
	}

	/**
	 * Fetches status colors through ECService in the background and ignores the return value;
	 * nothing happens on completion.
	 */
	private class LoadStatusColorTask extends McProgressAsyncTask {
		public LoadStatusColorTask(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			ECService.getInstance().getStatusColor(getCurrentContext());
		}

		@Override
		public void onPostExecute() {

		}
	}

	/**
	 * Downloads the language resource files, rebuilds the string map, then caches the language
	 * list together with the index and locale that match the saved locale.
	 */
	private class LoadLanguageTask extends McProgressAsyncTask {

		public LoadLanguageTask(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			ECService.getInstance().getLanguageResourceFiles(getCurrentContext());

			// populate the string map
			McUtils.updateResourceStringMap(getCurrentContext());
			List<Language> list = McUtils.getLanguageList(getCurrentContext());

			int index = 0;
			// For example, with list [en, fr, de] and saved locale fr, the loop sets index 1 and
			// the locale fr.
			Locale defaultLocale = list.get(0).getLocale();
			Locale settingLocale = PrefsUtil.getLocale();
			// Picks the list entry matching the saved locale. With no match, index 0 and its locale
			// are cached (the list is never empty: it falls back to the default one).
			for (int i = 0; i < list.size(); i++) {
				Locale localeT = list.get(i).getLocale();
				if (settingLocale.equals(localeT)) {
					defaultLocale = localeT;
					index = i;
					break;
				}
			}
			// Values are stored under the keys language_index, language_locale and language_list.
			getAppCache().put("language_index", index);
			getAppCache().put("language_locale", defaultLocale);
			getAppCache().put("language_list", list);
		}

		@Override
		public void onPostExecute() {

		}
	}

	/**
	 * Fills the read-only labels with OS version, account, screen resolution, last username and
	 * app version; a null username is shown as an empty string.
	 */
	private void initialDeviceInfo() {
		String osVersion = McUtils.getAndroidOSVersion();
		String googleAccount = McUtils.getGoogleAccountUsername(getCurrentContext());
		String resolution = McUtils.getScreenResolutionHeight(this) + "x" + McUtils.getScreenResolutionWidth(this);
		SessionContext context = SessionContext.getInstance();
		String lastLoginUser = context.getUsername();
		lastLoginUser = lastLoginUser == null ? "" : lastLoginUser;

		TextView tvOSVersion = (TextView) findViewById(R.id.osversionasw);
		tvOSVersion.setText(osVersion);

		TextView tvGoogleAccount = (TextView) findViewById(R.id.rgaasw);
		tvGoogleAccount.setText(googleAccount);

		TextView tvResolution = (TextView) findViewById(R.id.screenrasw);
		tvResolution.setText(resolution);

		TextView tvLastUsername = (TextView) findViewById(R.id.lastrasw);
		tvLastUsername.setText(lastLoginUser);

		TextView tvMconnectVersiom = (TextView) findViewById(R.id.verionasw);
		tvMconnectVersiom.setText("V4.1.19");
	}
}
