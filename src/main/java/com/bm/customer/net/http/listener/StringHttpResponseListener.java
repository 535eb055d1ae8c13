/*
 * Text counterpart of the binary listener: success is posted as message 0, holding the status code
 * and the response string.
 */
package com.bm.customer.net.http.listener;

public abstract class StringHttpResponseListener extends HttpResponseListener {


    public abstract void onSuccess(int statusCode, String responseString);

    public void sendSuccessMessage(int statusCode, String responseString) {
        sendMessage(obtainMessage(0, new Object[]{statusCode, responseString}));
    }
}
