/*
 * Adds a public typed array field, data, to the inherited status and msg.
 */
package com.bm.customer.net.util.response.base;

/**
 * 含有数组数据的基类
 */
public class ArrayResponse<T> extends BaseResponse {
    public T[] data;
}
