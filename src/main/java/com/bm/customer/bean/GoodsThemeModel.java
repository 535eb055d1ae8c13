/*
 * A goods theme's name and image address, read-only and kept as the server's strings.
 */
package com.bm.customer.bean;

/**
 * 商品主题
 */
public class GoodsThemeModel {

    private String theme_name;
    private String image_default_whole;

    public String getTheme_name() {
        return theme_name;
    }

    public String getImage_default_whole() {
        return image_default_whole;
    }
}
