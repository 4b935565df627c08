package com.zenbero.android.mconnectv3.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Top bar of the home screen, titled with the user name. Its buttons act on nothing here: the
 * home screen hides the left one and uses the right one as the connection indicator, and logging
 * out is the bottom button's job.
 */
public class LogoutTopBar extends TopBar {

	public LogoutTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClickLeftBtn(View leftBtn) {
	}

	@Override
	public void onClickRightBtn(View rightBtn) {
	}
}
