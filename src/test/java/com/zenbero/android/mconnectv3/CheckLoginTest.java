/*
 * Robolectric test of the session check on pull ticks: a second login of the same user on another
 * device ends the first session, but only once the server can be reached. While the server is
 * unreachable the session and screen stay as they were; after the URL is restored, one tick logs
 * out, opens LoadingActivity with CLEAR_TOP and stops PullNotificationService.
 */
package com.zenbero.android.mconnectv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.engineering.EnHomeActivity;
import com.zenbero.android.mconnectv3.main.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CheckLoginTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * After overrideExecutor, AsyncTask work queues here and runs only when tick drains it.
     */
    final PausedExecutorService tasks = new PausedExecutorService();

    void tick() {
        app.sendBroadcast(new Intent(app, PullMsgReceiver.class));
        // Idling and draining alternate until no task is left, since a finished task can post to
        // the main looper and that can start more tasks; the final idle handles posts from the
        // last task.
        do shadowOf(Looper.getMainLooper()).idle(); while (tasks.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginFromASecondDeviceLogsTheFirstOut() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        TestServer.configure(app, McEnums.ServiceType.ECONNECT);
        TestServer.login(app, "sam", "sam123");
        EnHomeActivity home = Robolectric.buildActivity(EnHomeActivity.class).setup().get();
        // Drops activities started during setup so the next-started checks see only what the ticks
        // start.
        shadowOf(app).clearNextStartedActivities();
        tick();
        assertTrue(SessionContext.getInstance().isLogin());

        // the same user logs in on another device (another DeviceIdentifier)
        String other = PullNotificationTest.soap("GetCompositeLogin", "<UserName>sam</UserName><Password>sam123</Password>"
                + "<DeviceIdentifier>02:00:00:00:00:02</DeviceIdentifier><DeviceType>2</DeviceType>");
        // 0 shows the second login was accepted.
        assertEquals("0", PullNotificationTest.tag(other, "ReturnCode"));

        // no answer from the server says nothing about the session
        String url = ConfigContext.getInstance().getServiceUrl();
        ConfigContext.getInstance().setServiceUrl("http://127.0.0.1:9/");
        ConfigContext.getInstance().persist(app);
        tick();
        assertTrue(SessionContext.getInstance().isLogin());
        assertNull(shadowOf(home).getNextStartedActivity());

        ConfigContext.getInstance().setServiceUrl(url);
        ConfigContext.getInstance().persist(app);
        tick();
        assertFalse(SessionContext.getInstance().isLogin());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP makes Android close the activities above an existing LoadingActivity instead
        // of adding another copy.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(PullNotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
