/*
 * A refund reason; only its text is exposed, and the id has no getter.
 */
package com.bm.customer.bean;

/**
 * 退货原因
 */
public class RefundReasonModel {

    private String id;
    private String reason;

    public String getReason() {
        return reason;
    }
}
