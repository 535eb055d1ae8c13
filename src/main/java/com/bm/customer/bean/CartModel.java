/*
 * One cart or order goods row as parsed from the server, with every business field kept as a
 * String. A list response arrives as a single instance whose info array holds the rows. The four
 * prices are kept apart by order type, and the local fields isOrderGoods and counter sit beside
 * the parsed data for the screens to use.
 */
package com.bm.customer.bean;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 购物车商品 / 订单商品
 */
public class CartModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 购物车列表：接口返回一个CartModel，各条购物车商品放在info里（同GoodsModel、OrderBean的info）
     */
    public CartModel[] info;

    /**
     * Public and also reachable through isOrderGoods()/setOrderGoods, so both paths change the
     * same flag; it starts false on each new instance.
     */
    public boolean isOrderGoods = false;// 本地：是否选中去结算
    /**
     * Starts at 0 on each new instance; AtomicInteger is Serializable, so it is carried along when
     * the object is serialized.
     */
    public AtomicInteger counter = new AtomicInteger();// 本地：数量计数
    public String category_name;
    public String specification_id;

    private String cart_id;
    private String content_id;
    private String goods_name;
    private String specification;
    private String image_default_whole;
    private String goods_image_whole;// 订单商品图片
    /**
     * quantity is the only count with a setter; buy_num holds the count for order goods instead.
     */
    private String quantity;// 购物车数量
    private String buy_num;// 订单购买数量
    private String order_type;// 0普通 1团购 2秒杀 3砍价
    /**
     * Prices are the raw strings from the server and must be parsed before any arithmetic.
     */
    private String sell_price;
    private String group_price;
    private String skilling_price;
    private String bargin_price;

    public boolean isOrderGoods() {
        return isOrderGoods;
    }

    public void setOrderGoods(boolean isOrderGoods) {
        this.isOrderGoods = isOrderGoods;
    }

    public String getCart_id() {
        return cart_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getSpecification() {
        return specification;
    }

    public String getImage_default_whole() {
        return image_default_whole;
    }

    public String getGoods_image_whole() {
        return goods_image_whole;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getSell_price() {
        return sell_price;
    }

    public String getGroup_price() {
        return group_price;
    }

    public String getSkilling_price() {
        return skilling_price;
    }

    public String getBargin_price() {
        return bargin_price;
    }
}
