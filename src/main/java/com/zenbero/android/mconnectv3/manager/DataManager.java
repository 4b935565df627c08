/*
 * Declares the data operations: loading the language list and sending a GCM token, each given an
 * Android Context.
 */
package com.zenbero.android.mconnectv3.manager;

import android.content.Context;

import com.zenbero.android.mconnectv3.manager.model.Language;

import java.util.List;

public interface DataManager {
	public List<Language> getLanguageList(Context context);
	public boolean updateGCMToken(Context context, String token);
}
