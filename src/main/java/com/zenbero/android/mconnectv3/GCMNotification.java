/*
 * Builds and posts the app's status-bar notifications for jobs, messages and lost network. Each
 * show method picks a target screen and a title; showMsg covers both message cases, and everything
 * ends in post. post reads the sound and vibration preferences, picks or creates a matching
 * channel on Android O and later, and attaches a tap action from contentIntent. The notification
 * id also serves as the PendingIntent request code, so each job or message keeps a single
 * notification and a single tap action, and later posts replace them.
 */
package com.zenbero.android.mconnectv3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.main.JobDetailActivity;
import com.zenbero.android.mconnectv3.main.MyJobsActivity;
import com.zenbero.android.mconnectv3.main.MyMessageActivity;
import com.zenbero.android.mconnectv3.main.MyMessageDetailActivity;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;

/**
 * Posts job, message and no-network notifications, from the pull (prefix "*") or from push
 * (prefix ""). Sound follows the configuration screen's notification sound, vibration
 * PrefsUtil.isEnableVibration.
 */
public class GCMNotification {

    /**
     * A pulled job is complete (fetched by getJobs), so with openDetail true its notification
     * opens the job itself; a pushed one carries only the job number and opens My Jobs.
     */
    public static void showECJobNotification(Context ctx, NotificationManager nm, JobModel job, String textShowPush, boolean openDetail) {
        Intent intent;
        if (openDetail) {
            intent = new Intent(ctx, JobDetailActivity.class).putExtra("job", job);
        } else {
            intent = new Intent(ctx, MyJobsActivity.class);
        }
        String title = textShowPush + ctx.getString(R.string.job) + " " + job.getJobNum();
        // The id is derived from the job number, so a second notice for job 42 hashes "JOB42" to
        // the same id and replaces the first rather than stacking. The prefix separates job 42
        // from message 42.
        post(ctx, nm, ("JOB" + job.getJobNum()).hashCode(), R.drawable.m_myjobs, title, job.getNotificationContent(), intent);
    }

    public static void showECMsgNotification(Context ctx, NotificationManager nm, MessageModel msg, String textShowPush) {
        showMsg(ctx, nm, msg, textShowPush, MyMessageDetailActivity.createEConnectIntent(ctx, msg));
    }

    /**
     * Behaves exactly like the pull version; only the textShowPush the caller passes changes the
     * title.
     */
    public static void showPushECJobNotification(Context ctx, NotificationManager nm, JobModel job, String textShowPush, boolean openDetail) {
        showECJobNotification(ctx, nm, job, textShowPush, openDetail);
    }

    /**
     * A pushed message carries only its id and content, so it opens My Messages.
     */
    public static void showPushECMsgNotification(Context ctx, NotificationManager nm, MessageModel msg, String textShowPush) {
        showMsg(ctx, nm, msg, textShowPush, new Intent(ctx, MyMessageActivity.class));
    }

    /**
     * The caller chooses the id, so posting again with the same id replaces the earlier no-network
     * notice. The null intent makes a tap open the app as the launcher would.
     */
    public static void notifyNoNetwork(Context ctx, NotificationManager nm, Integer id) {
        post(ctx, nm, id, R.drawable.icon_disconnected, ctx.getString(R.string.app_name),
                ctx.getString(R.string.network_connection_unavailable), null);
    }

    private static void showMsg(Context ctx, NotificationManager nm, MessageModel msg, String textShowPush, Intent intent) {
        String title = textShowPush + ctx.getString(R.string.new_messages);
        post(ctx, nm, ("MSG" + msg.getMsgDoneId()).hashCode(), R.drawable.m_mymsg, title, msg.getNotificationContent(), intent);
    }

    /**
     * A null intent brings the app to the front the way the launcher does.
     */
    static PendingIntent contentIntent(Context ctx, int requestCode, Intent intent) {
        if (intent == null) {
            intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // the notification is then posted without a tap action.
            if (intent == null) {
                return null;
            }
        } else {
            // CLEAR_TOP closes any screens above an existing instance of the target, so a tap does
            // not stack another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // NEW_TASK is needed because the PendingIntent starts the activity from outside an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With the notification id as request code, UPDATE_CURRENT lets a newer notice for the
        // same job or message replace the extras of the old pending intent. IMMUTABLE is required
        // from Android 12.
        return PendingIntent.getActivity(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void post(Context ctx, NotificationManager nm, int id, int icon, String title, String content, Intent intent) {
        // Sound depends on isEnableSoundWifiCheck. When it is false, soundUri stays null and the
        // silent channel is chosen.
        boolean sound = PrefsUtil.isEnableSoundWifiCheck(ctx);
        boolean vibrate = PrefsUtil.isEnableVibration(ctx);
        Uri soundUri = sound ? soundUri(ctx, PrefsUtil.getNotificationSound(ctx)) : null;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel's sound and vibration are fixed once created, so each setting has its own.
            String channelId = "mconnect_" + (soundUri != null ? PrefsUtil.getNotificationSound(ctx) : "mute") + (vibrate ? "_v" : "");
            // A channel is only created when absent; calling createNotificationChannel again with
            // new settings would not change an existing channel's sound.
            if (nm.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                channel.enableVibration(vibrate);
                nm.createNotificationChannel(channel);
            }
            builder = new Notification.Builder(ctx, channelId);
        } else {
            // Before O there are no channels, so sound and vibration are set on each notification.
            builder = new Notification.Builder(ctx);
            if (soundUri != null)
                builder.setSound(soundUri);
            if (vibrate)
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content == null ? "" : content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // This is null only when there is no intent and no launch activity; the notification is
        // still posted, but with no tap action.
        PendingIntent pi = contentIntent(ctx, id, intent);
        if (pi != null)
            builder.setContentIntent(pi);
        // Posting under an id already shown replaces that notification.
        nm.notify(id, builder.build());
    }

    /**
     * Index as in the configuration screen: 0 system default, 1 alert, 2-4 sound_1..sound_3.
     */
    private static Uri soundUri(Context ctx, int index) {
        int[] raws = {R.raw.alert, R.raw.sound_1, R.raw.sound_2, R.raw.sound_3};
        // Example: index 3 selects raws[2], sound_2. Index 0, a negative index or anything above 4
        // falls back to the system notification sound.
        if (index >= 1 && index <= raws.length)
            return Uri.parse("android.resource://" + ctx.getPackageName() + "/" + raws[index - 1]);
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
}
