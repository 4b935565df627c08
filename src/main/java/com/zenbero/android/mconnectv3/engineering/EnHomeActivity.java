/*
 * Engineering home screen that builds a grid of module tiles from the session's module license,
 * each tile opening its own activity, and shows job and message badge counts loaded in the
 * background. onCreate starts the pull-notification service and registers the permission,
 * duplicate-login, duplicate-ID and phone-state receivers, which onDestroy unregisters; the
 * badge-update receiver lives only from onResume to onPause. A swipe-to-open panic button is
 * revealed only if the fetched panic config allows it; clicking it while open posts an alert and
 * may place a call. Logout and duplicate-login handling both clear the session, stop the service,
 * cancel notifications and return to LoadingActivity. MessageCountLoader and LogoutLoader are kept
 * in fields so a second copy is not started while one is still running.
 */
package com.zenbero.android.mconnectv3.engineering;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.android.mconnectv3.AlertPanicManager;
import com.zenbero.android.mconnectv3.CheckNetworkConnectivityReceiver;
import com.zenbero.android.mconnectv3.McApplication;
import com.zenbero.android.mconnectv3.PullNotificationService;
import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.OnFlingGestureListeners;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.ui.HomeModuleListAdapter;
import com.zenbero.android.mconnectv3.common.ui.LogoutTopBar;
import com.zenbero.android.mconnectv3.common.ui.McBackgroundAsyncTask;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.util.DialogHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.main.FavoritesActivity;
import com.zenbero.android.mconnectv3.main.GuestDetailActivity;
import com.zenbero.android.mconnectv3.main.JobSearchActivity;
import com.zenbero.android.mconnectv3.main.LoadingActivity;
import com.zenbero.android.mconnectv3.main.MinibarActivity;
import com.zenbero.android.mconnectv3.main.MyJobsActivity;
import com.zenbero.android.mconnectv3.main.MyMessageActivity;
import com.zenbero.android.mconnectv3.main.NewRequestActivity;
import com.zenbero.android.mconnectv3.main.PanicButtonActivity;
import com.zenbero.android.mconnectv3.main.RoomStatusActivity;
import com.zenbero.android.mconnectv3.main.SendMessageActivity;
import com.zenbero.android.mconnectv3.manager.model.HomeModuleTag;
import com.zenbero.android.mconnectv3.smartpush.SmartPush;
import com.zenbero.android.mconnectv3.ws.cconnect.AdhocService;
import com.zenbero.android.mconnectv3.ws.cconnect.SecurityService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetNotifyInfoResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.ModuleLicense;

import java.util.ArrayList;
import java.util.List;

public class EnHomeActivity extends BaseActivity {
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    /**
     * Used as the log tag when a badge-update broadcast arrives.
     */
    protected static final String TAG = EnHomeActivity.class.getSimpleName();

