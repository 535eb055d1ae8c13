/*
 * User profile plus message, favourites and cart counts, all as public strings.
 */
package com.bm.customer.bean;

/**
 * 用户信息
 */
public class UserInfoModel {
    public String user_id;
    public String nickname;
    public String mobile;
    public String avatar;
    public String sex;
    public String birthday;
    public String messagenum;
    public String favoritesnum;
    public String cart_quantity;
}
