package com.zenbero.android.mconnectv3.common;

import android.util.Base64;

/**
 * Base64 encoding without line breaks.
 */
public class McBase64 {

    public static String encodeBytes(byte[] source) {
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }
}
