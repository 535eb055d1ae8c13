/*
 * Response whose data field holds a single ConfimJsonBean object.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.ConfimJsonBean;
import com.bm.customer.net.util.response.base.DataResponse;

public class ConfirmResponse extends  DataResponse<ConfimJsonBean> {
}
