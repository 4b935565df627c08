package com.zenbero.android.mconnectv3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenbero.android.mconnectv3.common.ui.McBackgroundAsyncTask;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetCheckLoginResponse;

/**
 * Base for receivers that ask the server whether this device's session is still the valid one.
 */
public abstract class BaseCheckLoginReceiver extends BroadcastReceiver {
    public static final String TAG = "CheckLoginReceiver";

    /**
     * Action EnHomeActivity listens for (registered not exported) to log out locally.
     */
    public static final String ACTION_LOGIN_DUPLICATION = "LOGIN_MCONNECT_DUPLICATION";

    protected static class CheckLoginTask extends McBackgroundAsyncTask {
        private Context context;
        private boolean isDuplicated = false;

        public CheckLoginTask(Context ctx, int type) {
            super(ctx);
            context = ctx;
        }

        @Override
        public void doInBackground() {
            if (context == null) {
                return;
            }
            GetCheckLoginResponse response = null;
            try {
                response = ECService.getInstance().getCheckLogin(context);
            } catch (Throwable e) {
            }
            // No answer (no network, server down) says nothing about the session. Any return
            // code other than 0 means the user has been logged in somewhere else.
            if (response != null && response.getReturnCode() != 0) {
                Log.d(TAG, "session no longer valid: " + response.getErrorMsg());
                isDuplicated = true;
            }
        }

        @Override
        public void onPostExecute() {
            if (isDuplicated) {
                Intent intent = new Intent(ACTION_LOGIN_DUPLICATION);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }
}
