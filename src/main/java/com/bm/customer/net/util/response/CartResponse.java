/*
 * Response whose data field holds a single CartModel object.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.CartModel;
import com.bm.customer.net.util.response.base.DataResponse;

public class CartResponse  extends DataResponse<CartModel> {
}
