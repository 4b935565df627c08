/*
 * Shows confirmation and notice dialogs with a warning icon, each built and displayed at once
 * through AlertDialog.Builder, with button labels taken from the yes and no string resources. The
 * overloads differ only in whether the title is the confirm resource or one the caller supplies,
 * whether a no listener is passed, and whether a no button appears at all. None return the dialog,
 * so callers react only through the listeners they pass.
 */
package com.zenbero.android.mconnectv3.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

import com.zenbero.android.mconnectv3.R;

public class DialogHelper {    

    /**
     * Passing null as the no listener still shows the no button; tapping it just dismisses the
     * dialog.
     */
    public static void showYesNoDialog(Context context,int msgRes, OnClickListener yesListener) {
        new AlertDialog.Builder(context)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.confirm)
            .setMessage(msgRes)
            .setPositiveButton(R.string.yes, yesListener)
            .setNegativeButton(R.string.no, null)
            .show();
    }
    
    public static void showYesNoDialog(Context context,int msgRes, OnClickListener yesListener,OnClickListener nollistener) {
        new AlertDialog.Builder(context)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.confirm)
            .setMessage(msgRes)
            .setPositiveButton(R.string.yes, yesListener)
            .setNegativeButton(R.string.no, nollistener)
            .show();
    }    
    
    public static void showYesNoDialog(Context context,int titleRes, int msgRes, OnClickListener yesListener) {
        new AlertDialog.Builder(context)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(titleRes)
            .setMessage(msgRes)
            .setPositiveButton(R.string.yes, yesListener)
            .setNegativeButton(R.string.no, null)
            .show();
    }
    
    /**
     * Has only a positive button, labelled with the yes resource; ok runs when it is tapped.
     */
    public static void showAlertDialog(Context context,int msgRes, OnClickListener ok) {
        new AlertDialog.Builder(context)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.confirm)
            .setMessage(msgRes)
            .setPositiveButton(R.string.yes, ok)
            .show();
    } 
    
    /**
     * Takes the message as ready text rather than a resource id, under the completion_alert title,
     * with a single yes button.
     */
    public static void showAlertComletion(Context context,String msgtxt, OnClickListener ok) {
        new AlertDialog.Builder(context)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.completion_alert)
            .setMessage(msgtxt)
            .setPositiveButton(R.string.yes, ok)
            .show();
    }    

    public static void showYesNoDialog(Context context,int titleRes, int msgRes, OnClickListener yesListener,OnClickListener nollistener) {
        new AlertDialog.Builder(context)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(titleRes)
            .setMessage(msgRes)
            .setPositiveButton(R.string.yes, yesListener)
            .setNegativeButton(R.string.no, nollistener)
            .show();
    }
}
