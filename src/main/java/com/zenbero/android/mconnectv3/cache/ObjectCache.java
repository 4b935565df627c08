/*
 * Size-bounded, least-recently-used cache of arbitrary objects keyed by string.
 */
package com.zenbero.android.mconnectv3.cache;

public class ObjectCache extends CacheBase<String, Object> {
    public ObjectCache(int _maxSize) {
        super(_maxSize);
    }
}
