/*
 * Response whose data field holds an array of ComplaintTypeModel entries.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.ComplaintTypeModel;
import com.bm.customer.net.util.response.base.ArrayResponse;

public class ComplaintTypeResponse extends ArrayResponse<ComplaintTypeModel>{
}
