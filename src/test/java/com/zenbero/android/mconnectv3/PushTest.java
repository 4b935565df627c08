/*
 * Tests both push paths from start to finish. For MQTT, a real broker process runs on a free
 * loopback port and the app registers with it through a hand-built MQTTService. Jobs and messages
 * created with PullNotificationTest's SOAP helpers must then reach the notification list. For GCM,
 * the test calls GCMIntentService.onHandleIntent directly with registration and receive intents.
 * MQTT delivery happens on other threads, so the checks poll with waitFor rather than asserting at
 * once.
 */
package com.zenbero.android.mconnectv3;

import static com.zenbero.android.mconnectv3.PullNotificationTest.jobFromAlex;
import static com.zenbero.android.mconnectv3.PullNotificationTest.messageFromAlex;
import static com.zenbero.android.mconnectv3.PullNotificationTest.shown;
import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.main.MyJobsActivity;
import com.zenbero.android.mconnectv3.smartpush.SmartPush;
import com.zenbero.android.mconnectv3.ws.cconnect.SecurityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mqttPushShowsJobsAndMessagesCreatedForTheUser() throws Exception {
        int port;
        // Binding port 0 lets the OS choose a free port; the socket is closed right away so the
        // broker can take that port.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        // Needs the mosquitto broker executable on the PATH; its output is discarded so an unread
        // pipe cannot stall it.
        Process broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            // A successful connect means the broker is listening; until then the connect throws
            // and the lambda returns false.
            waitFor("the broker", () -> {
                try (Socket s = new Socket("127.0.0.1", port)) {
                    return true;
                } catch (Exception e) {
                    return false;
                }
            });
            String url = "tcp://127.0.0.1:" + port;
            TestServer.configure(app, McEnums.ServiceType.ECONNECT);
            // The server's broker setting and the app's push preference name the same broker URL.
            Server.setting("MQTT_BROKER_URL", url);
            SmartPush.saveConfigPushPrefs(app, url, SmartPush.PUSH_TYPE_MQTT);
            TestServer.login(app, "sam", "sam123");
            // the host's part: binding reaches the service
            MQTTService service = Robolectric.buildService(MQTTService.class).create().get();
            // bindService in Robolectric does not create services, so the binder of this
            // hand-built instance is registered for the component and registerPush's bind reaches
            // it.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MQTTService.class), service.onBind(null));
            SmartPush.getInstance().registerPush(app);
            waitFor("the connection", service::isConnected);

            String jobNo = jobFromAlex(2);
            // Push titles have no '*' prefix, unlike the pull path's.
            waitFor("the job's notification", () -> shown(app.getString(R.string.job) + " " + jobNo) != null);
            Intent open = shadowOf(shown(app.getString(R.string.job) + " " + jobNo).contentIntent).getSavedIntent();
            assertEquals(MyJobsActivity.class.getName(), open.getComponent().getClassName());
            messageFromAlex(2, "Pool closes at 9");
            waitFor("the message's notification", () -> shown(app.getString(R.string.new_messages)) != null);
            assertEquals("Pool closes at 9", shown(app.getString(R.string.new_messages)).extras.getString(Notification.EXTRA_TEXT));
            // A delivery is also expected to send the ACTION_UPDATE_COUNTER broadcast.
            assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> SmartPush.ACTION_UPDATE_COUNTER.equals(i.getAction())));

            SmartPush.getInstance().unRegisterPush(app);
            waitFor("the disconnection", () -> !service.isConnected());
        } finally {
            // Runs even when an assertion fails: the broker setting is cleared for later tests,
            // and the broker is stopped and waited on.
            Server.setting("MQTT_BROKER_URL", "");
            broker.destroy();
            broker.waitFor();
        }
    }

    @Test
    public void gcmIntentsDeliveredInGooglesPlaceGiveTokenAndNotification() throws Exception {
        TestServer.configure(app, McEnums.ServiceType.ECONNECT);
        SmartPush.saveConfigPushPrefs(app, "", SmartPush.PUSH_TYPE_GCM);
        TestServer.login(app, "sam", "sam123");
        SmartPush.getInstance().registerPush(app);
        // For GCM, registerPush starts the registration service with ACTION_REGISTER and the
        // sender id rather than registering by itself.
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.ACTION_REGISTER, register.getAction());
        assertEquals(GCMIntentService.SENDER_ID, register.getStringExtra("sender"));

        GCMIntentService gcm = Robolectric.buildService(GCMIntentService.class).create().get();
        // A registration result is handed straight to onHandleIntent, just as the push service
        // would deliver it.
        gcm.onHandleIntent(new Intent(GCMIntentService.ACTION_REGISTRATION).putExtra("registration_id", "reg-7"));
        assertEquals("reg-7", GCMIntentService.getCurrentRegId());
        // User 2 is the logged-in user; the server must have stored the registration id in that
        // user's push field.
        for (Map<String, String> u : Server.records("user")) if ("2".equals(u.get("id"))) assertEquals("reg-7", u.get("push"));

        // A MSG payload whose notification_content becomes the message notification's text; the
        // same intent is reused after logout.
        Intent message = new Intent(GCMIntentService.ACTION_RECEIVE).putExtra("data_type", "MSG").putExtra("data_id", "4242")
                .putExtra("notification_content", "Shift briefing moved").putExtra("google.sent_time", 1L);
        gcm.onHandleIntent(message);
        // The notification is posted through the main looper, so it must be idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shift briefing moved", shown(app.getString(R.string.new_messages)).extras.getString(Notification.EXTRA_TEXT));

        // on cConnect the id is kept on the session's user until logout
        TestServer.configure(app, McEnums.ServiceType.CCONNECT);
        // The session is read after the cConnect login for the user and session ids that logout
        // needs.
        SessionContext s = SessionContext.getInstance();
        TestServer.login(app, "sam", "sam123");
        gcm.onHandleIntent(new Intent(GCMIntentService.ACTION_REGISTRATION).putExtra("registration_id", "reg-8"));
        for (Map<String, String> u : Server.records("user")) if ("2".equals(u.get("id"))) assertEquals("reg-8", u.get("push"));
        // Logout must clear the stored push id to "".
        SecurityService.getInstance().logout(app, s.getFcsUserId(), s.getWsSessionId());
        for (Map<String, String> u : Server.records("user")) if ("2".equals(u.get("id"))) assertEquals("", u.get("push"));

        // after logout a late message is dropped
        app.getSystemService(NotificationManager.class).cancelAll();
        // Notifications were cancelled just above, so shown below could only find one posted by
        // this late delivery.
        SessionContext.getInstance().setLogin(false);
        gcm.onHandleIntent(message);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(app.getString(R.string.new_messages)));
        SmartPush.getInstance().unRegisterPush(app);
        // Unregistering starts ACTION_UNREGISTER and clears the current registration id.
        assertEquals(GCMIntentService.ACTION_UNREGISTER, shadowOf(app).getNextStartedService().getAction());
        assertNull(GCMIntentService.getCurrentRegId());
    }
}
