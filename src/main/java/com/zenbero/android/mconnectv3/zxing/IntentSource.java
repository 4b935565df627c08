package com.zenbero.android.mconnectv3.zxing;

/** Enum to identify the source of an intent. */
public enum IntentSource {
  /**
   * NONE is a constant of its own, so a source can hold it instead of null.
   */
  NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
