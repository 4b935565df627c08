package com.zenbero.android.mconnectv3.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Rounded list of plain text entries, used for the menus whose rows are only labels.
 */
public class FcsBaseAdapter extends RoundCornerListAdapter<String> {

	public FcsBaseAdapter(Context context, List<String> list) {
		super(context, list, android.R.layout.simple_list_item_1);
	}

	@Override
	public void onBindView(View view, Context context, int position, String item) {
		((TextView) view.findViewById(android.R.id.text1)).setText(item);
	}
}
