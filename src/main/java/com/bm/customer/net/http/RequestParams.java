/*
 * Holds the ordered form fields of one request, starting with m and a. It renders them either as a
 * URL query string for GET or as a form entity for POST, both in UTF-8.
 */
package com.bm.customer.net.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Form fields of one request: module m, action a, then the named fields.
 */
public class RequestParams {
    private final String action;
    private final List<NameValuePair> fields = new ArrayList<NameValuePair>();

    public RequestParams(String module, String action) {
        this.action = action;
        // m and a are always the first two fields. Later add calls append after them, so a
        // repeated name is sent twice.
        add("m", module).add("a", action);
    }

    /** A null value is sent as an empty field. */
    public RequestParams add(String name, String value) {
        fields.add(new BasicNameValuePair(name, value == null ? "" : value));
        // Returns this so calls can be chained.
        return this;
    }

    public String getAPIName() {
        return action;
    }

    public String getParamString() {
        // Example: module User and action login give m=User&a=login, with names and values
        // form-encoded.
        return URLEncodedUtils.format(fields, StandardCharsets.UTF_8);
    }

    public HttpEntity getEntity() {
        return new UrlEncodedFormEntity(fields, StandardCharsets.UTF_8);
    }
}
