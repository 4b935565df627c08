/*
 * Title bar view that inflates its layout into itself, finds a title and three buttons, and passes
 * left and right button clicks to two abstract methods that each subclass implements. Screens
 * reach the title and the right buttons through the getters, and showBtnNotInsp shows or hides the
 * extra button.
 */
package com.zenbero.android.mconnectv3.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;

/**
 * Title bar of a screen: a centred title between a left and a right button, plus a
 * "not inspected" button that only some screens show. Subclasses decide what the buttons do.
 */
public abstract class TopBar extends FrameLayout {

	private TextView titleTv;
	private Button leftBtn;
	private Button rightBtn;
	private Button btnRightInsp;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing true attaches the inflated views as children of this FrameLayout, so the
		// findViewById calls below search this bar's own layout.
		LayoutInflater.from(context).inflate(R.layout.mc_top_bar, this, true);
		titleTv = (TextView) findViewById(R.id.tv_top_title);
		leftBtn = (Button) findViewById(R.id.btn_top_home);
		rightBtn = (Button) findViewById(R.id.btn_top_menu);
		btnRightInsp = (Button) findViewById(R.id.btn_right_insp);
		// The text is set here in code, so every subclass starts with the same label, whether or
		// not the button is shown.
		btnRightInsp.setText(R.string.not_insp);

		// The listeners only forward the click, so subclasses define the behaviour without
		// touching the views.
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickLeftBtn(v);
			}
		});
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRightBtn(v);
			}
		});
	}

	public abstract void onClickLeftBtn(View leftBtn);

	public abstract void onClickRightBtn(View rightBtn);

	public TextView getTitleTv() {
		return titleTv;
	}

	public Button getRightBtn() {
		return rightBtn;
	}

	public Button getbtnRightInsp() {
		return btnRightInsp;
	}

	public void showBtnNotInsp(boolean show) {
		btnRightInsp.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
