package com.bm.customer.bean;

/**
 * 头像上传结果
 */
public class AvatarBean {
    public String avatar;// 头像地址
}
