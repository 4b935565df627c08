package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.manager.model.ServiceRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Server;

/** Shared steps of the new-request tests: log in, drive the form like a user, wait for its calls. */
final class RequestScreens {
	private RequestScreens() {
	}

	/** Configures the server of the given kind and logs alex in (a supervisor who may pick runners). */
	static Context login(McEnums.ServiceType type) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, type);
		TestServer.login(ctx, "alex", "alex123");
		PrefsUtil.setReAssignRunner(ctx, 1);
		// the session takes the user type the server gave, as the login screen does
		SessionContext.getInstance().setUserType(PrefsUtil.getUserType(ctx));
		// The request menu's onResume starts each form on a fresh request.
		ServiceRequest.destroyInstance();
		return ctx;
	}

	/** Waits for a toast other than the one shown before, and returns its text. */
	static String waitToast(CharSequence before) throws Exception {
		waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast() != before);
		return ShadowToast.getTextOfLatestToast().toString();
	}

	/** Types the text and presses the keyboard's search key. */
	static void enter(EditText et, String text) {
		et.setText(text);
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Types a service item and waits until the single hit fills the field. */
	static void pickItem(NewRequestBaseActivity a, String term, String name) throws Exception {
		EditText et = a.findViewById(R.id.commonSearchServiceEtId);
		enter(et, term);
		waitFor(name, () -> name.equals(et.getText().toString()) && a.request.isItemSelected());
	}

	/** Chooses a service item from the top items spinner. */
	static void pickTop(Activity a, String name) throws Exception {
		Spinner top = a.findViewById(R.id.commonTopServiceSpId);
		int[] at = new int[1];
		waitFor("top item " + name, () -> {
			for (at[0] = top.getAdapter().getCount() - 1; at[0] > 0 && !name.equals(String.valueOf(top.getAdapter().getItem(at[0]))); at[0]--) {
			}
			return at[0] > 0;
		});
		select(top, at[0]);
		assertEquals(name, ((EditText) a.findViewById(R.id.commonSearchServiceEtId)).getText().toString());
	}

	static void select(Spinner sp, int position) {
		sp.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void add(Activity a) {
		a.findViewById(R.id.tv_bottom_left).performClick();
	}

	/** Taps Submit and returns the toast that ends the submit, answering Yes if the duplicate question comes. */
	static String submit(Activity a, boolean yesToDuplicate) throws Exception {
		CharSequence before = ShadowToast.getTextOfLatestToast();
		AlertDialog[] question = new AlertDialog[1];
		a.findViewById(R.id.tv_bottom_middle).performClick();
		waitFor("the submit's answer", () -> (question[0] = duplicateQuestion(a)) != null || ShadowToast.getTextOfLatestToast() != before);
		if (question[0] != null && yesToDuplicate) {
			question[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			return waitToast(before);
		}
		return question[0] != null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	static AlertDialog duplicateQuestion(Activity a) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		boolean asked = d != null && d.isShowing() && a.getString(R.string.engineering_request_duplicate).equals(String.valueOf(shadowOf(d).getMessage()));
		return asked ? d : null;
	}

	/** Waits for the form to open the picker and opens it. */
	static <T extends Activity> T opened(Activity form, Class<T> picker) throws Exception {
		ShadowActivity s = shadowOf(form);
		waitFor(picker.getSimpleName(), () -> s.peekNextStartedActivityForResult() != null);
		Intent in = s.peekNextStartedActivityForResult().intent;
		assertEquals(picker.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(picker, in).setup().get();
	}

	/** Hands the closed picker's answer back to the form that opened it. */
	static void answer(Activity form, Activity picker) {
		assertTrue(picker.isFinishing());
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Opens the picker the form started, taps the row showing the text and hands the answer back. */
	static Activity pickFrom(Activity form, Class<? extends Activity> picker, int listId, String row) throws Exception {
		Activity p = opened(form, picker);
		tapRow(p.findViewById(listId), row);
		answer(form, p);
		return p;
	}

	/** Taps the list row whose first text is the given one, once it is shown. */
	static void tapRow(ListView list, String text) throws Exception {
		int[] at = new int[1];
		waitFor(text, () -> (at[0] = rowAt(list, text)) >= 0);
		View row = list.getChildAt(at[0]);
		if (!row.performClick()) {
			list.performItemClick(row, at[0], at[0]);
		}
	}

	static int rowAt(ListView list, String text) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			TextView t = (TextView) (v instanceof TextView ? v : ((ViewGroup) v).getChildAt(0));
			if (text.contentEquals(t.getText())) {
				return i;
			}
		}
		return -1;
	}

	/** The server's stored job with this number. */
	static Map<String, String> job(String no) {
		for (Map<String, String> j : Server.records("job")) {
			if (no.equals(j.get("no"))) {
				return j;
			}
		}
		fail("no job " + no + " on the server");
		return null;
	}
}
