package com.bm.customer.net.http.client.multipart.content;

/**
 * What a multipart body says about its content in the part headers.
 */
public interface ContentDescriptor {

    String getMimeType();

    /** The length in bytes, or -1 when unknown. */
    long getContentLength();
}
