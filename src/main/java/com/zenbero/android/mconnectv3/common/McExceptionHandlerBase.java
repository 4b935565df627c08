package com.zenbero.android.mconnectv3.common;

import android.content.Context;
import android.util.Log;

import com.zenbero.android.mconnectv3.common.util.McUtils;

/**
 * Base of the uncaught exception handlers: keeps the context and writes crash reports.
 */
public class McExceptionHandlerBase {

    private static final String TAG = McExceptionHandlerBase.class.getSimpleName();

    protected Context context;

    public McExceptionHandlerBase(Context context) {
        this.context = context;
    }

    /** Appends the stack trace and device details to the day's log file, when storage is there. */
    protected void saveThrowableToSDCard(Throwable ex) {
        Log.e(TAG, "uncaught exception", ex);
        McUtils.saveCrashReport(context, ex);
    }
}
