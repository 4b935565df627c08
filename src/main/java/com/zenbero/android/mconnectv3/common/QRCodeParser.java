/*
 * Contract for checking whether a scanned QR result string matches an expected format.
 */
package com.zenbero.android.mconnectv3.common;

public interface QRCodeParser {
    boolean isCorrectFormat(String result);
}
