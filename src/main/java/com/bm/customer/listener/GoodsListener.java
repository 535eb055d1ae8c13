/*
 * Callbacks for adding, reducing or removing a goods item in the order cart, where adding also
 * receives the tapped view.
 */
package com.bm.customer.listener;

import android.view.View;

import com.bm.customer.bean.GoodsBean;

/**
 * 对订单购物车的商品处理
 */
public interface GoodsListener {
    void addGoods(GoodsBean goosBean, View addView);

    void minusGoods(GoodsBean goosBean);

    void removeGoods(GoodsBean goosBean);
}
