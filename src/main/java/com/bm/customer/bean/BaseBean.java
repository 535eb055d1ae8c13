/*
 * Serializable base holding an int id, which stays 0 until setId is called.
 */
package com.bm.customer.bean;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    public BaseBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
