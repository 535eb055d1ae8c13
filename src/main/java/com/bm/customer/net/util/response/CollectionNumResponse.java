/*
 * Response whose data field holds a single CollectionNumModel object.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.CollectionNumModel;
import com.bm.customer.net.util.response.base.DataResponse;

public class CollectionNumResponse extends  DataResponse<CollectionNumModel> {
}
