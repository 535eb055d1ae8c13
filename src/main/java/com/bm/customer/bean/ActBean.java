/*
 * Immutable entry pairing a display name with an int icon, both set once through the constructor.
 */
package com.bm.customer.bean;

/**
 * 首页活动入口（本地数据）
 */
public class ActBean {

    private String name;
    private int icon;

    public ActBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