    /**
     * Filled once by prepareAdapter; the order of additions there is the order of tiles in the
     * grid.
     */
    private List<HomeModuleTag> tags;
    /**
     * Set only when the My Jobs tile view is bound, so it stays null if that module is not
     * licensed, and updateMessageCount then skips it.
     */
    protected TextView jobCountTextView;
    /**
     * Set only when the My Messages tile view is bound; null means the badge is not refreshed.
     */
    private TextView msgCountTextView;
    private GridView moduleGridView;
    private HomeModuleListAdapter adapter;
    private LogoutTopBar logoutTopBar;
    private ImageView panic;
    private Button topLeftBtn;
    private Button topRightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        // From API 26 a background start must use startForegroundService, and the service is then
        // expected to call startForeground soon after starting.
        PullNotificationService.register(this);
        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, PullNotificationService.class));
        } else {
            startService(new Intent(this, PullNotificationService.class));
        }

        moduleGridView = (GridView) findViewById(R.id.gridview);
        logoutTopBar = (LogoutTopBar) findViewById(R.id.ltb_logout);
        topLeftBtn = (Button) findViewById(R.id.btn_top_home);
        topRightBtn = (Button) findViewById(R.id.btn_top_menu);
        // The left top button is hidden, and the right one works as a connection indicator rather
        // than a button; the checking callback swaps its icon.
        topLeftBtn.setVisibility(View.INVISIBLE);
        topRightBtn.setBackgroundResource(R.drawable.icon_connected);
        topRightBtn.setClickable(false);
        panic = (ImageView)findViewById(R.id.panic_button);
        // The tag "open" or "close" holds the panic state. A left-to-right swipe opens the button
        // and starts the alert sound. A right-to-left swipe closes it, stops the sound and clears
        // the panic-clicked flag that HomeCallReceiver checks.
        panic.setOnTouchListener(new OnFlingGestureListeners() {

            @Override
            public void onTopToBottom() {

            }

            @Override
            public void onRightToLeft() {
                // Acting only on an open button keeps a repeated close swipe from calling
                // stopSoundAlert or clearing the flag again.
                if("open".equals(panic.getTag())){
                    panic.setImageResource(R.drawable.panic_button_close);
                    panic.setTag("close");
                    AlertPanicManager.getInstance().stopSoundAlert();
                    PrefsUtil.setClickPanic(EnHomeActivity.this, false);
                }
            }

            @Override
            public void onLeftToRight() {
                // A null or "close" tag counts as closed, because "open".equals(null) is false, so
                // the first swipe opens the button; a second swipe while open does not replay the
                // sound.
                if(!"open".equals(panic.getTag())){
                    panic.setImageResource(R.drawable.panic_button_open);
                    panic.setTag("open");
                    AlertPanicManager.getInstance().playSoundAlert();
                }
            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onBottomToTop() {

            }
        });
        panic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click posts the alert and escalates to a call, a dialog or PanicButtonActivity
                // only while the button is open.
                if("open".equals(panic.getTag())){
                    // This flag stays true until a right-to-left swipe clears it, and
                    // HomeCallReceiver ignores phone-state broadcasts while it is false.
                    PrefsUtil.setClickPanic(EnHomeActivity.this,true);

                    // Three cases: panic call enabled with auto alert places the call at once;
                    // enabled without auto alert asks first through a dialog; disabled opens
                    // PanicButtonActivity instead.
                    if(ConfigContext.getInstance().isEnablePanicCall()){
                        if(ConfigContext.getInstance().isAutoAlert())
                            makeCall();
                        else
                            showPanicDialog();
                    }else{
                        Intent intent = new Intent(EnHomeActivity.this, PanicButtonActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                    // The alert is posted in every branch, after the call, dialog or activity has
                    // been started.
                    new PanicButtonSubmit(getCurrentContext()).exec();
                }
            }
        });
        // Hidden until PanicButtonConfig finishes; that task can make it visible but never hides
        // it again.
        panic.setVisibility(View.GONE);
        // Both config fetches run in the background and do not block the screen; RoomStatusConfig
        // only stores its result in preferences.
        new PanicButtonConfig(this).exec();
        new RoomStatusConfig(this).exec();

        logoutBtn = (Button) findViewById(R.id.bottom_logout_btn);
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutBtn.setClickable(false);
                DialogHelper.showYesNoDialog(getCurrentContext(), R.string.confirm_logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout starts only from the dialog's listener, not from the button click
                        // itself.
                        logout();
                    }
                });
                logoutBtn.setClickable(true);
            }
        });
        // The title bar shows the logged-in username from the session.
        logoutTopBar.getTitleTv().setText(SessionContext.getInstance().getUsername());

        // prepareAdapter needs moduleGridView, which is looked up above, and preparePTT registers
        // the three app receivers that onDestroy later unregisters.
        prepareAdapter();
        preparePTT();

        ImageButton walkieTalkieBtn = (ImageButton) findViewById(R.id.bottom_walkie_talkie_btn);
        walkieTalkieBtn.setVisibility(View.GONE);
        // Registered without the exported flag used by registerAppReceiver; onDestroy unregisters
        // it as well.
        mCallReceive = new HomeCallReceiver();
        IntentFilter phoneintentFilter = new IntentFilter();
        phoneintentFilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(mCallReceive, phoneintentFilter);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Marks the application as logged in each time the screen returns to the foreground.
        getApp().setLogin(true);
        // The checking callback keeps the top-right icon and isHasInternetConnection in step with
        // connectivity.
        CheckNetworkConnectivityReceiver.register(checking);
        // A new loader is made only when none exists or the last one has finished, since an
        // AsyncTask cannot be executed twice.
        if (task == null || !AsyncTask.Status.RUNNING.equals(task.getStatus())) {
            task = new MessageCountLoader(getCurrentContext());
            task.exec();
        }
        // The badge receiver is active only while the screen is in the foreground; updates missed
        // while paused are covered because this method reloads the counts anyway.
        registerReceiver(updateBadgeReceiver, new IntentFilter("ACTION_UPDATE_COUNTER"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver( updateBadgeReceiver );
    }

    private void prepareAdapter() {
        // The module license is read from the session and must be non-null here; each flag below
        // adds one tile, and with no flags set the grid stays empty.
        ModuleLicense module = getSessionCtx().getModule();
        tags = new ArrayList<HomeModuleTag>();
        //My Jobs
        if (module.isMyJob()) {
            final HomeModuleTag myJob = createModuleTag(R.drawable.m_myjobs, R.string.my_job, MyJobsActivity.class);
            // When the adapter binds the tile view, the badge TextView is captured and the counts
            // are drawn at once; if views are rebound, the field points at the latest one.
            myJob.setBindListener(new HomeModuleTag.OnViewBindListener() {
                @Override
                public void onViewBind(int position, View view, ViewGroup group) {
                    jobCountTextView = myJob.getMessageCount();
                    updateMessageCount();
                }
            });
            tags.add(myJob);
        }
        //My Messages
        if (module.isMyMessage()) {
            final HomeModuleTag myMessageModule = createModuleTag(R.drawable.m_mymsg, R.string.my_message, MyMessageActivity.class);
            myMessageModule.setBindListener(new HomeModuleTag.OnViewBindListener() {
                @Override
                public void onViewBind(int position, View view, ViewGroup group) {
                    msgCountTextView = myMessageModule.getMessageCount();
                    updateMessageCount();
                }
            });
            tags.add(myMessageModule);
        }
        //Job Search
        if (module.isJobSearch()) {
            // Tiles without badges need no bind listener, only the click handler set in
            // createModuleTag.
            tags.add(createModuleTag(R.drawable.m_jobsearch, R.string.job_search, JobSearchActivity.class));
        }

        //New Request
        if (module.isJobRequest()) {
            tags.add(createModuleTag(R.drawable.m_newrequest, R.string.new_request, NewRequestActivity.class));
        }

        //Send Message
        if (module.isSendMessage()) {
            tags.add(createModuleTag(R.drawable.m_new_message, R.string.new_messages, SendMessageActivity.class));
        }
        // Guest Details
        if (module.isGuestDetail()) {
            tags.add(createModuleTag(R.drawable.guest_details, R.string.guestdetails, GuestDetailActivity.class));
        }

        //Minibar
        if (module.isMinibar()) {
            tags.add(createModuleTag(R.drawable.m_minibar, R.string.minibar, MinibarActivity.class));
        }

        //Room Status
        if (module.isRoomStatus()) {
            tags.add(createModuleTag(R.drawable.m_roomstatus, R.string.room_status, RoomStatusActivity.class));
        }

        //Favorite
        if (module.isFavorite()) {
            tags.add(createModuleTag(R.drawable.m_favorites, R.string.favorites, FavoritesActivity.class));
        }
        // The adapter gets the finished list; later count changes reach the badges through
        // notifyDataSetChanged in MessageCountLoader.
        adapter = new HomeModuleListAdapter(this, tags);
        moduleGridView.setAdapter(adapter);
    }

    /**
     * Each tile's click starts the given activity with a fresh intent that carries no extras.
     */
    private HomeModuleTag createModuleTag(int resId, int strId, final Class<?> activity) {
        HomeModuleTag tag = new HomeModuleTag(resId, strId);
        tag.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnHomeActivity.this, activity);
                startActivity(intent);
            }
        });
        return tag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so this screen cannot be left with the back key; leaving it goes
        // through logout or the duplicate-login path.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads counts from SessionContext, which MessageCountLoader updates. For example, with a
     * message count of 3 the badge shows "3"; at 0 the message badge is GONE while the job badge
     * becomes INVISIBLE and so keeps its space in the layout.
     */
    private void updateMessageCount() {
        if (msgCountTextView != null) {
            if (getSessionCtx().getMessageCount() > 0) {
                msgCountTextView.setVisibility(View.VISIBLE);
                msgCountTextView.setText("" + SessionContext.getInstance().getMessageCount());
            } else {
                msgCountTextView.setVisibility(View.GONE);
            }
        }
        if (jobCountTextView != null) {
            if (getSessionCtx().getJobCount() > 0) {
                jobCountTextView.setText("" + SessionContext.getInstance().getJobCount());
                jobCountTextView.setVisibility(View.VISIBLE);
            } else {
                jobCountTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void logout() {
        logoutFunction();
    }

    private void logoutFunction() {
        // Guards against starting a second logout while one is already running, for example after
        // a double confirm.
        if (logoutTask == null || !AsyncTask.Status.RUNNING.equals(logoutTask.getStatus())) {
            logoutTask = new LogoutLoader(getCurrentContext());
            logoutTask.exec();
        }
    }

    /**
     * A null or empty contact number does nothing. ACTION_CALL dials directly, and any exception
     * from starting it, such as a SecurityException when call permission is missing, is caught and
     * only printed.
     */
    private void makeCall() {
        String panicCallContactNumber = ConfigContext.getInstance().getPanicCallContactNumber();
        if(!McUtils.isNullOrEmpty(panicCallContactNumber))
            try{
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + panicCallContactNumber));
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }

    }

    private void showPanicDialog(){
        // makeCall runs only from the dialog's listener, so this path dials only after the user
        // answers.
        DialogHelper.showYesNoDialog(this, R.string.panic_alert, R.string.start_panic_call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                makeCall();
            }
        });
    }

    /**
     * Posts the panic alert off the main thread behind a progress indicator, then toasts success
     * or failure on the UI thread from the boolean result.
     */
    private class PanicButtonSubmit extends McProgressAsyncTask{
        private boolean result;

        public PanicButtonSubmit(Context context){
            super(context);
        }
        @Override
        public void doInBackground() {
            // result holds the service's boolean outcome, and onPostExecute reads it.
            result = ECService.getInstance().postPanicButtonAlert(getCurrentContext(),"",SECRET_KEY,"");
        }

        @Override
        public void onPostExecute() {
            if(result)
                Toast.makeText(getCurrentContext(), getString(R.string.success_submit_panic_message),Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getCurrentContext(), getString(R.string.failed_sumit_panic_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the panic button config in the background and reveals the button when the config
     * allows it on the main page.
     */
    private class PanicButtonConfig extends McBackgroundAsyncTask{
        private ConfigContext conf;

        public PanicButtonConfig(Context context){
            super(context);
        }
        @Override
        public void doInBackground() {
            conf = ECService.getInstance().getPanicButtonConfig(getCurrentContext());
        }

        @Override
        public void onPostExecute() {
            // conf is dereferenced without a check, so this relies on getPanicButtonConfig
            // returning an object.
            if(conf.isEnableOnMainPage()){
                panic.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the room status message and stores it in preferences exactly as returned, for other
     * screens to read.
     */
    private class RoomStatusConfig extends McBackgroundAsyncTask{
        private String result;

        public RoomStatusConfig(Context context){
            super(context);
        }

        @Override
        public void doInBackground() {
            result = ECService.getInstance().getRoomStatus(getCurrentContext());
        }

        @Override
        public void onPostExecute() {
            PrefsUtil.setRoomStatusMsg(getCurrentContext(),result);
        }
    }

    /**
     * Created lazily by showLoading and reused on later calls.
     */
    public ProgressDialog progressBar;

    private boolean isSipServiceRunning;

    private boolean isSameSipServiceRunning;

    private Button logoutBtn;


    /**
     * The icon and flag are updated only when topRightBtn exists, which holds once onCreate has
     * run.
     */
    private CheckNetworkConnectivityReceiver.CheckConnectivity checking = new CheckNetworkConnectivityReceiver.CheckConnectivity() {

        @Override
        public void hasConnection(boolean isHasInternetConnection) {
            if (topRightBtn != null) {
                if (isHasInternetConnection) {
                    topRightBtn.setBackgroundResource(R.drawable.icon_connected);
                } else {
                    topRightBtn.setBackgroundResource(R.drawable.icon_disconnected);
                }
                EnHomeActivity.this.isHasInternetConnection = isHasInternetConnection;
            }
        }
    };

    private Messenger service = null;

    private IntentFilter intentFilter = null;

    private FCAReceiver noPermissionReceiver = new FCAReceiver();

    private LoginMConnectDuplicationReceiver loginmConnectDuplication = new LoginMConnectDuplicationReceiver();

    private DuplicateIDReceiver duplicateIDReceiver = new DuplicateIDReceiver();

    /**
     * Starts as true, so the screen counts as connected until the first connectivity callback says
     * otherwise.
     */
    public boolean isHasInternetConnection = true;

    private boolean isMQTTServiceRunning;

    /**
     * The action is compared case-insensitively; the same running-task guard as in onResume stops
     * overlapping loads.
     */
    private BroadcastReceiver updateBadgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context, Intent intent )
        {
            if ("ACTION_UPDATE_COUNTER".equalsIgnoreCase(intent.getAction())) {
                Log.d(TAG, "receive badge update message");
                if (task == null || !AsyncTask.Status.RUNNING.equals(task.getStatus())) {
                    task = new MessageCountLoader(context);
                    task.exec();
                }
            }
        }
    };

    /**
     * Shared by onResume and updateBadgeReceiver so that both respect the same
     * single-running-loader rule.
     */
    protected MessageCountLoader task;
    private LogoutLoader logoutTask;

    public void onTouch(MotionEvent event) {
    }

    public class FCAReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The MSG extra is shown as a long toast only when it is present and non-empty;
            // otherwise the broadcast is ignored.
            if ("NO_PERMISION".equalsIgnoreCase(intent.getAction())) {
                if (intent.getStringExtra("MSG") == null || intent.getStringExtra("MSG").length() == 0) {

                } else {
                    Toast.makeText(context, intent.getStringExtra("MSG"), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public class DuplicateIDReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("DUPLICATE_RECEIVER".equalsIgnoreCase(intent.getAction())) {

            }

        }
    }

    /**
     * Runs the same teardown as LogoutLoader but on the main thread and without any server logout
     * or token call.
     */
    public class LoginMConnectDuplicationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("LOGIN_MCONNECT_DUPLICATION".equalsIgnoreCase(intent.getAction())) {
                EnHomeActivity.this.deleteAllSipAccount();
                EnHomeActivity.this.stopService(new Intent(EnHomeActivity.this, PullNotificationService.class));
                SessionContext sessionCtx = SessionContext.getInstance();
                sessionCtx.setLogin(false);
                sessionCtx.setWsSessionId("");
                // Persisted after clearing so that the logged-out state survives a restart.
                sessionCtx.persist(getCurrentContext());

                McApplication app = (McApplication) context.getApplicationContext();
                app.getSessionCache().clear();
                app.setLogoutProcessed(false);

                PrefsUtil.setOfflineMode(getCurrentContext(), false);
                NotificationManager notifyManager = (NotificationManager) getCurrentContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notifyManager.cancelAll();
                Intent logOutIntent = new Intent(getCurrentContext(), LoadingActivity.class);
                // CLEAR_TOP removes activities above LoadingActivity if it is already in the task.
                logOutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(logOutIntent);
            }

        }
    }

    private int deleteAllSipAccount() {
        return 0;
    }

    @Override
    public boolean isHomeActivity() {
        return true;
    }

    @Override
    public boolean isLoginActivity() {
        return true;
    }

    public void showLoading() {
        // The dialog is created once; later calls show the same instance again.
        if (progressBar == null) {
            progressBar = ProgressDialog.show(EnHomeActivity.this, "", "Please wait...");
        }
        progressBar.show();
    }

    public void hideLoading() {
        // Skipping dismiss while the activity is finishing avoids touching a dialog whose window
        // may already be going away.
        if (progressBar != null && !isFinishing()) {
            if (progressBar.isShowing())
                progressBar.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        deleteAllSipAccount();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onCreate having finished registering all four.
        this.unregisterReceiver(noPermissionReceiver);

        this.unregisterReceiver(loginmConnectDuplication);
        this.unregisterReceiver(duplicateIDReceiver);
        unregisterReceiver(mCallReceive);
        super.onDestroy();

    }

    /**
     * Registers the three app-internal receivers through registerAppReceiver; each is paired with
     * an unregister in onDestroy.
     */
    private void preparePTT() {
        registerAppReceiver(noPermissionReceiver, new IntentFilter("NO_PERMISION"));
        registerAppReceiver(loginmConnectDuplication, new IntentFilter("LOGIN_MCONNECT_DUPLICATION"));
        registerAppReceiver(duplicateIDReceiver, new IntentFilter("DUPLICATE_RECEIVER"));
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the flag form is used, and RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent by this app; the null arguments mean no sender permission and delivery
        // on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, null, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, null, null);
        }
    }

    boolean isRegister;

    String[] groupSubcribe;

    boolean exitPtt = false;

    /**
     * Static nested receiver, so it holds no reference to the activity; it reads the panic flag
     * from preferences instead.
     */
    public static class HomeCallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("android.intent.action.PHONE_STATE".equalsIgnoreCase(intent.getAction())) {
                // Phone-state changes are ignored unless the panic button has been clicked and not
                // yet closed by a swipe.
                if (!PrefsUtil.isClickPanic(context)){
                    return;
                }
                if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                    String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

                } else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                } else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    // Only the off-hook state produces output, as a debug log entry.
                    Log.d("beanbechoi", "end call2");
                }
            }
        }
    }

    HomeCallReceiver mCallReceive;

    /**
     * Logs out in three stages: push unregistration on the UI thread, server logout and session
     * clearing in the background, then navigation to LoadingActivity on the UI thread.
     */
    class LogoutLoader extends McProgressAsyncTask {
        public LogoutLoader(Context context) {
            super(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs before doInBackground, so push is unregistered before any logout request is
            // sent.
            SmartPush.getInstance().unRegisterPush(getApplicationContext());
        }

        @Override
        public void doInBackground() {
            SessionContext sessionCtx = SessionContext.getInstance();
            Context context = getCurrentContext();
            // CConnect sessions log out through SecurityService with the session ID; others first
            // clear the push token and then call ECService logout.
            if (isCConnect()) {
                SecurityService.getInstance().logout(context, sessionCtx.getFcsUserId(), sessionCtx.getWsSessionId());
            } else {
                // Delete PN token before logout
                ECService.getInstance().updateToken(context, sessionCtx.getFcsUserId(), "");
                try {
                    Thread.sleep(1000); // wait 1 seconds
                } catch (InterruptedException e) {
                }
                // The user ID is turned into a string by concatenating it with an empty string.
                ECService.getInstance().getLogout(context, sessionCtx.getFcsUserId() + "");
            }
            // The session is cleared and persisted only after the server calls return, whatever
            // they returned.
            stopService( new Intent( EnHomeActivity.this, PullNotificationService.class) );
            sessionCtx.setLogin(false);
            sessionCtx.setWsSessionId("");
            sessionCtx.persist(getCurrentContext());

            McApplication app = (McApplication) context.getApplicationContext();
            app.getSessionCache().clear();
            app.setLogoutProcessed(false);
        }

        @Override
        public void onPostExecute() {
            // Runs on the UI thread and clears offline mode and all notifications before
            // LoadingActivity is started.
            PrefsUtil.setOfflineMode(getCurrentContext(), false);
            NotificationManager notifyManager = (NotificationManager) getCurrentContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notifyManager.cancelAll();
            Intent intent = new Intent(getCurrentContext(), LoadingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Loads badge counts from AdhocService for CConnect sessions or from ECService otherwise,
     * stores them in the session, and refreshes the grid.
     */
    class MessageCountLoader extends McBackgroundAsyncTask {

        private GetNotifyInfoResponse noteResp;

        public MessageCountLoader(Context context) {
            super(context);
        }

        @Override
        public void doInBackground() {
            if (isCConnect()) {
                noteResp = AdhocService.getInstance().getNotifyInfo(EnHomeActivity.this);
            } else {
                // The engineering setting from preferences is passed on to the badge request.
                int enableEng = PrefsUtil.getEnableEng(EnHomeActivity.this);
                noteResp = ECService.getInstance().getBadge(EnHomeActivity.this, getSessionCtx().getFcsUserId(), enableEng);
            }

        }

        @Override
        public void onPostExecute() {
            // A null response leaves the stored counts unchanged. Each MSG_COUNT or JOB_COUNT
            // entry overwrites its count, with null read as 0, and is persisted at once; if a type
            // appears twice, the last entry wins.
            if (noteResp != null) {
                List<GetNotifyInfoResponse.Notify> notifyList = noteResp.getNotifyList();
                for (GetNotifyInfoResponse.Notify notify : notifyList) {
                    if ("MSG_COUNT".equals(notify.getType())) {
                        getSessionCtx().setMessageCount(notify.getCount() == null ? 0 : notify.getCount());
                        getSessionCtx().persist(getBaseContext());
                    }
                    if ("JOB_COUNT".equals(notify.getType())) {
                        getSessionCtx().setJobCount(notify.getCount() == null ? 0 : notify.getCount());
                        getSessionCtx().persist(getBaseContext());
                    }
                }
            }

            // Runs even when the response is null; rebinding the tiles fires the bind listeners,
            // which call updateMessageCount and draw the new counts.
            adapter.notifyDataSetChanged();
        }
    }
}
