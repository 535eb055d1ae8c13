/*
 * Response whose data field holds a single E value.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.E;
import com.bm.customer.net.util.response.base.DataResponse;

public class EResponse extends DataResponse<E> {
}
