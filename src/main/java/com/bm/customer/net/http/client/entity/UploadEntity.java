/*
 * An entity that accepts a callback for reporting upload progress.
 */
package com.bm.customer.net.http.client.entity;

import com.bm.customer.net.http.callback.RequestCallBackHandler;

public interface UploadEntity {
    void setCallBackHandler(RequestCallBackHandler callBackHandler);
}
