/*
 * Builds a guest request. The user finds a guest by room number, by a scanned guest QR code, or by
 * a long press, and the inherited onGuestSelected callback fills the request's guest name, room
 * and location and the read-only who field. The info button opens GuestDetails for the chosen
 * guest. Submitting needs a chosen guest, at least one service item and, if a date is entered, a
 * future time; only then is submitCheckRequest called with GUEST_REQUEST_TYPE.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McOnEditorActionListener;
import com.zenbero.android.mconnectv3.common.QRCodeParserFactory;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.manager.model.GuestInfo;
import com.zenbero.android.mconnectv3.zxing.CaptureActivity;

import java.util.Date;

public class GuestRequestActivity2 extends NewRequestBaseActivity {

    private EditText who;
    private ImageView info;
    private HomeTopBar headBar;

    private GuestInfo currentGuest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBar = (HomeTopBar)findViewById(R.id.top_bar);
        headBar.getTitleTv().setText(R.string.guest_request);

        where.setHint(R.string.room_num);
        where.setOnEditorActionListener(new McOnEditorActionListener(){

            @Override
            public boolean onEnter(TextView view, int actionId, KeyEvent event) {
                // Enter searches with the trimmed room text and always consumes the action.
                String guestName = where.getText().toString().trim();
                findGuests(where, guestName, false);
                return true;
            }
        });

        qrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuestRequestActivity2.this, CaptureActivity.class);
                intent.putExtra("type", 1);
                // The request code must match the check in onActivityResult.
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            }
        });

        qrButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press calls the inherited findGuests with a null term and the third flag
                // set.
                findGuests(where, null, true);
                return true;
            }
        });

        // The scan button shows only when the new-request QR code preference is on.
        if(!PrefsUtil.getQRCodeNewRequest(this)){
            qrButton.setVisibility(View.GONE);
        }

        who = (EditText)findViewById(R.id.commonWhoEtId);
        who.setHint(getString(R.string.guestname_vip_msg));
        // The who field is filled only from a selected guest, so typing in it is disabled.
        who.setEnabled(false);

        info = (ImageView)findViewById(R.id.iv_info);
        info.setVisibility(View.VISIBLE);
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(currentGuest == null){
                    toast(getString(R.string.please_select_guest));
                }else{
                    Intent intent = new Intent(GuestRequestActivity2.this, GuestDetails.class);
                    // GuestDetails reads the guest back under the same "guest" key.
                    intent.putExtra("guest", currentGuest);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onGuestSelected(int index, GuestInfo guest) {

        // A non-null guest fills the request and fields, shows who as "name(vip message)" and then
        // loads the free runner list. Null clears all of these, so submit is refused until a new
        // pick.
        if(guest != null){
            currentGuest = guest;
            request.setGuestName(guest.getGuestUsername());
            request.setRoomNo(guest.getRoomNum());
            // The location code is stored as the text form of the guest's location id.
            request.setLocationCode(guest.getLocationId()+"");
            where.setText(guest.getRoomNum());
            who.setText(guest.getGuestUsername()+"("+guest.getVipMsg()+")");
            who.requestFocus();
            
            loadFreeRunnerList();
        }else{
            currentGuest = null;
            request.setGuestName(null);
            request.setRoomNo(null);
            where.setText("");
            who.setText("");
            request.setLocationCode("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // Scanned text that GuestQRCodeParser accepts starts GuestQRCodeTask with the parsed
            // room. Any other text only shows a format toast.
            if(requestCode == SCANNIN_GREQUEST_CODE && data != null){
                QRCodeParserFactory.GuestQRCodeParser parser = new QRCodeParserFactory.GuestQRCodeParser();
                if(parser.isCorrectFormat(data.getStringExtra("result"))){
                    new GuestQRCodeTask(this, parser.room, "", "0", "").exec();
                } else {
                    toast(R.string.qr_code_format_is_incorrect);
                }
            }
        }
    }

    @Override
    protected void onAddButtonClick() {
        // Adding an item needs a location code, which onGuestSelected sets from the chosen guest.
        if(McUtils.isNullOrEmpty(request.getLocationCode())){
            toast(getString(R.string.please_input_roomnumber));
            where.requestFocus();
        }else{
            super.onAddButtonClick();
        }
    }

    @Override
    public void onSumitButtonClick() {
        if (currentGuest == null) {
            toast(getString(R.string.please_select_guest));
            return;
        }

        if (request.getItems().size() == 0) {
            toast(getString(R.string.please_select_serviceitem));
            return;
        }

        Date scheduledDate = null;
        // A blank date leaves scheduledDate null. A filled date must be later than the current
        // time from DateTimeHelper, or submit stops with a toast.
        if(!McUtils.isNullOrEmpty(date.getEditableText().toString())){

            if (DateTimeHelper.getDateByTimeZone(new Date()).after(dateAndTime.getTime())) {
                toast(getString(R.string.please_select_future_time));
                return;
            }
            scheduledDate = dateAndTime.getTime();
        }

        // The guest name is taken again from currentGuest and overwrites what the request held.
        String firstName = currentGuest.getGuestUsername();

        request.setScheduledDate(scheduledDate);

        request.setGuestName(firstName);

        submitCheckRequest(request.getGuestName(), request.getRoomNo(), true, GUEST_REQUEST_TYPE);
    }

    @Override
    public void find(String term) {
        findGuests(where, term, false);
    }
}
