/*
 * Declares an empty class with no fields or methods.
 */
package com.zenbero.android.mconnectv3.common;

public class DataManager {
}
