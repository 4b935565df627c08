package com.zenbero.android.mconnectv3.common;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public abstract class McOnEditorActionListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        if (event == null) {
            // Null event means an IME action: 2 to 6 are go, search, send, next and done.
            if (actionId == 6 || actionId == 5 || actionId == 2 || actionId == 3 || actionId == 4) {
                return onEnter(view, actionId, event);
            }
        }
        else if (actionId == EditorInfo.IME_NULL) {
            // Hardware Enter: only key-down calls onEnter; key-up is consumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN) { return onEnter(view, actionId, event); }
            return true;
        }
        return false;
    }

    public abstract boolean onEnter(TextView v, int actionId, KeyEvent event);
}
