package com.bm.customer.net.http.callback;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * The redirect handler.
 */
public interface HttpRedirectHandler {

	/**
	 * If need redirect return the new request, else return null.
	 */
    public HttpRequestBase getDirectRequest(HttpResponse response);
}
