/*
 * A brand's logo address, plus an info array when a response carries a list.
 */
package com.bm.customer.bean;

/**
 * 品牌；列表接口也用本类返回，条目放在info里
 */
public class BrandBean {

    public BrandBean[] info;

    private String brand_logo_whole;

    public String getBrand_logo_whole() {
        return brand_logo_whole;
    }
}
