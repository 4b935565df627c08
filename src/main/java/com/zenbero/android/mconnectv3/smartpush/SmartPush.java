/*
 * Chooses and runs the push channel for a logged-in session, either GCM registration or a bound
 * MQTT service, according to a push type kept in private shared preferences with the MQTT URL and
 * topic. registerPush reads that type and starts the channel; startMQTT stores URL and topic in
 * fields that the service connection hands to the service before it connects. Messages from either
 * channel reach handleDataReceive through main-looper handlers, which broadcasts a counter refresh
 * and shows a job or message notification. getInstance lazily creates a shared instance.
 */
package com.zenbero.android.mconnectv3.smartpush;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zenbero.android.mconnectv3.GCMIntentService;
import com.zenbero.android.mconnectv3.GCMNotification;
import com.zenbero.android.mconnectv3.MQTTService;
import com.zenbero.android.mconnectv3.McApplication;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.dao.entity.NotificationModel;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;

import java.util.Date;

public class SmartPush {
	private static final String CONFIG_PUSH_TYPE = "PUSH_TYPE";
	public static final int PUSH_TYPE_GCM = 0;
	public static final int PUSH_TYPE_MQTT = 1;
	private static final String CONFIG_MQTT_TOPIC = "CONFIG_MQTT_TOPIC";
	private static final String CONFIG_MQTT_URL_KEY = "MQTT_URL_KEY";
	public static final String CONFIG_MQTT_URL = "tcp://203.0.113.10:1883";

	private Context mContext;

	public MQTTService mMQTTService;
	boolean isBoundMQTT = false;
	Intent intentServiceMQTT;
	String urlMQTT = "";
	String topicMQTT = "";

	private int mPushType;

	private static SharedPreferences getPrefs(Context c) {
		return c.getSharedPreferences("SmartPush.preference.data",
				Context.MODE_PRIVATE);
	}

	/**
	 * A null or empty URL leaves any previously saved URL in place, while the push type is always
	 * written; commit stores synchronously before returning.
	 */
	public static void saveConfigPushPrefs(Context c, String urlMQTT,
			int pushType) {
		SharedPreferences pref = getPrefs(c);
		SharedPreferences.Editor editor = pref.edit();
		if (urlMQTT != null && !urlMQTT.equals("")) {
			editor.putString(CONFIG_MQTT_URL_KEY, urlMQTT);
		}
		editor.putInt(CONFIG_PUSH_TYPE, pushType);
		editor.commit();
	}

	public static String getConfigMQTTURLPrefs(Context c) {
		SharedPreferences pref = getPrefs(c);
		return pref.getString(CONFIG_MQTT_URL_KEY, CONFIG_MQTT_URL);
	}

	public static int getConfigPushTypePrefs(Context c) {
		SharedPreferences pref = getPrefs(c);
		// Defaults to GCM; registerPush treats any value other than PUSH_TYPE_GCM as MQTT, so a
		// stored 5 also selects MQTT.
		return pref.getInt(CONFIG_PUSH_TYPE, PUSH_TYPE_GCM);
	}

	public static void saveMQTTTopicPrefs(Context c, String topic) {
		SharedPreferences pref = getPrefs(c);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(CONFIG_MQTT_TOPIC, topic);
		editor.commit();
	}

	public static String getMQTTTopicPrefs(Context c) {
		SharedPreferences pref = getPrefs(c);
		return pref.getString(CONFIG_MQTT_TOPIC, "");
	}

	private static final String TAG = "SmartPush";

	private static SmartPush mInstance;

	/**
	 * Created on the first call and returned unchanged afterwards, so context, binding and push
	 * type are shared by all callers of this method.
	 */
	public static SmartPush getInstance() {
		if (mInstance == null) {
			mInstance = new SmartPush();
		}
		return mInstance;
	}

	private void subscribeMQTT(String topic) {
		topicMQTT = topic;
	}

	private void setUrlMQTT(String url) {
		urlMQTT = url;
	}

	/**
	 * Skips work when no user is logged in or the channel is already ready; isReady is false while
	 * mContext is null, so a logged-in first call starts a channel.
	 */
	public void registerPush(Context c) {
		if (!SessionContext.getInstance().isLogin()) {
			return;
		}
		if (isReady()) {
			return;
		}
		this.mContext = c;
		int type = getConfigPushTypePrefs(mContext);
		if (type == PUSH_TYPE_GCM) {
			this.mPushType = PUSH_TYPE_GCM;
			startGCM(mContext);
		} else {
			this.mPushType = PUSH_TYPE_MQTT;
			startMQTT(mContext);
		}
	}

	public void unRegisterPush(Context c) {
		// Uses the type chosen by the last registerPush, not the stored preference; before any
		// registration mPushType is 0, so this goes to stopGCM.
		if (this.mPushType == PUSH_TYPE_MQTT) {
			stopMQTT(c);
		} else {
			stopGCM();
		}
	}

