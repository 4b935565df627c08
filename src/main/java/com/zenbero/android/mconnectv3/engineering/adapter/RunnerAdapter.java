/*
 * Supplies a list of EngineeringRunnersDetails to an Android spinner-style widget and shows each
 * runner's full name in the closed view and in the drop-down rows. getView and getDropDownView
 * each inflate a built-in platform layout only when no recycled view is given. They stash a holder
 * in the view's tag and reuse it afterwards. getList exposes the same list object the adapter
 * reads, so callers can look up the selected runner by position.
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

import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.EngineeringRunnersDetails;

import java.util.List;

public class RunnerAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor. getList returns this very object, so changes made
     * through it are what getCount and getView see next.
     */
    List<EngineeringRunnersDetails> mList;
    Context mContext;
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    public List<EngineeringRunnersDetails> getList(){
        return mList;
    }
    @Override
    public long getItemId(int position) {
        // Item ids are plain positions. For example, the third runner has id 2 no matter which
        // runner it is.
        return position;
    }

    /**
     * Caches the closed-state text view so the lookup by id happens once per inflated row.
     */
    private class ViewHolder {
        TextView tvTitle;
    }

    public RunnerAdapter(List<EngineeringRunnersDetails> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        RunnerAdapter.ViewHolder viewHolder;
        // No recycled view is available, so a row is inflated from the platform spinner item
        // layout and its holder is stored in the tag for later reuse.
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
            viewHolder = (RunnerAdapter.ViewHolder) convertView.getTag();
        }

        // Rewritten on each call because a recycled row still holds the name it showed for its
        // previous position.
        viewHolder.tvTitle.setText(mList.get(position).getRunnerUserFullName());
        return convertView;
    }

    /**
     * Holder for drop-down rows, whose platform layout provides a CheckedTextView under text1.
     */
    private class ViewHolderDropDown {
        CheckedTextView checkedTextView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        RunnerAdapter.ViewHolderDropDown viewHolder;
        // Same inflate-or-reuse pattern as getView, but with the drop-down layout and its own
        // holder type.
        if (convertView == null) {
            viewHolder = new RunnerAdapter.ViewHolderDropDown();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            viewHolder.checkedTextView =convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            // view already defined, retrieve view holder
            viewHolder = (RunnerAdapter.ViewHolderDropDown) convertView.getTag();
        }


        // The drop-down row shows the same full name as the closed view for that position.
        viewHolder.checkedTextView.setText(mList.get(position).getRunnerUserFullName());
        return convertView;
    }
}
