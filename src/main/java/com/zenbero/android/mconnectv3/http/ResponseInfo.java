/*
 * Lets a transport expose the HTTP status code of its latest request.
 */
package com.zenbero.android.mconnectv3.http;

public interface ResponseInfo {
    public int getResponseCode();
}
