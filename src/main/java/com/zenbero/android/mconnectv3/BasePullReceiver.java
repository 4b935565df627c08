/*
 * Pulls pending server notifications in the background and turns them into system notifications.
 * PullTask first checks connectivity. With no network it records a crash report and leaves
 * isNoNetwork set, so onPostExecute can post the no-network notice and a toast. With a network it
 * clears that notice and asks ECService for pending notifications, keeping only entries allowed by
 * the task's TYPE_ bitmask. Each kept category then fetches full job or message records and shows
 * one notification per entry whose job number finds a record. A failed pending fetch yields
 * nothing, and a bad message entry is skipped without error.
 */
package com.zenbero.android.mconnectv3;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.ui.McBackgroundAsyncTask;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindMsgResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.JobViewResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetPendingNotificationResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.PullNotificationModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no onReceive of its own, so a concrete subclass must supply it; PullTask is protected
 * so subclasses can run it.
 */
public abstract class BasePullReceiver extends BroadcastReceiver {
    public static final String TAG = "BasePullReceiver";

    /**
     * TYPE_* picks what a task shows; they combine as bits, since GetPendingNotifications hands each
     * notification out once. TYPE_JOB covers MSG_TYPE_JOB and MSG_TYPE_OTHER_JOB, and TYPE_MSG covers
     * MSG_TYPE_MSG. MSG_TYPE_OTHER_MSG never passes the filter in doInBackground.
     */
    public static final int TYPE_JOB = 1;
    public static final int TYPE_MSG = 2;
    /**
     * Passed as the job type filter to getJobs when showing MSG_TYPE_JOB notifications.
     */
    private static String paramJobTypeAll = "";
    private static String paramJobTypePending = "1";

    /**
     * Notification id of the no-network notice. onPostExecute posts under it and doInBackground
     * cancels it once the network is back, so repeated posts replace one notice instead of
     * stacking.
     */
    public static final Integer NO_NETWORK = 3000;

    /**
     * Marker text handed unchanged to every GCMNotification show call in PullTask.
     */
    private static String textShowPush = "*";

    /**
     * MSG_TYPE_* are compared against getMessageType of each pulled entry; for job entries the
     * value is also copied into the JobModel as its notification type.
     */
    public static final int MSG_TYPE_JOB = 1;
    public static final int MSG_TYPE_MSG = 2;
    public static final int MSG_TYPE_OTHER_JOB = 3;
    public static final int MSG_TYPE_OTHER_MSG = 4;

    protected static class PullTask extends McBackgroundAsyncTask {
        private Context context;
        /**
         * Bitmask of TYPE_JOB and TYPE_MSG; 3 accepts both kinds, 1 accepts only the job kinds.
         */
        private int type;
        /**
         * Carries the connectivity result from doInBackground to onPostExecute.
         */
        private boolean isNoNetwork = true;
        /**
         * Stays -1 until a response arrives; any non-zero server code leads to no notifications.
         */
        private int returnCode = -1;

        public PullTask(Context ctx, int type) {
            super(ctx);
            context = ctx;
            this.type = type;
        }


