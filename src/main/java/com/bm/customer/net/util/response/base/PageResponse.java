/*
 * Array response whose data field holds PageBean entries.
 */
package com.bm.customer.net.util.response.base;

import com.bm.customer.bean.PageBean;

public class PageResponse extends ArrayResponse<PageBean> {
	
}
