/*
 * Response whose data field holds one CategoryBean, not an array.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.CategoryBean;
import com.bm.customer.net.util.response.base.DataResponse;

public class CategoryListResponse extends  DataResponse<CategoryBean> {
}
