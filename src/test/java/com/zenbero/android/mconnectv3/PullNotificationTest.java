/*
 * Tests the app's pull path for notifications against the in-process server. Static helpers send
 * raw SOAP requests, as another device would, to create a job or a message for user 2, who is the
 * logged-in user. Each test then fires the scheduled alarm or sends a broadcast to the pull
 * receiver. It drains the background work and inspects the notifications Robolectric recorded.
 * AsyncTask work goes to a paused executor, so no pull runs until drain is called. PushTest reuses
 * the helpers, which is why they are static.
 */
package com.zenbero.android.mconnectv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.engineering.EnHomeActivity;
import com.zenbero.android.mconnectv3.manager.model.JobModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class PullNotificationTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects every AsyncTask routed here by setUp; the tasks stay queued until drain runs them,
     * so the test controls when each pull happens.
     */
    final PausedExecutorService tasks = new PausedExecutorService();

    /** What another device does: a raw eConnect SOAP call; returns the answer's text. */
    static String soap(String op, String fields) throws Exception {
        // setDoOutput turns the request into a POST with a body, aimed at whatever URL the
        // in-process server currently has.
        HttpURLConnection c = (HttpURLConnection) new URL(Server.url()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        try (OutputStream o = c.getOutputStream()) {
            // The fields are pasted into the operation element without escaping, so callers must
            // pass well-formed XML fragments; e.g. op createAdHoc with fields <Sender>1</Sender>
            // becomes <createAdHoc ...><Sender>1</Sender></createAdHoc> inside the body.
            o.write(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + op + " xmlns=\"http://eConnect/\">"
                    + fields + "</" + op + "></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
        }
        // For status 400 or above, getInputStream would throw, so the error stream is read instead
        // and a SOAP fault comes back as text too.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Returns the text of the first <name>...</name> element, or null when none matches; only text
     * without '<' matches, so an element with attributes or nested tags is not found.
     */
    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /** Alex (user 1) asks for a towel in room 1001 for runner userId; returns the job number. */
    static String jobFromAlex(long userId) throws Exception {
        // User 1 creates the request with userId as runner; the job number is read from the
        // ErrorMsg1 element of the answer, and null means that element was absent.
        return tag(soap("createJobRequest", "<userID>1</userID><RoomNo>1001</RoomNo><Item1>TWL</Item1><Item1Qty>1</Item1Qty><RunnerID1>" + userId + "</RunnerID1>"), "ErrorMsg1");
    }

    static void messageFromAlex(long userId, String text) throws Exception {
        // The answer is discarded, and the text goes into msg unescaped.
        soap("createAdHoc", "<Sender>1</Sender><Receipient>" + userId + "</Receipient><msg>" + text + "</msg>");
    }

    /**
     * Scans all posted notifications and returns the first whose title equals the given text
     * exactly, or null; pull titles here carry a leading '*', push titles in PushTest do not.
     */
    static Notification shown(String title) {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(nm).getAllNotifications())
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        return null;
    }

    @Before
    public void setUp() throws Exception {
        // Must come before any activity or receiver starts an AsyncTask, or that task would not
        // land in the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // Login needs the server URL that configure stores, so the order matters.
        TestServer.configure(app, McEnums.ServiceType.ECONNECT);
        TestServer.login(app, "sam", "sam123");
    }

    /** Runs the background tasks started so far, and those they start, with the main looper between. */
    void drain() {
        // Idling first delivers posted work such as task results or broadcasts that may queue new
        // tasks; runAll returns how many ran, so a receiver task that starts a second task takes
        // two passes and a pass of 0 ends the loop.
        do shadowOf(Looper.getMainLooper()).idle(); while (tasks.runAll() > 0);
        // Delivers results posted by the last tasks run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homePollsWhileLoggedInAndEachTickShowsNewJobsAndMessages() throws Exception {
        // Opening the home screen starts the pull service; drain lets its startup tasks finish
        // before the started intent is read.
        Robolectric.buildActivity(EnHomeActivity.class).setup();
        drain();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PullNotificationService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the service is built from that intent and taken
        // through create and startCommand, after which one alarm is expected.
        ServiceController<PullNotificationService> service = Robolectric.buildService(PullNotificationService.class, started).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm tick = alarms.peekNextScheduledAlarm();
        // 60000 ms, a one-minute repeat.
        assertEquals(60000, tick.getIntervalMs());

        // Both the job and the message exist on the server before the tick, so the single pull
        // must find both.
        String jobNo = jobFromAlex(2);
        messageFromAlex(2, "Lobby flowers arrive at noon");
        alarms.fireAlarm(tick);
        drain();

        Notification job = shown("*" + app.getString(R.string.job) + " " + jobNo);
        assertNotNull(job);
        // The tap intent carries the job as a serializable extra; its type and id must match the
        // server's note record for this job number.
        JobModel model = (JobModel) shadowOf(job.contentIntent).getSavedIntent().getSerializableExtra("job");
        Map<String, String> note = null;
        // Keeps the last note whose no equals the job number.
        for (Map<String, String> n : Server.records("note")) if (jobNo.equals(n.get("no"))) note = n;
        assertEquals(1, model.getNotificationType());
        assertEquals(Integer.parseInt(note.get("id")), model.getNotificationId());
        // A done of "1" shows the pull marked the note as fetched; the unreachable-server test
        // expects "0".
        assertEquals("1", note.get("done"));
        // each pulled message has its own notification (sam also has the data file's welcome)
        Notification msg = null;
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
            if ("Lobby flowers arrive at noon".equals(n.extras.getString(Notification.EXTRA_TEXT))) msg = n;
        assertEquals("*" + app.getString(R.string.new_messages), msg.extras.getString(Notification.EXTRA_TITLE));

        // a message interval of 0 (a server setting) still cancels the alarm
        PrefsUtil.setMsgPullingInterval(app, 0);
        service.destroy();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void noNetworkAndUnreachableServerShowNoJobs() throws Exception {
        // The job exists before either pull, so any notification for it could only come from one
        // of them.
        String jobNo = jobFromAlex(2);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With no network, the pull shows the NO_NETWORK notification and a toast instead of
        // calling the server.
        shadowOf(cm).clearAllNetworks();
        // An explicit broadcast to PullMsgReceiver runs one pull without waiting for the alarm.
        app.sendBroadcast(new Intent(app, PullMsgReceiver.class));
        drain();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(nm).getNotification(BasePullReceiver.NO_NETWORK));
        assertEquals(app.getString(R.string.network_connection_unavailable), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A network is present again, but the service URL now points to a loopback port where the
        // connection is expected to fail; persist makes code that reads stored settings see it.
        ConfigContext.getInstance().setServiceUrl("http://127.0.0.1:9/");
        ConfigContext.getInstance().persist(app);
        app.sendBroadcast(new Intent(app, PullMsgReceiver.class));
        drain();
        // The NO_NETWORK notification is gone once a network exists.
        assertNull(shadowOf(nm).getNotification(BasePullReceiver.NO_NETWORK));
        assertNull(shown("*" + app.getString(R.string.job) + " " + jobNo));
        // After the failed pull, the note for this job still has done "0".
        for (Map<String, String> n : Server.records("note")) if (jobNo.equals(n.get("no"))) assertEquals("0", n.get("done"));
    }
}
