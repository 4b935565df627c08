package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;

import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetMsgResponse;

public class MyMessageDetailActivity extends BaseActivity {

	public static Intent createEConnectIntent(Context context, MessageModel msg) {
		return new Intent(context, MyMessageDetailActivity.class).putExtra("msg", msg);
	}

	public static Intent createCConnectIntent(Context context, GetMsgResponse msg) {
		return new Intent(context, MyMessageDetailActivity.class).putExtra("msg", msg);
	}

	@Override
	public boolean isHomeActivity() {
		return false;
	}

	@Override
	public boolean isLoginActivity() {
		return false;
	}
}
