/*
 * Chooses between two ways of formatting multipart content.
 */
package com.bm.customer.net.http.client.multipart;

public enum HttpMultipartMode {
    STRICT,

    BROWSER_COMPATIBLE
}
