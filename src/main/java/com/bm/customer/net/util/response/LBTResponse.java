/*
 * Response whose data field holds an array of LBTModel entries.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.LBTModel;
import com.bm.customer.net.util.response.base.ArrayResponse;

public class LBTResponse  extends ArrayResponse<LBTModel> {
}
