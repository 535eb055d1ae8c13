/*
 * Response whose data field holds a single TicketsModel object.
 */
package com.bm.customer.net.util.response;

import com.bm.customer.bean.TicketsModel;
import com.bm.customer.net.util.response.base.DataResponse;

public class TicketResponse extends DataResponse<TicketsModel> {
}
