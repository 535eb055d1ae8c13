/*
 * Describes an order as parsed from the server, with most fields as strings. It also serves as the
 * response for the order list (rows in info) and for placing an order (payment fields and the new
 * cart total). The nested OrderStatus maps the numeric status onto fixed states, Store carries the
 * shop's contact details, and order_items reuses CartModel for each line. orderStatus is filled
 * only through setOrderStatus, so a caller converts status with int2Enum and stores the result.
 */
package com.bm.customer.bean;

import java.io.Serializable;

/**
 * 订单；列表接口的分页条目放在info里，下单接口返回的微信支付参数放在nonce_str、prepay_id
 */
public class OrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public OrderBean[] info;
    public String nonce_str;
    public String prepay_id;
    public String total_quantity;// 下单后购物车商品总数

    private String order_id;
    private String order_number;
    private String status;
    private String payment_id;
    private String total_amount;
    private String ctime;
    private String pay_time;
    private String take_order_time;
    private String begin_delivery_time;
    private String delivery_time;
    private String consignee_name;
    private String consignee_mobile;
    private String consignee_address;
    private String consignee_time;
    private String remark;
    private String refund_id;
    private String comment_content_id;
    private String store_id;
    /**
     * Nested shop details; store_id above is kept separately as a plain string.
     */
    private Store store;
    /**
     * Order lines reuse CartModel, whose buy_num and goods_image_whole are the fields marked for
     * order goods.
     */
    private CartModel[] order_items;
    private OrderStatus orderStatus;// 本地：由status转换

    /**
     * 订单状态，与服务端status对应：0待付款 1待接单 2待发货 3待收货 4已完成（同dylan/neworder），其它（如5已取消）为null
     */
    public enum OrderStatus {
        /**
         * Declaration order is the mapping: int2Enum and enum2Int use the ordinal, so TO_BE_PAID
         * is 0 and RECEIVED is 4, and reordering or inserting a constant shifts every later
         * status.
         */
        TO_BE_PAID, TO_BE_TAKE_ORDER, TO_BE_SHIPPED, TO_BE_RECEIVED, RECEIVED;

        public static OrderStatus int2Enum(int status) {
            // Out-of-range input gives null rather than throwing: 2 gives TO_BE_SHIPPED, while 5
            // or -1 gives null.
            return status >= 0 && status < values().length ? values()[status] : null;
        }

        /** null（全部订单）为-1 */
        public static int enum2Int(OrderStatus status) {
            // Inverse of int2Enum for the five states: TO_BE_RECEIVED gives 3 and int2Enum(3)
            // gives it back; null maps to -1, which int2Enum turns back into null.
            return status == null ? -1 : status.ordinal();
        }
    }

    /** 商家 */
    public static class Store implements Serializable {

        private static final long serialVersionUID = 1L;

        private String store_name;
        private String address;
        private String link_one;// 商家电话

        public String getStore_name() {
            return store_name;
        }

        public String getAddress() {
            return address;
        }

        public String getLink_one() {
            return link_one;
        }
    }

    /**
     * 支付方式名称：0余额 1支付宝 2银联 3微信 4货到付款 101沃支付
     */
    public static String getPaymentName(int payment_id) {
        // Takes an int, so a caller must parse the string payment_id first; listed ids return
        // their own labels, and any other id, for example 5 or -1, returns the generic label.
        switch (payment_id) {
            case 0:
                return "余额支付";
            case 1:
                return "支付宝支付";
            case 2:
                return "银联支付";
            case 3:
                return "微信支付";
            case 4:
                return "货到付款";
            case 101:
                return "沃支付";
            default:
                return "其他";
        }
    }

    /**
     * Null until setOrderStatus is called, and also null when the stored status came from a value
     * outside 0..4.
     */
    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getStatus() {
        return status;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getCtime() {
        return ctime;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getTake_order_time() {
        return take_order_time;
    }

    public String getBegin_delivery_time() {
        return begin_delivery_time;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public String getConsignee_mobile() {
        return consignee_mobile;
    }

    public String getConsignee_address() {
        return consignee_address;
    }

    public String getConsignee_time() {
        return consignee_time;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * refund_id and comment_content_id are the only server fields with setters; every other parsed
     * field is read-only once loaded.
     */
    public String getRefund_id() {
        return refund_id;
    }

    public void setRefund_id(String refund_id) {
        this.refund_id = refund_id;
    }

    public String getComment_content_id() {
        return comment_content_id;
    }

    public void setComment_content_id(String comment_content_id) {
        this.comment_content_id = comment_content_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public Store getStore() {
        return store;
    }

    public CartModel[] getOrder_items() {
        return order_items;
    }
}
