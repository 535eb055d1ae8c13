/*
 * Only onFailure must be implemented; the start, finish and both success hooks default to doing
 * nothing.
 */
package com.bm.customer.net.http.listener;

import java.util.List;

public abstract class HttpListener {

    public abstract void onFailure(String error);


    public void onSuccess(String content) {

    }

    public void onSuccess(List<?> data) {

    }

    public void onStart() {

    }


    public void onFinish() {

    }
}
