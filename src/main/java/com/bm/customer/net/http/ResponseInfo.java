package com.bm.customer.net.http;

/**
 * The answer of a finished request.
 */
public class ResponseInfo<T> {
    /**
     * For HttpHandler this is always the body text, as a String.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
