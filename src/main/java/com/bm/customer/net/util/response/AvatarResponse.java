/*
 * Response whose data field holds a single AvatarBean object.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.AvatarBean;
import com.bm.customer.net.util.response.base.DataResponse;

public class AvatarResponse extends DataResponse<AvatarBean> {

}
