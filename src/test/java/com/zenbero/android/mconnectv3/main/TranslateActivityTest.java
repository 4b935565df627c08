/*
 * Robolectric tests for the translation screen. A remark typed on the guest request screen is
 * handed to TranslateActivity and translated by the test server. The result then goes back either
 * appended to the original or replacing it. The open helper builds the screen and waits for the
 * server's language list before selecting a source language. The translate helper clears the
 * result view first, so waitFor can tell when a new translation arrives. Both tests log in under
 * the eConnect service type before building any activity.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static com.zenbero.android.mconnectv3.main.RequestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McEnums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {

	/** Opens the screen and waits for the server's languages: English, 简体中文, 繁體中文, 日本語. */
	private static TranslateActivity open(Intent intent) throws Exception {
		// setup() drives the activity through create, start and resume, which starts the language
		// request; the spinner is filled later, hence the wait that follows.
		TranslateActivity t = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
		Spinner from = t.findViewById(R.id.sp_from);
		// Position 0 only exists once the adapter holds the four languages, so selecting before
		// this point would act on an empty spinner.
		waitFor("the languages", () -> from.getCount() == 4);
		select(from, 0);
		return t;
	}

	private static String translate(TranslateActivity t, int to) throws Exception {
		select(t.findViewById(R.id.sp_to), to);
		TextView result = t.findViewById(R.id.tv_result);
		// Clearing the result first makes a non-zero length mean a fresh answer; otherwise a
		// translation left from an earlier call would end the wait at once.
		result.setText("");
		t.findViewById(R.id.btn_translate).performClick();
		waitFor("the translation", () -> result.length() > 0);
		return result.getText().toString();
	}

	@Test
	public void remarkIsTranslatedAndAppended() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		GuestRequestActivity2 a = Robolectric.buildActivity(GuestRequestActivity2.class).setup().get();
		EditText remarks = a.findViewById(R.id.commonRemarkEtId);
		remarks.setText("please towel room 1203 broken");
		a.findViewById(R.id.iv_translate).performClick();
		// The translate icon starts TranslateActivity for a result; the captured intent carries
		// the remark into the new screen, as the next assertion checks.
		Intent started = shadowOf(a).getNextStartedActivity();
		TranslateActivity t = open(started);
		assertEquals("please towel room 1203 broken", ((EditText) t.findViewById(R.id.et_source)).getText().toString());
		// words the server's table lacks stay as they are
		assertEquals("请 毛巾 房间 1203 broken", translate(t, 1));
		t.findViewById(R.id.btn_append).performClick();
		// Robolectric does not pass results between activities on its own, so the translate
		// screen's result intent is fed back by hand, matched to the original request intent.
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, shadowOf(t).getResultIntent());
		// Append keeps the original text and adds the translation after a newline.
		assertEquals("please towel room 1203 broken\n请 毛巾 房间 1203 broken", remarks.getText().toString());
	}

	@Test
	public void replaceNeedsTextAndATranslation() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		TranslateActivity t = open(new Intent());
		// With an empty source, translate only shows a toast; replace without a translation shows
		// another toast, and the screen must stay open.
		t.findViewById(R.id.btn_translate).performClick();
		assertEquals(t.getString(R.string.translate_empty), ShadowToast.getTextOfLatestToast());
		t.findViewById(R.id.btn_replace).performClick();
		assertEquals(t.getString(R.string.translate_first), ShadowToast.getTextOfLatestToast());
		assertFalse(t.isFinishing());

		((EditText) t.findViewById(R.id.et_source)).setText("water");
		assertEquals("水", translate(t, 3));
		t.findViewById(R.id.btn_replace).performClick();
		assertTrue(t.isFinishing());
		Intent result = shadowOf(t).getResultIntent();
		assertEquals("水", result.getStringExtra("extra_translated_text"));
		// The default passed is true, so reading false proves that replace wrote the merge flag as
		// false rather than leaving it out.
		assertFalse(result.getBooleanExtra("extra_translated_text_is_merge", true));
	}
}
