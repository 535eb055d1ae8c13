/*
 * Carries the two prepay fields, nonce string and prepay id, that WeChatPay.genPayReq copies into
 * its payment request.
 */
package com.bm.customer.plugin.pay.wxpay;

/**
 * 服务器下单后返回的微信预支付信息
 */
public class WeChatBean {
    private String noncestr;
    private String prepayid;

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }
}
