package com.zenbero.android.mconnectv3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Runs in the foreground while the user is logged in. Polling starts here: the repeating alarm
 * (CheckLoginReceiver.setAlarm, job pulling interval) wakes PullMsgReceiver, which pulls pending
 * notifications and checks the session. Stopping the service cancels the alarm.
 */
public class PullNotificationService extends Service {
    private static final String CHANNEL_ID = "mconnect_pull";
    private static final int NOTIFICATION_ID = 2000;

    private final CheckLoginReceiver alarm = new CheckLoginReceiver();

    /**
     * Creates the channel of the ongoing notification; needed before the service starts on O+.
     */
    public static void register(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        register(this);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.icon_connected)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true);
        PendingIntent pi = GCMNotification.contentIntent(this, NOTIFICATION_ID, null);
        if (pi != null)
            builder.setContentIntent(pi);
        startForeground(NOTIFICATION_ID, builder.build());

        alarm.setAlarm(this);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        alarm.cancelAlarm(this);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
