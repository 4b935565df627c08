/*
 * Checks the crash path that McApplication.onCreate installs: an uncaught exception on a worker
 * thread is written to the day's log file, posted once to the server's log records, and only then
 * handed to the handler installed before it, which is called exactly once. A second crash, with
 * storage unmounted and ServiceExceptionHandler installed, still reaches the earlier handler.
 */
package com.zenbero.android.mconnectv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.McExceptionHandler;
import com.zenbero.android.mconnectv3.common.ServiceExceptionHandler;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionIsLoggedPostedThenPassedOn() throws Exception {
        McApplication app = (McApplication) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestServer.configure(app, McEnums.ServiceType.ECONNECT);
        TestServer.login(app, "mia", "mia123");
        // the process starts: the platform's handler (which ends the process) is there before the app
        final List<Integer> passedOn = new ArrayList<>();
        // Records the server's log-record count at the moment the crash is passed on; a recorded
        // value of before + 1 shows the post was already on the server by then.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(Server.records("log").size()));
        try {
            app.onCreate();
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof McExceptionHandler);
            // three pull ticks come before the crash
            for (int i = 0; i < 3; i++) app.sendBroadcast(new Intent(app, PullMsgReceiver.class));
            // Waits out the ticks so that before is taken once their traffic is done.
            TestServer.settle();
            int before = Server.records("log").size();
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("crash-report-check");
            });
            worker.start();
            worker.join();
            // Waits on the recorded call rather than on join alone.
            TestServer.waitFor("the crash passed on", () -> !passedOn.isEmpty());

            // The name is the current date in the app's time zone as yyyyMMdd plus .log, under
            // LOG_OUTPUT_LOCATION.
            File log = new File(McConstants.LOG_OUTPUT_LOCATION, new SimpleDateFormat("yyyyMMdd").format(DateTimeHelper.getDateByTimeZone(new Date())) + ".log");
            assertTrue(new String(Files.readAllBytes(log.toPath())).contains("IllegalStateException: crash-report-check"));
            // The first record added after before is the crash post.
            Map<String, String> posted = Server.records("log").get(before);
            assertTrue(posted.get("message").contains("IllegalStateException: crash-report-check"));
            assertEquals("3", posted.get("user"));
            assertEquals("2", posted.get("type"));
            // posted once, and passed on only after the post
            assertEquals(List.of(before + 1), passedOn);

            // where the app has no handler, a pull tick's one passes on a crash that could not be logged
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            // The -1 entry marks calls to this second earlier handler.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(-1));
            // Installed over the new default handler, which the crash below must still reach.
            ServiceExceptionHandler.setHandler(app);
            worker = new Thread(() -> {
                throw new IllegalStateException("crash-without-storage");
            });
            worker.start();
            worker.join();
            assertEquals(List.of(before + 1, -1), passedOn);
        } finally {
            // Clears the process-wide default handler so no later test inherits the ones set here.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }
}
