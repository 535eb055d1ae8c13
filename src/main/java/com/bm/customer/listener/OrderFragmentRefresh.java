/*
 * Callback asking an order list to refresh for a given order status.
 */
package com.bm.customer.listener;

import com.bm.customer.bean.OrderBean;

public interface OrderFragmentRefresh {
    void OnOrderFragmentRefresh(OrderBean.OrderStatus type);
}
