/*
 * Custom view that inflates its own layout and exposes the three footer text views. A screen
 * places this tag in its layout, then sets texts and click listeners through the getters.
 */
package com.zenbero.android.mconnectv3.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;

/**
 * Footer with three text buttons (add, submit, cancel); the screen sets their click listeners.
 */
public class BottomBar extends FrameLayout {

	private TextView leftTv;
	private TextView middleTv;
	private TextView rightTv;

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this view must happen before the lookups below, which search its children.
		LayoutInflater.from(context).inflate(R.layout.mc_bottom_bar, this, true);
		leftTv = (TextView) findViewById(R.id.tv_bottom_left);
		middleTv = (TextView) findViewById(R.id.tv_bottom_middle);
		rightTv = (TextView) findViewById(R.id.tv_bottom_right);
	}

	public TextView getLeftTv() {
		return leftTv;
	}

	public TextView getMiddleTv() {
		return middleTv;
	}

	public TextView getRightTv() {
		return rightTv;
	}
}
