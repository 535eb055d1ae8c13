package com.bm.customer.bean;

/**
 * 启动页
 */
public class StartPageModel {
    public String image_whole;// 启动页图片地址
    /**
     * seconds is a string; parse it before scheduling and allow for a missing value.
     */
    public String seconds;// 显示秒数
}
