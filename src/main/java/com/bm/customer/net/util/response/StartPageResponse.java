/*
 * Response whose data field holds a single StartPageModel object.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.StartPageModel;
import com.bm.customer.net.util.response.base.DataResponse;

public class StartPageResponse extends DataResponse<StartPageModel> {
}
