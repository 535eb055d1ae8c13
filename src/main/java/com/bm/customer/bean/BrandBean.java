package com.bm.customer.bean;

/**
 * 品牌；列表接口也用本类返回，条目放在info里
 */
public class BrandBean {

    public BrandBean[] info;

    private String brand_id;
    private String brand_name;
    private String brand_logo_whole;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_logo_whole() {
        return brand_logo_whole;
    }
}
