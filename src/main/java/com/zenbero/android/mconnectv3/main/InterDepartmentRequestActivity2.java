package com.zenbero.android.mconnectv3.main;

import android.os.Bundle;
import android.view.View;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.engineering.InterDeptRequestActivity;

/**
 * Inter-department request where the engineering module is off: the same form as the
 * engineering one, without equipment and without the engineering acknowledgement (picture,
 * signature).
 */
public class InterDepartmentRequestActivity2 extends InterDeptRequestActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((HomeTopBar) findViewById(R.id.top_bar)).getTitleTv().setText(R.string.inter_deparment_request);
		llEquip.setVisibility(View.GONE);
		llAcknow.setVisibility(View.GONE);
	}
}
