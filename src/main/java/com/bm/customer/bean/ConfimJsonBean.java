/*
 * Holds the consignee list of an order-confirmation response; each entry is Serializable so it can
 * travel in an Intent, and AddressBean extends it.
 */
package com.bm.customer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单数据：收货地址列表
 */
public class ConfimJsonBean {

    public List<ConsignesListBean> consignes_list;

    public static class ConsignesListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String consignee_id;
        private String name;
        private String mobile;
        private String address;
        private String region_id;
        /**
         * Compared as a string: only the value "1" marks the default address.
         */
        private String is_default;// "1"为默认地址
        /**
         * Never filled by parsing; screens set it to mark the chosen entry, and it is serialized
         * with the other fields.
         */
        private boolean focused;// 本地选中状态

        public String getConsignee_id() {
            return consignee_id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getRegion_id() {
            return region_id;
        }

        public String getIs_default() {
            return is_default;
        }

        public boolean isFocused() {
            return focused;
        }

        public void setFocused(boolean focused) {
            this.focused = focused;
        }
    }
}
