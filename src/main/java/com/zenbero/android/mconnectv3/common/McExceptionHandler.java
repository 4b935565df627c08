/*
 * Handles uncaught exceptions by first writing the throwable to external storage through the base
 * class. It then passes the exception on to the handler that was the process default when this
 * object was built.
 */
package com.zenbero.android.mconnectv3.common;

import android.content.Context;

public class McExceptionHandler extends McExceptionHandlerBase implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    public McExceptionHandler(Context _context) {
        super(_context);

        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveThrowableToSDCard(ex);
        defaultHandler.uncaughtException(thread, ex);
    }
}
