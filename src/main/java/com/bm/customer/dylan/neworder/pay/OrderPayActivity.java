/*
 * Lets the user pay an order from intent extras by combining part of the wallet balance with one
 * method from a radio group, keeping the amount still due in payPrice. onCreate reads totalPrice,
 * order_id and order_number, then requests the balance; its response fills the balance field,
 * whose text watcher clamps the entry and recomputes payPrice. The confirm button maps the
 * checkbox and radio state to a payment id, posts the split to the server, and on success passes
 * the id, order id, a suffixed order number and payPrice to OrderPay. The private AliPay and WXPay
 * helpers send their outcomes to payResult, which opens the result screen and closes this one.
 */
package com.bm.customer.dylan.neworder.pay;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.IdRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.bluemobi.dylan.base.utils.Tools;
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.JsonParse;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.dylan.ApiService;
import com.bm.customer.dylan.App;
import com.bm.customer.dylan.pay.AliPay;
import com.bm.customer.dylan.pay.WXPay;
import com.bm.customer.dylan.qrcodepay.QrCodePayResultActivity;
import com.bm.customer.dylan.utils.PointLengthFilter;
import com.bm.customer.wm.R;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.text.DecimalFormat;
import java.util.Map;

import org.lazzy.payjar.alipay.I_AliPay;
import org.lazzy.payjar.wxpay.I_WXPay;

public class OrderPayActivity extends BaseFragmentActivity {

