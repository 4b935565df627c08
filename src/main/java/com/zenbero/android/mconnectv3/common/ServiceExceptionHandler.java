package com.zenbero.android.mconnectv3.common;

import android.content.Context;

import com.zenbero.android.mconnectv3.common.util.McUtils;

public class ServiceExceptionHandler extends McExceptionHandlerBase implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context mContext;

    /**
     * Built before being installed, so it captures the previous default rather than itself.
     * Not installed over one of the app's handlers, which already report the crash.
     */
    public static void setHandler(Context context) {
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof McExceptionHandlerBase))
            Thread.setDefaultUncaughtExceptionHandler(new ServiceExceptionHandler(context));
    }

    public ServiceExceptionHandler(Context context) {
        super(context);
        mContext = context;

        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // McUtils receives the previous handler to pass the crash on.
        McUtils.saveUncaughtException(mContext, defaultHandler, thread, ex);
    }
}
