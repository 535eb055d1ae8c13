/*
 * Adds a single public typed field, data, to the inherited status and msg.
 */
package com.bm.customer.net.util.response.base;

/**
 * 含有单一数据的基类
 */
public class DataResponse<T> extends BaseResponse {

    public T data;

}
