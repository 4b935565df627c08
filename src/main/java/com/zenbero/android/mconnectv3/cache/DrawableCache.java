/*
 * Caches drawables by resource id, loading one from the context's resources the first time an id
 * is asked for.
 */
package com.zenbero.android.mconnectv3.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableCache extends CacheBase<Integer, Drawable> {

	public DrawableCache(int _maxSize) {
		super(_maxSize);
	}

	public void put(Context context, Integer drawableId) {
		put(drawableId,
				context.getResources().getDrawable(drawableId.intValue()));
	}
	
	public Drawable get(Context context, Integer drawableId) {
		
		// A miss loads and stores the drawable; with a limit of 0 it is evicted at once, so get
		// returns null.
		if (!containsKey(drawableId)) {
			put(context, drawableId);
		}
		return get(drawableId);
	}
}
