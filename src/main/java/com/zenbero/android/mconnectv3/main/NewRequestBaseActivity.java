/*
 * Builds the screen where a user composes a service request of up to three items and sends it as a
 * guest, non-guest or inter-department request. The user picks a location or guest, a service item
 * (from a top-items spinner, a text search or a QR code task), a quantity, remarks and, where
 * offered, a runner, date, time, equipment, image and voice. Each Add moves the edited item into
 * the shared ServiceRequest singleton, which the item list adapter also reads and edits. Lookups
 * and sends run as background tasks, each kept in a field so that a second start is skipped while
 * one is running. Results arrive either directly or through picker activities handled in
 * onActivityResult. submitCheckRequest checks the items with the engineering service and then
 * dispatches by request type to a guest or inter-department sender, which uploads media for
 * created items, drops them from the list and closes the screen once none are left.
 */
package com.zenbero.android.mconnectv3.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McOnEditorActionListener;
import com.zenbero.android.mconnectv3.common.ui.BottomBar;
import com.zenbero.android.mconnectv3.common.ui.McBackgroundAsyncTask;
import com.zenbero.android.mconnectv3.common.ui.McDatePickerDialog;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.ui.McTimePickerDialog;
import com.zenbero.android.mconnectv3.common.ui.RoundCornerListAdapter;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.DialogHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.dao.entity.Location;
import com.zenbero.android.mconnectv3.engineering.EquipmentListActivity;
import com.zenbero.android.mconnectv3.engineering.adapter.RunnerAdapter;
import com.zenbero.android.mconnectv3.manager.model.EquipmentDetails;
import com.zenbero.android.mconnectv3.manager.model.GuestInfo;
import com.zenbero.android.mconnectv3.manager.model.MediaLibraryConfig;
import com.zenbero.android.mconnectv3.manager.model.ServiceRequest;
import com.zenbero.android.mconnectv3.manager.model.ServiceRequestItem;
import com.zenbero.android.mconnectv3.ws.cconnect.GuestRequestService;
import com.zenbero.android.mconnectv3.ws.cconnect.ServiceItemService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.EngineeringRequestResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.GuestInfoResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.GuestRequestResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetLocationsResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.InterDepartmentRequestResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.ServiceItemViewModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.TopServiceItemResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.EngineeringRunnersDetails;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetFreeRunnersResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses build on the widgets, tasks and protected hooks set up here. The ServiceRequest
 * singleton is fetched in onCreate and handed to ServiceRequest.destroyInstance in onDestroy, so
 * its lifetime follows this screen.
 */
public class NewRequestBaseActivity extends BaseActivity {

	/**
	 * Uses the runtime class's simple name, so a subclass instance reports the subclass name
	 * rather than this one.
	 */
	private String TAG = this.getClass().getSimpleName();

	/**
	 * These are the request type codes. submit() sends type 0 to the guest sender and types 1 and
	 * 3 to the inter-department sender. EngineeringRequestLoader also sends the type to the server
	 * as its decimal string.
	 */
	public static final int GUEST_REQUEST_TYPE = 0;

	public static final int NON_GUEST_REQUEST_TYPE = 1;

	public static final int INTER_DEPARTMENT_REQUEST_TYPE = 3;

	protected Context mContext;

	/**
	 * Minutes added whenever a picker stores a time; at 0 the stored minute is exactly the chosen
	 * or current one.
	 */
	private static final int DELAY = 0;

	/**
	 * Null means no schedule was chosen. EngineeringRequestLoader then sends null, and the clear
	 * icon resets it to null.
	 */
	protected Calendar dateAndTime = null;

	/**
	 * The shared request: getItem() is the item being edited, and getItems() holds the added ones,
	 * at most three because onAddButtonClick refuses a fourth.
	 */
	protected ServiceRequest request = null;

	private BottomBar footBar = null;

	protected EditText where;

	protected EditText date;

	private EditText time;

	/**
	 * Position 0 is the placeholder added in FindTopServiceItemsTask.onPreExecute; fetched items
	 * follow it.
	 */
	private Spinner top10ServiceItem;

	/**
	 * Disabled until loadFreeRunnerList finds the reassign preference set to 1. It is emptied and
	 * disabled again after each add, and addServiceItem reads its selection as
	 * EngineeringRunnersDetails.
	 */
	private Spinner runnerSp;

	protected EditText serviceItemTv;

	/**
	 * Holds the strings "1" to "99", so position p means quantity p + 1.
	 */
	private Spinner quantity;

	private EditText remarks;

	protected Button btnEquip;

	/**
	 * Each task field keeps the last task started, so its launcher can skip a new run while the
	 * previous one still reports RUNNING.
	 */
	private FindTopServiceItemsTask topServiceItemsTask;

	private InterDepartmentRequestSender interDepartmentSender;

	private GuestRequestSender guestRequestSender;

	private FindServiceItemTask serviceItemTask;

	private FindLocationTask locationTask;

	private GuestListLoader guestListLoader;

	private EngineeringRequestLoader engineeringRequestLoader;

	/**
	 * Both rows are hidden in onCreate; being protected, subclasses can show them.
	 */
	protected LinearLayout llEquip, llAcknow;

	protected ImageView qrButton;

	/**
	 * Null means no equipment. InterDepartmentRequestSender then sends an empty equipment ID.
	 */
	protected EquipmentDetails mEquipmentSelected = null;
	protected ImageView ivEquip;

	protected ToggleButton tbPicture, tbSign;

	private ImageView btnTranslate;

	/**
	 * Kept so that a tap while the dialog is showing does not open a second one.
	 */
	private McDatePickerDialog datePickerDialog;

	private TimePickerDialog timePickDialog;

	/**
	 * Kept for the same showing check as the date dialog, and read back inside its Done listener.
	 */
	private McTimePickerDialog timePickerDialog;

	private ImageView dateClear;

	private ListView serviceItemLv;

	/**
	 * Lists the added items and is refreshed from request.getItems() after each add or send.
	 */
	private ItemRoundAdapter serviceItemAdapter;

	private ImageView ivMic;

	private ImageView ivCam;

	/**
	 * Request codes for startActivityForResult. onActivityResult branches on the search, location,
	 * voice, image, translate and equipment codes.
	 */
	protected static final int RQ_SEARCH_RUNNER = 1004;

	protected static final int RQ_TRANSLATE = 1009;

	/**
	 * Scratch buffer that each service item search clears and then hands to searchServiceItem.
	 */
	private List<ServiceItemViewModel> vListItems = null;

	private static final int RQ_SEARCH_ITEMS = 1000;

	private static final int RQ_SEARCH_LOCATIONS = 1001;

	private static final int RQ_RECORD_VOICE = 1005;

	private static final int RQ_CAPTURE_IMAGE = 1006;

	public static final int SCANNIN_GREQUEST_CODE = 1007;

	public static final int SCANNIN_LOCATION_CODE = 1008;

	private static final int RQ_EQUIPMENT = 1010;

