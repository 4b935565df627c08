package com.zenbero.android.mconnectv3.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenbero.android.mconnectv3.McApplication;
import com.zenbero.android.mconnectv3.cache.ObjectCache;

/**
 * Base of every screen: access to the application, the session and configuration contexts and
 * the caches, plus small UI helpers.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        // The home button finishes its screen and sets redirect; the screens below finish in turn
        // until a home screen takes the flag back.
        McApplication app = getApp();
        if (app != null && app.isRedirect()) {
            if (isHomeActivity()) {
                app.setRedirect(false);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        unbindViews();
        super.onDestroy();
    }

    public Context getCurrentContext() {
        return this;
    }

    public McApplication getApp() {
        return (McApplication) getApplication();
    }

    public SessionContext getSessionCtx() {
        return SessionContext.getInstance();
    }

    public ConfigContext getConfigCtx() {
        return ConfigContext.getInstance();
    }

    public ObjectCache getAppCache() {
        return getApp().getAppCache();
    }

    public ObjectCache getSessionCache() {
        return getApp().getSessionCache();
    }

    public boolean isEconnect() {
        return McEnums.ServiceType.ECONNECT.equals(getConfigCtx().getServiceType());
    }

    public boolean isCConnect() {
        return McEnums.ServiceType.CCONNECT.equals(getConfigCtx().getServiceType());
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True for a home screen, where the home button's redirect stops. */
    public boolean isHomeActivity() {
        return false;
    }

    /** True for a screen that needs a logged-in session. */
    public boolean isLoginActivity() {
        return false;
    }

    /** Called from onDestroy; screens release view references here. */
    protected void unbindViews() {
    }
}
