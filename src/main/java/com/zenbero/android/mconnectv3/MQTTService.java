/*
 * Keeps one MQTT subscription open for the bound client and turns each arriving message into a
 * Bundle on that client's Handler. A client binds, sets the Handler, broker URL and topic, then
 * calls doConnect. doConnect loops on a background thread, calling connect every RETRY_MS until it
 * reports success or disconnect sets mStopped. connectionLost starts that loop again, and
 * disconnect or onDestroy closes the client on a separate thread. The volatile fields are shared
 * by the UI thread, the retry threads and the Paho callback thread, and connect is synchronized so
 * only one attempt runs at a time.
 */
package com.zenbero.android.mconnectv3;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.zenbero.android.mconnectv3.common.util.McUtils;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Bound service holding the MQTT push connection. Each message on the topic is a JSON object
 * whose members (user_id, data_id, data_type, product, notification_title, notification_content,
 * google.sent_time) are handed to the Handler as Message.getData(): strings, google.sent_time a
 * long. A lost or failed connection is retried until disconnect().
 */
public class MQTTService extends Service {
    private static final String TAG = "MQTTService";
    /**
     * Ten seconds between failed attempts.
     */
    private static final long RETRY_MS = 10000;

    public class MqttBinder extends Binder {
        public MQTTService getService() {
            return MQTTService.this;
        }
    }

    private final IBinder mBinder = new MqttBinder();
    private volatile Handler mHandler;
    private volatile String mURL;
    private volatile String mTopic;
    private volatile MqttClient mClient;
    /**
     * Set by disconnect and read by the retry loop, connectionLost and connect, so a stop
     * requested during an attempt takes effect once that attempt ends.
     */
    private volatile boolean mStopped;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setmURL(String url) {
        mURL = url;
    }

    public void setmTopic(String topic) {
        mTopic = topic;
    }

    public boolean isConnected() {
        MqttClient client = mClient;
        return client != null && client.isConnected();
    }

    /**
     * Each call starts a new thread. Overlapping loops end after their next connect, which returns
     * true at once when a client is already connected.
     */
    public void doConnect() {
        mStopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // connect also returns true when mStopped became true during the attempt, so the
                // loop ends in that case too.
                while (!mStopped && !connect()) {
                    try {
                        Thread.sleep(RETRY_MS);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop with no further tries.
                        return;
                    }
                }
            }
        }, TAG).start();
    }

    /**
     * Closing waits for the broker, so it runs off the caller's (UI) thread.
     */
    public void disconnect() {
        mStopped = true;
        // mClient is cleared before closing, so isConnected reports false at once and a later
        // connect does not try to close this client again.
        final MqttClient client = mClient;
        mClient = null;
        if (client != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    close(client);
                }
            }, TAG).start();
        }
    }

    private static void close(MqttClient client) {
        try {
            // disconnect is skipped for a client that is not connected, but close always runs to
            // free the client.
            if (client.isConnected())
                client.disconnect();
            client.close();
        } catch (MqttException e) {
            Log.w(TAG, "close: " + e);
        }
    }

    /**
     * No topic saved: the device token sent at login (DeviceToken, the MAC address) names it.
     */
    private synchronized boolean connect() {
        // A loop started by connectionLost may run after another loop has already reconnected; it
        // stops here.
        if (isConnected()) {
            return true;
        }
        // A client that exists but is no longer connected is closed before a new one replaces it.
        if (mClient != null) {
            close(mClient);
            mClient = null;
        }
        String topic = McUtils.isNullOrEmpty(mTopic) ? McUtils.getMacAddr() : mTopic;
        MqttClient client = null;
        try {
            // Each attempt uses a new random client id and in-memory persistence. With
            // setCleanSession(true), the broker keeps no session for this client between
            // connections.
            client = new MqttClient(mURL, MqttClient.generateClientId(), new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    Log.w(TAG, "connection lost: " + cause);
                    if (!mStopped)
                        doConnect();
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    // The payload is decoded as UTF-8 before it is parsed as JSON.
                    deliver(new String(message.getPayload(), "UTF-8"));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            client.connect(options);
            // QoS 1 means at-least-once delivery, so the same message can reach the Handler more
            // than once.
            client.subscribe(topic, 1);
            // disconnect may have run while connect was blocking; the new client is then closed
            // instead of stored, and returning true still ends the retry loop.
            if (mStopped) {
                close(client);
            } else {
                mClient = client;
                Log.i(TAG, "connected to " + mURL + ", topic " + topic);
            }
            return true;
        } catch (Exception e) {
            // Any exception closes the partly built client and returns false, so the loop sleeps
            // and tries again.
            Log.w(TAG, "connect to " + mURL + " failed: " + e);
            if (client != null)
                close(client);
            return false;
        }
    }

    private void deliver(String payload) {
        Handler handler = mHandler;
        // Messages that arrive before setHandler, or after it is set to null, are dropped.
        if (handler == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(payload);
            Bundle data = new Bundle();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Only google.sent_time becomes a long, -1 when it is not numeric. Every other
                // member, nested objects included, is stored as its string form.
                if ("google.sent_time".equals(key))
                    data.putLong(key, json.optLong(key, -1));
                else
                    data.putString(key, json.optString(key));
            }
            Message msg = handler.obtainMessage();
            msg.setData(data);
            handler.sendMessage(msg);
        } catch (Exception e) {
            // A payload that does not parse as a JSON object is logged and dropped, so the Handler
            // receives nothing.
            Log.w(TAG, "payload is not a JSON object: " + payload);
        }
    }
}
