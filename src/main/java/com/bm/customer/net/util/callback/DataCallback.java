/*
 * Adds the success hook, which gets the parsed response and the request's tag.
 */
package com.bm.customer.net.util.callback;

import com.bm.customer.net.util.response.base.BaseResponse;

/**
 * 带数据处理的回调函数
 *
 */
public interface DataCallback extends CommCallback {

	public void success(BaseResponse base, int flag);

}
