/*
 * Shows the details of the GuestInfo passed in the "guest" extra, with the search bar hidden, and
 * closes at once when that extra is absent.
 */
package com.zenbero.android.mconnectv3.main;

import android.os.Bundle;
import android.view.View;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.manager.model.GuestInfo;

public class GuestDetails extends GuestDetailCommonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        findViewById(R.id.ll_search).setVisibility(View.GONE);

        if(bundle.get("guest") != null){
            populateGuestInfo((GuestInfo)bundle.get("guest"));
        }else{
            finish();
        }

    }
}
