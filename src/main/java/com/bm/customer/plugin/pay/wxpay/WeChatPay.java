/*
 * Builds a WeChat Pay request from a prepay result, has WXPay.signed sign it, and passes it to
 * I_WXPay.pay. The outcome reaches the user only as a toast from the listener, and genPayReq
 * returns without waiting for it.
 */
package com.bm.customer.plugin.pay.wxpay;

import android.content.Context;
import android.widget.Toast;

import com.bm.customer.dylan.pay.WXPay;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.Map;
import java.util.TreeMap;

import org.lazzy.payjar.wxpay.I_WXPay;

/**
 * 用预支付信息调起微信支付（旧流程），调用方不等结果，结果只提示
 */
public class WeChatPay {

    public static void genPayReq(Context context, WeChatBean bean) {
        // Toasts use the application context, so the callbacks do not keep the passed context
        // alive.
        final Context app = context.getApplicationContext();
        // TreeMap keeps the keys in ascending order, so any iteration over the request, as in
        // signing, sees them sorted.
        Map<String, String> req = new TreeMap<>();
        req.put("appid", WXPay.APP_ID);
        req.put("partnerid", WXPay.MCH_ID);
        req.put("prepayid", bean.getPrepayid());
        req.put("package", "Sign=WXPay");
        req.put("noncestr", bean.getNoncestr());
        // The value is in seconds, not milliseconds: currentTimeMillis 1234567890123 gives
        // "1234567890".
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        I_WXPay.pay(WXPay.signed(req), new I_WXPay.IWXPayListener() {
            @Override
            public void onWXSuccess(BaseResp resp) {
                Toast.makeText(app, "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWXError(BaseResp resp) {
                Logger.d("baseResp=" + resp);
                Toast.makeText(app, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWXCancel(String extra) {
                Toast.makeText(app, "支付取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWXTipShow(int resCode) {
                // Only code -1 shows a toast; any other code is ignored.
                if (resCode == -1) Toast.makeText(app, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
