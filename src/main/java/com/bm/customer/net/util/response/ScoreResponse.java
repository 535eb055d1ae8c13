/*
 * Response whose data field holds a single ScoreModel object.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.ScoreModel;
import com.bm.customer.net.util.response.base.DataResponse;

public class ScoreResponse extends DataResponse<ScoreModel> {
}
