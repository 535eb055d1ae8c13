/*
 * Status code string and message inherited by all response types, with constant codes for success
 * and no data.
 */
package com.bm.customer.net.util.response.base;

/**
 * 返回数据的基类
 */
public class BaseResponse {
    public static final String R_OK = "0";//返回成功
    public static final String R_NO_DATA = "2";//没有对应的数据

    public String status;//验证结果码(客户端会话)
    public String msg;// 验证结果message

    public BaseResponse(String msg) {
        this.msg = msg;
    }

    public BaseResponse() {
    }
}
