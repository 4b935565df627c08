/*
 * Base adapter for boxed lists: getView reuses or inflates a row, lets subclasses fill it, then
 * gives it a background whose corners depend on its position. Subclasses only supply the row
 * layout and onBindView.
 */
package com.zenbero.android.mconnectv3.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter whose rows together look like one rounded box: the first row gets rounded top
 * corners, the last row rounded bottom corners. Rows are inflated from the given layout by
 * newView and filled by beforeBindView then onBindView.
 */
public abstract class RoundCornerListAdapter<T> extends BaseAdapter {

	private static final float CORNER_DP = 8;

	private Context mContext;
	protected List<T> mList;
	private int mLayout;

	public RoundCornerListAdapter(Context context, List<T> list, int layout) {
		mContext = context;
		mList = list;
		mLayout = layout;
	}

	/**
	 * Replaces the list without notifying; the view shows it only after notifyDataSetChanged.
	 */
	public void setItemList(List<T> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : newView(mContext, position, parent);
		T item = getItem(position);
		beforeBindView(view, mContext, position, item);
		onBindView(view, mContext, position, item);
		// Set on every bind, because a recycled view may come from a row that was first or last.
		view.setBackground(cornerBackground(position));
		return view;
	}

	public View newView(Context context, int position, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(mLayout, parent, false);
	}

	public void beforeBindView(View view, Context context, int position, T item) {
	}

	public abstract void onBindView(View view, Context context, int position, T item);

	private GradientDrawable cornerBackground(int position) {
		// Radius in pixels, so 8 dp at density 2 is 16. The array lists x and y radii for
		// top-left, top-right, bottom-right and bottom-left. Row 0 of three gets 16 on top and 0
		// below, and a single row gets both.
		float r = CORNER_DP * mContext.getResources().getDisplayMetrics().density;
		float top = position == 0 ? r : 0;
		float bottom = position == getCount() - 1 ? r : 0;
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadii(new float[] { top, top, top, top, bottom, bottom, bottom, bottom });
		bg.setColor(Color.WHITE);
		bg.setStroke(1, Color.LTGRAY);
		return bg;
	}
}
