/*
 * Response whose data field holds a single OrderBean object.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.OrderBean;
import com.bm.customer.net.util.response.base.DataResponse;

public class OrderResponse extends  DataResponse<OrderBean>{
}
