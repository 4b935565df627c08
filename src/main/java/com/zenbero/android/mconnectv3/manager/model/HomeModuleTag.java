package com.zenbero.android.mconnectv3.manager.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One tile of the home grid: its icon and label resources, its click action, and the views bound to
 * it by the adapter (the badge view is known only after binding).
 */
public class HomeModuleTag {
	/**
	 * Told when the adapter has bound the tile's views.
	 */
	public interface OnViewBindListener {
		void onViewBind(int position, View view, ViewGroup parent);
	}

	private final int iconResId;
	private final int textResId;
	private View.OnClickListener clickListener;
	private OnViewBindListener bindListener;
	private TextView messageCount;
	private TextView text;
	private ImageView icon;

	public HomeModuleTag(int iconResId, int textResId) {
		this.iconResId = iconResId;
		this.textResId = textResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getTextResId() {
		return textResId;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public OnViewBindListener getBindListener() {
		return bindListener;
	}

	public void setBindListener(OnViewBindListener bindListener) {
		this.bindListener = bindListener;
	}

	public TextView getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(TextView messageCount) {
		this.messageCount = messageCount;
	}

	public TextView getText() {
		return text;
	}

	public void setText(TextView text) {
		this.text = text;
	}

	public ImageView getIcon() {
		return icon;
	}

	public void setIcon(ImageView icon) {
		this.icon = icon;
	}
}
