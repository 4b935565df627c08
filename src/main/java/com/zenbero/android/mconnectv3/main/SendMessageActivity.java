/*
 * Shows a fixed menu of two ad hoc message kinds and opens the matching activity for the tapped
 * entry. prepareData builds the list of strings before the adapter is created. The click handler
 * maps a tapped string back to its activity by comparing it with the same string resources.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.FcsAdapterForAdHocMessage;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;

import java.util.ArrayList;
import java.util.List;

public class SendMessageActivity extends BaseActivity{

	    private ListView adhocLv;
	    private List<String> adhocList;
	    private HomeTopBar homeTopBar;
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.send_message);
	        homeTopBar = (HomeTopBar) findViewById(R.id.top_bar);
			homeTopBar.getTitleTv().setText(R.string.new_messages);
			
	        // adhocList must exist before the click listener and the adapter read it.
	        prepareData();
	        adhocLv = (ListView)findViewById(R.id.ad_hoc_msg_list_view);
	        
	        adhocLv.setSelector(R.drawable.spacebar);
	        adhocLv.setClickable(true);
	        
	        adhocLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	        	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Matching is by displayed text, so an entry with any other text opens
					// nothing.
					String item = adhocList.get(position);
					Intent intent = null;
					if(getString(R.string.individual_message).equals(item)){
						intent = new Intent(SendMessageActivity.this, IndividualMessageActivity.class);						
					}else if(getString(R.string.group_message).equals(item)){
						intent = new Intent(SendMessageActivity.this, GroupMessageActivity.class);
					}
					if(intent != null){
						startActivity(intent);
					}
				}
	        	
	        });
	        
	        FcsAdapterForAdHocMessage adapter = new FcsAdapterForAdHocMessage(SendMessageActivity.this, adhocList);

	        adhocLv.setAdapter(adapter);
	    }
	    
	    public void prepareData(){
	        adhocList = new ArrayList<String>();
	        adhocList.add(getString(R.string.individual_message)); 
	        adhocList.add(getString(R.string.group_message));
	    }
	    
	    @Override
		public boolean onKeyDown(int keyCode,KeyEvent event){
			// Back sets RESULT_OK and finishes, and the key is then still passed on to the
			// superclass.
			if(keyCode == KeyEvent.KEYCODE_BACK) { // respond the back key
				setResult(RESULT_OK);
				finish();//finishing activity
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		public boolean isHomeActivity() {
			return false;
		}
		
	    @Override
		public boolean isLoginActivity() {
			return true;
		}
}
