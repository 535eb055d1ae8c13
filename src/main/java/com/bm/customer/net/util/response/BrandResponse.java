/*
 * Response whose data field holds a single BrandBean object.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.BrandBean;
import com.bm.customer.net.util.response.base.DataResponse;

public class BrandResponse extends  DataResponse<BrandBean> {
}
