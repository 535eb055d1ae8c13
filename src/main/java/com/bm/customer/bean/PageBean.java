/*
 * Paging info: the current page and the total, both as strings.
 */
package com.bm.customer.bean;

/**
 * 分页信息
 */
public class PageBean {
    public String page;
    public String total;
}