	private ImageButton infoMsgRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_new_request);

		mContext = this;

		llEquip = (LinearLayout) findViewById(R.id.ll_equip);
		btnEquip = (Button) findViewById(R.id.spin_equip);
		ivEquip = (ImageView) findViewById(R.id.iv_equip_clear);
		// The equipment row starts hidden. Its button still requires a location before it opens
		// the equipment list.
		llEquip.setVisibility(View.GONE);

		tbPicture = (ToggleButton) findViewById(R.id.tb_picture);
		tbSign = (ToggleButton) findViewById(R.id.tb_sign);

		llAcknow = (LinearLayout) findViewById(R.id.ll_acknow);
		llAcknow.setVisibility(View.GONE);

		infoMsgRemark = (ImageButton) findViewById(R.id.info_msg_remark);

		vListItems = new ArrayList<ServiceItemViewModel>();

		// Every field handler below writes into request.getItem(). Add moves that object into
		// request.getItems() and then installs a fresh one.
		request = ServiceRequest.getInstance();
		request.setItem(new ServiceRequestItem());

		where = (EditText) findViewById(R.id.commonWhereEtId);
		where.setHint(getString(R.string.location));
		where.setClickable(true);

		qrButton = (ImageView) findViewById(R.id.qr_camera);

		dateClear = (ImageView) findViewById(R.id.commonDateClear);

		// Clearing sets dateAndTime back to null, which the engineering check then sends as no
		// scheduled time.
		dateClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dateAndTime = null;
				date.setText("");
				time.setText("");
			}
		});

		TextView textViewWhenC = (TextView) findViewById(R.id.textView7);
		date = (EditText) findViewById(R.id.commonWhenDate);
		time = (EditText) findViewById(R.id.commonWhenTime);
		date.setHint(getString(R.string.date));
		time.setHint(getString(R.string.time));

		// In CConnect mode the whole "when" row is hidden, so the pickers are never reachable and
		// dateAndTime stays null here.
		if (isCConnect()) {
			textViewWhenC.setVisibility(View.GONE);
			date.setVisibility(View.GONE);
			time.setVisibility(View.GONE);
			dateClear.setVisibility(View.GONE);
		} else {
			date.setHint(getString(R.string.please_select));
			date.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupDatePickDialog();

				}
			});

			time.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupTimePickDialog();
				}
			});
		}

		runnerSp = (Spinner) findViewById(R.id.runnerSp);
		// The runner spinner stays off until a location and an item are chosen and
		// loadFreeRunnerList enables it.
		runnerSp.setEnabled(false);

		top10ServiceItem = (Spinner) findViewById(R.id.commonTopServiceSpId);
		// Starts the top-items fetch at once; the spinner already shows its placeholder before the
		// fetch returns.
		initializeTopServiceItemSpinner(top10ServiceItem);

		serviceItemTv = (EditText) findViewById(R.id.commonSearchServiceEtId);
		serviceItemTv.setHint(R.string.service_item);

		// Enter searches only once a location is chosen. It first resets the top-items spinner to
		// position 0, which onTopServiceItemSelected ignores, and then searches from page index 1.
		serviceItemTv.setOnEditorActionListener(new McOnEditorActionListener() {
			public boolean onEnter(TextView v, int actionId, KeyEvent event) {

				if (McUtils.isNullOrEmpty(request.getLocationCode())) {
					toast(getString(R.string.please_select_location));
				} else {
					top10ServiceItem.setSelection(0);
					findServiceItems(1, serviceItemTv.getText().toString());
					hideSoftInput(serviceItemTv);
				}
				return true;
			}
		});

		quantity = (Spinner) findViewById(R.id.commonQuantitySpId);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinnerstyle);
		// Labels "1" to "99", so position 0 shows "1".
		for (int i = 1; i < 100; i++) {
			adapter.add("" + i);
		}
		quantity.setAdapter(adapter);
		quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String item = adapter.getItem(position);
				// Parses the label back, so position 4 stores quantity 5 on the current item.
				// findServiceItems carries that quantity over when it replaces the item.
				request.getItem().setQuantity(Integer.parseInt(item));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		remarks = (EditText) findViewById(R.id.commonRemarkEtId);

		// In offline mode the remarks are prefilled with "Test".
		if (McConstants.OFFLINE_MODE) {
			remarks.setText("Test");
		}
		remarks.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Caps remarks at 255 characters. The setText inside validaterLength re-enters
				// this listener, but the text is then within the limit, so the second call changes
				// nothing.
				validaterLength(remarks, 255);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		infoMsgRemark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				toast(R.string.info_message);
			}
		});

		btnTranslate = (ImageView) findViewById(R.id.iv_translate);
		btnTranslate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes the trimmed remarks only when they are non-empty. The reply is merged
				// into or replaces the remarks under RQ_TRANSLATE.
				Intent mIntent = new Intent(NewRequestBaseActivity.this, TranslateActivity.class);

				if (remarks != null) {
					if (remarks.getText().toString().length() > 0)
						mIntent.putExtra("TEXT_TRANSLATE", remarks.getText().toString().trim());
				}
				startActivityForResult(mIntent, RQ_TRANSLATE);
			}
		});

		serviceItemLv = (ListView) findViewById(R.id.service_item_list);
		serviceItemAdapter = new ItemRoundAdapter(this);
		serviceItemLv.setAdapter(serviceItemAdapter);

		// The left, middle and right labels of the bottom bar act as Add, Submit and Cancel.
		footBar = (BottomBar) findViewById(R.id.footBarView);
		footBar.getLeftTv().setClickable(true);
		footBar.getLeftTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAddButtonClick();
			}
		});

		footBar.getMiddleTv().setClickable(true);
		footBar.getMiddleTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSumitButtonClick();
			}
		});

		footBar.getRightTv().setClickable(true);
		footBar.getRightTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelButtonClick();
			}
		});

		ivMic = (ImageView) findViewById(R.id.btn_mic);
		ivMic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Voice and image attach to the current item, so both require a selected item
				// first.
				if (!request.isItemSelected()) {
					toast(getString(R.string.please_select_serviceitem));
					serviceItemTv.requestFocus();
				} else {
					Intent mIntent = new Intent(NewRequestBaseActivity.this, VoiceTagActivy.class);
					startActivityForResult(mIntent, RQ_RECORD_VOICE);
				}
			}
		});
		// Mic and camera start invisible; GetMediaLibraryConfig shows them when the server config
		// enables them.
		ivMic.setVisibility(View.INVISIBLE);

		ivCam = (ImageView) findViewById(R.id.camera);
		ivCam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!request.isItemSelected()) {
					toast(getString(R.string.please_select_serviceitem));
					serviceItemTv.requestFocus();
				} else {
					Intent mIntent = new Intent(NewRequestBaseActivity.this, ImageCaptureActivity.class);
					startActivityForResult(mIntent, RQ_CAPTURE_IMAGE);
				}
			}
		});
		ivCam.setVisibility(View.INVISIBLE);

		// The clear icon drops the equipment choice and restores the button's default label.
		ivEquip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnEquip.setText(getString(R.string.title_equipment));
				mEquipmentSelected = null;
			}
		});

		btnEquip.setText(getString(R.string.title_equipment));
		btnEquip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The equipment list is filtered by the chosen location code, so a location is
				// required first.
				if (McUtils.isNullOrEmpty(request.getLocationCode())) {
					toast(getString(R.string.please_select_location));
				} else {
					Intent intent = new Intent(getCurrentContext(), EquipmentListActivity.class);
					intent.putExtra("LOCATION", request.getLocationCode());
					startActivityForResult(intent, RQ_EQUIPMENT);
				}
			}
		});

		// Fetches the media config after the views exist, because its result toggles ivCam and
		// ivMic.
		new GetMediaLibraryConfig(this).exec();
	}

	@Override
	protected void onDestroy() {
		// Releases the shared request before the base teardown.
		ServiceRequest.destroyInstance();
		super.onDestroy();
	}

	@Override
	public boolean isHomeActivity() {
		return false;
	}

	@Override
	public boolean isLoginActivity() {
		return true;
	}

	/**
	 * The runner spinner is enabled only when the reassign preference is 1. A free-runner list is
	 * fetched only when both an item ID and a location code exist, and the lookup is made by item
	 * code.
	 */
	protected void loadFreeRunnerList() {
		int isReAsign = PrefsUtil.getReAssignRunner(getCurrentContext());
		if (isReAsign != 1) {
			runnerSp.setEnabled(false);
			return;
		} else {
			runnerSp.setEnabled(true);
		}
		if (request != null && request.getItem() != null && !TextUtils.isEmpty(request.getItem().getItemId()) && !TextUtils.isEmpty(request.getLocationCode())) {
			new McBackgroundAsyncTask(getCurrentContext()) {
				private GetFreeRunnersResponse res = null;

				@Override
				public void doInBackground() {

					// A location code of "0" falls back to the room number as the place used for
					// the runner search.
					if (request.getLocationCode() != null && !request.getLocationCode().equals("0")) {
						res = ECService.getInstance().getFreeRunners(getCurrentContext(), request.getItem().getItemCode(), request.getLocationCode());
					} else {
						res = ECService.getInstance().getFreeRunners(getCurrentContext(), request.getItem().getItemCode(), request.getRoomNo());
					}

				}

				@Override
				public void onPostExecute() {
					if (res != null) {
						List<EngineeringRunnersDetails> runners = res.getList();
						// Index 0 is a placeholder with runner ID 0, so addServiceItem stores ID 0
						// when the user leaves the choice alone.
						EngineeringRunnersDetails defaultRunner = new EngineeringRunnersDetails();
						defaultRunner.setRunnerUserID(0);
						defaultRunner.setRunnerUserFullName(getString(R.string.choose_runner));
						runners.add(0, defaultRunner);

						RunnerAdapter adapter = new RunnerAdapter(runners, NewRequestBaseActivity.this);
						runnerSp.setAdapter(adapter);
					} else {
						// On a null response the spinner gets only the "no free runner"
						// placeholder, also with ID 0, and a toast says so.
						List<EngineeringRunnersDetails> runners = new ArrayList<EngineeringRunnersDetails>();
						EngineeringRunnersDetails defaultRunner = new EngineeringRunnersDetails();
						defaultRunner.setRunnerUserID(0);
						defaultRunner.setRunnerUserFullName(getString(R.string.no_free_runner));
						runners.add(0, defaultRunner);

						RunnerAdapter adapter = new RunnerAdapter(runners, NewRequestBaseActivity.this);
						runnerSp.setAdapter(adapter);

						Toast.makeText(getCurrentContext(), R.string.no_free_runner, Toast.LENGTH_SHORT).show();
					}
				}
			}.execute();
		}
	}

	/**
	 * synchronized, together with the isShowing check, keeps repeated taps from stacking date
	 * dialogs.
	 */
	private synchronized void popupDatePickDialog() {
		if (datePickerDialog != null) {
			if (datePickerDialog.isShowing())
				return;
		}
		// With nothing chosen yet, the dialog starts from the device's current date and time.
		if (dateAndTime == null) {
			initDateAndTime();
		}

		Date curDate = DateTimeHelper.getDateByTimeZone(dateAndTime.getTime());

		datePickerDialog = new McDatePickerDialog(NewRequestBaseActivity.this, dateAndTime.getTime());
		datePickerDialog.setPermanentTitle(getString(R.string.set_date));

		// Done takes year, month and day from the picker but replaces hour and minute with the
		// current time-zone time plus DELAY. Picking 5 March at 14:20 local time stores 5 March
		// 14:20 and discards any time chosen earlier; seconds keep whatever dateAndTime held.
		datePickerDialog.setOnClickDone(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Date curTime = DateTimeHelper.getDateByTimeZone(new Date());
				DatePicker dateP = datePickerDialog.getDatePicker();

				dateAndTime.set(Calendar.YEAR, dateP.getYear());
				dateAndTime.set(Calendar.MONTH, dateP.getMonth());
				dateAndTime.set(Calendar.DAY_OF_MONTH, dateP.getDayOfMonth());
				dateAndTime.set(Calendar.HOUR_OF_DAY, curTime.getHours());
				dateAndTime.set(Calendar.MINUTE, curTime.getMinutes() + DELAY);
				datePickerDialog.dismiss();
				updateLabel();
			}
		});

		datePickerDialog.show();
	}

	private void initDateAndTime() {
		dateAndTime = Calendar.getInstance(Locale.getDefault());
	}

	private synchronized void popupTimePickDialog() {
		if (timePickerDialog != null) {
			if (timePickerDialog.isShowing())
				return;
		}

		// Opens at the chosen time or, when none is chosen, at the time-zone-adjusted current
		// time.
		Date curTime = dateAndTime == null ? DateTimeHelper.getDateByTimeZone(new Date()) : dateAndTime.getTime();

		timePickerDialog = new McTimePickerDialog(NewRequestBaseActivity.this, curTime, true);
		timePickerDialog.setOnClickDone(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A time picked before any date fills dateAndTime from the device clock, so its
				// date part becomes today.
				if (dateAndTime == null) {
					initDateAndTime();
				}

				TimePicker timeP = timePickerDialog.getTimePicker();
				// clearFocus commits a value still being typed in the picker before getCurrentHour
				// and getCurrentMinute read it.
				timeP.clearFocus();

				dateAndTime.set(Calendar.HOUR_OF_DAY, timeP.getCurrentHour());
				dateAndTime.set(Calendar.MINUTE, timeP.getCurrentMinute() + DELAY);
				timePickerDialog.dismiss();

				updateLabel();
			}
		});
		timePickerDialog.show();
	}

	/**
	 * Writes both fields from dateAndTime; both callers make sure it is non-null first.
	 */
	private void updateLabel() {
		date.setText(DateTimeHelper.DATE_FORMATTER4.format(dateAndTime.getTime()));
		time.setText(DateTimeHelper.TIME_FORMATTER.format(dateAndTime.getTime()));

	}

	/*
	 * Handle button click
	 */
	protected void onAddButtonClick() {
		// Whether an item counts as chosen is decided by request.isItemSelected(). Once three
		// items are added, further adds are refused with a toast.
		if (!request.isItemSelected()) {
			toast(getString(R.string.please_select_serviceitem));
			serviceItemTv.requestFocus();
		} else {
			if (request.getItems().size() == 3) {
				toast(getString(R.string.max_3_items));
			} else {
				addServiceItem(remarks.getText().toString().trim());
			}
		}
	}

	private void onCancelButtonClick() {

		// Asks for confirmation only if items were added; both paths finish with RESULT_OK.
		if (request.getItems().size() > 0) {
			DialogHelper.showYesNoDialog(getCurrentContext(), R.string.confirm_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(Activity.RESULT_OK);
					finish();
				}
			});
		} else {
			setResult(Activity.RESULT_OK);
			finish();
		}

		// The keyboard is hidden right away, even while the confirmation dialog is still open.
		hideSoftInput(remarks);
	}

	/**
	 * The base version only shows a fixed toast; being protected, a subclass can replace it.
	 */
	protected void onSumitButtonClick() {
		toast("Hallo on Submit");
	}

	/**
	 * @param remarks
	 */
	private void addServiceItem(String remarks) {
		// Duplicates are judged by item ID only. A stored item with an empty ID never matches.
		boolean isDuplicate = false;
		ServiceRequestItem item = request.getItem();
		for (ServiceRequestItem _item : request.getItems()) {
			if (!McUtils.isNullOrEmpty(_item.getItemId())) {
				if (_item.getItemId().equals(item.getItemId())) {
					isDuplicate = true;
					break;
				}
			}
		}

		// The quantity defaults to 1 when it is still 0, and the remarks text from the field is
		// stored on the item.
		if (isDuplicate == false) {
			// Set default quantity to 1
			if (item.getQuantity() == 0) {
				item.setQuantity(1);
			}
			item.setRemarks(remarks);

			// Set runner information
			EngineeringRunnersDetails runner = (EngineeringRunnersDetails) runnerSp.getSelectedItem();
			if (runner != null) {
				item.setRunnerId(runner.getRunnerUserID());
				item.setRunnerFullName(runner.getRunnerUserFullName());
			}

			// Adds this very object; clearStatus then installs a new current item, so later edits
			// do not touch the one in the list.
			request.getItems().add(item);

			serviceItemAdapter.setItemList(request.getItems());
			serviceItemAdapter.notifyDataSetChanged();

			// Grows the list view to fit the new row inside the surrounding layout.
			setListViewHeightBasedOnChildren(serviceItemLv);
			clearStatus();
			toast(R.string.add_item_successfully);

			// The runner list belongs to the item just added. It stays cleared until the next item
			// or location choice reloads it.
			this.runnerSp.setAdapter(null);
			runnerSp.setEnabled(false);

		} else {
			// For a duplicate, only the current item and the search text are reset; quantity and
			// remarks keep what they show.
			toast(R.string.item_has_added);
			request.setItem(new ServiceRequestItem());
			serviceItemTv.setText("");
		}
	}

	/*
	 * Sizes the list from the heights of at most its first five rows.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return;
		}

		int totalHeight = 0;

		// Stops after five rows. measure(0, 0) asks for an unspecified size, so each row reports
		// its natural height.
		for (int itemPos = 0; itemPos < mAdapter.getCount() && itemPos < 5; itemPos++) {
			View item = mAdapter.getView(itemPos, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers use the full item count: three rows of 60 px with a 2 px divider give 180 + 2 ×
		// 2 = 184.
		params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	private void clearStatus() {
		// reset status
		request.setItem(new ServiceRequestItem());

		top10ServiceItem.setSelection(0);
		serviceItemTv.setText("");
		// If the spinner already shows "1", no callback fires and the fresh item keeps its initial
		// quantity; addServiceItem turns a 0 into 1.
		quantity.setSelection(0);
		remarks.setText("");
		serviceItemTv.requestFocus();
	}

	/**
	 * Runs the engineering check on the added items. A call while a previous check is running is
	 * dropped, and the actual send happens from that check's result via submit().
	 */
	public void submitCheckRequest(String requestor, String mCurrecntLocationCode, boolean mRBGuestRequest, int type) {
		if (engineeringRequestLoader == null || !AsyncTask.Status.RUNNING.equals(engineeringRequestLoader.getStatus())) {
			engineeringRequestLoader = new EngineeringRequestLoader(getCurrentContext(), requestor, mCurrecntLocationCode, mRBGuestRequest, type);
			engineeringRequestLoader.exec();
		}
	}

	protected class EngineeringRequestLoader extends McProgressAsyncTask {
		private EngineeringRequestResponse res;
		private String mRequestor;
		private String mCurrecntLocationCode;
		private boolean mRBGuestRequest;
		private int mType;

		public EngineeringRequestLoader(Context context, String requestor, String currecntLocationCode, boolean rbGuestRequest, int type) {
			super(context);
			this.mRequestor = requestor;
			this.mCurrecntLocationCode = currecntLocationCode;
			this.mRBGuestRequest = rbGuestRequest;
			this.mType = type;
		}

		@Override
		public void doInBackground() {
			// Uses the item list as it stands at run time and the scheduled time, or null when no
			// date or time was picked. The type goes as its decimal string, e.g. "3".
			res = ECService.getInstance().createEngineeringRequest(getCurrentContext(), ServiceRequest.getInstance().getItems(), (dateAndTime != null && dateAndTime.getTime() != null)
					? dateAndTime.getTime() : null, mRequestor, mCurrecntLocationCode, String.valueOf(mType));
		}

		/**
		 * Types 0, 1 and 3 are dispatched; any other type sends nothing.
		 */
		private void submit() {
			switch (mType) {
				case GUEST_REQUEST_TYPE:
					sumitGuestRequest();
					break;
				case NON_GUEST_REQUEST_TYPE:
					sumitInterDepartmentRequest();
					break;
				case INTER_DEPARTMENT_REQUEST_TYPE:
					sumitInterDepartmentRequest();
					break;
			}
		}

		@Override
		public void onPostExecute() {
			if (res != null) {

				// An overall code of "0" means the per-item codes apply. Codes 1, 2 and 3 of the
				// response refer to list items 0, 1 and 2.
				if (res.getReturnCode().equalsIgnoreCase("0")) {
					final String returnCode1 = res.getReturnCode1();
					final String returnCode2 = res.getReturnCode2();
					final String returnCode3 = res.getReturnCode3();
					// Item checks run in priority order: any "1" beats any "4", which beats any
					// "3". The toast lists affected names, each with a leading ", ". Codes
					// "1","0","1" for items A, B, C show the error text followed by ", A, C".
					if (returnCode1.equalsIgnoreCase("1") || returnCode2.equalsIgnoreCase("1") || returnCode3.equalsIgnoreCase("1")) {
						StringBuffer err = new StringBuffer();
						if (returnCode1.equalsIgnoreCase("1")) {
							err.append(", " + ServiceRequest.getInstance().getItems().get(0).getName());
						}
						if (returnCode2.equalsIgnoreCase("1")) {
							err.append(", " + ServiceRequest.getInstance().getItems().get(1).getName());
						}
						if (returnCode3.equalsIgnoreCase("1")) {
							err.append(", " + ServiceRequest.getInstance().getItems().get(2).getName());
						}
						toast(getString(R.string.engineering_error_1) + err.toString());
					} else if (returnCode1.equalsIgnoreCase("4") || returnCode2.equalsIgnoreCase("4") || returnCode3.equalsIgnoreCase("4")) {
						StringBuffer err = new StringBuffer();
						if (returnCode1.equalsIgnoreCase("4")) {
							err.append(", " + ServiceRequest.getInstance().getItems().get(0).getName());
						}
						if (returnCode2.equalsIgnoreCase("4")) {
							err.append(", " + ServiceRequest.getInstance().getItems().get(1).getName());
						}
						if (returnCode3.equalsIgnoreCase("4")) {
							err.append(", " + ServiceRequest.getInstance().getItems().get(2).getName());
						}
						toast(getString(R.string.engineering_error_4) + err.toString());
					} else if (returnCode1.equalsIgnoreCase("3") || returnCode2.equalsIgnoreCase("3") || returnCode3.equalsIgnoreCase("3")) {
						// On "Yes", the duplicates are kept; on "No", they are dropped. The rest go
						// through submit(). If nothing is left, nothing is sent.
						AlertDialog.Builder builder = new AlertDialog.Builder(NewRequestBaseActivity.this);
						builder.setMessage(getString(R.string.engineering_request_duplicate));
						builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								ArrayList<ServiceRequestItem> listDataItem = getListItemCorrect(returnCode1, returnCode2, returnCode3, true);
								ServiceRequest.getInstance().setItems(listDataItem);
								submit();
							}
						});
						builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								ArrayList<ServiceRequestItem> listDataItem = getListItemCorrect(returnCode1, returnCode2, returnCode3, false);
								if (listDataItem.size() > 0) {
									ServiceRequest.getInstance().setItems(listDataItem);
									submit();
								}
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					} else {
						// With no blocking code, only items whose code is "0" go on. Codes
						// "0","2","0" on three items send items 0 and 2, and the item with "2"
						// drops out.
						ArrayList<ServiceRequestItem> listDataItem = getListItemCorrect(returnCode1, returnCode2, returnCode3, false);

						ServiceRequest.getInstance().setItems(listDataItem);
						submit();
					}
				} else if (res.getReturnCode().equalsIgnoreCase("3")) {
					// An overall code of "3" treats the whole request as a duplicate. "Yes" sends
					// it through submit() and "No" does nothing.
					AlertDialog.Builder builder = new AlertDialog.Builder(NewRequestBaseActivity.this);
					builder.setMessage(getString(R.string.engineering_request_duplicate));
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							submit();
						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				} else if (res.getErrorMessage() != null && res.getErrorMessage().length() > 0) {
					toast(res.getErrorMessage());
				} else if (res.getReturnCode().equalsIgnoreCase("1")) {
					toast(getString(R.string.engineering_error_1));
				} else if (res.getReturnCode().equalsIgnoreCase("2")) {
					toast(getString(R.string.engineering_error_2));
				} else if (res.getReturnCode().equalsIgnoreCase("4")) {
					toast(getString(R.string.engineering_error_4));
				} else {
					toast(getString(R.string.engineering_error_all));
				}
			}
		}
	}

	/**
	 * Rebuilds the list in order. Item N is kept when its code is "0", or "3" while dup is true,
	 * and slots beyond the list size are skipped. Codes "0","3","2" give [item 0] with dup false
	 * and [item 0, item 1] with dup true.
	 */
	protected ArrayList<ServiceRequestItem> getListItemCorrect(String returnCode1, String returnCode2, String returnCode3, boolean dup) {
		ArrayList<ServiceRequestItem> listItem = new ArrayList<ServiceRequestItem>();

		ArrayList<ServiceRequestItem> listDataItem = ServiceRequest.getInstance().getItems();

		if (listDataItem.size() > 0)
			if (returnCode1.equalsIgnoreCase("0") || (returnCode1.equalsIgnoreCase("3") && dup))
				listItem.add(listDataItem.get(0));

		if (listDataItem.size() > 1)
			if (returnCode2.equalsIgnoreCase("0") || (returnCode2.equalsIgnoreCase("3") && dup))
				listItem.add(listDataItem.get(1));

		if (listDataItem.size() > 2)
			if (returnCode3.equalsIgnoreCase("0") || (returnCode3.equalsIgnoreCase("3") && dup))
				listItem.add(listDataItem.get(2));

		return listItem;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Every branch below reads the returned intent, so only RESULT_OK results with data are
		// handled.
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == RQ_SEARCH_ITEMS) {
			// A pick from SearchServiceItemActivity goes through the same path as a single search
			// hit.
			ServiceItemViewModel serviceItemVm = (ServiceItemViewModel) intent.getSerializableExtra("ServiceItemViewModel");
			if (serviceItemVm != null) {
				onServiceItemSelected(serviceItemVm);
			}
		}

		if (requestCode == RQ_SEARCH_LOCATIONS) {
			Location location = (Location) intent.getSerializableExtra("Location");
			if (location != null) {
				onLocationSelected(location);
			}
		}

		if (requestCode == RQ_RECORD_VOICE) {
			// The voice file and tag land on the current item, so they must arrive before Add
			// moves it into the list.
			File file = (File) intent.getSerializableExtra("record");
			request.getItem().setRecordedVoice(file);
			request.getItem().setVoiceTag((MediaLibraryConfig.Tag) intent.getSerializableExtra("tag"));
		}

		if (requestCode == RQ_CAPTURE_IMAGE) {
			File file = (File) intent.getSerializableExtra("image");
			request.getItem().setCapturedImage(file);
			request.getItem().setImageTag((MediaLibraryConfig.Tag) intent.getSerializableExtra("tag"));
		}

		if (requestCode == RQ_TRANSLATE) {
			String origin = remarks.getText().toString();
			String translate = intent.getStringExtra("extra_translated_text");
			// A non-empty translation is appended after a newline by default, or replaces the
			// remarks when extra_translated_text_is_merge is false. An empty one leaves the
			// remarks as they were.
			if (translate.length() > 0) {
				boolean merge = intent.getBooleanExtra("extra_translated_text_is_merge", true);
				origin = merge ? origin + "\n" + translate : translate;
			}
			remarks.setText(origin);
		}

		if (requestCode == RQ_EQUIPMENT) {
			// Stores the chosen equipment and shows its name on the button.
			mEquipmentSelected = (EquipmentDetails) intent.getSerializableExtra("EQUIPMENT");
			btnEquip.setText(mEquipmentSelected.getEquipmentName());
		}
	}

	protected void initializeTopServiceItemSpinner(Spinner top10SpinnerView) {
		// Starts a new fetch only if none is running.
		if (topServiceItemsTask == null || !AsyncTask.Status.RUNNING.equals(topServiceItemsTask.getStatus())) {
			topServiceItemsTask = new FindTopServiceItemsTask(getCurrentContext(), top10SpinnerView);
			topServiceItemsTask.exec();
		}
	}

	protected class FindTopServiceItemsTask extends McBackgroundAsyncTask {
		private Spinner sp;
		private TopServiceItemResponse res;
		private ArrayAdapter<ServiceItemViewModel> adapter;

		public FindTopServiceItemsTask(Context context, Spinner sp) {
			super(context);
			this.sp = sp;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Builds the adapter on the UI thread before the fetch, so the spinner is usable at
			// once with just its placeholder.
			adapter = new ArrayAdapter<ServiceItemViewModel>(getCurrentContext(), android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			ServiceItemViewModel noneItem = new ServiceItemViewModel();
			noneItem.setDisplayName(getString(R.string.top_item));
			noneItem.setName(getString(R.string.top_item));
			adapter.add(noneItem);
			sp.setAdapter(adapter);
			sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					ServiceItemViewModel item = adapter.getItem(position);
					// Position 0 is reported as null, so onTopServiceItemSelected ignores it. This
					// includes the initial selection the spinner reports after its adapter is set.
					if (position == 0) {
						item = null;
					}
					onTopServiceItemSelected(position, item);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}

		@Override
		public void doInBackground() {
			// CConnect asks ServiceItemService for 10 items; the other mode asks ECService without
			// a count.
			if (isCConnect()) {
				res = ServiceItemService.getInstance().getTopServiceItems(getCurrentContext(), 10);
			} else {
				res = ECService.getInstance().getTopServiceItems(getCurrentContext());

			}
		}

		@Override
		public void onPostExecute() {
			// Fetched items are appended after the placeholder, so their spinner positions start
			// at 1.
			if (res != null && res.getServiceItems().size() > 0) {
				for (ServiceItemViewModel vm : res.getServiceItems()) {
					adapter.add(vm);
				}
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Copies ID and code as strings into the current item and mirrors the name in the search
	 * field. The quantity already on the item is kept.
	 */
	protected void onTopServiceItemSelected(int position, ServiceItemViewModel serviceItem) {
		if (serviceItem == null) {
			return;
		}
		request.getItem().setItemId("" + serviceItem.getServiceItemId());
		request.getItem().setItemCode("" + serviceItem.getCode());
		request.getItem().setName(serviceItem.getName());

		if (serviceItem != null) {
			serviceItemTv.setText(serviceItem.getName());
		}

		// A new item can change which runners are free, so the list is reloaded.
		loadFreeRunnerList();
	}

	/**
	 * Starts a guest listing for searchTerm at page index 0. A call while one is running is
	 * dropped.
	 */
	protected void findGuests(EditText et, String searchTerm, boolean guestSearch) {
		if (guestListLoader == null || !AsyncTask.Status.RUNNING.equals(guestListLoader.getStatus())) {
			guestListLoader = new GuestListLoader(NewRequestBaseActivity.this, searchTerm);
			guestListLoader.exec();
		}
	}

	/**
	 * The current selection is cleared, keeping the chosen quantity, even when a search is already
	 * running and this one is skipped.
	 */
	protected void findServiceItems(String inputText) {
		// reset the selected item, keeping the quantity the spinner shows
		int qty = request.getItem().getQuantity();
		request.setItem(new ServiceRequestItem());
		request.getItem().setQuantity(qty);

		if (serviceItemTask == null || !AsyncTask.Status.RUNNING.equals(serviceItemTask.getStatus())) {
			serviceItemTask = new FindServiceItemTask(getCurrentContext(), inputText);
			serviceItemTask.exec();
		}
	}

	/**
	 * Same as the one-argument version but passes the page index; the search field's Enter key
	 * uses 1.
	 */
	protected void findServiceItems(int type, String inputText) {
		// reset the selected item, keeping the quantity the spinner shows
		int qty = request.getItem().getQuantity();
		request.setItem(new ServiceRequestItem());
		request.getItem().setQuantity(qty);

		if (serviceItemTask == null || !AsyncTask.Status.RUNNING.equals(serviceItemTask.getStatus())) {
			serviceItemTask = new FindServiceItemTask(getCurrentContext(), type, inputText);
			serviceItemTask.exec();
		}
	}

	/**
	 * Besides copying ID, code and name, enables the quantity spinner only when the item's
	 * enabledQuantity is non-zero.
	 */
	protected void onServiceItemSelected(ServiceItemViewModel serviceItem) {
		request.getItem().setItemId("" + serviceItem.getServiceItemId());
		request.getItem().setItemCode("" + serviceItem.getCode());
		request.getItem().setName(serviceItem.getName());

		if (serviceItem != null) {
			serviceItemTv.setText(serviceItem.getName());
			if (serviceItem.getEnabledQuantity() == 0) {
				quantity.setEnabled(false);
			} else {
				quantity.setEnabled(true);
			}
		}
		loadFreeRunnerList();
	}

	/** A scan carrying a service item code selects the item found and the scanned quantity. */
	private void onScannedItemSelected(ServiceItemViewModel serviceItem, int qty) {
		onServiceItemSelected(serviceItem);
		request.getItem().setQuantity(qty);
		// Spinner position is quantity minus one, so a scanned 5 selects "5". The quantity is set
		// on the item first because setSelection notifies the listener only when the position
		// changes.
		quantity.setSelection(qty - 1);
	}

	protected void sumitGuestRequest() {
		// Starts a guest send only if none is running.
		if (guestRequestSender == null || !AsyncTask.Status.RUNNING.equals(guestRequestSender.getStatus())) {
			guestRequestSender = new GuestRequestSender(getCurrentContext());
			guestRequestSender.exec();
		}
	}

	/**
	 * Produces "<job> <numbers> <created> \n<date>", with the date taken in the app's time zone.
	 */
	protected String getSuccessmessage(String joNums) {
		String currentDate = McUtils.formatDateTime(DateTimeHelper.getDateByTimeZone(new Date()));
		return getString(R.string.job) + " " + joNums + " " + getString(R.string.created) + " \n" + currentDate;
	}

	/**
	 * The created part is added only when joNumsDone is non-empty; the failure text always follows
	 * after " \n".
	 */
	protected String getSuccessmessage(String joNumsDone, String joNumsFail) {
		String message = "";
		String currentDate = McUtils.formatDateTime(DateTimeHelper.getDateByTimeZone(new Date()));
		if (joNumsDone != null && joNumsDone.length() > 0) {
			message = getString(R.string.job) + " " + joNumsDone + " " + getString(R.string.created) + " \n" + currentDate;
		}
		message = message + " \n" + joNumsFail;

		return message;

	}

	/**
	 * Acts only when the text is over maxLength. With max 255 and 260 characters and the cursor at
	 * 260, the text becomes 255 characters and the cursor moves to 255.
	 */
	protected void validaterLength(EditText et, int maxLength) {
		Editable editable = et.getText();
		if (editable.length() > maxLength) {
			int selEndIndex = Selection.getSelectionEnd(editable);
			// Trims before cutting, so leading and trailing spaces do not use up the limit.
			String text = editable.toString().trim();
			et.setText(text.length() > maxLength ? text.substring(0, maxLength) : text);
			Editable newEditable = et.getText();
			// Keeps the cursor where it was unless that is now past the end.
			Selection.setSelection(newEditable, selEndIndex > newEditable.length() ? newEditable.length() : selEndIndex);
		}
	}

	protected class FindServiceItemTask extends McProgressAsyncTask {

		private String term;
		private List<ServiceItemViewModel> list;

		private int intPageIndex = 0;

		public FindServiceItemTask(Context context, int intPageIndex, String term) {
			super(context);
			this.intPageIndex = intPageIndex;
			this.term = term;
		}

		/**
		 * With this constructor the page index stays 0.
		 */
		public FindServiceItemTask(Context context, String term) {
			super(context);
			this.term = term;
		}

		@Override
		public void doInBackground() {
			// Only EConnect searches. Otherwise list stays null and the result path reports that
			// no item was found.
			if (isEconnect()) {
				// The shared buffer is emptied before each search.
				vListItems.clear();
				list = ECService.getInstance().searchServiceItem(getCurrentContext(), vListItems, intPageIndex, term, "");
			}

		}

		@Override
		public void onPostExecute() {
			// A single hit is selected at once without a picker.
			if (list != null && list.size() != 0) {
				if (list.size() == 1) {
					ServiceItemViewModel serviceItem = list.get(0);
					onServiceItemSelected(serviceItem);
				} else {
					// Several hits open SearchServiceItemActivity with the term and the page index
					// as a string; the choice returns under RQ_SEARCH_ITEMS.
					Intent intent = new Intent(getCurrentContext(), SearchServiceItemActivity.class);
					String searchPageIndex = String.valueOf(intPageIndex);
					intent.putExtra("searchTerm", term);
					intent.putExtra("searchPageIndex", searchPageIndex);
					startActivityForResult(intent, RQ_SEARCH_ITEMS);
				}
			} else {
				toast(R.string.no_item_found);
				onEmptyServiceItems(term);
			}

		}
	}

	/**
	 * Notified subclass when list of service items is empty
	 * 
	 * @param searchTerm
	 */
	protected void onEmptyServiceItems(String searchTerm) {

	}

	protected class GuestRequestSender extends McProgressAsyncTask {

		private GuestRequestResponse res;

		public GuestRequestSender(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			// Create request
			res = ECService.getInstance().createGuestRequest(getCurrentContext(), request.getRoomNo(), request.getItems(), request.getScheduledDate(), request.getGuestName());

			// Media library integration

			if (res != null && res.getReturnCode().equals("0")) {
				// Uploads run inside the background step, after creation, for each of the first
				// three items whose own code is "0". Message N serves as that item's reference
				// number, and the image and voice calls differ only in their last numeric
				// argument.
				int count = request.getItems().size();
				if (count >= 1) {
					if (res.getReturnCode1().equalsIgnoreCase("0")) {
						ServiceRequestItem item = request.getItems().get(0);
						String refNum = res.getErrorMessage1();
						ECService.getInstance().postMediaLibraryContent(getCurrentContext(), item.getImageTag(), item.getCapturedImage(), 2, 1, refNum);

						ECService.getInstance().postMediaLibraryContent(getCurrentContext(), item.getVoiceTag(), item.getRecordedVoice(), 2, 2, refNum);
					}
				}
				if (count >= 2) {
					if (res.getReturnCode2().equalsIgnoreCase("0")) {
						ServiceRequestItem item = request.getItems().get(1);
						String refNum = res.getErrorMessage2();
						ECService.getInstance().postMediaLibraryContent(getCurrentContext(), item.getImageTag(), item.getCapturedImage(), 2, 1, refNum);

						ECService.getInstance().postMediaLibraryContent(getCurrentContext(), item.getVoiceTag(), item.getRecordedVoice(), 2, 2, refNum);
					}
				}
				if (count >= 3) {
					if (res.getReturnCode3().equalsIgnoreCase("0")) {
						ServiceRequestItem item = request.getItems().get(2);
						String refNum = res.getErrorMessage3();
						ECService.getInstance().postMediaLibraryContent(getCurrentContext(), item.getImageTag(), item.getCapturedImage(), 2, 1, refNum);

						ECService.getInstance().postMediaLibraryContent(getCurrentContext(), item.getVoiceTag(), item.getRecordedVoice(), 2, 2, refNum);
					}

				}
			}
		}

		@Override
		public void onPostExecute() {
			if (res != null) {
				if (isCConnect()) {
					// In CConnect, job numbers are joined with " ,", so [101, 102] gives "101
					// ,102", and the screen closes with RESULT_OK. A non-null but empty list shows
					// nothing and leaves the screen open.
					if (res.getJobNos() != null) {
						if (res.getJobNos().size() > 0) {
							StringBuilder joNums = new StringBuilder();
							for (int i = 0; i < res.getJobNos().size(); i++) {
								joNums.append(res.getJobNos().get(i));
								if (i != res.getJobNos().size() - 1) joNums.append(" ,");
							}
							toast(getSuccessmessage(joNums.toString()));
							setResult(Activity.RESULT_OK);
							finish();
						}
					} else {
						toast(R.string.request_create_error);
					}
				} else if (res.getReturnCode().equals("0")) {
					StringBuffer message = new StringBuffer();
					StringBuffer strError = new StringBuffer();

					// Items are checked from index 2 down to 0, so removing a created item never
					// shifts one still to be checked. A created item has code "0" and a non-empty
					// message: it is removed and its message is added to message. A failed item
					// stays, and its message and name go to strError.
					if (!res.getErrorMessage3().equals("") && res.getReturnCode3().equals("0")) {
						message.append(res.getErrorMessage3());

						request.removeItemAtIndex(2);
					} else if (request.getItems().size() >= 3 && !res.getErrorMessage3().equals("") && !res.getReturnCode3().equals("0")) {
						ServiceRequestItem item = request.getItems().get(2);
						strError.append(res.getErrorMessage3() + " - " + item.getName());
					}

					if (!res.getErrorMessage2().equals("") && res.getReturnCode2().equals("0")) {
						message.append((message.toString().length() > 0) ? ", " + res.getErrorMessage2() : res.getErrorMessage2());

						request.removeItemAtIndex(1);
					} else if (request.getItems().size() >= 2 && !res.getErrorMessage2().equals("") && !res.getReturnCode2().equals("0")) {
						ServiceRequestItem item = request.getItems().get(1);
						strError.append(((strError.toString().length() > 0) ? " \n" : "") + res.getErrorMessage2() + " - " + item.getName());
					}

					if (!res.getErrorMessage1().equals("") && res.getReturnCode1().equals("0")) {
						message.append((message.toString().length() > 0) ? ", " + res.getErrorMessage1() : res.getErrorMessage1());

						request.removeItemAtIndex(0);
					} else if (request.getItems().size() >= 1 && !res.getErrorMessage1().equals("") && !res.getReturnCode1().equals("0")) {
						ServiceRequestItem item = request.getItems().get(0);
						strError.append(((strError.toString().length() > 0) ? " \n" : "") + res.getErrorMessage1() + " - " + item.getName());
					}

					// Example: items A, B, C with codes "0","2","0" and messages R1, E2, R3. Items
					// C and A are removed, message becomes "R3, R1", strError becomes "E2 - B",
					// and only B stays listed for another try.
					if (request.getItems().size() == 0) {
						toast(getSuccessmessage(message.toString()));
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						toast(getSuccessmessage(message.toString(), strError.toString()));
						serviceItemAdapter.setItemList(request.getItems());
						serviceItemAdapter.notifyDataSetChanged();
					}
				} else {
					// On an overall failure the generic creation error is shown and every item
					// stays in the list.
					StringBuffer errors = new StringBuffer();
					if (!res.getErrorMessage1().equals("")) {
						errors.append(res.getErrorMessage1());
					}
					if (!res.getErrorMessage2().equals("")) {
						errors.append("," + res.getErrorMessage2());
					}
					if (!res.getErrorMessage3().equals("")) {
						errors.append("," + res.getErrorMessage3());
					}
					toast(R.string.request_create_error);
				}
			}
		}
	}

	protected class InterDepartmentRequestSender extends McProgressAsyncTask {

		private InterDepartmentRequestResponse res;

		public InterDepartmentRequestSender(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			// The equipment ID goes as a decimal string, or empty when none is chosen.
			String eqID = mEquipmentSelected != null ? mEquipmentSelected.getEquipmentID() + "" : "";

			boolean isSelect = false;
			int isPicture = 0, isSign = 0;
			// isSelect is true when either toggle is on, and the picture and sign flags are 1 or 0
			// each.
			if (tbPicture.isChecked() || tbSign.isChecked()) {
				isSelect = true;

				isPicture = tbPicture.isChecked() ? 1 : 0;
				isSign = tbSign.isChecked() ? 1 : 0;

			}

			res = ECService.getInstance().createInterDepartmentRequest(getCurrentContext(), request.getLocationCode(), request.getItems(), request.getScheduledDate(),
					request.getGuestName(), isSelect, isPicture, isSign, eqID);

			// Once the overall code is "0", image and voice are uploaded for each of the first
			// three items whose own code is "0". Message N is the reference number for item N.
			if (res != null && res.getReturnCode().equals("0")) {
				int count = request.getItems().size();
				if (count >= 1 && res.getReturnCode1().equalsIgnoreCase("0")) {
					ServiceRequestItem item = request.getItems().get(0);
					String refNum = res.getErrorMessage1();
					ECService.getInstance().postMediaLibraryContent(getCurrentContext(), item.getImageTag(), item.getCapturedImage(), 2, 1, refNum);

					ECService.getInstance().postMediaLibraryContent(getCurrentContext(), item.getVoiceTag(), item.getRecordedVoice(), 2, 2, refNum);
				}
				if (count >= 2 && res.getReturnCode2().equalsIgnoreCase("0")) {
					ServiceRequestItem item = request.getItems().get(1);
					String refNum = res.getErrorMessage2();
					ECService.getInstance().postMediaLibraryContent(getCurrentContext(), item.getImageTag(), item.getCapturedImage(), 2, 1, refNum);

					ECService.getInstance().postMediaLibraryContent(getCurrentContext(), item.getVoiceTag(), item.getRecordedVoice(), 2, 2, refNum);
				}
				if (count >= 3 && res.getReturnCode3().equalsIgnoreCase("0")) {
					ServiceRequestItem item = request.getItems().get(2);
					String refNum = res.getErrorMessage3();
					ECService.getInstance().postMediaLibraryContent(getCurrentContext(), item.getImageTag(), item.getCapturedImage(), 2, 1, refNum);

					ECService.getInstance().postMediaLibraryContent(getCurrentContext(), item.getVoiceTag(), item.getRecordedVoice(), 2, 2, refNum);
				}
			}
		}

		@Override
		public void onPostExecute() {
			if (res != null) {
				if (isCConnect()) {
					// In CConnect, a result of 1 joins the job numbers with "," and cuts the
					// trailing comma, so ["A","B"] gives "A,B," and then "A,B".
					if (res.getResult() == 1) {
						StringBuffer joNums = new StringBuffer();
						for (String joNum : res.getJobNumList()) {
							joNums.append(joNum + ",");
						}
						String data = joNums.toString();
						String lastData = data.substring(0, data.length() - 1);
						toast(getSuccessmessage(lastData));
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						toast(R.string.request_create_error);
					}
				} else if (res.getReturnCode().equals("0")) {
					// Same per-item handling as the guest sender: indexes 2 down to 0, created
					// items removed, failed ones kept and reported.
					StringBuffer message = new StringBuffer();
					StringBuffer strError = new StringBuffer();

					if (!res.getErrorMessage3().equals("") && res.getReturnCode3().equals("0")) {
						message.append(res.getErrorMessage3());

						request.removeItemAtIndex(2);
					} else if (request.getItems().size() >= 3 && !res.getErrorMessage3().equals("") && !res.getReturnCode3().equals("0")) {
						ServiceRequestItem item = request.getItems().get(2);
						strError.append(res.getErrorMessage3() + " - " + item.getName());
					}

					if (!res.getErrorMessage2().equals("") && res.getReturnCode2().equals("0")) {
						message.append((message.toString().length() > 0) ? ", " + res.getErrorMessage2() : res.getErrorMessage2());

						request.removeItemAtIndex(1);
					} else if (request.getItems().size() >= 2 && !res.getErrorMessage2().equals("") && !res.getReturnCode2().equals("0")) {
						ServiceRequestItem item = request.getItems().get(1);
						strError.append(((strError.toString().length() > 0) ? " \n" : "") + res.getErrorMessage2() + " - " + item.getName());
					}

					if (!res.getErrorMessage1().equals("") && res.getReturnCode1().equals("0")) {
						message.append((message.toString().length() > 0) ? ", " + res.getErrorMessage1() : res.getErrorMessage1());

						request.removeItemAtIndex(0);
					} else if (request.getItems().size() >= 1 && !res.getErrorMessage1().equals("") && !res.getReturnCode1().equals("0")) {
						ServiceRequestItem item = request.getItems().get(0);
						strError.append(((strError.toString().length() > 0) ? " \n" : "") + res.getErrorMessage1() + " - " + item.getName());
					}

					if (request.getItems().size() == 0) {
						toast(getSuccessmessage(message.toString()));
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						toast(getSuccessmessage(message.toString(), strError.toString()));
						serviceItemAdapter.setItemList(request.getItems());
						serviceItemAdapter.notifyDataSetChanged();
					}
				} else {
					toast(R.string.request_create_error);
				}
			}
		}
	}

	protected class FindLocationTask extends McProgressAsyncTask {

		private GetLocationsResponse res;
		private int intPageIndex;
		private String term;

		public FindLocationTask(Context context, int intPageIndex, String term) {
			super(context);
			this.intPageIndex = intPageIndex;
			this.term = term;
		}

		@Override
		public void doInBackground() {
			// Searches by term at the given page index, with no further filter.
			res = ECService.getInstance().findLocations(getCurrentContext(), intPageIndex, term, null);
		}

		@Override
		public void onPostExecute() {
			if (res != null) {
				// No hit calls the empty-result hook, and one hit is applied at once.
				if (res.getLocationList().size() == 0) {
					toast(R.string.no_location_found);
					onEmptyLocations(term);
				} else if (res.getLocationList().size() == 1) {
					Location location = res.getLocationList().get(0);
					onLocationSelected(location);
				} else {
					Intent intent = new Intent(getCurrentContext(), SearchLocationActivity.class);
					intent.putExtra("searchTerm", term);
					// Several hits send the full list and its size to SearchLocationActivity; the
					// pick returns under RQ_SEARCH_LOCATIONS.
					intent.putExtra("ResultList", (ArrayList<Location>) res.getLocationList());
					intent.putExtra("sum", res.getLocationList().size());
					startActivityForResult(intent, RQ_SEARCH_LOCATIONS);
				}
			}
		}
	}

	/**
	 * Notified when list of location is empty
	 * 
	 * @param term
	 */
	protected void onEmptyLocations(String term) {

	}

	protected void findLocations(int intPageIndex, String term) {
		// Starts a location search only if none is running.
		if (locationTask == null || !AsyncTask.Status.RUNNING.equals(locationTask.getStatus())) {
			locationTask = new FindLocationTask(getCurrentContext(), intPageIndex, term);
			locationTask.exec();
		}
	}

	/**
	 * A location sets the code and shown name and reloads runners, which needs an item already
	 * chosen. Null clears both.
	 */
	protected void onLocationSelected(Location location) {
		if (location != null) {
			request.setLocationCode(location.getLocationCode());
			where.setText(location.getName());
			loadFreeRunnerList();
		} else {
			where.setText("");
			request.setLocationCode(null);
		}
	}

	protected void sumitInterDepartmentRequest() {
		// Starts an inter-department send only if none is running.
		if (interDepartmentSender == null || !AsyncTask.Status.RUNNING.equals(interDepartmentSender.getStatus())) {
			interDepartmentSender = new InterDepartmentRequestSender(getCurrentContext());
			interDepartmentSender.exec();
		}
	}

	protected class GuestLoader extends McProgressAsyncTask {

		private GuestInfo info;
		private List<GuestInfo> list;

		public GuestLoader(Context context, GuestInfo info) {
			super(context);
			this.info = info;
		}

		@Override
		public void doInBackground() {
			// Runs the lookup only in CConnect mode with a room link ID. The list stays on the
			// task, since the post step does nothing.
			if (isCConnect() && info.getRoomLinkId() != null) {
				long roomLinkId = info.getRoomLinkId();
				GuestInfoResponse response = GuestRequestService.getInstance().getGuestDetail(getCurrentContext(), roomLinkId);
				list = response.getGuestList();
			}
		}

		@Override
		public void onPostExecute() {
		}
	}

	/**
	 * Override this method to handle when a guest is selected
	 * 
	 * @param position
	 * @param guest
	 */
	protected void onGuestSelected(int position, GuestInfo guest) {

	}

	protected class GuestListLoader extends McProgressAsyncTask {

		private GuestInfoResponse res;
		private String term;
		private int intPageIndex;

		/**
		 * With this constructor the page index stays 0.
		 */
		public GuestListLoader(Context context, String term) {
			super(context);
			this.term = term;
		}

		public GuestListLoader(Context context, int intPageIndex, String term) {
			super(context);
			this.intPageIndex = intPageIndex;
			this.term = term;
		}

		@Override
		public void doInBackground() {
			// Searches guests by term at the page index, leaving the other four filters as empty
			// strings.
			res = ECService.getInstance().getGuestListing(getCurrentContext(), intPageIndex, term, "", "", "", "");
		}

		@Override
		public void onPostExecute() {
			if (res != null) {
				final List<GuestInfo> guests = res.getGuestList();
				// Several guests get a single-choice dialog of "(room)\nname", or "(room)" when
				// the name is empty. It is built in the same order as guests, so the tapped index
				// picks the same guest; the pre-checked row 0 counts only once tapped.
				if (guests.size() > 1) // roomNo case
				{
					List<String> roomNumList = new ArrayList<String>();

					for (GuestInfo guest : guests) {
						String guestName = guest.getGuestUsername();
						if (guestName != null && !guestName.equalsIgnoreCase("")) {
							String guestInfo = "(" + guest.getRoomNum() + ")\n" + guestName;
							roomNumList.add(guestInfo);
						} else {
							String guestInfo = "(" + guest.getRoomNum() + ")";
							roomNumList.add(guestInfo);
						}
					}

					final String[] items = roomNumList.toArray(new String[roomNumList.size()]);

					AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentContext());
					builder.setTitle(getString(R.string.label_select_guest));
					builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int index) {
							if (index > -1 && index < guests.size()) {
								onGuestSelected(index, guests.get(index));
								dialog.cancel();
								hideSoftInput(where);
							}
						}
					});
					AlertDialog alert = builder.create();
					alert.show();

				} else if (guests.size() == 1) // guest name case
				{
					// A single guest is applied at once without a dialog.
					onGuestSelected(0, guests.get(0));
					hideSoftInput(where);
				} else if (guests.size() == 0) {
					// No guest shows a toast and calls the empty-result hook.
					toast(R.string.please_input_correctnum);
					onEmptyGuests(term);
				}

			}
		}
	}

	/**
	 * Notify when list of guest is empty
	 * 
	 * @param term
	 */
	protected void onEmptyGuests(String term) {

	}

	// non-guest QR Code Scan Task
	protected class NonGuestQRCodeTask extends McProgressAsyncTask {
		private String room, serviceItemCode, auto;
		private GetLocationsResponse res;
		private List<ServiceItemViewModel> list;
		private int intPageIndex = 0;
		private int qty;

		public NonGuestQRCodeTask(Context context, int intPageIndex, String room, String serviceItemCode, String qty, String auto) {
			super(context);
			this.intPageIndex = intPageIndex;
			this.room = room;
			this.serviceItemCode = serviceItemCode;
			this.auto = auto;
			// qty arrives as text. Non-numeric text makes Integer.valueOf throw
			// NumberFormatException here, before the task ever runs.
			this.qty = Integer.valueOf(qty);
		}

		public NonGuestQRCodeTask(Context context, String room, String serviceItemCode, String qty, String auto) {
			super(context);
			this.room = room;
			this.serviceItemCode = serviceItemCode;
			this.auto = auto;
			this.qty = Integer.valueOf(qty);
		}

		@Override
		public void doInBackground() {
			// Locations are searched at page 1 with the scanned room as the term. Service items
			// are searched with the scanned code at the task's page index.
			res = ECService.getInstance().findLocations(getCurrentContext(), 1, room, null);

			vListItems.clear();
			list = ECService.getInstance().searchServiceItem(getCurrentContext(), vListItems, intPageIndex, serviceItemCode, null);
		}

		@Override
		public void onPostExecute() {
			if (res != null && res.getLocationList() != null && res.getLocationList().size() != 0) {
				if (list == null || list.size() == 0) {
					toast(R.string.no_item_found);
					return;
				} else {
					Location lc = null;

					// Only a location whose code equals the scanned room exactly is accepted, not
					// just the first hit.
					for (Location location : res.getLocationList()) {
						if (location.getLocationCode() != null && location.getLocationCode().equals(room)) {
							lc = location;
							break;
						}
					}
					if (lc == null) {
						toast(R.string.no_location_found);
						return;
					} else {
						// The location is applied before the item, so the runner fetch started by
						// onServiceItemSelected already sees the scanned location code.
						onLocationSelected(lc);
						// An empty item code selects only the location. Otherwise the first item
						// hit is taken with the scanned quantity.
						if (serviceItemCode.length() > 0) {
							onScannedItemSelected(list.get(0), qty);
						}
					}
				}
			} else {
				toast(R.string.no_location_found);
			}

		}
	}

	// Guest QR Code Scan
	protected class GuestQRCodeTask extends McProgressAsyncTask {

		private String serviceItemCode, auto;
		private GuestInfoResponse res;
		private String room;
		private List<ServiceItemViewModel> list;
		private int intPageIndex;
		private int qty;

		public GuestQRCodeTask(Context context, String room, String serviceItemCode, String qty, String auto) {
			super(context);
			this.room = room;
			this.serviceItemCode = serviceItemCode;
			this.qty = Integer.valueOf(qty);
			this.auto = auto;
		}

		public GuestQRCodeTask(Context context, int intPageIndex, String room, String serviceItemCode, String qty, String auto) {
			super(context);
			this.intPageIndex = intPageIndex;
			this.room = room;
			this.serviceItemCode = serviceItemCode;
			this.qty = Integer.valueOf(qty);
			this.auto = auto;
		}

		@Override
		public void doInBackground() {
			// The scanned room is the guest search term.
			res = ECService.getInstance().getGuestListing(getCurrentContext(), intPageIndex, room, "", "", "", "");

			vListItems.clear();
			list = ECService.getInstance().searchServiceItem(getCurrentContext(), vListItems, intPageIndex, serviceItemCode, null);
		}

		@Override
		public void onPostExecute() {
			if (res != null && res.getGuestList() != null && res.getGuestList().size() != 0) {
				if (list == null || list.size() == 0) {
					toast(R.string.no_item_found);
					return;
				} else {
					// The first returned guest is taken without a choice dialog, then the first
					// item hit with the scanned quantity.
					GuestInfo guest = res.getGuestList().get(0);
					onGuestSelected(0, guest);
					if (serviceItemCode.length() > 0) {
						onScannedItemSelected(list.get(0), qty);
					}
				}
			} else {
				toast(R.string.please_input_correctnum);
			}
		}
	}

	public void find(String txtTerm) {

	}

	private class GetMediaLibraryConfig extends McBackgroundAsyncTask {

		public GetMediaLibraryConfig(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {

			// The result is kept in the static MediaLibraryConfig.config field.
			MediaLibraryConfig.config = ECService.getInstance().getMediaLibraryConfig(getCurrentContext());
		}

		@Override
		public void onPostExecute() {
			// A null config leaves both buttons invisible, as set in onCreate.
			if (MediaLibraryConfig.config != null) {
				if (MediaLibraryConfig.config.isEnableCaptureImage()) {
					ivCam.setVisibility(View.VISIBLE);
				} else {
					ivCam.setVisibility(View.INVISIBLE);
				}

				if (MediaLibraryConfig.config.isEnableVoiceImage()) {
					ivMic.setVisibility(View.VISIBLE);
				} else {
					ivMic.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Binds rows of the shared request's item list, and its delete and click actions act on that
	 * same list.
	 */
	public static class ItemRoundAdapter extends RoundCornerListAdapter<ServiceRequestItem> {
		private Activity activity;

		public ItemRoundAdapter(Activity activity) {
			super(activity, new ArrayList<ServiceRequestItem>(), R.layout.common_service_item);
			this.activity = activity;
		}

		/**
		 * View holder stored on each row, so binding does not look up the views again.
		 */
		class Tag {
			TextView name;
			ImageView delete;
		}

		@Override
		public View newView(Context context, int position, ViewGroup parent) {
			View v = super.newView(context, position, parent);
			Tag tag = new Tag();
			tag.name = (TextView) v.findViewById(R.id.name);
			tag.delete = (ImageView) v.findViewById(R.id.delete);

			v.setTag(tag);

			return v;
		}

		@Override
		public void onBindView(View v, Context context, final int position, final ServiceRequestItem item) {
			Tag tag = (Tag) v.getTag();

			final ServiceRequestItem mItem = getItem(position);

			// Row text is "<name> X <quantity>", e.g. "Towel X 2".
			String name = String.format("%s X %s", mItem.getName(), mItem.getQuantity());
			tag.name.setText(name);
			tag.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the bound item from the shared request list and points mList at that
					// same list before refreshing, so the rows and the request stay in step.
					ServiceRequest.getInstance().getItems().remove(item);
					mList = ServiceRequest.getInstance().getItems();

					notifyDataSetChanged();
				}
			});

			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(activity, NewRequestItemDetailActivity.class);
					// The detail screen receives the item's index in the shared list, found at
					// click time.
					intent.putExtra("index", ServiceRequest.getInstance().getItems().indexOf(mItem));
					activity.startActivity(intent);

				}
			});

		}

	}

}
