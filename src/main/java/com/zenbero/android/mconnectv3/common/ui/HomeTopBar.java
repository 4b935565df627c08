/*
 * Top bar for the home screen: the right button hides the keyboard, closes the hosting activity
 * and marks the application for redirect, while the left button does nothing.
 */
package com.zenbero.android.mconnectv3.common.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenbero.android.mconnectv3.McApplication;

public class HomeTopBar extends TopBar {

	private Context mContext;
	
	public HomeTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// In the layout editor mContext stays null, so the instanceof check fails and the right
		// button does nothing.
		if (!isInEditMode()) {
			mContext = context;
		}
		
	}
	
	@Override
	public void onClickLeftBtn(View leftBtn) {

	}

	@Override
	public void onClickRightBtn(View rightBtn) {
		
		if (mContext instanceof Activity) {
			hideSoftInput(rightBtn);
			((Activity) mContext).finish();
			// The redirect flag is set on the application object, which outlives the finished
			// activity.
			McApplication mcApplication = (McApplication) mContext.getApplicationContext();
			mcApplication.setRedirect(true);
		}
	}
	
	protected void hideSoftInput(View v) {
		InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
