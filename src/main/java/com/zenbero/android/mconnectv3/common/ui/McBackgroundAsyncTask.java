package com.zenbero.android.mconnectv3.common.ui;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Background task without any UI: subclasses do their work in doInBackground() and update the
 * screen in onPostExecute(), both without arguments.
 */
public abstract class McBackgroundAsyncTask extends AsyncTask<Void, Void, Void> {

	/** The context is what the progress variant shows its dialog on. */
	public McBackgroundAsyncTask(Context context) {
	}

	public abstract void doInBackground();

	public void onPostExecute() {
	}

	@Override
	protected final Void doInBackground(Void... params) {
		doInBackground();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		onPostExecute();
	}

	/** Runs on the shared thread pool, so tasks of different screens do not wait on each other. */
	public void exec() {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