        @Override
        public void doInBackground() {
            if (this.context == null) {
                return;
            }

            isNoNetwork = McUtils.isNetworkOff(context);
            if (isNoNetwork) {
                // The no-network case is logged through the crash-report store rather than thrown;
                // the user-facing notice is left to onPostExecute.
                McUtils.saveCrashReport(this.context, new Throwable("No Network."));
                return;
            } else {
                NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(context.NOTIFICATION_SERVICE);
                // The network is available again, so any earlier no-network notice is removed.
                notificationManager.cancel(NO_NETWORK);
            }

            GetPendingNotificationResponse response = getPendingNotification(this.context);
            if (response != null) {
                returnCode = response.getReturnCode();
                if (returnCode == 0) {
                    List<PullNotificationModel> modelList = response.getList();

                    // Stays null when the server list is empty; the three size checks below are
                    // then all false, so no show method receives null.
                    List<PullNotificationModel> pullNotificationModels = null;

                    List<PullNotificationModel> jobModels = new ArrayList<PullNotificationModel>();
                    List<String> jobNos = new ArrayList<String>();
                    List<PullNotificationModel> otherJobModels = new ArrayList<PullNotificationModel>();

                    // split into job and message notifications
                    if (modelList != null && modelList.size() > 0) {
                        pullNotificationModels = new ArrayList<PullNotificationModel>();
                        for (PullNotificationModel model : modelList) {
                            int messageType = model.getMessageType();

                            // With type TYPE_MSG (2), a MSG_TYPE_JOB entry fails because 2 & 1 ==
                            // 0, while a MSG_TYPE_MSG entry passes because 2 & 2 != 0.
                            if (messageType == MSG_TYPE_JOB && (type & TYPE_JOB) != 0) {
                                jobModels.add(model);
                                pullNotificationModels.add(model);
                            } else if (messageType == MSG_TYPE_MSG && (type & TYPE_MSG) != 0) {
                                jobNos.add(model.getJobNo());
                                pullNotificationModels.add(model);
                            } else if (messageType == MSG_TYPE_OTHER_JOB && (type & TYPE_JOB) != 0) {
                                otherJobModels.add(model);
                                pullNotificationModels.add(model);
                            }
                        }
                    }

                    // Each show method receives the combined list of kept entries, not only its
                    // own kind, and matches entries through its own lookup map; entries it has no
                    // record for are skipped.
                    if (jobModels.size() > 0) {
                        prShowJobNotifications(pullNotificationModels);
                    }

                    if (jobNos.size() > 0) {
                        prShowMessageNotifications(pullNotificationModels);
                    }

                    if (otherJobModels.size() > 0) {
                        prShowOtherJobNotifications(pullNotificationModels);
                    }
                }
            }
        }

        @Override
        public void onPostExecute() {
            // OFFLINE_MODE suppresses both the notice and the toast even when the connectivity
            // check failed.
            if (isNoNetwork && !McConstants.OFFLINE_MODE) {
                NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(context.NOTIFICATION_SERVICE);
                GCMNotification.notifyNoNetwork(this.context, notificationManager, NO_NETWORK);


                toastMsg(context.getString(R.string.network_connection_unavailable));
            }
        }

        /**
         * Catches every Throwable, so a network or parsing error becomes null and doInBackground
         * shows nothing.
         */
        private GetPendingNotificationResponse getPendingNotification(Context context) {
            GetPendingNotificationResponse response = null;
            try {
                response = ECService.getInstance().getPendingNotification(context);
            } catch (Throwable e) {
            }
            return response;
        }

        private void prShowMessageNotifications(List<PullNotificationModel> models) {
            // Fetches the ad hoc message list dated now; messages are keyed by msgDoneId for the
            // lookup below.
            FindMsgResponse response = ECService.getInstance().getAdhocLists(this.context, new Date(), 1);
            if (response != null && response.getMessageList() != null && response.getMessageList().size() > 0) {
                Map<Long, MessageModel> msgs = new HashMap<Long, MessageModel>();
                for (MessageModel msg : response.getMessageList()) {
                    msgs.put(msg.getMsgDoneId(), msg);
                }

                NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(context.NOTIFICATION_SERVICE);
                for (PullNotificationModel item : models) {
                    try {
                        // A message entry's job number is parsed as the message id. For example,
                        // "105" looks up 105L, while a non-numeric value throws and the catch
                        // below skips that entry.
                        long jobNoLong = Long.parseLong(item.getJobNo());
                        MessageModel model = msgs.get(jobNoLong);
                        if (model == null) continue;
                        // The pulled text replaces the model's content, so the notification shows
                        // what the server sent.
                        model.setNotificationContent(item.getNotificationContent());
                        GCMNotification.showECMsgNotification(this.context, notificationManager, model, textShowPush);
                    } catch (Exception ex) {
                    }
                }
            }
        }

