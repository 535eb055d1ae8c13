/*
 * Holds a paged list of coupon records. Page metadata (total count, page and page size as strings,
 * total pages as an int) sits next to a list of InfoBean entries. Each InfoBean carries the issue
 * list id, an e_id, the coupon name, discount amount, balance, expiry time and validity status,
 * all kept as strings.
 */
package com.bm.customer.bean;

import java.util.List;

public class E {

    /**
     * totalnum : 2
     * p : 1
     * psize : 5
     * totalpage :1
     * info :
     * list_id:3
     * coupon_name : 优惠券
     * discount_amount :1200
     * valid_etime :2017-01-18
     * e_id:8
     * balance:50000
     * valid_status:1
     */


    private String totalnum;
    private String p;
    private String psize;
    /**
     * Unlike the other paging fields this is an int, so whatever fills it must supply a numeric
     * value, for example 1 in the sample above.
     */
    private int totalpage;
    private List<InfoBean> info;

    public String getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getPsize() {
        return psize;
    }

    public void setPsize(String psize) {
        this.psize = psize;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Static nested class, so entries can be created without an enclosing E.
     */
    public static class InfoBean {
        /**
         * coupon_name : 优惠券
         * discount_amount : 1200
         * valid_etime : 2017-01-18
         * e_id:8
         * balance:50000
         * valid_status:1
         */
        private String list_id;//	优惠券发放列表id
        private String e_id;
        private String coupon_name;
        private String discount_amount;
        private String balance;
        /**
         * Expiry is kept as an unparsed string; no date handling is done in this class.
         */
        private String valid_etime;// 过期时间
        private String valid_status;

        public String getList_id() {
            return list_id;
        }

        public void setList_id(String list_id) {
            this.list_id = list_id;
        }

        public String getE_id() {
            return e_id;
        }

        public void setE_id(String e_id) {
            this.e_id = e_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getValid_etime() {
            return valid_etime;
        }

        public void setValid_etime(String valid_etime) {
            this.valid_etime = valid_etime;
        }

        public String getValid_status() {
            return valid_status;
        }

        /**
         * Returns this, unlike the other setters, so calls can be chained.
         */
        public InfoBean setValid_status(String valid_status) {
            this.valid_status = valid_status;
            return this;
        }
    }
}
