/*
 * Lets the user search service items by term and optional department, page through the results,
 * and return a chosen item to the caller. onCreate reads the starting term and page index from the
 * intent extras and wires up the search field, the department spinner and the list's scroll
 * listener. It then starts ServiceCodeAsync to fill the spinner and ItemAsyncTask for the first
 * page. A search is started by the Enter key, a spinner change or reaching the list end while
 * idle, but only when no earlier ItemAsyncTask is still running. The startLoading flag keeps the
 * spinner and scroll triggers quiet until the first search returns, and tapping a row hands its
 * model back as the result and finishes.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.ui.RoundCornerListAdapter;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.manager.model.ServiceCodeModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.ServiceItemViewModel;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchServiceItemActivity extends BaseActivity {

	private EditText searchField;
	private ListView listView;
	private Spinner departmentSp;
	/**
	 * Service codes in the order the spinner shows them after its leading all-departments entry;
	 * null until ServiceCodeAsync loads a non-empty list.
	 */
	public List<ServiceCodeModel> serviceCodes;
	/**
	 * Code of the selected department, or null for all departments; the Enter-key search sends it
	 * as the filter.
	 */
	private String serviceCode = null;
	private ItemListAdapter lvAdapter;
	/**
	 * Backing list owned by lvAdapter; ItemAsyncTask refills it in place so the adapter keeps the
	 * same reference.
	 */
	private ArrayList<ServiceItemViewModel> aryList=null;
	private Toast toast ;
	private String strToastMsg="";

	private String strPassValuePageIndex;
	private HomeTopBar headBar;
	
	private int intPageSize=10;
	private int intPageIndex=0;

	/**
	 * Stays true from onCreate until the first ItemAsyncTask finishes, so spinner selections and
	 * scroll-end events made before then start no search.
	 */
	private boolean startLoading; //indicate whether if it start loading.
    private String sTerm ;
    
	private ServiceCodeAsync serviceCodeTask;
	protected ItemAsyncTask task;
	private boolean blnIsScrollAtTopMostPosition=false;
	private int intCurrentVisibleItemCount;
	
	private boolean blnIsScrollDown = false,blnLoadingMore = false;

	private int intLastFirstVisibleItem;

	/** Indicates the direction of scrolling: true - up, false - down */
	private boolean blnIsScrollingUp;

	/*store first visible element*/
    private int mLastFirstVisibleItem;
	
    /**
     * Passed to every ItemAsyncTask; it is cleared before page 1 of a new search, while scroll
     * loads keep its contents.
     */
    private List<ServiceItemViewModel> vListItems = null;  //tracking the first search and loading more
    
    private ServiceCodeModel curServiceCode;
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_service_item);

		vListItems =new ArrayList<ServiceItemViewModel>();
		aryList = new ArrayList<ServiceItemViewModel>();
		
		//init view
	    headBar = (HomeTopBar) findViewById(R.id.top_bar);
		headBar.getTitleTv().setText(R.string.searchserviceitem);
		
		Bundle b  = getIntent().getExtras();
		sTerm =b.getString("searchTerm");
		strPassValuePageIndex =b.getString("searchPageIndex") ;

		startLoading =true;
		
		this.searchField = (EditText) findViewById(R.id.searchFiled);
		this.searchField.setText(sTerm);
		this.searchField.setHint(R.string.service_item);
		this.searchField.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only to the key-down of Enter or D-pad center, so one press starts at
				// most one search; returning true consumes the press.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& (keyCode == KeyEvent.KEYCODE_DPAD_CENTER 
						|| keyCode == KeyEvent.KEYCODE_ENTER)){
					// While a search is running, the press is still consumed but ignored.
					if (task != null
							&& AsyncTask.Status.RUNNING.equals(task.getStatus())) {

					} else {
						// A new search restarts at page 1 and clears the tracking list so that
						// earlier pages are not carried over.
						intPageIndex =1;
						vListItems.clear();
						String s="Term : '"+searchField.getText().toString()+"' Service Code : '"+serviceCode+"'";	
						Toast.makeText(getCurrentContext(),""+s, Toast.LENGTH_SHORT).show();
						task = new ItemAsyncTask(getCurrentContext(), vListItems,intPageIndex,searchField.getText().toString(),serviceCode);
						task.exec();
					}
					return true;
				}else
					return false;
			}
		});

		this.departmentSp = (Spinner) findViewById(R.id.deptspinner);
		this.departmentSp
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View v,
							int pos, long id) {
						// Position 0 is the all-departments entry, so position 3 maps to
						// serviceCodes index 2; position 0, or any position when the codes failed
						// to load, clears the department filter.
						int index = pos - 1;
						if (serviceCodes != null && index > -1
								&& index < serviceCodes.size()) {
							
							curServiceCode =serviceCodes.get(index);
							serviceCode = curServiceCode.getCode();
						} else {
							curServiceCode=null;
							serviceCode = null;
						}
						// Selections can arrive as soon as the spinner's adapter is set;
						// startLoading stops them from starting a search before the initial one
						// completes.
						if(!startLoading)
						{
							if (task != null
									&& AsyncTask.Status.RUNNING.equals(task.getStatus())) {
	
							} else {
								intPageIndex =1;
								vListItems.clear();
								if (curServiceCode != null)
									task = new ItemAsyncTask(getCurrentContext(), vListItems,intPageIndex,searchField.getText().toString(),curServiceCode.getCode());
									else
								task = new ItemAsyncTask(getCurrentContext(), vListItems,intPageIndex,searchField.getText().toString(),null);
								task.exec();
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		
		this.listView = (ListView) this.findViewById(R.id.listview);
		int index = this.listView.getFirstVisiblePosition();
		this.lvAdapter = new ItemListAdapter(getCurrentContext(),aryList, R.layout.search_serviceitem_list_item);
		this.listView.setAdapter(this.lvAdapter);
		this.listView.setSelectionFromTop(index+1, 0);
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Check if we need to refresh the list
				if (view.getId() == listView.getId()) {
					
					// Direction comes from comparing the first visible position with the value
					// saved at the previous state change: 4 after 2 means scrolling down, and an
					// equal value keeps the last direction.
					final int currentFirstVisibleItem = listView.getFirstVisiblePosition();
					if (currentFirstVisibleItem > mLastFirstVisibleItem) {
						blnIsScrollingUp = false;
					} else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
						blnIsScrollingUp = true;
					}
					mLastFirstVisibleItem = currentFirstVisibleItem;
					// If Scrolling up end loading
					if (!blnIsScrollingUp) {
						// The next page loads only when the last row is visible, the list has come
						// to rest, and the last movement was not upward.
						int lastPos = view.getCount() - 1;
						if (view.getLastVisiblePosition() == lastPos) { // Meaning that we are at
							// the end of the list
							if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
								if (!startLoading){
									
									if (task != null
											&& AsyncTask.Status.RUNNING.equals(task.getStatus())) {

									} else {
										// Unlike a new search, vListItems is not cleared here, so
										// the request receives the rows already gathered.
										intPageIndex=intPageIndex+1;

										if (curServiceCode != null)
											task = new ItemAsyncTask(getCurrentContext(), vListItems,intPageIndex,searchField.getText().toString(),curServiceCode.getCode());
										else
											task = new ItemAsyncTask(getCurrentContext(), vListItems,intPageIndex,searchField.getText().toString(),null);
										task.exec();
									}
								}
										
							}//End of the SCROLL_STATE_IDLE

						}
					}
				}
				}

			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				intCurrentVisibleItemCount =visibleItemCount;
				
			}
		});
		

		// Department codes load in the background, and onPostExecute fills the spinner when they
		// arrive.
		if (serviceCodeTask == null
				|| !AsyncTask.Status.RUNNING.equals(serviceCodeTask.getStatus())) {

			serviceCodeTask = new ServiceCodeAsync(getCurrentContext());
			serviceCodeTask.exec();
		}
		
		listView.requestFocus();
		McUtils.hideIME(this);
		
		if (task == null
				|| !AsyncTask.Status.RUNNING.equals(task.getStatus())) {
			// An empty searchPageIndex leaves the page index at its initial 0; any other value
			// must parse as an integer or parseInt throws.
			if (strPassValuePageIndex.length()>0)
				intPageIndex = Integer.parseInt(strPassValuePageIndex);

			// The first search has no department filter because the spinner has not been filled
			// yet.
			task = new ItemAsyncTask(this,vListItems,intPageIndex,sTerm,null);
			task.exec();
		}
		

		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class ServiceCodeAsync extends
			McProgressAsyncTask {

		/**
		 * Result of getServiceCodes, which is read on the UI thread in onPostExecute.
		 */
		private List<ServiceCodeModel> list;

		public ServiceCodeAsync(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			this.list = ECService.getInstance().getServiceCodes(
					getCurrentContext());
		}

		@Override
		public void onPostExecute() {
			// The all-departments entry is always first, so spinner positions sit one above their
			// serviceCodes index, as onItemSelected expects. When the load returns null or empty,
			// the spinner holds only that entry and serviceCodes keeps its earlier value.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getCurrentContext(),android.R.layout.simple_spinner_item);
			if (this.list != null && this.list.size() != 0) {
				serviceCodes =list;
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				adapter.add(getString(R.string.all_department));
				
				Iterator<ServiceCodeModel> iter=list.iterator();
				for (;iter.hasNext();)  {
				  ServiceCodeModel item =iter.next();
				  adapter.add(item.getName());
				}
				
			} else {
				adapter.add(getString(R.string.all_department));				
			}
			departmentSp.setAdapter(adapter);
		}
	}
	
	class ItemAsyncTask extends McProgressAsyncTask {

		/**
		 * The page index, term and code are copied at creation, so later changes to the activity's
		 * fields do not alter a request already in flight.
		 */
		private int intPageIndex;
		private List<ServiceItemViewModel> list;
		private List<ServiceItemViewModel> vListPar;
		private String term,serviceCode;
		

		public ItemAsyncTask(Context context,List<ServiceItemViewModel> vlistPar, int pageIndex,String term,String code) {
			super(context);
			vListPar=vlistPar;
			this.intPageIndex = pageIndex;
			this.term=term;
			this.serviceCode=code;

		}

		@Override
		public void doInBackground() {	
			list = ECService.getInstance().searchServiceItem(
					getCurrentContext(), vListPar,intPageIndex,term,serviceCode);
		}

		@Override
		public void onPostExecute() {
			// The shown list is emptied on the UI thread when each request returns, so the
			// adapter only ever shows what this call returns.
			aryList.clear();
			if (list != null && list.size() != 0) {
           	 	aryList.addAll(list);
           	}else{
           		toast(R.string.no_item_found);
           	}
			lvAdapter.notifyDataSetChanged();
			hideSoftInput(searchField);
			// Clearing startLoading after any response, empty or not, turns on the spinner and
			// scroll triggers.
			startLoading = false;
		}
	}
	

	@Override
	public boolean isHomeActivity() {
		return false;
	}

	@Override
	public boolean isLoginActivity() {
		return true;
	}

	class ItemListAdapter extends
			RoundCornerListAdapter<ServiceItemViewModel> {

		public ItemListAdapter(Context context,
				List<ServiceItemViewModel> list, int layout) {
			super(context, list, layout);
		}

		@Override
		public void onBindView(View view, Context context, int position,
				final ServiceItemViewModel item) {
			// The Tag was attached by newView, which must have built this view.
			Tag tag = (Tag) view.getTag();
			final ServiceItemViewModel model = getItem(position);

			String name = null;
			// When isCConnect() is true the department and category are appended, for example
			// Name(Dept, Category); otherwise only the name is shown.
			if (isCConnect()) {
				name = model.getName() + "(" + model.getDepartmentName()
						+ ", " + model.getCategory() + ")";
			} else {
				name = model.getName();
			}
			tag.name.setText(name);
			tag.code.setText(model.getCode());

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			          Intent intent = new Intent();
				      // The caller receives the tapped model under the ServiceItemViewModel extra
				      // together with RESULT_OK.
				      intent.putExtra("ServiceItemViewModel",model);
				      setResult(RESULT_OK , intent);
				      finish();// finishing activity
					
				}

			});

		}

		@Override
		public View newView(Context context, int position, ViewGroup parent) {
			View view = super.newView(context, position, parent);
			// The Tag caches both TextViews so that onBindView can fill them without looking them
			// up again.
			Tag tag = new Tag();
			tag.name = (TextView) view.findViewById(R.id.item_name);
			tag.code = (TextView) view.findViewById(R.id.item_code);

			view.setTag(tag);

			return view;
		}

		class Tag {
			TextView name;
			TextView code;
		}
	}

}
