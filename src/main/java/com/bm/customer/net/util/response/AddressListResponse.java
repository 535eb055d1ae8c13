/*
 * Response whose data field holds an array of AddressBean entries.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.AddressBean;
import com.bm.customer.net.util.response.base.ArrayResponse;

public class AddressListResponse extends ArrayResponse<AddressBean> {

}
