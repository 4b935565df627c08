/*
 * Turns editor actions that mean "submit" into one onEnter callback, whether they come from a soft
 * keyboard action or a hardware Enter key.
 */
package com.zenbero.android.mconnectv3.common;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public abstract class McOnEditorActionListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        // With no key event, only Done, Next, Go, Search and Send reach onEnter; other actions
        // return false, so default handling runs.
        if (event == null) {
            // Null event means an IME action.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                return onEnter(view, actionId, event);
            }
        }
        else if (actionId == EditorInfo.IME_NULL) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) { return onEnter(view, actionId, event); }
            // The key-up is consumed without calling onEnter, so a hardware Enter fires it only
            // once.
            return true;
        }
        return false;
    }

    public abstract boolean onEnter(TextView v, int actionId, KeyEvent event);
}
