/*
 * Schedules a repeating wake-up alarm from the stored pulling interval and, on a "pull" broadcast,
 * runs a login check in a background task. setAlarm and cancelAlarm build the same PendingIntent,
 * aimed at PullMsgReceiver with request code TYPE_CHECK_LOGIN, so cancelAlarm matches and removes
 * what setAlarm registered.
 */
package com.zenbero.android.mconnectv3;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.ServiceExceptionHandler;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;

public class CheckLoginReceiver extends BaseCheckLoginReceiver {
    private CheckLoginTask task;
    private Context ctx;

    /**
     * Used both as the alarm PendingIntent request code and as the type passed to CheckLoginTask.
     */
    public final static int TYPE_CHECK_LOGIN = 3;

    public void setAlarm(Context context) {
        if (context == null) {
            return;
        }

        // Read as seconds, since it is multiplied by 1000 below; zero or negative schedules
        // nothing.
        int checkLoginInterval = PrefsUtil.getJobPullingInterval(context);
        if (checkLoginInterval > 0) {
            // Sets a 20-second floor: 5 becomes 20, giving 20000 ms, while 45 stays and gives
            // 45000 ms.
            if (checkLoginInterval <= 20)
                checkLoginInterval = 20;
            Log.d(TAG, "check login timer interval=" + checkLoginInterval);

            // Broadcast delivered to PullMsgReceiver each time the alarm fires
            Intent alarmIntent = new Intent(context, PullMsgReceiver.class);
            AlarmManager manager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, TYPE_CHECK_LOGIN, alarmIntent, 0);

            int timeInterval = checkLoginInterval * 1000;

            // Create repeating alarm
            manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), timeInterval, pendingIntent);
        }
    }

    void cancelAlarm(Context context) {
        if (context == null) {
            return;
        }

        int checkLoginInterval = PrefsUtil.getJobPullingInterval(context);
        // Cancels only when the stored interval is positive, the same condition under which
        // setAlarm schedules.
        if (checkLoginInterval > 0) {
            // Rebuild the same PendingIntent that was used to schedule the alarm
            Intent intent = new Intent(context, PullMsgReceiver.class);
            final PendingIntent pIntent = PendingIntent.getBroadcast(context, TYPE_CHECK_LOGIN, intent, 0);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm.cancel(pIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("pull".equalsIgnoreCase(intent.getAction())) {
            if (McConstants.OFFLINE_MODE)
                return;
            ctx = context;
            ServiceExceptionHandler.setHandler(this.ctx);
            Log.d(TAG, "repeat check login timer");

            // start an AsyncTask to check if login is still valid
            if (task == null || !AsyncTask.Status.RUNNING.equals(task.getStatus())) {
                task = new CheckLoginTask(context, TYPE_CHECK_LOGIN);
                task.exec();
            }

        }
    }
}
