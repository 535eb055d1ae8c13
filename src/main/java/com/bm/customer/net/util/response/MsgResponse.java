/*
 * Response whose data field holds a single MsgBean object.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.MsgBean;
import com.bm.customer.net.util.response.base.DataResponse;

public class MsgResponse extends  DataResponse<MsgBean>{
}
