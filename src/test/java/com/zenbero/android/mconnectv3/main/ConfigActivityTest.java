/*
 * Drives the configuration screen: fill selects the service type and types the URL, property id
 * and hotel id, then the submit button is clicked. Settings are read back from storage to check
 * what a submit saved. next and toastAfter from LoginActivityTest return the screen's next started
 * intent or the toast shown after an action. Other tests cover the notification sound preview and
 * the support email with the newest log zipped.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.main.LoginActivityTest.next;
import static com.zenbero.android.mconnectv3.main.LoginActivityTest.toastAfter;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.smartpush.SmartPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private ConfigActivity open() {
		return Robolectric.buildActivity(ConfigActivity.class).setup().get();
	}

	static void fill(ConfigActivity config, String url, String propId, String hotelId, boolean cConnect) {
		// The type is chosen by clicking its radio button, as a user would, before the fields are
		// filled.
		config.findViewById(cConnect ? R.id.rb_cconnect : R.id.rb_econnect).performClick();
		((EditText) config.findViewById(R.id.et_context_url)).setText(url);
		((EditText) config.findViewById(R.id.et_prop_id)).setText(propId);
		((EditText) config.findViewById(R.id.et_hotel_id)).setText(hotelId);
	}

	private String storedUrl() {
		// populate reloads from stored preferences, so the check sees what was persisted rather
		// than the singleton's memory.
		ConfigContext.getInstance().populate(ctx);
		return ConfigContext.getInstance().getServiceUrl();
	}

	@Test
	public void submitSavesTheSettingsOnceTheServerAnswers() throws Exception {
		// The server is started without configure, so nothing is stored until the screen saves.
		Server.start(0);
		ConfigActivity config = open();
		// the stored vibration setting (on by default) is shown and kept by a save
		assertTrue(((CheckBox) config.findViewById(R.id.vibrate)).isChecked());
		fill(config, Server.url(), "1", "", false);
		config.findViewById(R.id.debug_mode).performClick();
		config.findViewById(R.id.rb_mqtt).performClick();
		((EditText) config.findViewById(R.id.et_mqtt_url)).setText("tcp://127.0.0.1:1883");
		config.findViewById(R.id.btn_send_msg).performClick();
		// A successful save starts LoadingActivity.
		assertEquals(LoadingActivity.class.getName(), next(config).getComponent().getClassName());

		assertEquals(Server.url(), storedUrl());
		// The typed "1" is stored as the long 1.
		assertEquals(1L, ConfigContext.getInstance().getPropertyId());
		assertEquals(McEnums.ServiceType.ECONNECT, ConfigContext.getInstance().getServiceType());
		assertTrue(PrefsUtil.isEnableVibration(ctx));
		assertTrue(PrefsUtil.isDebugMode(ctx));
		assertEquals(SmartPush.PUSH_TYPE_MQTT, SmartPush.getConfigPushTypePrefs(ctx));
		assertEquals("tcp://127.0.0.1:1883", SmartPush.getConfigMQTTURLPrefs(ctx));

		// Opened again with vibration unchecked; a second open after the save shows the stored
		// false.
		config = open();
		((CheckBox) config.findViewById(R.id.vibrate)).setChecked(false);
		config.findViewById(R.id.btn_send_msg).performClick();
		next(config);
		assertFalse(PrefsUtil.isEnableVibration(ctx));
		assertFalse(((CheckBox) open().findViewById(R.id.vibrate)).isChecked());
	}

	@Test
	public void cConnectSavesTheNormalisedUrlThatLaterCallsUse() throws Exception {
		Server.start(0);
		ConfigActivity config = open();
		// The URL typed with ws/securityService.wsdl appended is expected to be stored as the bare
		// server URL, e.g. Server.url() + "ws/securityService.wsdl" becomes Server.url().
		fill(config, Server.url() + "ws/securityService.wsdl", "1", "", true);
		// a failed try first: the next one, the radio untouched, still saves cConnect
		assertEquals(config.getString(R.string.hotel_id_required), toastAfter(() -> config.findViewById(R.id.btn_send_msg).performClick()));
		((EditText) config.findViewById(R.id.et_hotel_id)).setText("1");
		config.findViewById(R.id.btn_send_msg).performClick();
		next(config);
		assertEquals(Server.url(), storedUrl());
		assertEquals(McEnums.ServiceType.CCONNECT, ConfigContext.getInstance().getServiceType());
		assertTrue(((RadioButton) open().findViewById(R.id.rb_cconnect)).isChecked());
		// A login through the stored URL answering "0" shows later calls use the normalised URL.
		assertEquals("0", LoginActivity.login(ctx, "alex", "alex123").getReturnCode());
	}

	@Test
	public void wrongInputOrAnUnreachableServerSavesNothing() throws Exception {
		// A known good state (server URL, eConnect, property 1, hotel "1") that every failing case
		// below must leave unchanged.
		final String url = TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		int closed;
		// The socket is closed at once, so its port should refuse connections.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		final ConfigActivity config = open();
		Runnable submit = () -> config.findViewById(R.id.btn_send_msg).performClick();
		// Columns: URL, property id, hotel id, "c" for cConnect or "e" for eConnect, and the
		// expected toast; e.g. property "0" gives prop_id_integer, and a blank hotel id is tried
		// with cConnect.
		String[][] cases = {
				{"", "7", "7", "e", config.getString(R.string.msg_url_empty)},
				{"host/ws", "7", "7", "e", config.getString(R.string.msg_url_format_wrong)},
				{url, "", "7", "e", config.getString(R.string.prop_id_required)},
				{url, "0", "7", "e", config.getString(R.string.prop_id_integer)},
				{url, "7", "", "c", config.getString(R.string.hotel_id_required)},
				{"http://127.0.0.1:" + closed + "/", "7", "7", "e", config.getString(R.string.url_not_be_connected)},
				{"http://127.0.0.1:" + closed + "/", "7", "7", "c", config.getString(R.string.url_not_be_connected)}};
		for (String[] c : cases) {
			fill(config, c[0], c[1], c[2], "c".equals(c[3]));
			// The URL of the case is the assertion message, so a failure names the case.
			assertEquals(c[0], c[4], toastAfter(submit));
			assertEquals(url, storedUrl());
			assertEquals(c[0], McEnums.ServiceType.ECONNECT, ConfigContext.getInstance().getServiceType());
			assertEquals(1L, ConfigContext.getInstance().getPropertyId());
			assertEquals("1", ConfigContext.getInstance().gethotelId());
		}
		// the screen opened again shows the saved type, not the one of the failed submit
		assertTrue(((RadioButton) open().findViewById(R.id.rb_econnect)).isChecked());
	}

	@Test
	public void notificationSoundIsSavedAndPlayed() throws Exception {
		Uri sound = Uri.parse("android.resource://" + ctx.getPackageName() + "/" + R.raw.sound_1);
		// Robolectric's media player needs info registered for a data source before it can play
		// it; here the duration is 500 ms with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, sound), new ShadowMediaPlayer.MediaInfo(500, 0));
		final List<MediaPlayer> played = new ArrayList<MediaPlayer>();
		// Every player created is collected so the preview can be checked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
		ConfigActivity config = open();
		// Runs posted UI setup before the controls are used.
		shadowOf(Looper.getMainLooper()).idle();
		Spinner spinner = (Spinner) config.findViewById(R.id.notifySpn);
		// The sound checkbox toggles the spinner: off after the first click, back on after the
		// second.
		config.findViewById(R.id.enable_sound_wifi).performClick();
		assertFalse(spinner.isEnabled());
		config.findViewById(R.id.enable_sound_wifi).performClick();
		assertTrue(spinner.isEnabled());
		// Position 2 is expected to be saved as sound 2.
		spinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, PrefsUtil.getNotificationSound(ctx));
		// (Robolectric's setSelection reports the pick twice, so one preview each)
		assertFalse(played.isEmpty());
		for (MediaPlayer player : played) {
			assertTrue(player.isPlaying());
		}
	}

	@Test
	public void emailButtonSendsTheSupportMailWithTheNewestLog() throws Exception {
		String url = TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File logs = new File(McConstants.LOG_OUTPUT_LOCATION);
		logs.mkdirs();
		for (String name : new String[] {"old.log", "new.log"}) {
			try (FileWriter w = new FileWriter(new File(logs, name))) {
				w.write(name);
			}
		}
		// old.log is made a minute older, so new.log is the newest.
		new File(logs, "old.log").setLastModified(System.currentTimeMillis() - 60000);

		ConfigActivity config = open();
		config.findViewById(R.id.email).performClick();
		Intent chooser = next(config);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertArrayEquals(new String[] {"support@hotel.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains(url) && text.contains("4.1.0") && text.contains("Device Info"));
		List<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The first attachment is a zip whose only entry is new.log; a null second entry proves
		// there is exactly one.
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(files.get(0).getPath()))) {
			assertEquals("new.log", zip.getNextEntry().getName());
			assertEquals(null, zip.getNextEntry());
		}
	}
}
