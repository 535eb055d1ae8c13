/*
 * Builds a signed order string and hands it to PayStandIn.pay, routing the outcome to a listener.
 * The constructor quotes each field as key="value" joined by &, signs that exact text with RSA
 * over SHA-1, and appends sign and sign_type. If signing throws, the order is sent without them.
 * The outcome callback reads payLisener only when it fires, so setPayLisener is meant to follow
 * construction.
 */
package com.bm.customer.dylan.pay;

import android.app.Activity;
import android.util.Base64;

import com.orhanobut.logger.Logger;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import org.lazzy.payjar.PayStandIn;
import org.lazzy.payjar.alipay.I_AliPay;

/**
 * 支付宝支付：拼出订单信息并签名，交给支付服务，结果交给setPayLisener设置的监听
 */
public class AliPay {
    /**
     * Read each time an order is built, so they must be assigned before an AliPay is constructed.
     * Their values go into the quoted order text without escaping.
     */
    public static String PARTNER = "";
    public static String SELLER = "";
    public static String RSA_PRIVATE = "";
    public static String notify_url = "";

    private I_AliPay.IAliPayLisener payLisener;

    public AliPay(Activity activity, String outTradeNo, String subject, String body, String price) {
        // Example: outTradeNo 123 and price 0.01 give
        // ...&out_trade_no="123"...&total_fee="0.01"... The signature covers exactly this string,
        // so any change to field order or quoting must happen before sign is called.
        String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + outTradeNo
                + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
                + "\"&notify_url=\"" + notify_url + "\"";
        String sign = sign(orderInfo);
        if (sign != null) orderInfo += "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
        // 结果在主线程稍后回来，所以构造之后再设置监听也来得及
        PayStandIn.pay(orderInfo, paid -> {
            // With no listener set, the outcome is dropped. A false result reaches aliPayFail with
            // code 4000.
            if (payLisener == null) return;
            if (paid) payLisener.aliPaySuccess();
            else payLisener.aliPayFail(4000);
        });
    }

    public void setPayLisener(I_AliPay.IAliPayLisener payLisener) {
        this.payLisener = payLisener;
    }

    /** RSA(SHA1)签名，私钥为PKCS8的Base64；私钥不可用时返回null，订单不带签名 */
    private static String sign(String content) {
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            // RSA_PRIVATE must hold the Base64 of a PKCS8 key; a key that cannot be decoded or
            // parsed throws and is handled in the catch below.
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT))));
            signature.update(content.getBytes("UTF-8"));
            // The raw signature is Base64-encoded without line breaks and then URL-encoded, so
            // characters such as +, / and = arrive encoded inside the quoted sign value.
            return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            Logger.d("支付宝签名失败: " + e);
            return null;
        }
    }
}
