/*
 * One banner slide: id, title, image address and link, all public strings.
 */
package com.bm.customer.bean;

/**
 * 首页轮播图
 */
public class LBTModel {
    public String id;
    public String title;
    public String image_whole;// 图片地址
    public String link;
}
