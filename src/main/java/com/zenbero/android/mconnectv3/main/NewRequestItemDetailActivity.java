/*
 * Shows one item of the ServiceRequest singleton, chosen by the "index" extra, without letting it
 * be edited. A missing extra gives -1, which closes the screen before any view is filled, as any
 * out-of-range index does. The voice row is hidden when the item has no recording, and the image
 * is hidden when it has no photo. The photo is decoded from its file path with no sampling
 * options.
 */
package com.zenbero.android.mconnectv3.main;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.manager.model.ServiceRequest;
import com.zenbero.android.mconnectv3.manager.model.ServiceRequestItem;

import java.util.List;

/**
 * Shows the item at "index" of the request being written: name, quantity, runner, remarks and
 * its attachments. Closes at once if there is no such item.
 */
public class NewRequestItemDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_request_item_detail);
		((HomeTopBar) findViewById(R.id.top_bar)).getTitleTv().setText(R.string.service_item);

		int index = getIntent().getIntExtra("index", -1);
		// The request being written is a shared singleton, so this screen reads its live item list
		// and not a copy passed in the intent.
		List<ServiceRequestItem> items = ServiceRequest.getInstance().getItems();
		if (index < 0 || index >= items.size()) {
			finish();
			return;
		}
		ServiceRequestItem item = items.get(index);

		((TextView) findViewById(R.id.item_name)).setText(item.getName());
		((TextView) findViewById(R.id.item_qty)).setText(String.valueOf(item.getQuantity()));
		// Id 0 is the spinner's placeholder, not a runner.
		((TextView) findViewById(R.id.item_runner)).setText(item.getRunnerId() > 0 ? item.getRunnerFullName() : "");
		((TextView) findViewById(R.id.item_remarks)).setText(item.getRemarks());

		if (item.getRecordedVoice() != null) {
			((TextView) findViewById(R.id.item_voice)).setText(item.getRecordedVoice().getName());
		} else {
			findViewById(R.id.ll_voice).setVisibility(View.GONE);
		}
		ImageView image = (ImageView) findViewById(R.id.item_image);
		if (item.getCapturedImage() != null) {
			image.setImageBitmap(BitmapFactory.decodeFile(item.getCapturedImage().getPath()));
		} else {
			image.setVisibility(View.GONE);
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
}
