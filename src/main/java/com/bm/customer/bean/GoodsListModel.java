/*
 * Empty subclass of BaseBean that adds only a serial version id and no fields of its own.
 */
package com.bm.customer.bean;

public class GoodsListModel extends BaseBean {
    private static final long serialVersionUID = 1L;

}
