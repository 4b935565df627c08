package com.zenbero.android.mconnectv3;

import android.app.Application;

import com.zenbero.android.mconnectv3.cache.ObjectCache;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McExceptionHandler;

/**
 * The application: a static handle for code without a Context, an application-wide and a
 * per-login object cache, and a few navigation flags.
 */
public class McApplication extends Application {

    public static McApplication application;

    private static final int CACHE_SIZE = 100;

    private final ObjectCache appCache = new ObjectCache(CACHE_SIZE);
    private final ObjectCache sessionCache = new ObjectCache(CACHE_SIZE);

    private boolean login;
    private boolean redirect;
    private boolean logoutProcessed;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Crashes are written to the log on external storage, then passed on to the previous
        // handler. Not installed twice when the process already has one.
        if (McConstants.SAVE_CRASH_REPORT
                && !(Thread.getDefaultUncaughtExceptionHandler() instanceof McExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new McExceptionHandler(this));
        }
    }

    public ObjectCache getAppCache() {
        return appCache;
    }

    /** Cleared at logout. */
    public ObjectCache getSessionCache() {
        return sessionCache;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /** Set by the top bar's home button: screens finish on resume until a home screen is reached. */
    public boolean isRedirect() {
        return redirect;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public void setLogoutProcessed(boolean logoutProcessed) {
        this.logoutProcessed = logoutProcessed;
    }
}
