/*
 * Registers the device with the GCM push service and routes back what that service delivers.
 * registerGCM stores the application context and a Handler in static fields, then sendToGCM tries
 * each push package in turn until one accepts the request. The system later delivers REGISTRATION
 * and RECEIVE intents to onHandleIntent on the IntentService worker thread. A new registration id
 * is kept in sRegId and reported to whichever backend the session uses, and received messages are
 * copied into a Message for the stored Handler. registerGCM must run before sendToGCM is used,
 * since sendToGCM relies on sContext.
 */
package com.zenbero.android.mconnectv3;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.ws.cconnect.SecurityService;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

/**
 * GCM client: sends the REGISTER / UNREGISTER requests to Google's push service and handles what
 * it delivers here: REGISTRATION (extras registration_id, error or unregistered) and RECEIVE (the
 * message's data as extras, handed to the registered Handler as Message.getData()).
 */
public class GCMIntentService extends IntentService {
    private static final String TAG = "GCMIntentService";

    /**
     * Project number of the push sender; a deployment replaces it with its own.
     */
    public static final String SENDER_ID = "000000000000";

    public static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
    public static final String ACTION_UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String[] GCM_PACKAGES = {"com.google.android.gms", "com.google.android.gsf"};

    /**
     * Static so the system-created service instance and the static helpers share them; registerGCM
     * sets sContext and sHandler, while reset clears sRegId and sHandler but never sContext.
     */
    private static Context sContext;
    private static Handler sHandler;
    private static String sRegId;

    public GCMIntentService() {
        super(TAG);
    }

    public static String getCurrentRegId() {
        return sRegId;
    }

    /**
     * Keeps the application context rather than the caller's, so the static field does not hold on
     * to a passed Activity.
     */
    public static void registerGCM(Context c, Handler handler) {
        sContext = c.getApplicationContext();
        sHandler = handler;
        Intent intent = new Intent(ACTION_REGISTER);
        intent.putExtra("sender", SENDER_ID);
        sendToGCM(intent);
    }

    /**
     * Does nothing until registerGCM has stored a context; the outcome arrives later as a
     * REGISTRATION intent carrying the unregistered extra.
     */
    public static void unregisterGCM() {
        if (sContext != null) {
            sendToGCM(new Intent(ACTION_UNREGISTER));
        }
    }

    /**
     * Forgets the token and stops delivery to any handler; sContext is kept, so unregisterGCM
     * still works afterwards.
     */
    public static void reset() {
        sRegId = null;
        sHandler = null;
    }

    /**
     * The "app" PendingIntent tells the push service which application is asking.
     */
    private static void sendToGCM(Intent intent) {
        intent.putExtra("app", PendingIntent.getBroadcast(sContext, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        // Packages are tried in array order. startService returns null when that package has no
        // matching service, so the loop moves on; a thrown exception is logged and the loop also
        // moves on.
        for (String pkg : GCM_PACKAGES) {
            intent.setPackage(pkg);
            try {
                if (sContext.startService(intent) != null) {
                    return;
                }
            } catch (Exception e) {
                Log.w(TAG, "push service " + pkg + " refused: " + e);
            }
        }
        Log.w(TAG, "no push service available");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            String regId = intent.getStringExtra("registration_id");
            // An error extra takes precedence over any registration_id in the same intent, and
            // sRegId keeps its previous value on failure.
            if (intent.getStringExtra("error") != null) {
                Log.e(TAG, "registration failed: " + intent.getStringExtra("error"));
            } else if (intent.getStringExtra("unregistered") != null) {
                sRegId = null;
            } else if (regId != null) {
                sRegId = regId;
                // The server pushes to this token; logout clears it again (on eConnect by updateToken "").
                SessionContext session = SessionContext.getInstance();
                // A logged-in eConnect session reports the token through ECService, and any other
                // logged-in session reports it with its session id through SecurityService. When
                // logged out, the id is only stored.
                if (session.isLogin() && ECService.getInstance().isEconnect()) {
                    ECService.getInstance().updateToken(this, session.getFcsUserId(), regId);
                } else if (session.isLogin()) {
                    SecurityService.getInstance().updateSession(this, session.getFcsUserId(), session.getWsSessionId(), null, regId);
                }
            }
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            // Read once into a local, so a concurrent reset cannot null it between the check and
            // the send.
            Handler handler = sHandler;
            Bundle extras = intent.getExtras();
            if (handler != null && extras != null) {
                Message msg = handler.obtainMessage();
                // The extras are copied, so the Handler gets its own Bundle, separate from the
                // intent.
                msg.setData(new Bundle(extras));
                handler.sendMessage(msg);
            }
        }
    }
}
