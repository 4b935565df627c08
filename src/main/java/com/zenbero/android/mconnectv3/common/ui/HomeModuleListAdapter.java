/*
 * Builds the home menu rows from HomeModuleTag objects, one row per tag in list order. For each
 * row it first switches the resources to the stored app locale. It then inflates the row and hands
 * its text, icon and message-count views to the tag. Finally it fills those views from the tag's
 * resource ids and wires up the tag's click and bind listeners.
 */
package com.zenbero.android.mconnectv3.common.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.manager.model.HomeModuleTag;

import java.util.List;
import java.util.Locale;

/**
 * Home menu item list adapter for home module tab
 */
public class HomeModuleListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private final List<HomeModuleTag> tags;
	private Locale mLocale;

	public HomeModuleListAdapter(Context context, List<HomeModuleTag> tags) {
		super();
		this.context = context;
		this.tags = tags;
		this.inflater = LayoutInflater.from(this.context);
		// Read once at construction, so a locale saved later is not picked up by this adapter.
		this.mLocale = PrefsUtil.getLocale();
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reapply the app locale if the current configuration differs from it
		final Configuration configuration = context.getResources().getConfiguration();
        // This runs before inflating, so the row's texts resolve in the stored locale; a null
        // configuration locale also triggers the update.
        if (configuration.locale == null || !configuration.locale.equals(mLocale)) {
            configuration.locale = mLocale;
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }

		HomeModuleTag tag = (HomeModuleTag) getItem(position);

		// A new row is inflated on every call without reusing convertView, and the tag's stored
		// views are repointed at it.
		convertView = inflater.inflate(R.layout.night_item, parent, false);

		// Initialize field "text".
		tag.setText((TextView) convertView.findViewById(R.id.tv_item_text));
		tag.getText().setText(context.getText(tag.getTextResId()));

		// Initialize field "icon".
		tag.setIcon((ImageView) convertView.findViewById(R.id.iv_item_image));
		tag.getIcon().setImageResource(tag.getIconResId());

		// Initialize field "messageCount"
		tag.setMessageCount((TextView) convertView.findViewById(R.id.message_account));
		// The count starts hidden; a bind listener can show it for this row.
		tag.getMessageCount().setVisibility(View.INVISIBLE);
		// Attach click listener
		if (tag.getClickListener() != null) {
			convertView.setOnClickListener(tag.getClickListener());
		}

		// Notify the tag's bind listener about the bound view
		HomeModuleTag.OnViewBindListener messageBinder = tag.getBindListener();
		if (messageBinder != null) {
			messageBinder.onViewBind(position, convertView, parent);
		}

		return convertView;
	}
}
