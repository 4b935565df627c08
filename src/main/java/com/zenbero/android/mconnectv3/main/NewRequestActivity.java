/*
 * Lists the kinds of request the user may create and opens the matching screen when one is tapped.
 * prepareData builds the labels from the module license, the preferences and the offline flag. The
 * click handler maps a label back to an activity by comparing it with the same string resources,
 * so the labels added and the labels compared must stay in step. Each time the list is shown
 * again, the current ServiceRequest instance is released.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.ui.FcsBaseAdapter;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.engineering.InterDeptRequestActivity;
import com.zenbero.android.mconnectv3.manager.model.ServiceRequest;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.ModuleLicense;

import java.util.ArrayList;
import java.util.List;

public class NewRequestActivity extends BaseActivity{
	
	private ListView requestLv;
	private List<String> reqList = null;
	
	private HomeTopBar topBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.request_view);

		//top bar
		topBar = (HomeTopBar)findViewById(R.id.top_bar);
		topBar.getTitleTv().setText(R.string.new_request);
				
		// Must run before the adapter is built, since the adapter and the click handler both index
		// reqList.
		prepareData();
		
		requestLv = (ListView) findViewById(R.id.listview);
		requestLv.setSelector(R.drawable.spacebar);
		requestLv.setClickable(true);
		requestLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes reqList directly because the adapter was built from the same
				// list.
				String requestcat = reqList.get(position);
				Log.i("JOBREQUEST", "selected item: " +  requestcat);
				
				Intent intent = null;
				if(getString(R.string.guest_request).equals(requestcat)){
					intent= new Intent(NewRequestActivity.this, GuestRequestActivity2.class);				
				}else if(getString(R.string.non_guest_request).equals(requestcat)){
					intent=new Intent(NewRequestActivity.this, NonGuestRequestActivity2.class);			
				}else if (getString(R.string.inter_deparment_request).equals(requestcat)){
					intent=new Intent(NewRequestActivity.this, InterDepartmentRequestActivity2.class);	
				}else if (getString(R.string.inter_dept_request).equals(requestcat)){
					intent=new Intent(NewRequestActivity.this, InterDeptRequestActivity.class);	
				}else if (getString(R.string.engineering_request).equals(requestcat)){
					intent=new Intent(NewRequestActivity.this, EngineeringRequestActivity.class);	
				}
				
				// A label matching no branch leaves intent null, so the tap does nothing.
				if(intent != null){
					startActivity(intent);				
				}
					
			}	
		});
		
		FcsBaseAdapter adapter = new FcsBaseAdapter(this, reqList);
		
		requestLv.setAdapter(adapter);		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this list, so a request started on a child screen is discarded
		// before the next choice.
		ServiceRequest.destroyInstance();
	}

	public void prepareData()
	{
		reqList = new ArrayList<String>();
		ModuleLicense module = SessionContext.getInstance().getModule();
		// Guest requests need both the license flag and the preference.
		if(module.isGuestRequest() && PrefsUtil.getEnableGuestRequestReq(getCurrentContext()))
			reqList.add(getString(R.string.guest_request));
		if (!McConstants.OFFLINE_MODE){
			if (PrefsUtil.getEnableNonGuestRequestReq(getCurrentContext())){
				reqList.add(getString(R.string.non_guest_request));
	    	}
		}
		if(module.isInterDeptRequest()){
			// A preference value of 0 selects InterDepartmentRequestActivity2; any other value
			// selects InterDeptRequestActivity.
			if (PrefsUtil.getEnableEng(getCurrentContext()) == 0){
				reqList.add(getString(R.string.inter_deparment_request));
	    	}else{
	    		reqList.add(getString(R.string.inter_dept_request));
	    	}
		}
		// engineering request is not available in offline mode
		if (!McConstants.OFFLINE_MODE){
			// Needs online mode, a preference above zero and the engineering license, all three.
			if (PrefsUtil.getEnableEngReq(getCurrentContext()) > 0){
				// check module
				if (module.isEngineeringRequest())
					reqList.add(getString(R.string.engineering_request));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED and finishes, then still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			setResult(RESULT_CANCELED);			
			finish();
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
