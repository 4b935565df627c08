/*
 * Stores string values in SharedPreferences as Base64 of a random IV followed by AES/CBC cipher
 * text. put encrypts and commits, getString decodes and decrypts, and both map keys through toKey,
 * so a value is found only when the same encryptKeys flag and secureKey are used for both calls.
 */
package com.zenbero.android.mconnectv3.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A preferences file whose values are AES encrypted (CBC, a random IV stored before the cipher
 * text, Base64) under a key derived from secureKey by SHA-256. With encryptKeys the keys are
 * stored as their SHA-256 hex digest.
 */
public class SecurePreferences {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Sixteen bytes is the AES block size, which CBC needs as its IV length, and it is also the
     * offset at which getString expects the cipher text to start.
     */
    private static final int IV_LENGTH = 16;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final SharedPreferences preferences;
    private final SecretKeySpec keySpec;
    private final boolean encryptKeys;
    private final SecureRandom random = new SecureRandom();

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        // SHA-256 always yields 32 bytes, so a secureKey of any length becomes a 32-byte AES key.
        this.keySpec = new SecretKeySpec(sha256(secureKey), "AES");
    }

    /** A null value removes the key. */
    public void put(String key, String value) {
        if (value == null) {
            // commit writes synchronously, so a following getString in the same process sees the
            // change.
            preferences.edit().remove(toKey(key)).commit();
        } else {
            preferences.edit().putString(toKey(key), encrypt(value)).commit();
        }
    }

    /** Null when the key is absent or its value cannot be decrypted with this key. */
    public String getString(String key) {
        String stored = preferences.getString(toKey(key), null);
        if (stored == null) {
            return null;
        }
        try {
            // The stored layout is IV (bytes 0 to 15) then cipher text, and it is split here by
            // offset with no separate fields.
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF8);
        } catch (GeneralSecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private String toKey(String key) {
        // Hashing is deterministic, so a given key always maps to the same 64-character hex name
        // and lookups still match.
        return encryptKeys ? CoderSHA.toHex(sha256(key)) : key;
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV for each put makes two writes of the same value store different text.
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(UTF8));
            // For a 5-byte value, PKCS5 padding gives 16 bytes of cipher text, so data is 32 bytes
            // and the Base64 string is 44 characters.
            byte[] data = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
