/*
 * Address list entry that inherits every consignee field and adds the region's display name.
 */
package com.bm.customer.bean;

/**
 * 收货地址，字段同确认订单的地址条目
 */
public class AddressBean extends ConfimJsonBean.ConsignesListBean {
    private static final long serialVersionUID = 1L;

    private String region_name;

    public String getRegion_name() {
        return region_name;
    }
}
