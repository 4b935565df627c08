/*
 * Lists the minibar modes allowed by a stored preference. Tapping a row opens TotalMinbarActivity
 * or ItemizedMinbarActivity for a result, and the back key returns RESULT_OK. The click listener
 * and the adapter both read minbarList, and rows are told apart by comparing their text with
 * string resources, so the entries built in prepareData and the checks in the listener and adapter
 * must use the same strings.
 */
package com.zenbero.android.mconnectv3.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class MinibarActivity extends BaseActivity{

	/**
	 * Both child screens are started with this one request code.
	 */
	private static final int REQ_CODE_MINIBAR = 2;	
	private HomeTopBar homeTopBar;
	private ListView minibarLv;

	private List<String> minbarList = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minbar);
		
		homeTopBar = (HomeTopBar) findViewById(R.id.top_bar);
		homeTopBar.getTitleTv().setText(R.string.minibar);
		
		// The list must exist before the adapter is built, because the adapter keeps this same
		// list object.
		prepareData();
		minibarLv = (ListView)this.findViewById(R.id.minbar_listview);
		minibarLv.setSelector(R.drawable.spacebar);
		minibarLv.setClickable(true);
		minibarLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				String type = minbarList.get(position);
				Intent intent = null;
				if(getString(R.string.total_minibar).equals(type)){
					intent = new Intent(MinibarActivity.this, TotalMinbarActivity.class);
				}else if(getString(R.string.itemized_minibar).equals(type)){
					intent = new Intent(MinibarActivity.this, ItemizedMinbarActivity.class);
				}
				// The intent stays null when a row's text matches neither string, and then nothing
				// is started.
				if(null != intent){
					startActivityForResult(intent, REQ_CODE_MINIBAR);
				}
			}
		});

		MinbarAdapter adapter = new MinbarAdapter(MinibarActivity.this, minbarList);
		minibarLv.setAdapter(adapter);
	}
	
	public void prepareData(){
		minbarList = new ArrayList<String>();
		// A stored type of 0 adds both entries, 1 adds only the total entry and 2 adds only the
		// itemized entry. Any other value leaves the list empty, so no rows are shown.
		int t = PrefsUtil.getMinibarType(this);
		if(t == 0 || t == 1){
			minbarList.add(getString(R.string.total_minibar));
		}
		if(t == 0 || t == 2){
			minbarList.add(getString(R.string.itemized_minibar));
		}
	}
	@Override
	public boolean isHomeActivity() {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// The result is set before finish() so the calling screen receives OK. The key event
			// is still passed on to super afterwards.
			setResult(Activity.RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean isLoginActivity() {
		return true;
	}

	
	/**
	 * The adapter keeps the caller's list by reference rather than copying it.
	 */
	private class MinbarAdapter extends BaseAdapter {

		private Context context;
		private List<String> list;
		public MinbarAdapter(Context context, List<String> list){
			this.context = context;
			this.list = list;
		}
		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row view is reused as it is, and only its text and icons are reset below.
			if (view == null) {
				view = LayoutInflater.from(this.context).inflate(R.layout.simple_list_item_2, null);
			}
			TextView tvItem = (TextView) view.findViewById(R.id.simple_item_0);
			tvItem.setText(list.get(position));
			
			ImageView connectIcon = (ImageView) view.findViewById(R.id.simple_item_1);
			
			// The icon follows the row's entry: case 0 is the total entry and case 1 the itemized one,
			// wherever the row stands.
			switch(getString(R.string.total_minibar).equals(list.get(position)) ? 0 : 1){
				case 0:
					connectIcon.setBackgroundResource(R.drawable.minibartotal_btn);
					break;
				case 1:
					connectIcon.setBackgroundResource(R.drawable.minibaritem_btn);
					break;
				default:
					break;
			}
			
			// Every row shows the same trailing list icon, whatever its entry.
			ImageView listIcon = (ImageView) view.findViewById(R.id.list_icon);
			listIcon.setBackgroundResource(R.drawable.list_icon);
			
			return view;
		}

	}
	
}
