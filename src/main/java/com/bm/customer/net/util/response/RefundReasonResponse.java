/*
 * Response whose data field holds an array of RefundReasonModel entries.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.RefundReasonModel;
import com.bm.customer.net.util.response.base.ArrayResponse;

public class RefundReasonResponse extends ArrayResponse<RefundReasonModel> {
}
