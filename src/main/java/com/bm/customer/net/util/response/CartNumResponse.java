/*
 * Response whose data field holds a single CartNumModel object.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.CartNumModel;
import com.bm.customer.net.util.response.base.DataResponse;

public class CartNumResponse  extends DataResponse<CartNumModel>{
}
