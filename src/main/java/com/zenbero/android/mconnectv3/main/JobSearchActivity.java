/*
 * Shows a job search screen: the user picks a day and a filter field with search text, a
 * background task fetches per-status job counts from the econnect service, and the counts are
 * listed one row per status. Tapping a row filters the cached response by that status and opens
 * JobSummaryActivity with the matching jobs. `cal` holds the selected day and is moved by the
 * previous/next buttons and the date dialog, which rewrite `dateEt` from it. GetSummaryLoader
 * writes `date`, `searchPattern` and `jobSumResp`, which findJobView reads later. A new search
 * starts only when no loader is in the RUNNING state, so requests made while one is loading are
 * dropped.
 */
package com.zenbero.android.mconnectv3.main;

import static android.os.AsyncTask.Status.RUNNING;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.McEnums.FilterType;
import com.zenbero.android.mconnectv3.common.McEnums.JobStatus;
import com.zenbero.android.mconnectv3.common.QRCodeParserFactory;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McDatePickerDialog;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.ui.RoundCornerListAdapter;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.StatusModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.SearchMyJobResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JobSearchActivity extends BaseActivity {
    /**
     * Request code for the scanner screen; onActivityResult tells it apart from
     * REQ_CODE_SEARCH_ITEMS and reads the scanned text from the "result" extra.
     */
    static final int QR_CODE = 1001;
    /**
     * Request code for JobSummaryActivity; a RESULT_OK reply whose "change" extra is true reloads
     * the counts.
     */
    private static final int REQ_CODE_SEARCH_ITEMS = 2;
    ImageView qrButton;
    private Button lastDay;
    private Button nextDay;
    private HomeTopBar homeTopBar;
    private EditText dateEt;
    private Spinner filterSp, filterTimeSp;
    private EditText searchItemEt;
    private ListView statusLv;
    private TextView searchBtn;
    private LinearLayout llSpinnerTime;
    private JobStatusListAdapter adapter;
    /**
     * Backing list shared with the adapter; onPostExecute clears and refills this same instance so
     * the adapter's reference stays valid, and row clicks index into it by position.
     */
    private List<StatusModel> statusModels = new ArrayList<StatusModel>();
    /**
     * Seven slots, one per filter in the order room, guest, assigned by, assigned to, location,
     * job number, equipment number; each run puts the search text only in the slot of the current
     * filter and leaves the rest null, then it is forwarded as SEARCH_PATTERN.
     */
    private String[] searchPattern = null;
    /**
     * Search date, set by the loader constructors from the text of `dateEt`; it keeps its previous
     * value when that text is empty.
     */
    private Date date;
    /**
     * Selected day, starting at the current time; every change is written back to `dateEt` in
     * yyyy-MM-dd so the field and the calendar stay in step.
     */
    private Calendar cal = Calendar.getInstance(Locale.getDefault());
    /**
     * Set to 1 only by the Enter key path; every other trigger calls searchJob() and the loader
     * then uses its own default page index of 0.
     */
    private int intPageIndex = 0;
    private boolean isEngineering = false;
    /**
     * Latest service response, null until the first econnect search completes; findJobView filters
     * its job list instead of calling the service again.
     */
    private SearchMyJobResponse jobSumResp;
    /**
     * Current loader; it is checked for RUNNING before a new one is created, so at most one search
     * runs at a time.
     */
    private GetSummaryLoader task;
    /**
     * Display string of the chosen filter. Selection is matched by string rather than by index
     * because the list of filters differs between modes.
     */
    private String currFilterType;
    private McEnums.JobStatus status;
    private McDatePickerDialog datePickDialog;
    /**
     * Day values read from a resource array and indexed by the position of the time spinner.
     */
    int[] searchDays;
    /**
     * Day count sent to the service as a string; it stays 0 until the time spinner reports a
     * selection.
     */
    int timeSelect = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_search);

        // Engineering mode is on only when the preference equals 1; it shows the time spinner and
        // adds the equipment number filter.
        this.isEngineering = PrefsUtil.getEnableEng(this) == 1;
        homeTopBar = (HomeTopBar) findViewById(R.id.top_bar);
        homeTopBar.getTitleTv().setText(R.string.job_search);
        searchDays = this.getResources().getIntArray(R.array.array_search_id);
        dateEt = (EditText) findViewById(R.id.et_date);
        // Starts at today's date, which matches `cal`, because both are taken from the current
        // time.
        dateEt.setText(DateTimeHelper.formatDateToStr(new Date(), "yyyy-MM-dd", ""));
        dateEt.setClickable(true);
        dateEt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupDatePickDialog();
            }
        });
        qrButton = (ImageView) findViewById(R.id.qr_camera);
        qrButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(JobSearchActivity.this, CaptureActivity.class);
                openCameraIntent.putExtra("type", 8);
                // The scanned text comes back through onActivityResult with QR_CODE.
                startActivityForResult(openCameraIntent, QR_CODE);
            }
        });
        // A long press skips the camera and searches with the text already entered; returning true
        // stops a click from also opening the camera.
        qrButton.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                searchJob();
                return true;
            }
        });
        // When QR search is disabled the button is removed, which also removes the long-press
        // search.
        if (!PrefsUtil.getQRCodeSearchJob(this)) {
            qrButton.setVisibility(View.GONE);
        }

        lastDay = (Button) findViewById(R.id.pre_day);
        lastDay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // DAY_OF_YEAR arithmetic rolls over month and year ends, e.g. the first of a month
                // steps back to the last day of the previous month.
                cal.add(Calendar.DAY_OF_YEAR, -1);

                dateEt.setText(DateTimeHelper.formatDateToStr(cal.getTime(), "yyyy-MM-dd", ""));
                // Stepping the day triggers a new search right away, unlike the date dialog.
                if (dateEt.getText() != null) {
                    searchJob();
                }
            }
        });

        nextDay = (Button) findViewById(R.id.nxt_day);
        nextDay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cal.add(Calendar.DAY_OF_YEAR, 1);

                dateEt.setText(DateTimeHelper.formatDateToStr(cal.getTime(), "yyyy-MM-dd", ""));

                if (dateEt.getText() != null) {
                    searchJob();
                }

            }
        });

        llSpinnerTime = (LinearLayout) findViewById(R.id.job_search_ll_spinnertime);
        if (isEngineering) {
            llSpinnerTime.setVisibility(View.VISIBLE);
        }
        filterTimeSp = (Spinner) findViewById(R.id.jobSearch_searchType_time_Spinner);
        filterTimeSp.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions beyond the resource array fall back to 0, e.g. with 3 entries position
                // 3 gives 0.
                timeSelect = searchDays.length > position ? searchDays[position] : 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {


            }
        });
        filterSp = (Spinner) findViewById(R.id.jobSearch_searchType_Spinner);

        // Filled with display strings, so the selected item is a string and the code below
        // compares it with getString of each FilterType.
        final ArrayAdapter<String> filterAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        filterSp.setPromptId(R.string.filter_by);

        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        FilterType[] filterTypeArr = FilterType.values();
        for (FilterType type : filterTypeArr) {
            // Outside engineering mode EQUIPMENTNO is skipped, so later filters move up one
            // position; the string matching keeps working either way.
            if (!isEngineering && type.equals(FilterType.EQUIPMENTNO)) {
                continue;
            }
            filterAdapter.add(getResources().getString(type.getDispStr()));
        }

        filterSp.setAdapter(filterAdapter);
        filterSp.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currFilterType = filterAdapter.getItem(position);
                // Changing the filter clears the old text so it is not sent under the new field.
                searchItemEt.setText(null);
                if (getString(FilterType.ROOMNO.getDispStr()).equals(currFilterType)) {
                    searchItemEt.setHint(R.string.input_room_no);
                } else if (getString(FilterType.GUESTNAME.getDispStr()).equals(currFilterType)) {
                    searchItemEt.setHint(R.string.input_guestName);
                } else if (getString(FilterType.ASSIGNEDBY.getDispStr()).equals(currFilterType)) {
                    searchItemEt.setHint(R.string.input_assignedBy);
                } else if (getString(FilterType.ASSIGNEDTO.getDispStr()).equals(currFilterType)) {
                    searchItemEt.setHint(R.string.input_assignedTo);
                } else if (getString(FilterType.LOCATION.getDispStr()).equals(currFilterType)) {
                    searchItemEt.setHint(R.string.input_location);
                } else if (getString(FilterType.JOBNO.getDispStr()).equals(currFilterType)) {
                    searchItemEt.setHint(R.string.jobno);
                } else if (getString(FilterType.EQUIPMENTNO.getDispStr()).equals(currFilterType)) {
                    searchItemEt.setHint(R.string.equipment_no);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        searchItemEt = (EditText) findViewById(R.id.jobSearch_searchItem_EditerText);
        searchItemEt.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter or D-pad centre on key down searches with page index 1; returning true
                // consumes the key so the field does not also act on it.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    intPageIndex = 1;
                    searchJob(intPageIndex);
                    return true;
                }
                return false;
            }
        });
        statusLv = (ListView) findViewById(R.id.jobSearch_statusgridview);
        statusLv.setSelector(R.drawable.spacebar);
        statusLv.setClickable(true);
        statusLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter wraps `statusModels`, so the clicked position indexes it directly.
                StatusModel model = statusModels.get(position);
                int total = model.getCount();
                status = statusModels.get(position).getStatus();

                String strDate = dateEt.getText().toString();
                Date date = null;
                // With an empty date field `date` stays null and is passed on that way.
                if (!McUtils.isNullOrEmpty(strDate)) {
                    date = DateTimeHelper.parseDateStr(strDate, "yyyy-MM-dd", new Date());
                }
                // Opening the job list only applies to econnect; otherwise a row tap only records
                // the status.
                if (isEconnect()) {
                    findJobView(status, date, total);

                }
            }
        });
        adapter = new JobStatusListAdapter(this, statusModels, R.layout.jobstatus_list_item);
        statusLv.setAdapter(adapter);

        searchBtn = (TextView) findViewById(R.id.job_search_searchBtn);
        searchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isEconnect() && dateEt.getText() != null) {
                    searchJob();
                }
            }
        });

        // Runs the first search at creation; until the filter spinner reports a selection
        // `currFilterType` is null, no filter branch matches, and no search text is sent.
        if (dateEt.getText() != null) {
            searchJob();
        }
    }

    /**
     * Synchronized, and returns early while a dialog is showing, so repeated taps on the date
     * field open only one dialog.
     */
    private synchronized void popupDatePickDialog() {
        if (datePickDialog != null && datePickDialog.isShowing()) {
            return;
        }
        // The dialog opens on the day currently held by `cal`.
        Date date = DateTimeHelper.getDateByTimeZone(cal.getTime());
        datePickDialog = new McDatePickerDialog(this, date);
        datePickDialog.setPermanentTitle(this.getString(R.string.set_date));
        datePickDialog.setOnClickDone(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePicker tempDate = datePickDialog.getDatePicker();
                // Only year, month and day are copied from the picker, so the time of day in `cal`
                // is unchanged; no search starts until the user presses search or steps a day.
                cal.set(Calendar.YEAR, tempDate.getYear());
                cal.set(Calendar.MONTH, tempDate.getMonth());
                cal.set(Calendar.DAY_OF_MONTH, tempDate
                        .getDayOfMonth());
                dateEt.setText(DateTimeHelper.formatDateToStr(cal.getTime(), "yyyy-MM-dd", ""));

                datePickDialog.dismiss();
            }
        });
        datePickDialog.show();
    }

    /**
     * Builds the job list for the tapped status from the cached response without a service call;
     * it does nothing when the status is null or when no response or no jobs are cached.
     */
    private void findJobView(JobStatus status, Date date, int total) {
        if (status == null) {
            return;
        }
        if (isEconnect()) {
            if (jobSumResp == null || jobSumResp.getJobViews().size() <= 0) {

            } else {
                Intent intent = new Intent(this, JobSummaryActivity.class);
                intent.putExtra("DATE", date);
                intent.putExtra("STATUS", status);
                intent.putExtra("SEARCH_PATTERN", searchPattern);
                intent.putExtra("SEARCH_DAYS", timeSelect);
                ArrayList<Object> mjobList = new ArrayList<Object>();
                for (JobModel model : jobSumResp.getJobViews()) {
                    // ALL keeps every job, e.g. 4 cached jobs produce a list of 4 whatever their
                    // statuses.
                    if (JobStatus.ALL.equals(status)) {
                        mjobList.add(model);
                        continue;
                    }
                    //获取搜索条件筛选后的JobList
                    if (status.equals(model.getStatus())) {
                        mjobList.add(model);
                    }
                }
                // TOTAL is the number of matching jobs, not the row count passed in as `total`;
                // when nothing matches the user gets a toast instead of the summary screen.
                if (mjobList != null && mjobList.size() > 0) {
                    intent.putExtra("TOTAL", mjobList.size());
                    intent.putExtra("result", mjobList);
                    intent.putExtra("FROM_SEARCH", true);
                    startActivityForResult(intent, REQ_CODE_SEARCH_ITEMS);
                } else {
                    toast(R.string.no_job_found);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the summary reports a change, and only if no search is already
        // running.
        if (Activity.RESULT_OK == resultCode && requestCode == REQ_CODE_SEARCH_ITEMS) {
            if (data.getBooleanExtra("change", false)) {
                if (task == null || !RUNNING.equals(task.getStatus())) {
                    task = new GetSummaryLoader(this);
                    task.exec();
                }
            }
        }
        // A scan in the location format fills the room from the parsed code; any other non-empty
        // text is used as it is, and an empty scan is ignored.
        if (Activity.RESULT_OK == resultCode && requestCode == QR_CODE) {
            QRCodeParserFactory.LocationQRCodeParser qrCodeParser = new QRCodeParserFactory.LocationQRCodeParser();
            String result = data.getStringExtra("result");
            if (qrCodeParser.isCorrectFormat(result)) {
                searchItemEt.setText(qrCodeParser.room);
                searchJob();
            } else {
                if (!TextUtils.isEmpty(result)) {
                    searchItemEt.setText(result);
                    searchJob();
                }
            }


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports RESULT_OK to the caller before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts a loader with page index 0 unless one is running; the loader reads the filter and
     * search text itself in doInBackground, so the values picked here do not reach the request.
     */
    private void searchJob() {
        String searchItem = searchItemEt.getText().toString();
        String roomNo = null;
        String guestName = null;
        String assignedBy = null;
        String assignedTo = null;
        String location = null;
        if (getString(FilterType.ROOMNO.getDispStr()).equals(currFilterType)) {
            roomNo = searchItem;
        } else if (getString(FilterType.GUESTNAME.getDispStr()).equals(currFilterType)) {
            guestName = searchItem;
        } else if (getString(FilterType.ASSIGNEDBY.getDispStr()).equals(currFilterType)) {
            assignedBy = searchItem;
        } else if (getString(FilterType.ASSIGNEDTO.getDispStr()).equals(currFilterType)) {
            assignedTo = searchItem;
        } else if (getString(FilterType.LOCATION.getDispStr()).equals(currFilterType)) {
            location = searchItem;
        }

        if (task == null || !RUNNING.equals(task.getStatus())) {
            task = new GetSummaryLoader(getCurrentContext());
            task.exec();
        }
    }

    /**
     * Same as searchJob() except that the given page index is handed to the loader.
     */
    private void searchJob(int pageIndex) {
        String searchItem = searchItemEt.getText().toString();
        String roomNo = null;
        String guestName = null;
        String assignedBy = null;
        String assignedTo = null;
        String location = null;
        if (getString(FilterType.ROOMNO.getDispStr()).equals(currFilterType)) {
            roomNo = searchItem;
        } else if (getString(FilterType.GUESTNAME.getDispStr()).equals(currFilterType)) {
            guestName = searchItem;
        } else if (getString(FilterType.ASSIGNEDBY.getDispStr()).equals(currFilterType)) {
            assignedBy = searchItem;
        } else if (getString(FilterType.ASSIGNEDTO.getDispStr()).equals(currFilterType)) {
            assignedTo = searchItem;
        } else if (getString(FilterType.LOCATION.getDispStr()).equals(currFilterType)) {
            location = searchItem;
        }

        if (task == null || !RUNNING.equals(task.getStatus())) {
            task = new GetSummaryLoader(getCurrentContext(), pageIndex);
            task.exec();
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

    /**
     * Search task: the constructor parses the date from the field when the task is created,
     * doInBackground builds the request from the current filter and text, and onPostExecute swaps
     * in the new status rows.
     */
    private class GetSummaryLoader extends McProgressAsyncTask {
        /**
         * Page index sent to the service; the one-argument constructor leaves it at 0.
         */
        private int intPageIndex = 0;

        public GetSummaryLoader(Context context) {
            super(context);
            // Writes the activity's `date` field; with an empty date field the previous search
            // date is reused.
            if (!McUtils.isNullOrEmpty(dateEt.getText().toString())) {
                date = DateTimeHelper.parseDateStr(dateEt.getText().toString(), "yyyy-MM-dd", new Date());
            }
        }

        public GetSummaryLoader(Context context, int pageIndex) {
            super(context);
            intPageIndex = pageIndex;
            if (!McUtils.isNullOrEmpty(dateEt.getText().toString())) {
                date = DateTimeHelper.parseDateStr(dateEt.getText().toString(), "yyyy-MM-dd", new Date());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Counts are zeroed before loading so the list shows (0) while the request is in
            // flight.
            for (StatusModel model : statusModels) {
                model.setCount(0);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void doInBackground() {
            // The filter, text and `timeSelect` are read when the task runs, not when it is
            // created, so changes made in between affect the request.
            String searchItem = searchItemEt.getText().toString();
            // A new array each run replaces the pattern from the previous search that findJobView
            // forwards.
            searchPattern = new String[7];
            String roomNo = null;
            String guestName = null;
            String assignedBy = null;
            String assignedTo = null;
            String location = null;
            String jobNo = null;
            String equipmentNo = null;
            if (getString(FilterType.ROOMNO.getDispStr()).equals(currFilterType)) {
                roomNo = searchItem;
                searchPattern[0] = searchItem;
            } else if (getString(FilterType.GUESTNAME.getDispStr()).equals(currFilterType)) {
                guestName = searchItem;
                searchPattern[1] = searchItem;
            } else if (getString(FilterType.ASSIGNEDBY.getDispStr()).equals(currFilterType)) {
                assignedBy = searchItem;
                searchPattern[2] = searchItem;
            } else if (getString(FilterType.ASSIGNEDTO.getDispStr()).equals(currFilterType)) {
                assignedTo = searchItem;
                searchPattern[3] = searchItem;
            } else if (getString(FilterType.LOCATION.getDispStr()).equals(currFilterType)) {
                location = searchItem;
                searchPattern[4] = searchItem;
            } else if (getString(FilterType.JOBNO.getDispStr()).equals(currFilterType)) {
                jobNo = searchItem;
                searchPattern[5] = searchItem;
            } else if (getString(FilterType.EQUIPMENTNO.getDispStr()).equals(currFilterType)) {
                equipmentNo = searchItem;
                searchPattern[6] = searchItem;
            }
            // Without econnect `jobSumResp` keeps its previous value, so the rows shown again are
            // the old ones with their counts zeroed.
            if (isEconnect()) {
                jobSumResp = ECService.getInstance().searchJobs(getCurrentContext(), intPageIndex,
                        roomNo, guestName, assignedBy, assignedTo, location, jobNo, date,
                        equipmentNo, true, timeSelect + "");
            }

        }

        @Override
        public void onPostExecute() {
            // On a null response the old status rows stay in place with zeroed counts. Rows
            // are replaced only when a response arrives, here on the list's own thread.
            if (jobSumResp != null) {
                statusModels.clear();
                statusModels.addAll(jobSumResp.getStatusModels());
            }
            adapter.notifyDataSetChanged();

            hideSoftInput(searchItemEt);
        }
    }

    /**
     * Renders one row per status model with its name and count.
     */
    private class JobStatusListAdapter extends RoundCornerListAdapter<StatusModel> {

        public JobStatusListAdapter(Context context, List<StatusModel> list, int view) {
            super(context, list, view);
        }

        @Override
        public void onBindView(View view, Context context, int position, StatusModel item) {
            TextView jobstatus = (TextView) view.findViewById(R.id.jobstatus);
            TextView jobstatusCount = (TextView) view.findViewById(R.id.jobstatusCount);
            // The status label is set only for models that carry a status.
            if (item.getStatus() != null) {
                jobstatus.setText(item.getStatus().getResourceId());
            }

            // The count is shown in brackets, e.g. 5 is displayed as "(5)".
            jobstatusCount.setText(new StringBuffer().append(
                    "(").append(item.getCount()).append(")").toString());
        }
    }

}