	/**
	 * Reads the type from preferences, not mPushType; GCM is ready once a registration ID exists,
	 * MQTT needs the service reference, the bound flag and a live connection together.
	 */
	private boolean isReady() {
		if (mContext == null) {
			return false;
		}
		if (getConfigPushTypePrefs(mContext) == PUSH_TYPE_GCM) {
			if (GCMIntentService.getCurrentRegId() != null) {
				return true;
			}
		} else if (mMQTTService != null && isBoundMQTT
				&& mMQTTService.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * push GCM
	 */
	private void startGCM(Context c) {
		GCMIntentService.registerGCM(c, mHandlerGCM);
	}

	private void stopGCM() {
		GCMIntentService.reset();
		GCMIntentService.unregisterGCM();
	}

	/**
	 * push MQTT
	 */
	private void startMQTT(final Context c) {
		String url = getConfigMQTTURLPrefs(c);
		subscribeMQTT(getMQTTTopicPrefs(c));
		setUrlMQTT(url);
		// URL and topic are stored before binding because binding completes asynchronously and
		// onServiceConnected reads those fields; BIND_AUTO_CREATE creates the service if it is not
		// running.
		intentServiceMQTT = new Intent(c, MQTTService.class);
		c.bindService(intentServiceMQTT, mConnection, Context.BIND_AUTO_CREATE);
	}

	private void stopMQTT(final Context c) {
		// Unbinds only when startMQTT bound, since Android throws IllegalArgumentException for a
		// connection that is not registered; isBoundMQTT is false before the callback or after a crash.
		if (intentServiceMQTT != null) {
			intentServiceMQTT = null;
			isBoundMQTT = false;
			if (mMQTTService != null) {
				mMQTTService.disconnect();
				mMQTTService = null;
			}
			if (mConnection != null) {
				c.unbindService(mConnection);
			}
		}
	}

	ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			MQTTService.MqttBinder binder = (MQTTService.MqttBinder) service;
			mMQTTService = binder.getService();
			isBoundMQTT = true;
			if (mMQTTService != null) {
				Log.i("ServiceConnection", "connected");
				// Handler, URL and topic are set before doConnect so the connection uses the
				// values saved by startMQTT.
				mMQTTService.setHandler(mHandlerMQTT);
				mMQTTService.setmURL(urlMQTT);
				mMQTTService.setmTopic(topicMQTT);
				mMQTTService.doConnect();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the flag is cleared; mMQTTService keeps its old reference, and isReady reports
			// not ready because of the flag.
			isBoundMQTT = false;
			Log.i("ServiceConnection", "Disconnected");
		}
	};
	/**
	 * Both handlers run on the main looper and pass the message's data bundle to
	 * handleDataReceive.
	 */
	Handler mHandlerGCM = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleDataReceive(msg.getData());
		}
	};
	Handler mHandlerMQTT = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleDataReceive(msg.getData());
		}
	};

	public static final String ACTION_UPDATE_COUNTER = "ACTION_UPDATE_COUNTER";

	private void handleDataReceive(Bundle bundle) {
		// Offline mode drops the message before logging; the login check comes after logging, so
		// logged-out messages still reach McUtils.saveLogToSDCard.
		if (McConstants.OFFLINE_MODE) {
			return;
		}
		Log.i("handleDataReceive", bundle.toString());
		McUtils.saveLogToSDCard("GCM Push Notification: " + bundle.toString());
		if (!SessionContext.getInstance().isLogin()) {
			return;
		}
		NotificationModel data = new NotificationModel();

		data.setUserId(bundle.getString("user_id"));
		data.setDataId(bundle.getString("data_id"));
		data.setDataType(bundle.getString("data_type"));
		data.setProduct(bundle.getString("product"));
		data.setNotificationTitle(bundle.getString("notification_title"));
		data.setNotificationContent(bundle.getString("notification_content"));

		data.setCreated(DateTimeHelper.getDateByTimeZone(new Date()));

		// A bundle without data_type is ignored entirely, with no counter broadcast.
		if (data.getDataType() == null) {
			return;
		}

		final Runnable updateCounter = new Runnable() {
			@Override
			public void run() {
				// tell listeners to refresh their counters
				Intent intent = new Intent(ACTION_UPDATE_COUNTER);
				mContext.sendBroadcast(intent);
			}
		};

		// The counter broadcast goes out for every typed message, including types other than JOB
		// and MSG, and uses the mContext set by registerPush.
		new Thread(updateCounter).start();

		try {
			if ("JOB".equals(data.getDataType())) {

				JobModel job = new JobModel();
				job.setNotificationContent(data.getNotificationContent());
				// The job ID comes from the google.sent_time value, or -1 when the bundle lacks
				// it.
				job.setJobId(bundle.getLong("google.sent_time", -1));
				job.setJobNum(data.getDataId());

				NotificationManager notificationManager = (NotificationManager) McApplication.application
						.getSystemService(Context.NOTIFICATION_SERVICE);

				GCMNotification.showPushECJobNotification(mContext,
						notificationManager, job, "", false);

			} else if ("MSG".equals(data.getDataType())) {

				MessageModel message = new MessageModel();
				message.setNotificationContent(data.getNotificationContent());
				// data_id "42" gives ID 42; a missing or non-numeric ID throws
				// NumberFormatException, caught below, so no notification shows though the counter
				// broadcast already started.
				message.setMsgDoneId(Long.parseLong(data.getDataId()));

				NotificationManager notificationManager = (NotificationManager) McApplication.application
						.getSystemService(Context.NOTIFICATION_SERVICE);
				GCMNotification.showPushECMsgNotification(mContext,
						notificationManager, message, "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears only the GCM state; an MQTT binding is left as it is.
	 */
	public void reset() {
		GCMIntentService.reset();
	}
}
