/*
 * Builds the unified-order parameters for an APP payment, signs them and passes the signed string
 * and the listener to I_WXPay.pay. The TreeMap keeps the keys in name order, which signed needs to
 * produce a stable k=v&... string. The price string becomes whole cents through BigDecimal: for
 * example, "12.345" becomes 1234.5 and then 1235 with HALF_UP. A price that is not a number makes
 * the BigDecimal constructor throw NumberFormatException.
 */
package com.bm.customer.dylan.pay;

import android.content.Context;

import cn.bluemobi.dylan.http.MD5Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.lazzy.payjar.wxpay.I_WXPay;

/**
 * 微信支付：拼出统一下单参数并签名，交给支付服务，结果交给listener
 */
public class WXPay {
    public static String APP_ID = "";
    public static String MCH_ID = "";
    public static String API_KEY = "";
    public static String NOTIFY_URL = "";

    public WXPay(Context context, String orderNo, String price, String body, I_WXPay.IWXPayListener listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", APP_ID);
        params.put("mch_id", MCH_ID);
        // A random UUID with its dashes removed gives a 32-character hex nonce, new for each
        // order.
        params.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        params.put("body", body);
        params.put("out_trade_no", orderNo);
        // 金额单位为分
        params.put("total_fee", new BigDecimal(price).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toString());
        params.put("notify_url", NOTIFY_URL);
        params.put("trade_type", "APP");
        // The listener is passed straight through; this class keeps no state per order.
        I_WXPay.pay(signed(params), listener);
    }

    /** 按参数名排序拼成 k=v&...，空值不参与，末尾加上 sign=MD5(串&key=API_KEY) 的大写 */
    public static String signed(Map<String, String> sortedParams) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sortedParams.entrySet()) {
            // Null or empty values are left out of both the signed text and the output. For
            // example, a null body drops the body field entirely.
            if (e.getValue() != null && !e.getValue().isEmpty())
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // sb still ends with '&', so the hashed text is k=v&...&key=API_KEY. The returned string
        // is the same pairs followed by sign= and the uppercase MD5, without the key part.
        String sign = MD5Utils.md5(sb + "key=" + API_KEY).toUpperCase();
        return sb.append("sign=").append(sign).toString();
    }
}
