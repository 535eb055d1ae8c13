/*
 * Starts payment for an order according to its payment_id and ends on PaymentResultActivity. Ids
 * "0", "1", "3" and "101" are handled. "0" goes straight to a successful result. "1" and "3" first
 * fetch merchant settings from the server, copy them into static fields of AliPay or WXPay, and
 * then start that SDK's payment. "101" opens a web payment page, and any other id does nothing.
 * Every outcome of the SDK paths calls payResult, which opens the result screen with the order's
 * data and finishes the calling activity.
 */
package com.bm.customer.dylan.neworder.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.bluemobi.dylan.base.utils.Tools;
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;

import com.bm.customer.dylan.ApiService;
import com.bm.customer.dylan.WebViewActivity;
import com.bm.customer.dylan.pay.AliPay;
import com.bm.customer.dylan.pay.WXPay;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.lazzy.payjar.alipay.I_AliPay;
import org.lazzy.payjar.wxpay.I_WXPay;

/**
 * Description:支付工具类
 */
public class OrderPay {

    /**
     * Subject and description sent with every payment and passed on to the result screen.
     */
    private String prodctName = "e+优品订单";
    private String body = "e+优品";

    public OrderPay() {
    }

    public void pay(final Activity activity, final String payment_id, final String order_id, final String order_number, final String money) {
        // This id has no payment step and is reported as paid at once.
        if ("0".equals(payment_id)) {
            payResult(activity, true, payment_id, order_id, order_number, money);

        } else if ("1".equals(payment_id)) { //支付宝支付
            payByAlipay(activity, payment_id, order_id, order_number, money);
        } else if ("3".equals(payment_id)) {    //微信支付
            payByWeChat(activity, payment_id, order_id, order_number, money);
        } else if ("101".equals(payment_id)) {   //网页支付
            // The web order id is the order number plus a day-hour-minute-second timestamp, so
            // attempts in different seconds produce different ids; the amount is passed as given.
            // The calling activity finishes, and no result screen is shown.
            activity.startActivity(new Intent(activity,WebViewActivity.class)
                    .putExtra("url","https://pay-server.example/wopay/pay.html?order_id=xdo"+order_number+"o"+new SimpleDateFormat("ddHHmmss").format(new Date())+"&final_amount="+money));
            activity.finish();
        }
    }

    /**
     * Payment starts only after the server returns the settings; if that request does not succeed,
     * this path opens no result screen.
     */
    private void payByAlipay(final Activity activity, final String payment_id, final String order_id, final String order_number, final String money) {

        Http.with(activity)
                .setObservable(Http.getApiService(ApiService.class).payByAliPay("System", "System_an_ALiPayment", "user"))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {

                        // Partner, seller and private key come from the "payment" object in the
                        // response.
                        Map<String, Object> payment = (Map<String, Object>) data.get("payment");

                        String partner = Tools.getValue(payment, "partner");
                        String seller = Tools.getValue(payment, "seller");
                        String privateKey = Tools.getValue(payment, "privateKey");

                        // These static fields are set before the AliPay object is built, and they
                        // keep their values for later payments in the same process.
                        AliPay.PARTNER = partner;
                        AliPay.SELLER = seller;
                        AliPay.RSA_PRIVATE = privateKey;
                        AliPay.notify_url = "http://pay-server.example/btsUserPayNotify/Alipay/notify";
                        try {

                            new AliPay(activity, order_number, prodctName, body, money).setPayLisener(new I_AliPay.IAliPayLisener() {
                                @Override
                                public void aliPaySuccess() {
                                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                                    payResult(activity, true, payment_id, order_id, order_number, money);
                                }

                                @Override
                                public void aliPayFail(int resCode) {
                                    Logger.d("i=" + resCode);
                                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                    payResult(activity, false, payment_id, order_id, order_number, money);
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            payResult(activity, false, payment_id, order_id, order_number, money);
                        }
                    }
                });
    }

    private void payByWeChat(final Activity activity, final String payment_id, final String order_id, final String order_number, final String money) {
        Http.with(activity)
                .setObservable(Http.getApiService(ApiService.class).payByWeChat("System", "System_an_TXunWechat", "user"))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {

                        // WeChat settings come from the "wechat" object, and partner_id is stored
                        // as WXPay's API_KEY.
                        Map<String, Object> payment = (Map<String, Object>) data.get("wechat");

                        String app_id = Tools.getValue(payment, "app_id");
                        String mch_id = Tools.getValue(payment, "mch_id");
                        String partner_id = Tools.getValue(payment, "partner_id");

                        // 调用支付的代码
                        WXPay.APP_ID = app_id;
                        WXPay.MCH_ID = mch_id;
                        WXPay.API_KEY = partner_id;
                        WXPay.NOTIFY_URL = "http://pay-server.example/btsUserPayNotify/index/notify";
                        // Success, error and cancel each show a toast and open the result screen;
                        // cancel is reported as a failure.
                        new WXPay(activity, order_number, money, body, new I_WXPay.IWXPayListener() {

                            @Override
                            public void onWXSuccess(BaseResp resp) {
                                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                                payResult(activity, true, payment_id, order_id, order_number, money);
                                Logger.d("支付成功");
                            }

                            @Override
                            public void onWXError(BaseResp resp) {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                payResult(activity, false, payment_id, order_id, order_number, money);
                                Logger.d("支付失败");
                                Logger.d("baseResp=" + resp.toString());
                            }

                            @Override
                            public void onWXCancel(String etra) {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                payResult(activity, false, payment_id, order_id, order_number, money);
                                Logger.d("支付失败s=" + etra);
                            }

                            @Override
                            public void onWXTipShow(int resCode) {
                                // Only code -1, shown as "WeChat not installed", ends the flow
                                // with a failed result; other codes are ignored.
                                if (resCode == -1) {
                                    payResult(activity, false, payment_id, order_id, order_number, money);
                                    Toast.makeText(activity, "未安装微信客户端", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Passes the result flag, ids, order number, subject, body and amount as extras, then finishes
     * the calling activity so it leaves the back stack.
     */
    private void payResult(Activity activity, boolean result, String payment_id, String order_id, String order_number, String money) {

        activity.startActivity(new Intent(activity, PaymentResultActivity.class)
                .putExtra("result", result)
                .putExtra("payment_id", payment_id)
                .putExtra("order_id", order_id)
                .putExtra("order_number", order_number)
                .putExtra("subject", prodctName)
                .putExtra("body", body)
                .putExtra("money", money)
        );
        activity.finish();
    }
}
