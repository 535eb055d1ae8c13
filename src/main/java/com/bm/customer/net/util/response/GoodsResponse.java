/*
 * Response whose data field holds a single GoodsModel object.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.GoodsModel;
import com.bm.customer.net.util.response.base.DataResponse;

public class GoodsResponse extends  DataResponse<GoodsModel> {
}
