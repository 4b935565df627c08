package com.zenbero.android.mconnectv3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zenbero.android.mconnectv3.common.util.McUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells registered screens whether the device has a network whenever connectivity changes.
 * Listeners are held weakly, so a screen that is gone drops out by itself.
 */
public class CheckNetworkConnectivityReceiver extends BroadcastReceiver {

    public interface CheckConnectivity {
        void hasConnection(boolean isHasInternetConnection);
    }

    private static final Set<CheckConnectivity> listeners = Collections.newSetFromMap(new WeakHashMap<CheckConnectivity, Boolean>());
    private static CheckNetworkConnectivityReceiver runtimeReceiver;

    /**
     * Adding the same listener again does nothing. From Android N a manifest receiver no longer
     * gets CONNECTIVITY_ACTION, so the first call also registers one at run time.
     */
    public static synchronized void register(CheckConnectivity listener) {
        listeners.add(listener);
        if (runtimeReceiver == null && McApplication.application != null) {
            runtimeReceiver = new CheckNetworkConnectivityReceiver();
            McApplication.application.registerReceiver(runtimeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean isConnected = !McUtils.isNetworkOff(context);
        List<CheckConnectivity> copy;
        synchronized (CheckNetworkConnectivityReceiver.class) {
            copy = new ArrayList<CheckConnectivity>(listeners);
        }
        for (CheckConnectivity listener : copy) {
            listener.hasConnection(isConnected);
        }
    }
}
