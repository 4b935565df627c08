/*
 * Loads the minibar items for a typed room, shows one quantity box per item, and posts the chosen
 * quantities for that room. Enter in the room box runs ItemsLoader, which rebuilds the rows and,
 * when items come back, stores the room in room. items and qtys stay index-aligned because each
 * row adds one box in item order. Submit first reloads when the box no longer matches the loaded
 * room. It then reads every box, stops at the first bad quantity, and runs MinibarPostLoader with
 * the items above 0; a true result closes the screen.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.manager.model.MinibarItem;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetMinbarItemsResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for posting an itemized minibar charge: the room's items with their prices, a quantity
 * for each, then PostMinibar with the items whose quantity is above 0.
 */
public class ItemizedMinbarActivity extends BaseActivity {
	private EditText where;
	private LinearLayout itemsLl;
	/** The room whose items are shown; null until a room's items are loaded. */
	private String room;
	private List<MinibarItem> items = new ArrayList<MinibarItem>();
	/**
	 * qtys.get(i) is the box for items.get(i); ItemsLoader replaces both together.
	 */
	private List<EditText> qtys = new ArrayList<EditText>();
	private ItemsLoader itemsTask;
	private MinibarPostLoader task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemized_minibar);
		((HomeTopBar) findViewById(R.id.top_bar)).getTitleTv().setText(R.string.itemized_minibar);
		itemsLl = (LinearLayout) findViewById(R.id.itemized_minibar_items);
		where = (EditText) findViewById(R.id.itemized_minibar_roomnum);
		where.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
					loadItems();
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.itemized_minibar_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doExec();
			}
		});
	}

	private void loadItems() {
		String r = where.getText().toString().trim();
		if (r.length() == 0) {
			where.requestFocus();
			toast(R.string.please_input_roomnumber);
			return;
		}
		// A press while a load is running is dropped.
		if (itemsTask == null || !AsyncTask.Status.RUNNING.equals(itemsTask.getStatus())) {
			itemsTask = new ItemsLoader(getCurrentContext(), r);
			itemsTask.exec();
		}
	}

	private void doExec() {
		// A room typed but not yet loaded is loaded first, so a charge never goes to another room.
		if (room == null || !room.equals(where.getText().toString().trim())) {
			loadItems();
			return;
		}
		List<MinibarItem> posted = new ArrayList<MinibarItem>();
		for (int i = 0; i < items.size(); i++) {
			String q = qtys.get(i).getText().toString().trim();
			int n;
			try {
				// Blank means 0. Anything Integer.parseInt rejects, such as "2.5", "abc" or a
				// number past the int range, becomes -1 so it fails the check below along with
				// negatives such as "-3".
				n = q.length() == 0 ? 0 : Integer.parseInt(q);
			} catch (NumberFormatException e) {
				n = -1;
			}
			// The first bad box gets focus and nothing is posted, even if earlier boxes were
			// valid.
			if (n < 0) {
				qtys.get(i).requestFocus();
				toast(R.string.please_input_correctnum);
				return;
			}
			if (n > 0) {
				// The quantity is written into the loaded item object itself, and that object is
				// the one posted.
				items.get(i).setQty(n);
				posted.add(items.get(i));
			}
		}
		if (posted.isEmpty()) {
			toast(R.string.please_input_quantity);
			return;
		}
		// A second submit while a post is running is dropped.
		if (task == null || !AsyncTask.Status.RUNNING.equals(task.getStatus())) {
			task = new MinibarPostLoader(getCurrentContext(), room, posted);
			task.exec();
		}
	}

	class ItemsLoader extends McProgressAsyncTask {
		private String roomNo;
		private GetMinbarItemsResponse res;

		public ItemsLoader(Context context, String roomNo) {
			super(context);
			this.roomNo = roomNo;
		}

		@Override
		public void doInBackground() {
			res = ECService.getInstance().getMinibarConfigurationItems(getCurrentContext(), roomNo);
		}

		@Override
		public void onPostExecute() {
			// Old rows and boxes are cleared before the new list is read, so a room without items
			// also removes the previous room's rows.
			itemsLl.removeAllViews();
			qtys.clear();
			items = res.getMinibarItems();
			// The server lists no items for a room that is not occupied.
			if (items.isEmpty()) {
				// With room null, the next submit loads again instead of posting.
				room = null;
				toast(R.string.no_minibar_items);
				return;
			}
			// room records the value that was searched, which doExec compares with the box's
			// current text on submit.
			room = roomNo;
			for (MinibarItem item : items) {
				View row = getLayoutInflater().inflate(R.layout.itemized_minibar_item, itemsLl, false);
				((TextView) row.findViewById(R.id.itemized_minibar_name)).setText(getString(R.string.minibar_item_price, item.getName(), item.getPrice()));
				qtys.add((EditText) row.findViewById(R.id.itemized_minibar_qty));
				itemsLl.addView(row);
			}
			hideSoftInput(where);
		}
	}

	class MinibarPostLoader extends McProgressAsyncTask {
		private String roomNo;
		private List<MinibarItem> posted;
		private Boolean result;

		public MinibarPostLoader(Context context, String roomNo, List<MinibarItem> posted) {
			super(context);
			this.roomNo = roomNo;
			this.posted = posted;
		}

		@Override
		public void doInBackground() {
			result = ECService.getInstance().postMinibar(getCurrentContext(), roomNo, posted);
		}

		@Override
		public void onPostExecute() {
			// Success closes the screen; failure keeps the rows and quantities for another try.
			if (result) {
				toast(getString(R.string.update_successfully));
				finish();
			} else {
				toast(getString(R.string.update_fail));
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
}
