package com.zenbero.android.mconnectv3.common;

import android.content.Context;
import android.util.Log;

import com.zenbero.android.mconnectv3.common.util.McUtils;

import java.util.concurrent.TimeUnit;

/**
 * Base of the uncaught exception handlers: keeps the context and writes crash reports.
 */
public class McExceptionHandlerBase {

    private static final String TAG = McExceptionHandlerBase.class.getSimpleName();
    private static final int POST_WAIT_SECONDS = 10;

    protected Context context;

    public McExceptionHandlerBase(Context context) {
        this.context = context;
    }

    /**
     * Appends the stack trace and device details to the day's log file, when storage is there, and
     * posts that report to the server, waiting a bounded time since the process ends afterwards.
     */
    protected void saveThrowableToSDCard(Throwable ex) {
        Log.e(TAG, "uncaught exception", ex);
        String report = McUtils.saveCrashReport(context, ex);
        if (report == null) {
            return;
        }
        McUtils.SendCrashReport post = new McUtils.SendCrashReport(context, report, null, null, ex);
        post.exec();
        try {
            post.get(POST_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.w(TAG, "crash report not sent: " + e);
        }
    }
}
