/*
 * Holds one coupon record as public string fields with getters and setters, and can also carry a
 * list of records in info, an array of this same type. Every value, including times, prices, rates
 * and fields such as is_use or is_del, is stored as the text given. Nothing here converts,
 * validates or compares these values. The class extends BaseBean and adds only plain fields and
 * accessors on top of it.
 */
package com.bm.customer.bean;

public class TicketsModel extends BaseBean{

    /**
     * Every field is public, so other code may read or write it directly and skip the setters.
     * Because the setters add no logic, both routes give the same result.
     */
    public String list_id;
    public String coupon_id;
    public String coupon_name;
    public String region_id;
    public String region_name;
    public String is_del;
    public String is_use;
    public String cash_id;
    public String is_get;
    public String userid;
    public String ctime;
    public String mtime;
    /**
     * Price, rate and amount values are strings. A caller doing arithmetic with basic_price,
     * discount_rate or discount_amount must parse them and handle null or empty text first.
     */
    public String basic_price;
    public String relation_type;
    public String relation_content;
    public String coupon_type;
    public String coupon_num;
    public String status;
    public String basic_rules;
    public String disabled;
    /**
     * The validity window is two plain strings. No code here checks that valid_stime comes before
     * valid_etime, or that either one is present.
     */
    public String valid_stime;
    public String valid_etime;
    public String discount_rate;
    public String order_limit;
    public String rules;
    public String discount_amount;

    public String getCash_id() {
        return cash_id;
    }

    public void setCash_id(String cash_id) {
        this.cash_id = cash_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    /**
     * info nests TicketsModel items inside a TicketsModel, so one instance can stand for a whole
     * list while its own record fields stay null. It is declared among the accessors but behaves
     * like any other public field.
     */
    public TicketsModel[] info;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }

    public String getIs_get() {
        return is_get;
    }

    public void setIs_get(String is_get) {
        this.is_get = is_get;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public String getBasic_price() {
        return basic_price;
    }

    public void setBasic_price(String basic_price) {
        this.basic_price = basic_price;
    }

    public String getRelation_type() {
        return relation_type;
    }

    public void setRelation_type(String relation_type) {
        this.relation_type = relation_type;
    }

    public String getRelation_content() {
        return relation_content;
    }

    public void setRelation_content(String relation_content) {
        this.relation_content = relation_content;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBasic_rules() {
        return basic_rules;
    }

    public void setBasic_rules(String basic_rules) {
        this.basic_rules = basic_rules;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public String getValid_stime() {
        return valid_stime;
    }

    public void setValid_stime(String valid_stime) {
        this.valid_stime = valid_stime;
    }

    public String getValid_etime() {
        return valid_etime;
    }

    public void setValid_etime(String valid_etime) {
        this.valid_etime = valid_etime;
    }

    public String getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(String discount_rate) {
        this.discount_rate = discount_rate;
    }

    public String getOrder_limit() {
        return order_limit;
    }

    public void setOrder_limit(String order_limit) {
        this.order_limit = order_limit;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    /**
     * Returns the stored array itself, so edits to its elements change this model's list. It stays
     * null until setInfo is called or the field is assigned directly.
     */
    public TicketsModel[] getInfo() {
        return info;
    }

    public void setInfo(TicketsModel[] info) {
        this.info = info;
    }
}
