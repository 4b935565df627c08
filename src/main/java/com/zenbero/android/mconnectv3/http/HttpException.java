package com.zenbero.android.mconnectv3.http;

import java.io.IOException;

/**
 * An I/O failure of a web service call, with the HTTP status of the reply (0 when unknown).
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 5172843059164093361L;

    private final int code;

    public HttpException(IOException cause, int code) {
        super("HTTP " + code + ": " + cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