        private void prShowJobNotifications(List<PullNotificationModel> models) {
            McUtils.saveLogToSDCard("###retrieve jobs...");
            // All filters are empty except the job type, which is paramJobTypeAll.
            JobViewResponse jobResponse = ECService.getInstance().getJobs(this.context, "", new Date(), "", "", "", "", "", "", paramJobTypeAll, null);

            if (jobResponse != null && jobResponse.getJobViews() != null && jobResponse.getJobViews().size() > 0) {
                McUtils.saveLogToSDCard("###retrieve jobs size: " + jobResponse.getJobViews().size());
                Map<String, JobModel> jobs = new HashMap<String, JobModel>();
                for (JobModel job : jobResponse.getJobViews()) {
                    McUtils.saveLogToSDCard("###anaylyze job: " + job.getJobNum() + ", is ack: " + job.getIsAcked());
                    // Completed and cancelled jobs stay out of the map, so entries for them find
                    // no model and are skipped with a log line.
                    if (job.getStatus().getStatusId() == McEnums.JobStatus.COMPLETED.getStatusId() || job.getStatus().getStatusId() == McEnums.JobStatus.CANCELLED.getStatusId())
                        continue;
                    // If two jobs share a job number, the later one overwrites the earlier.
                    jobs.put(job.getJobNum(), job);
                }

                NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(context.NOTIFICATION_SERVICE);
                for (PullNotificationModel item : models) {
                    JobModel model = jobs.get(item.getJobNo());
                    if (model == null) {
                        McUtils.saveLogToSDCard("###show job notification: can't get model from cache, JobNO: " + item.getJobNo());
                        continue;
                    }
                    // Notification id, type and content come from the pulled entry, and the job is
                    // marked unread before it is displayed.
                    model.setNotificationType(item.getMessageType());
                    model.setNotificationId(item.getNotificationId());
                    model.setNotificationContent(item.getNotificationContent());
                    model.setIsRead(false);
                    McUtils.saveLogToSDCard("###show job notification: " + model.getJobNum());
                    GCMNotification.showECJobNotification(this.context, notificationManager, model, textShowPush, true);
                }
            } else {
                McUtils.saveLogToSDCard("###retrieve none jobs");
            }
        }

        private void prShowOtherJobNotifications(List<PullNotificationModel> models) {
            McUtils.saveLogToSDCard("###retrieve jobs...");
            // Same flow as the job path, but with job type "2" and no status filter, so completed
            // or cancelled jobs can still be shown here.
            JobViewResponse jobResponse = ECService.getInstance().getJobs(this.context, "", new Date(), "", "", "", "", "", "", "2", null);

            if (jobResponse != null && jobResponse.getJobViews() != null && jobResponse.getJobViews().size() > 0) {
                McUtils.saveLogToSDCard("###retrieve jobs size: " + jobResponse.getJobViews().size());
                Map<String, JobModel> jobs = new HashMap<String, JobModel>();
                for (JobModel job : jobResponse.getJobViews()) {
                    McUtils.saveLogToSDCard("###anaylyze job: " + job.getJobNum() + ", is ack: " + job.getIsAcked());
                    jobs.put(job.getJobNum(), job);
                }

                NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(context.NOTIFICATION_SERVICE);
                for (PullNotificationModel item : models) {
                    JobModel model = jobs.get(item.getJobNo());
                    if (model == null) {
                        McUtils.saveLogToSDCard("###show job notification: can't get model from cache, JobNO: " + item.getJobNo());
                        continue;
                    }
                    model.setNotificationType(item.getMessageType());
                    model.setNotificationId(item.getNotificationId());
                    model.setNotificationContent(item.getNotificationContent());
                    model.setIsRead(false);
                    McUtils.saveLogToSDCard("###show job notification: " + model.getJobNum());
                    GCMNotification.showECJobNotification(this.context, notificationManager, model, textShowPush, true);
                }
            } else {
                McUtils.saveLogToSDCard("###retrieve none jobs");
            }
        }


        private void toastMsg(final String msg) {
            // Posting to the main looper makes the Toast run on the main thread, whichever thread
            // calls toastMsg.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
