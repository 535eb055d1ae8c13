/*
 * Response whose data field holds an array of RegionModel entries.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.RegionModel;
import com.bm.customer.net.util.response.base.ArrayResponse;

public class RegionListResponse extends ArrayResponse<RegionModel>{
}
