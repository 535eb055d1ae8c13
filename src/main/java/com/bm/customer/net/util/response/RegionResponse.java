/*
 * Single-object counterpart of RegionListResponse, holding one RegionModel in data.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.RegionModel;
import com.bm.customer.net.util.response.base.DataResponse;

public class RegionResponse extends DataResponse<RegionModel> {
}
