/*
 * Supplies a list of PMCondition entries to an Android spinner-style widget and shows each
 * condition's name in both the closed view and the drop-down rows. getView and getDropDownView
 * inflate a built-in platform layout only when no recycled view is passed in. They store a small
 * holder in that view's tag and read it back on later calls. The list is kept by reference, and
 * the position doubles as the item id.
 */
package com.zenbero.android.mconnectv3.engineering.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.PMCondition;

import java.util.List;

public class ConditionAdapter extends BaseAdapter {

    /**
     * Assigned straight from the constructor argument. Every count and lookup reads this same
     * list, so a position past its end makes getItem and getView throw.
     */
    List<PMCondition> mList;
    Context mContext;
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an item's id changes when entries before it are added
        // or removed.
        return position;
    }

    /**
     * Caches the text view of a closed-state row, so findViewById runs once per inflated view
     * rather than on every redraw.
     */
    private class ViewHolder {
        TextView tvTitle;
    }

    public ConditionAdapter(List<PMCondition> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means the widget has no recycled row to offer, so a new one is
        // inflated and its holder attached as the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    android.R.layout.simple_spinner_item, parent, false);
            viewHolder.tvTitle =  convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            // view already defined, retrieve view holder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every call, reused views included, because a recycled view still shows the text
        // of the position it last displayed.
        viewHolder.tvTitle.setText(mList.get(position).getConditionName());
        return convertView;
    }

    /**
     * Drop-down rows use the platform drop-down layout, whose text1 view is a CheckedTextView, so
     * they need their own holder type.
     */
    private class ViewHolderDropDown {
        CheckedTextView checkedTextView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolderDropDown viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolderDropDown();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            viewHolder.checkedTextView = convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            // view already defined, retrieve view holder
            viewHolder = (ViewHolderDropDown) convertView.getTag();
        }


        // As in getView, the text is rewritten on every call so that a reused row never keeps a
        // stale name.
        viewHolder.checkedTextView.setText(mList.get(position).getConditionName());
        return convertView;
    }
}
