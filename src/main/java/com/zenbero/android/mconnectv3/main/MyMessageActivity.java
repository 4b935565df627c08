/*
 * Shows the signed-in user's ad hoc messages for one selected day, lets the user step or pick the
 * day, opens a message's detail screen, acknowledges every unacknowledged message at once and, on
 * E-Connect, lists pending messages. The Calendar dateAndTime is the shared selected day, and
 * every date control funnels into doSearch. The list loaders, which are progress-dialog background
 * tasks, first clear the shared models list, then fetch from AdhocService or ECService depending
 * on the connection type, refill the same list and notify the adapter. setBottomVisibility then
 * re-derives whether "ack all" is enabled. Each task is held in a field so a tap is ignored while
 * the previous instance is still RUNNING.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McDatePickerDialog;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.ui.RoundCornerListAdapter;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;
import com.zenbero.android.mconnectv3.ws.cconnect.AdhocService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindMsgResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetMsgResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.AckAdHocResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyMessageActivity extends BaseActivity {
    /**
     * Request code for the detail screen; onActivityResult only merges results carrying this code.
     */
    private static final int RC_MESSAGE = 1;
    private ListView lv;
    private MyMessageListAdapter adapter;
    /**
     * Backing list owned by the adapter; loaders mutate this exact instance in place, so it must
     * never be reassigned or the adapter would keep showing the old list.
     */
    private List<MessageModel> models = new ArrayList<MessageModel>();
    protected PendingMessageLoader pendingLoader;
    private HomeTopBar homeTopBar;
    private EditText dateEditText;
    private McDatePickerDialog datePickerDialog;
    /**
     * Selected day, starting at the current moment; the day buttons and the date picker change it,
     * and doSearch reads it.
     */
    private Calendar dateAndTime = Calendar.getInstance(Locale.US);
    private Button lastDay;
    private Button nextDay;
    private TextView ackAllBtn;
    private TextView pending_all;
    private MessageListLoader listLoader;
    private AckAllMessageTask ackAllMessageTask;

    /**
     * Single entry point for reloading the list: it shows the selected day in the date field, then
     * starts a list load. A second call while a load is still running only updates the text and
     * starts no new load.
     */
    private void doSearch() {
        dateEditText.setText(DateTimeHelper.DATE_FORMATTER4.format(dateAndTime.getTime()));
        if (listLoader == null || !AsyncTask.Status.RUNNING.equals(listLoader.getStatus())) {
            listLoader = new MessageListLoader(getCurrentContext(), dateAndTime.getTime());
            listLoader.exec();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_messages);

        homeTopBar = (HomeTopBar) findViewById(R.id.top_bar);
        homeTopBar.getTitleTv().setText(getString(R.string.my_message));
        dateEditText = (EditText) findViewById(R.id.et_date);
        dateEditText.setClickable(true);
        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDatePickDialog();
            }
        });
        lastDay = (Button) findViewById(R.id.pre_day);
        lastDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add normalizes across boundaries, so stepping back from the first of a
                // month lands on the last day of the previous month, and the same holds across
                // years.
                dateAndTime.add(Calendar.DAY_OF_YEAR, -1);
                dateEditText.setText(DateTimeHelper.formatDateToStr(dateAndTime.getTime(),
                        "yyyy-MM-dd", ""));
                // doSearch rewrites the date field with its own formatter, so the text set just
                // above is replaced immediately.
                doSearch();
            }
        });
        nextDay = (Button) findViewById(R.id.nxt_day);
        nextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateAndTime.add(Calendar.DAY_OF_YEAR, 1);
                dateEditText.setText(DateTimeHelper.formatDateToStr(dateAndTime.getTime(),
                        "yyyy-MM-dd", ""));
                doSearch();
            }
        });
        lv = (ListView) findViewById(R.id.my_message_summ_gridview);
        adapter = new MyMessageListAdapter(this, models, R.layout.my_message_summary_list_item);
        lv.setAdapter(adapter);
        // When a load returns nothing, the cleared list shows this empty view instead of stale
        // rows.
        lv.setEmptyView(findViewById(R.id.tv_empty));
        TextView searchBtn = (TextView) findViewById(R.id.my_message_searchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        ackAllBtn = (TextView) findViewById(R.id.ack_all);
        ackAllBtn.setText(R.string.ack_all);
        ackAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ackAllMessageTask == null
                        || !AsyncTask.Status.RUNNING.equals(ackAllMessageTask.getStatus())) {
                    ackAllMessageTask = new AckAllMessageTask(getCurrentContext());
                    ackAllMessageTask.exec();
                }
            }
        });
        // The pending button stays hidden unless the connection is E-Connect, matching
        // PendingMessageLoader, which fetches only on that path.
        if (isEconnect()) {
            pending_all = (TextView) findViewById(R.id.pending_btn);
            pending_all.setVisibility(View.VISIBLE);
            pending_all.setText(R.string.pending);
            pending_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pendingLoader == null || !AsyncTask.Status.RUNNING.equals(pendingLoader.getStatus())) {
                        pendingLoader = new PendingMessageLoader(getCurrentContext(), 1);
                        pendingLoader.exec();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, including after the detail screen closes.
        // Android calls onActivityResult before onResume, so the list is then cleared and fetched
        // again.
        doSearch();
    }

    /**
     * Loads messages created on the given day, passing the fixed arguments 0 and 200 to findMsg on
     * C-Connect, and calls getAcHocList on E-Connect.
     */
    private class MessageListLoader extends McProgressAsyncTask {
        private FindMsgResponse response;
        private Date createdDate;

        private MessageListLoader(Context ctx, Date createdDate) {
            super(ctx);
            this.createdDate = createdDate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing on the UI thread before the fetch means a failed fetch leaves an empty
            // list, not the previous day's rows.
            models.clear();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void doInBackground() {
            if (isCConnect()) {
                response = AdhocService.getInstance().findMsg(getCurrentContext(), createdDate, 0,
                        200);
            } else {
                response = ECService.getInstance().getAcHocList(getCurrentContext(), createdDate);
            }
        }

        @Override
        public void onPostExecute() {
            // A null response adds nothing, but the button state is still recomputed, so "ack all"
            // ends up disabled on the empty list.
            if (response != null) {
                models.addAll(response.getMessageList());
                adapter.notifyDataSetChanged();
            }
            setBottomVisibility();
        }
    }

    class MyMessageListAdapter extends RoundCornerListAdapter<MessageModel> {
        /**
         * One task field per adapter, shared by all rows, so tapping any row while a detail fetch
         * is running is ignored.
         */
        protected MessageLoader task;

        public MyMessageListAdapter(Context ctx, List<MessageModel> data, int res) {
            super(ctx, data, res);
        }

        @Override
        public void onBindView(View view, Context context, int position, final MessageModel item) {

            TextView senderUserNameTv = (TextView) view
                    .findViewById(R.id.my_message_send_username);
            TextView dateReceiveTv = (TextView) view.findViewById(R.id.my_message_receive_date);
            TextView detailTv = (TextView) view.findViewById(R.id.my_message_detail);

            senderUserNameTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            String value = item.getFromUsername();
            // A message with an ack date gets the localized "ack" label in parentheses after the
            // sender name; otherwise the name is shown alone.
            senderUserNameTv.setText(item.getAckDate() != null ? value + "("
                    + getCurrentContext().getString(R.string.ack) + ")" : value);
            detailTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            detailTv.setText(item.getTitle());
            dateReceiveTv.setText(McUtils.formatDateTime(item.getCreatedDate()));

            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (task == null || !AsyncTask.Status.RUNNING.equals(task.getStatus())) {
                        // The row's item is captured as final, so each click opens the message
                        // bound to that row even after views are recycled.
                        task = new MessageLoader(getCurrentContext(), item);
                        task.exec();
                    }
                }
            });
        }
    }

    class MessageLoader extends McProgressAsyncTask {
        private GetMsgResponse response;
        private MessageModel item;

        public MessageLoader(Context ctx, MessageModel item) {
            super(ctx);
            this.item = item;
        }

        @Override
        public void doInBackground() {
            // Only C-Connect needs the full message fetched; E-Connect uses the list item directly
            if (isCConnect()) {
                response = AdhocService.getInstance().getMsg(getCurrentContext(),
                        item.getMsgDoneId());
            }
        }

        @Override
        public void onPostExecute() {
            Intent intent = null;
            if (isCConnect()) {
                // If the C-Connect fetch fails, no toast appears and no detail screen opens; the
                // tap simply has no visible effect.
                if (response != null) {
                    toast(getString(R.string.find_message_successfully));
                    intent = MyMessageDetailActivity.createCConnectIntent(getCurrentContext(),
                            response);
                    startActivityForResult(intent, RC_MESSAGE);
                }
            } else {
                // E-Connect passes the list item itself to the detail screen, since no extra fetch
                // was made.
                intent = MyMessageDetailActivity.createEConnectIntent(getCurrentContext(), item);
                startActivityForResult(intent, RC_MESSAGE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back ends this screen with RESULT_CANCELED and consumes the key; other keys go to
            // the default handling.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RC_MESSAGE) {
            // The detail screen may return an updated message under the "msg" extra; without it,
            // nothing is changed.
            if (data != null && data.hasExtra("msg")) {
                MessageModel model = (MessageModel) data.getSerializableExtra("msg");
                for (MessageModel m : models) {
                    // The first entry with the same msgDoneId is swapped for the returned model at
                    // the same index, keeping row order; the loop stops right away, so later
                    // duplicates stay as they were. If no entry matches, the list is unchanged.
                    if (m.getMsgDoneId() == model.getMsgDoneId()) {
                        int pos = models.indexOf(m);
                        models.remove(pos);
                        models.add(pos, model);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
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

    // Enables "ack all" only when at least one message is still unacknowledged
    private void setBottomVisibility() {
        // Starts false, so an empty list disables the button; one unacknowledged message anywhere
        // is enough to enable it.
        boolean visible = false;
        if (models != null && models.size() > 0) {
            for (MessageModel model : models) {
                if (!model.isAcknowledged()) {
                    visible = true;
                    break;
                }
            }
        }
        if (visible) {
            ackAllBtn.setEnabled(true);
        } else {
            ackAllBtn.setEnabled(false);
        }
    }

    private class PendingMessageLoader extends McProgressAsyncTask {
        private FindMsgResponse response;
        /**
         * Passed as the third argument of getAdhocLists; the pending button always creates this
         * task with 1.
         */
        private int allNak;

        private PendingMessageLoader(Context ctx, int allNak) {
            super(ctx);
            this.allNak = allNak;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            models.clear();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void doInBackground() {
            // On C-Connect no request is made and response stays null, so the list is left empty
            // after onPreExecute cleared it.
            if (!isCConnect()) {
                // Null is passed as the second argument, so this request is not tied to the
                // selected day the way the daily list is.
                response = ECService.getInstance()
                        .getAdhocLists(getCurrentContext(), null, allNak);
            }
        }

        @Override
        public void onPostExecute() {
            if (response != null) {
                models.addAll(response.getMessageList());
                adapter.notifyDataSetChanged();
            }
            setBottomVisibility();
        }
    }

    class AckAllMessageTask extends McProgressAsyncTask {
        /**
         * Counts successful acknowledgements across the loop; result holds only the last response.
         */
        private int numAck = 0;
        private AckAdHocResponse result;

        public AckAllMessageTask(Context ctx) {
            super(ctx);
        }

        @Override
        public void doInBackground() {
            if (models != null) {
                for (MessageModel model : models) {
                    // Already acknowledged messages are skipped, so only unacknowledged ones cost
                    // a request.
                    if (model.isAcknowledged()) {
                        continue;
                    }
                    // Each message is acknowledged by a separate ECService call with its msgDoneId
                    // as a string, whatever the connection type. A failed or null response is not
                    // counted, and the loop moves on to the next message.
                    result = ECService.getInstance().ackAdHoc(getCurrentContext(),
                            String.valueOf(model.getMsgDoneId()));
                    if (result != null && result.isSuccess()) {
                        numAck++;
                    }
                }
            }
        }

        @Override
        public void onPostExecute() {
            // A single success counts as overall success. For example, with three unacknowledged
            // messages of which one succeeds, numAck is 1: the success toast shows and the screen
            // closes. Only zero successes gives the failure toast.
            if (numAck > 0) {
                toast(R.string.acknowledge_message_successfully);
                finish();
            } else {
                toast(R.string.fail_to_acknowledge_message);
            }
            setBottomVisibility();
        }
    }

    /**
     * Returns early while a picker is already showing, so repeated taps on the date field do not
     * stack dialogs.
     */
    private synchronized void popupDatePickDialog() {
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            return;
        }

        DateTimeHelper.getDateByTimeZone(dateAndTime.getTime());

        // The picker opens on the currently selected day.
        datePickerDialog = new McDatePickerDialog(MyMessageActivity.this, dateAndTime.getTime());
        datePickerDialog.setPermanentTitle(getString(R.string.set_date));
        datePickerDialog.setOnClickDone(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker datePicker = datePickerDialog.getDatePicker();
                // DatePicker months are zero-based, like Calendar.MONTH, so they copy over
                // directly; time of day is left as it was.
                dateAndTime.set(Calendar.YEAR, datePicker.getYear());
                dateAndTime.set(Calendar.MONTH, datePicker.getMonth());
                dateAndTime.set(Calendar.DATE, datePicker.getDayOfMonth());

                datePickerDialog.dismiss();

                // Dismissing before the search keeps the dialog off screen while the loader's
                // progress dialog runs.
                doSearch();
            }
        });
        datePickerDialog.show();
    }
}
