package com.zenbero.android.mconnectv3;

import android.content.Context;
import android.content.Intent;

import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.SessionContext;

/**
 * Target of the repeating alarm set by CheckLoginReceiver.setAlarm: each tick pulls pending job
 * and message notifications and hands the session check on to CheckLoginReceiver ("pull").
 */
public class PullMsgReceiver extends BasePullReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (McConstants.OFFLINE_MODE || !SessionContext.getInstance().isLogin()) {
            return;
        }
        // One fetch per tick for both kinds: the server returns each notification only once.
        new PullTask(context, TYPE_JOB | TYPE_MSG).exec();

        Intent pull = new Intent(context, CheckLoginReceiver.class);
        pull.setAction("pull");
        context.sendBroadcast(pull);
    }
}
