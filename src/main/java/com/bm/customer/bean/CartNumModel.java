/*
 * Total number of goods in the cart, kept as the server's string.
 */
package com.bm.customer.bean;

/**
 * 购物车商品总数
 */
public class CartNumModel {

    private String total_quantity;

    public String getTotal_quantity() {
        return total_quantity;
    }
}
