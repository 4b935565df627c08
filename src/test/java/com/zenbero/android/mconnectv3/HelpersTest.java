/*
 * Robolectric checks of small UI helpers against one plain Activity. The first test covers the
 * yes/no dialog's two buttons, the vibration preference, and which editor actions reach
 * McOnEditorActionListener.onEnter; the second covers DrawableCache reuse and eviction at capacity
 * 1, and ComboBox's dropdown, completion, cursor and late-suggestion behaviour. Callbacks are
 * logged in calls and compared in order.
 */
package com.zenbero.android.mconnectv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.cache.DrawableCache;
import com.zenbero.android.mconnectv3.common.McOnEditorActionListener;
import com.zenbero.android.mconnectv3.common.ui.ComboBox;
import com.zenbero.android.mconnectv3.common.util.DialogHelper;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.common.util.VibrateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * JUnit builds a new test object for each test, so each test gets its own activity and an
     * empty call list.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> calls = new ArrayList<>();

    @Test
    public void dialogsVibrationAndEnterKey() {
        DialogHelper.showYesNoDialog(activity, R.string.confirm_logout, (d, w) -> calls.add("yes"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.confirm), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.confirm_logout), shadowOf(dialog).getMessage().toString());
        // Negative closes the dialog without running the listener, so calls stays empty until the
        // positive click.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        DialogHelper.showYesNoDialog(activity, R.string.confirm_logout, (d, w) -> calls.add("yes"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("yes"), calls);

        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        PrefsUtil.setEnableVibration(activity, false);
        VibrateUtils.vibrate(activity);
        // With the preference off, vibrate leaves the vibrator idle.
        assertFalse(shadowOf(vibrator).isVibrating());
        PrefsUtil.setEnableVibration(activity, true);
        VibrateUtils.needVibrate(activity);
        // With it on, needVibrate runs a 100 ms vibration.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        calls.clear();
        EditText field = new EditText(activity);
        McOnEditorActionListener enter = new McOnEditorActionListener() {
            @Override
            public boolean onEnter(TextView v, int actionId, KeyEvent event) {
                calls.add("enter " + actionId);
                return true;
            }
        };
        field.setOnEditorActionListener(enter);
        // Goes through the EditText's listener with IME_ACTION_SEARCH, which onEnter records.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An unspecified action with no key event is not treated as enter and returns false.
        assertFalse(enter.onEditorAction(field, EditorInfo.IME_ACTION_UNSPECIFIED, null));
        assertTrue(enter.onEditorAction(field, EditorInfo.IME_NULL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        // Only one of the two IME_NULL enter events is recorded, so calls ends with exactly two
        // entries.
        enter.onEditorAction(field, EditorInfo.IME_NULL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(List.of("enter " + EditorInfo.IME_ACTION_SEARCH, "enter " + EditorInfo.IME_NULL), calls);
    }

    @Test
    public void drawableCacheAndComboBox() {
        // Capacity 1: loading a second drawable evicts the first.
        DrawableCache cache = new DrawableCache(1);
        assertNotNull(cache.get(activity, R.drawable.icon_connected));
        // A hit returns the cached instance, not a new drawable.
        assertSame(cache.get(activity, R.drawable.icon_connected), cache.get(activity, R.drawable.icon_connected));
        cache.get(activity, R.drawable.icon_disconnected);
        assertFalse(cache.containsKey(R.drawable.icon_connected));

        ComboBox combo = new ComboBox(activity);
        activity.setContentView(combo);
        combo.setOnItemComboboxClickListener(new ComboBox.OnItemComboboxClickListener() {
            public void beginEdit(ComboBox c) { calls.add("edit"); }
            public void selectedItem(ComboBox c, int position) { calls.add("item " + position); }
            public void searchButton(ComboBox c) { calls.add("search"); }
            public void clickDropdown(ComboBox c) { calls.add("dropdown"); }
        });
        combo.setSuggestionSource(new String[] {"Lobby", "Kitchen", "Gym"});
        // The dropdown button opens the popup and reports clickDropdown; beginEdit is not called
        // in this flow, as calls shows.
        combo.findViewById(R.id.dropdownbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(combo._text.isPopupShowing());
        combo._text.setListSelection(1);
        // Completing row 1 puts Kitchen in the text and reports selectedItem with position 1.
        combo._text.performCompletion();
        assertEquals("Kitchen", combo.getText());
        assertEquals(List.of("dropdown", "item 1"), calls);

        combo.setSelection(3);
        // Idling runs anything setSelection posted before the cursor is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, combo._text.getSelectionStart());
        combo.setSuggestionSource(new String[] {"Gym"});
        shadowOf(Looper.getMainLooper()).idle();
        // Here the one-entry source leaves Gym as the text.
        assertEquals("Gym", combo.getText());

        // a button press whose suggestions arrive afterwards opens the list with them
        combo.findViewById(R.id.dropdownbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the one-entry source, the press leaves the popup closed.
        assertFalse(combo._text.isPopupShowing());
        combo.setSuggestionSource(new String[] {"Lobby", "Kitchen", "Gym"});
        shadowOf(Looper.getMainLooper()).idle();
        // The popup opens only once the three-entry source arrives after the press.
        assertTrue(combo._text.isPopupShowing());
    }
}
