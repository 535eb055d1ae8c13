/*
 * Response whose data field holds one GoodsThemeListModel, not an array.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.GoodsThemeListModel;
import com.bm.customer.net.util.response.base.DataResponse;

public class GoodsThemeListResponse extends DataResponse<GoodsThemeListModel> {
}
