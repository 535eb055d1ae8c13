/*
 * Complaint type from the server with a local checked flag, the only field with a setter, used to
 * mark the chosen type.
 */
package com.bm.customer.bean;

/**
 * 投诉类型
 */
public class ComplaintTypeModel {

    private String id;
    private String name;
    private boolean checked;// 本地选中状态

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
