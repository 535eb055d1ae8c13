/*
 * Binary listener: success is posted as message 0, holding the status code and the raw bytes.
 */
package com.bm.customer.net.http.listener;

public abstract class BinaryHttpResponseListener extends HttpResponseListener {

    public abstract void onSuccess(int statusCode, byte[] binaryData);

    public void sendSuccessMessage(int statusCode, byte[] responseBytes) {
        sendMessage(obtainMessage(0, new Object[]{statusCode,responseBytes}));
    }
}
