/*
 * Immutable local goods entry holding a name and an int resource id, both set by the constructor.
 */
package com.bm.customer.bean;

/**
 * 本地商品（图标为资源id）
 */
public class GoodsBean {

    private String name;
    private int res;

    public GoodsBean(String name, int res) {
        this.name = name;
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }
}
