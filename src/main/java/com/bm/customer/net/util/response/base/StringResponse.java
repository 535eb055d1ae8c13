package com.bm.customer.net.util.response.base;

/**
 * 只有单一String数据的基类
 */
public class StringResponse extends DataResponse<String> {
}
