/*
 * A Handler on the main thread that turns a message with what 0 and obj {Integer status, body}
 * into onSuccess on the subclass, typed as String or byte[] by the listener's kind.
 */
package com.bm.customer.net.http.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers a sent success message (what 0, obj {statusCode, body}) to onSuccess on the main thread.
 */
public abstract class HttpResponseListener extends Handler {

    public HttpResponseListener() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what are ignored.
        if (msg.what != 0) return;
        Object[] r = (Object[]) msg.obj;
        int code = (Integer) r[0];
        // Dispatch goes by subclass type; a listener that is neither subclass receives nothing.
        if (this instanceof StringHttpResponseListener) {
            ((StringHttpResponseListener) this).onSuccess(code, (String) r[1]);
        } else if (this instanceof BinaryHttpResponseListener) {
            ((BinaryHttpResponseListener) this).onSuccess(code, (byte[]) r[1]);
        }
    }
}
