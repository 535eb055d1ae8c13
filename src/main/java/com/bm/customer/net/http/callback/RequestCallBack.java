package com.bm.customer.net.http.callback;

import com.bm.customer.exception.HttpException;
import com.bm.customer.net.http.ResponseInfo;

/**
 * Callbacks of one request, all run on the main thread.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onCancelled() {
    }

    /**
     * HttpHandler calls this only for forced progress updates, and always with isUploading false.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
