/*
 * Response wrapper whose data is a list of consignee entries of the type declared in
 * ConfimJsonBean; setData returns this so calls can be chained.
 */
package com.bm.customer.bean;

import com.bm.customer.net.util.response.base.BaseResponse;

import java.util.List;

public class DefaultAddressJsonBean extends BaseResponse
{
	private List<ConfimJsonBean.ConsignesListBean> data;
	public List<ConfimJsonBean.ConsignesListBean> getData() {
		return data;
	}

	public DefaultAddressJsonBean setData(List<ConfimJsonBean.ConsignesListBean> data) {
		this.data = data;
		return this;
	}
}
