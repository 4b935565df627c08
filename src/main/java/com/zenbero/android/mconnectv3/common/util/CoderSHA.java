/*
 * Computes HMAC-SHA256 digests of UTF-8 text and renders the bytes as lower-case hex, and
 * SecurePreferences reuses that hex encoder for hashed keys.
 */
package com.zenbero.android.mconnectv3.common.util;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * SHA-256 based digests.
 */
public class CoderSHA {

    private static final String HMAC_SHA256 = "HmacSHA256";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** HMAC-SHA256 of data under key, as lower-case hex; null when either is null. */
    public static String hmacSHA256Digest(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance(HMAC_SHA256);
            mac.init(new SecretKeySpec(key.getBytes(UTF8), HMAC_SHA256));
            return toHex(mac.doFinal(data.getBytes(UTF8)));
        } catch (Exception e) {
            // Checked crypto exceptions are wrapped, so callers get an unchecked failure instead
            // of having to declare one.
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF drops the sign extension of negative bytes, so 0xAB (-85) gives
            // digits 0xA and 0xB and writes "ab".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
