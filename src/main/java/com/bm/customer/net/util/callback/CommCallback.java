/*
 * Failure hooks shared by request callbacks; each one gets the int tag that names the request that
 * ended.
 */
package com.bm.customer.net.util.callback;

import com.bm.customer.net.util.response.base.BaseResponse;

/**
 * 回调函数公共部分
 *
 */
public interface CommCallback {

	public void noNet(int flag);

	public void noData(int flag);

	public void netExc(int flag);

	public void faild(int flag, BaseResponse base);

}
