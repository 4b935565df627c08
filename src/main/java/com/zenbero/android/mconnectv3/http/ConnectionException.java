package com.zenbero.android.mconnectv3.http;

/**
 * Exception that indicates that an error occurred while communicating with a web resource.
 */
public class ConnectionException extends Exception {

    /**
     * A fixed serial id keeps serialized instances readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 3467629738064948326L;

    public ConnectionException() {
        super();
    }

    /**
     * Wraps a lower-level cause, such as a socket timeout, together with a message.
     */
    public ConnectionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
