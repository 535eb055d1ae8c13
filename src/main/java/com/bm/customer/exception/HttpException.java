package com.bm.customer.exception;

/**
 * A request that failed: no connection, a broken answer or an HTTP error status.
 */
public class HttpException extends Exception {

    /**
     * cause is null for an HTTP error status thrown by HttpRequest.
     */
    public HttpException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
