package com.zenbero.android.mconnectv3.common.ui;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenbero.android.mconnectv3.R;

/**
 * Background task that shows a modal progress dialog from onPreExecute until the result is
 * delivered.
 */
public abstract class McProgressAsyncTask extends McBackgroundAsyncTask {

	private final Context mContext;
	private ProgressDialog mDialog;

	public McProgressAsyncTask(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage(mContext.getString(R.string.ui_please_wait));
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	protected void onPostExecute(Void result) {
		if (mDialog != null && mDialog.isShowing()) {
			try {
				mDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the activity window is already gone
			}
		}
		mDialog = null;
		super.onPostExecute(result);
	}
}
