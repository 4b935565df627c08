package com.zenbero.android.mconnectv3.common.ui;

import android.content.Context;

import java.util.List;

/**
 * Menu of the ad hoc message kinds (individual, group).
 */
public class FcsAdapterForAdHocMessage extends FcsBaseAdapter {

	public FcsAdapterForAdHocMessage(Context context, List<String> list) {
		super(context, list);
	}
}