    private EditText et_e_coupon;
    private TextView tv_e_coupon;
    private CheckBox cb_balance;
    private RadioGroup rg_pay_type;
    private Button bt_confirm;
    private TextView tv_confirm_order_total;
    /**
     * Amount left for the chosen method: totalPrice minus the balance entry while the box is
     * checked, so exactly 0 means the balance covers the order; it is also the amount sent to the
     * server and the payment helpers.
     */
    private double payPrice;
    private String order_id;
    /**
     * Full order amount from the intent; stays 0 when the extra is absent, and is the upper bound
     * for the balance entry.
     */
    private double totalPrice;
    private String order_number;
    /**
     * Wallet balance from the server; while it is still 0, any positive entry not above the total
     * is clamped back to "0.0" by the watcher.
     */
    private double availableECoupon = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_order_pay);
        tv_e_coupon = (TextView) findViewById(R.id.tv_e_coupon);
        et_e_coupon = (EditText) findViewById(R.id.et_e_coupon);
        cb_balance = (CheckBox) findViewById(R.id.cb_balance);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        tv_confirm_order_total = (TextView) findViewById(R.id.tv_confirm_order_total);
        rg_pay_type = (RadioGroup) findViewById(R.id.rg_pay_type);
        if (getIntent().hasExtra("totalPrice")) {
            // The 0.01 default applies only when the extra exists but cannot be read as a double;
            // with no extra at all, totalPrice keeps 0.
            totalPrice = getIntent().getDoubleExtra("totalPrice", 0.01);
        }
        if (getIntent().hasExtra("order_id")) {
            order_id = getIntent().getStringExtra("order_id");
        }
        if (getIntent().hasExtra("order_number")) {
            order_number = getIntent().getStringExtra("order_number");
        }
        // Nothing is deducted until the balance field changes, so the whole total is due at first.
        payPrice = totalPrice;
        // Two-decimal format, e.g. 20.5 is shown as 20.50.
        tv_confirm_order_total.setText("￥" + new DecimalFormat("0.00").format
                (totalPrice));
        // Requests the user's wallet balance; the balance and the pre-filled field are only known
        // once this callback runs.
        Http.with(mContext).setObservable(
                Http.getApiService(ApiService.class).getBalance("Cas",
                        "Cas_an_UserEWallet",
                        App.getApp().getLoginUserId(),
                        null, "user"))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object>
                                                     data) {
                        // The balance is read from the count_discount_amount map under the
                        // userewallet key.
                        Map<String, Object> count_discount_amount =
                                (Map<String, Object>) data.get("count_discount_amount");
                        availableECoupon = JsonParse.getDouble(
                                count_discount_amount, "userewallet");
                        tv_e_coupon.setText("我的余额(总额:" + JsonParse.getMoney(count_discount_amount,
                                "userewallet") + ")");
                        // Pre-fills the smaller of balance and total, e.g. balance 30 and total 20
                        // give "20.0"; setting the text runs the watcher, which recomputes
                        // payPrice.
                        et_e_coupon.setText(String.valueOf
                                (availableECoupon > totalPrice ? totalPrice :
                                        availableECoupon));
                    }
                });
        setTitle("确认订单");
        hideRightIcon();
        initView();
        addListent();
    }

    private void initView() {
        cb_balance.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean
                    isChecked) {
                // Checking restores the same smaller-of-balance-and-total default as the balance
                // response, unchecking writes 0; either setText reruns the watcher, so payPrice
                // follows the box.
                if (isChecked) {
                    et_e_coupon.setText(String.valueOf
                            (availableECoupon > totalPrice ? totalPrice :
                                    availableECoupon));
                } else {
                    et_e_coupon.setText("0");
                }
            }
        });
        et_e_coupon.setFilters(new InputFilter[]{new PointLengthFilter()});
        et_e_coupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int
                    start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int
                    before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s; an empty entry or a lone "." counts as 0
                // so parseDouble never receives them.
                String ss = et_e_coupon.getText().toString().trim();
                double eCoupon = 0;
                if (!ss.equals(".") && !ss.isEmpty()) {
                    eCoupon = Double.parseDouble(ss);
                }
                // An entry above the total is reset to 0 and one above the balance to the balance.
                // Each setText re-enters this method, which then reaches the last branch, e.g.
                // total 20, balance 15 and entry 18 give "15.0" and then payPrice 5.
                if (eCoupon > totalPrice) {
                    Toast.makeText(mContext, "使用余额不能大于总额", Toast
                            .LENGTH_SHORT).show();
                    et_e_coupon.setText("0");
                } else if (eCoupon > availableECoupon) {
                    Toast.makeText(mContext, "最大可使用余额为" +
                            availableECoupon, Toast
                            .LENGTH_SHORT).show();
                    et_e_coupon.setText("" +
                            availableECoupon);
                } else {
                    // The entry is only deducted while the box is checked, e.g. total 20 and entry
                    // 5 give 15, or 20 when unchecked.
                    payPrice = totalPrice - (cb_balance.isChecked() ? eCoupon : 0);

                    //清空其他支付方式
                    for (int i = 0; i < rg_pay_type.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton)
                                rg_pay_type.getChildAt(i);
                        radioButton.setChecked(false);
                    }
                    tv_confirm_order_total.setText(new DecimalFormat
                            ("0.00").format
                            (payPrice));
                }
            }
        });
        rg_pay_type.setOnCheckedChangeListener(new RadioGroup
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int
                    checkedId) {
                // Looks up the button the group now reports as checked.
                RadioButton
                        radioButton = (RadioButton) findViewById(rg_pay_type
                        .getCheckedRadioButtonId());
                // With payPrice exactly 0 the balance covers everything, so the pick is undone and
                // confirm falls back to the balance-only id.
                if (payPrice == 0) {
                    Toast.makeText(mContext, "亲，余额已足够支付，不需要其他方式支付了", Toast
                            .LENGTH_SHORT)
                            .show();
                    radioButton.setChecked(false);
                } else {
                    radioButton.setChecked(true);
                }
            }
        });
    }

    /**
     * Wires the confirm button, which turns the current selection into a payment id, validates it
     * and submits the payment.
     */
    private void addListent() {
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String payment_id = "-1";// -1: no payment method chosen
                // The balance sets "0" first; a checked radio then overrides it, so a mixed
                // payment is sent with the radio's id.
                if (cb_balance.isChecked()) {
                    payment_id = "0";
                }
                // Children are read by position: the first three map to "1", "3" and "101", and
                // each is cast to RadioButton.
                if (((RadioButton) rg_pay_type.getChildAt(0)).isChecked()) {
                    payment_id = "1";
                } else if (((RadioButton) rg_pay_type.getChildAt(1)).isChecked()) {
                    payment_id = "3";
                } else if (((RadioButton) rg_pay_type.getChildAt(2)).isChecked()) {
                    payment_id = "101";
                }
                if (payment_id.equals("-1")) {
                    Toast.makeText(mContext, "请选择一个支付方式",
                            Toast
                                    .LENGTH_SHORT).show();
                    return;
                } else {
                    String e_coupon = "0";
                    if (cb_balance.isChecked()) {
                        e_coupon = et_e_coupon.getText().toString();
                        // an empty field or a lone "." counts as no balance used
                        if (e_coupon.trim().isEmpty() || e_coupon.trim().equals(".")) {
                            e_coupon = "0";
                        }
                        // Balance alone is allowed only when it covers the whole order; otherwise
                        // a second method must be chosen.
                        if (payment_id.equals("0") && payPrice != 0) {//用余额
                            Toast.makeText(mContext, "请选择一个其他支付方式",
                                    Toast
                                            .LENGTH_SHORT).show();
                            return;
                        }

                    }
                    // payment_id is reassigned above, so the callback uses this effectively final
                    // copy.
                    String finalPayment_id = payment_id;
                    Double couponPrice = Double.valueOf(e_coupon);
                    // Balance used in hundredths, rounded rather than truncated, e.g. "12.5" gives
                    // 1250 and "0.29" gives 29, where a plain cast of 28.999... would give 28.
                    int finalCouponPrice = (int) Math.round(couponPrice * 100);
                    // Sends the balance text as typed together with payPrice and totalPrice; the
                    // hand-off to OrderPay happens only in the success callback.
                    Http.with(mContext).setObservable(
                            Http.getApiService(ApiService.class).orderToPay("Bts",
                                    "Bts_an_CheckOrderPaymentTwo",
                                    App.getApp().getLoginUserId(),
                                    order_id,
                                    e_coupon,
                                    payPrice,
                                    totalPrice))
                            .setDataListener(new HttpCallBack() {
                                @Override
                                public void netOnSuccess(Map<String, Object>
                                                                 data) {
                                    // The order number handed on is the stored number, "o" and the
                                    // hundredths of balance used, e.g. A1 with 12.5 used gives
                                    // A1o1250.
                                    String  myOrderNumber = order_number + "o" + finalCouponPrice;
                                        // OrderPay receives the method id and payPrice as text,
                                        // e.g. 7.5 as "7.5".
                                        new OrderPay().pay(mActivity, finalPayment_id, order_id, myOrderNumber, String.valueOf(payPrice));
                                }


                            });
                }
            }
        });
    }


    /**
     * Fetches the merchant settings under the payment key and stores them in AliPay's static
     * fields, so the values stay in place for any AliPay created later in the process.
     */
    private void payByAlipay(String order_number) {
        Http.with(mContext).setObservable(
                Http.getApiService(ApiService.class).payByAliPay("System",
                        "System_an_ALiPayment",
                        "user"))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object>
                                                     data) {
                        Map<String, Object> payment = (Map<String, Object>) data
                                .get
                                        ("payment");
                        String partner = Tools.getValue(payment,
                                "partner");
                        String seller = Tools.getValue(payment,
                                "seller");
                        String privateKey = Tools.getValue(payment,
                                "privateKey");
                        AliPay.PARTNER = partner;
                        AliPay.SELLER = seller;
                        AliPay.RSA_PRIVATE = privateKey;
                        AliPay.notify_url = "http://notify.example/btsUserPayNotify/Payment/notify";
                        try {
                            // Charges payPrice, not totalPrice, under the given order number; an
                            // exception while building is only printed, so no result screen opens
                            // then.
                            AliPay aliPay = new AliPay
                                    (mActivity,
                                            order_number,
                                            //订单号
                                            "e+优品订单",                  //标题
                                            "e+优品订单",               //描述
                                            String
                                                    .valueOf(payPrice));//金额

                            aliPay.setPayLisener(new I_AliPay
                                    .IAliPayLisener() {
                                @Override
                                public void aliPaySuccess() {
                                    Toast.makeText(mContext,
                                            "支付成功",
                                            Toast
                                                    .LENGTH_SHORT).show();
                                    // Both outcomes go through payResult, which closes this
                                    // screen.
                                    payResult(true);
                                }

                                @Override
                                public void aliPayFail(int code) {
                                    Toast.makeText(mContext,
                                            "支付失败",
                                            Toast
                                                    .LENGTH_SHORT).show();
                                    payResult(false);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Opens the result screen with the outcome and totalPrice as money, even when part was paid
     * from the balance, then finishes so back does not return to this form.
     */
    private void payResult(boolean result) {
        startActivity(new Intent(mContext, QrCodePayResultActivity.class)
                .putExtra("result", result)
                .putExtra("money", String.valueOf(totalPrice)));

        finish();

    }


    /**
     * 微信支付
     *
     * @param order_number
     */
    private void payByWeChat(String order_number) {
        // Same flow as payByAlipay, with settings read from the wechat map and put into WXPay's
        // static fields before a WXPay is built for payPrice.
        Http.with(mContext).setObservable(
                Http.getApiService(ApiService.class).payByWeChat("System",
                        "System_an_TXunWechat",
                        "user"))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object>
                                                     data) {
                        Map<String, Object> payment = (Map<String, Object>) data
                                .get("wechat");
                        String app_id = Tools.getValue(payment,
                                "app_id");
                        String mch_id = Tools.getValue(payment,
                                "mch_id");
                        String partner_id = Tools.getValue(payment,
                                "partner_id");
                        WXPay.APP_ID = app_id;
                        WXPay.MCH_ID = mch_id;
                        WXPay.API_KEY = partner_id;
                        WXPay.NOTIFY_URL = "http://notify.example/btsUserPayNotify/Wechat/notify";

                        new WXPay(mContext,
                                order_number,//订单号
                                String
                                        .valueOf(payPrice),//金额
                                "e+优品订单", //标题
                                new I_WXPay.IWXPayListener() {
                                    @Override
                                    public void onWXSuccess(BaseResp baseResp) {
                                        Toast.makeText(mContext,
                                                "支付成功",
                                                Toast
                                                        .LENGTH_SHORT).show();
                                        payResult(true);
                                        Logger.d("支付成功");
                                    }

                                    @Override
                                    public void onWXError(BaseResp baseResp) {
                                        Toast.makeText(mContext,
                                                "支付失败",
                                                Toast
                                                        .LENGTH_SHORT).show();
                                        payResult(false);
                                        Logger.d("支付失败");
                                        Logger.d("baseResp=" + baseResp
                                                .toString());
                                    }

                                    @Override
                                    public void onWXCancel(String s) {
                                        Toast.makeText(mContext,
                                                "支付取消",
                                                Toast
                                                        .LENGTH_SHORT).show();
                                        Logger.d("支付失败");
                                    }

                                    @Override
                                    public void onWXTipShow(int type) {
                                        // Only tip type -1 gets a message; any other type is
                                        // ignored.
                                        if (type == -1) {
                                            Toast.makeText(mContext,
                                                    "未安装微信客户端",
                                                    Toast
                                                            .LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }

                });
    }
}
