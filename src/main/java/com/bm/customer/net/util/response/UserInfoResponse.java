/*
 * Response whose data field holds a single UserInfoModel object.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.UserInfoModel;
import com.bm.customer.net.util.response.base.DataResponse;

public class UserInfoResponse extends DataResponse<UserInfoModel> {//用户
}
