/*
 * Pays a merchant after a QR code scan. It takes the code, store id, amount and static flag from
 * the launching Intent, then loads the user's wallet balance and the store's name and logo. The
 * user splits the amount between balance and one external method. On confirm it submits the order
 * and, once the server replies, hands off to Alipay, WeChat Pay or a web payment page. The text
 * watchers, the radio listener and the confirm click all share totalPrice, availableECoupon and
 * payPrice. payPrice is the remainder after balance and is the amount the external channels
 * charge.
 */
package com.bm.customer.dylan.qrcodepay;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bm.customer.dylan.WebViewActivity;
import com.bm.customer.dylan.pay.AliPay;
import com.bm.customer.dylan.pay.WXPay;
import com.bm.customer.dylan.utils.PointLengthFilter;
import com.bm.customer.wm.R;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.lazzy.payjar.alipay.I_AliPay;
import org.lazzy.payjar.wxpay.I_WXPay;

public class QRCodePayActivity extends BaseFragmentActivity {
    private TextView tv_e_coupon;
    private EditText et_e_coupon;
    private CheckBox cb_balance;
    private Button bt_confirm;
    private TextView tv_confirm_order_total;
    private RadioGroup rg_pay_type;
    private TextView tv_money;//已经固定付款金额 如果是固定金额
    private TextView tv_store_name;
    private ImageView iv_store_icon;
    private LinearLayout ll_pay_money;//支付金额
    private EditText et_pay_money;
    /**
     * Read from the Intent; it is sent with the order and built into the order number passed to
     * the payment channels.
     */
    private String only_code;
    private String store_id;
    /**
     * True when the scanned code carries no amount, so the user types it into et_pay_money instead
     * of it coming from the Intent.
     */
    private boolean isStatic;
    /**
     * Wallet balance reported by getBalance; the balance field is capped at this value.
     */
    private double availableECoupon = 0;
    /**
     * Order amount: taken once from the Intent for fixed codes, or rewritten on every edit of
     * et_pay_money for static codes.
     */
    private double totalPrice = 0;
    private double payPrice = 0;//除卡券和余额的实付款
    private final DecimalFormat amountFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//解析和上传的金额, 小数点总是"."

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_qrcode_pay);
        tv_e_coupon = (TextView) findViewById(R.id.tv_e_coupon);
        et_e_coupon = (EditText) findViewById(R.id.et_e_coupon);
        cb_balance = (CheckBox) findViewById(R.id.cb_balance);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        tv_confirm_order_total = (TextView) findViewById(R.id.tv_confirm_order_total);
        rg_pay_type = (RadioGroup) findViewById(R.id.rg_pay_type);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        iv_store_icon = (ImageView) findViewById(R.id.iv_store_icon);
        ll_pay_money = (LinearLayout) findViewById(R.id.ll_pay_money);
        et_pay_money = (EditText) findViewById(R.id.et_pay_money);

        // Extras are read before initView runs, because initView only installs the amount watcher
        // when isStatic is already true.
        if (getIntent().hasExtra("only_code"))
            only_code = getIntent().getStringExtra("only_code");
        if (getIntent().hasExtra("store_id"))
            store_id = getIntent().getStringExtra("store_id");
        // The extra is a String; a non-numeric value throws NumberFormatException here and a
        // missing one leaves totalPrice at 0.
        if (getIntent().hasExtra("totalPrice"))
            totalPrice = Double.parseDouble(getIntent().getStringExtra("totalPrice"));

        if (getIntent().hasExtra("isStatic"))
            isStatic = getIntent().getBooleanExtra("isStatic", false);

        if (isStatic) { //静态码，需手动输入付款金额
            tv_money.setVisibility(View.GONE);
            ll_pay_money.setVisibility(View.VISIBLE);
        } else {
            // With a fixed amount nothing is deducted yet, so the external charge starts equal to
            // the whole amount.
            payPrice = totalPrice;
            // Display uses a default-locale DecimalFormat, while parsing and upload go through
            // amountFormat, which always uses ".".
            tv_confirm_order_total.setText(new DecimalFormat("0.00").format(payPrice));
            tv_money.setText("￥" + new DecimalFormat("0.00").format(totalPrice));
        }

        // Balance and store data arrive in one response; the callback writes the balance field, so
        // whichever balance watcher is installed at that moment recalculates payPrice.
        Http
                .with(mContext)
                .setObservable(
                        Http.getApiService(ApiService.class)
                                .getBalance("Cas", "Cas_an_UserEWallet",
                                        App.getApp().getLoginUserId(),
                                        store_id, "all"))
                .setDataListener(new HttpCallBack() {

                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        Map<String, Object> count_discount_amount = (Map<String, Object>) data.get("count_discount_amount");
                        availableECoupon = JsonParse.getDouble(count_discount_amount, "userewallet");

                        tv_e_coupon.setText("我的余额(总额:" + JsonParse.getMoney(count_discount_amount, "userewallet") + ")");
                        // Pre-fills the smaller of balance and amount, e.g. balance 50 and total
                        // 30 gives "30.0", balance 20 gives "20.0".
                        et_e_coupon.setText(String.valueOf(availableECoupon > totalPrice ? totalPrice : availableECoupon));

                        //商家数据
                        Map<String, Object> store_content = (Map<String, Object>) data.get("store_content");
                        String store_name = JsonParse.getString(store_content, "store_name");
                        tv_store_name.setText("向商家【" + store_name + "】付款");
                        String logo = JsonParse.getString(store_content, "logo");
                        Glide.with(mContext).load(logo)
                                .placeholder(R.drawable.ic_launcher)
                                .error(R.drawable.ic_launcher)
                                .into(iv_store_icon);

                    }
                });

        setTitle("确认订单");
        hideRightIcon();

        // initView installs the amount and balance logic before addListent wires the confirm
        // button that reads it.
        initView();
        addListent();
    }

    /**
     * Keeps totalPrice, payPrice and the balance field consistent; the balance watcher is the only
     * place payPrice is set lower than totalPrice.
     */
    private void initView() {
        cb_balance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking re-applies the capped balance and unchecking writes "0"; either way the
                // balance watcher then recomputes payPrice.
                if (isChecked)
                    et_e_coupon.setText(String.valueOf(availableECoupon > totalPrice ? totalPrice : availableECoupon));
                else
                    et_e_coupon.setText("0");
            }
        });

        et_pay_money.setFilters(new InputFilter[]{new PointLengthFilter()});
        if (isStatic) {
            et_pay_money.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // For static codes each edit of the typed amount resets totalPrice and payPrice,
                // then re-fills the balance field so the deduction is recomputed.
                public void afterTextChanged(Editable s) {
                    String money = et_pay_money.getText().toString().trim();
                    if (!money.isEmpty() && !money.equals(".")) {
                        // Formatting then parsing rounds to two decimals before the value is
                        // stored, e.g. "12.3" becomes "12.30" and then 12.3.
                        totalPrice = Double.parseDouble(amountFormat.format(Double.parseDouble(money)));
                        payPrice = totalPrice;
                        // Writing the balance field fires its watcher, which subtracts the balance
                        // from the new totalPrice when the checkbox is checked.
                        if (totalPrice < availableECoupon)
                            et_e_coupon.setText(String.valueOf(totalPrice));
                        else
                            et_e_coupon.setText(String.valueOf(availableECoupon));
                    } else {
                        // An empty field or a lone "." sets totalPrice to 0; payPrice and the
                        // balance field keep their earlier values.
                        totalPrice = 0;
                    }
                    tv_confirm_order_total.setText(new DecimalFormat("0.00").format(totalPrice));
                }
            });
        }

        et_e_coupon.setFilters(new InputFilter[]{new PointLengthFilter()});

        et_e_coupon.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Validates the balance the user entered and, if it fits, derives payPrice. Resetting
            // the text inside this method re-enters it with the corrected value, which then passes
            // the checks.
            public void afterTextChanged(Editable s) {
                String ss = et_e_coupon.getText().toString().trim();
                double eCoupon = 0;
                // An empty field or a lone "." counts as 0, so parseDouble is never handed an
                // unparsable string here.
                if (!ss.equals(".") && !ss.isEmpty()) {
                    eCoupon = Double.parseDouble(ss);
                }
                // The cap against the amount is checked first, so a balance above the amount
                // resets to "0" even when the user owns that much.
                if (eCoupon > totalPrice) {
                    Toast.makeText(mContext, "使用余额不能大于总额", Toast.LENGTH_SHORT).show();
                    et_e_coupon.setText("0");
                } else if (eCoupon > availableECoupon) {
                    Toast.makeText(mContext, "最大可使用余额为" + availableECoupon, Toast.LENGTH_SHORT).show();
                    et_e_coupon.setText(availableECoupon + "");
                } else {
                    // Example: total 30 with 12.5 balance checked gives 17.50, parsed to 17.5;
                    // with the checkbox unchecked the balance is ignored and payPrice equals
                    // totalPrice.
                    payPrice = Double.parseDouble(amountFormat.format(totalPrice - (cb_balance.isChecked() ? eCoupon : 0)));
                    // Clears every payment radio whenever payPrice changes, so the user must pick
                    // a method again for the new remainder.
                    for (int i = 0; i < rg_pay_type.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) rg_pay_type.getChildAt(i);
                        radioButton.setChecked(false);
                    }
                    tv_confirm_order_total.setText(new DecimalFormat("0.00").format(payPrice));
                }
            }
        });


        // When the balance already covers the full amount (payPrice 0), any external method the
        // user picks is unchecked again.
        rg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton radioButton = (RadioButton) findViewById(rg_pay_type.getCheckedRadioButtonId());
                if (payPrice == 0) {
                    Toast.makeText(mContext, "亲，余额已足够支付，不需要其他方式支付了", Toast.LENGTH_SHORT).show();
                    radioButton.setChecked(false);
                } else {
                    radioButton.setChecked(true);
                }
            }
        });
    }

    private void addListent() {
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static codes must have a non-empty amount that is still non-zero after rounding
                // to two decimals before any order is sent.
                if (isStatic) {
                    String money = et_pay_money.getText().toString().trim();
                    if (money.isEmpty() || money.equals(".")) {
                        Toast.makeText(mContext, "请输入付款金额", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (Double.parseDouble(amountFormat.format(Double.parseDouble(money))) == 0) {
                        Toast.makeText(mContext, "付款金额不能为0", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // "-1" means nothing chosen and "1" means balance only. The radios are read in
                // child order: child 0 gives "2", child 1 gives "3" and child 2 gives "101", and
                // any checked radio overrides "1".
                String payment_id = "-1";
                if (cb_balance.isChecked())
                    payment_id = "1";
                if (((RadioButton) rg_pay_type.getChildAt(0)).isChecked()) {
                    payment_id = "2";
                } else if (((RadioButton) rg_pay_type.getChildAt(1)).isChecked()) {
                    payment_id = "3";
                } else if (((RadioButton) rg_pay_type.getChildAt(2)).isChecked()) {
                    payment_id = "101";
                }
                if (payment_id.equals("-1")) {
                    Toast.makeText(mContext, "请选择一个支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    String e_coupon = "0";
                    if (cb_balance.isChecked()) {
                        e_coupon = et_e_coupon.getText().toString();
                        // Balance alone is accepted only when it covers the whole amount;
                        // otherwise the user must also pick an external method.
                        if (payment_id.equals("1") && payPrice != 0) {
                            Toast.makeText(mContext, "请选择一个其他支付方式", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // An empty or "." balance becomes "0" so the Double.valueOf calls below do not
                    // throw.
                    if (e_coupon.trim().isEmpty() || e_coupon.trim().equals("."))
                        e_coupon = "0";

                    Double couponPrice = Double.valueOf(e_coupon);
                    // Balance in cents for the order number; rounding instead of casting keeps
                    // 0.29 * 100 (28.999999999999996) from becoming 28.
                    final int finalCouponPrice = (int) Math.round(couponPrice * 100);

                    // All three amounts are sent through amountFormat so the server always gets
                    // two decimals with a "." separator, whatever the device locale.
                    Http
                            .with(mContext)
                            .setObservable(
                                    Http.getApiService(ApiService.class)
                                            .commitQRCodeOrder("Bts","Bts_an_ScanCodePay",
                                                    App.getApp().getLoginUserId(),
                                                    payment_id,
                                                    amountFormat.format(Double.valueOf(e_coupon)),//用户使用余额
                                                    amountFormat.format(totalPrice), //付款金额
                                                    amountFormat.format(payPrice), //除卡券和余额的实付款
                                                    only_code,
                                                    store_id,
                                                    "0"))
                            .setDataListener(new HttpCallBack() {

                                @Override
                                public void netOnSuccess(Map<String, Object> data) {
                                    // Joins the server's record number, the code and the balance
                                    // in cents with "o", e.g. record "123", code "abc" and 1250
                                    // cents give "123oabco1250".
                                    String order_number = Tools.getValue(data, "pay_record_number")
                                            + "o" + only_code + "o" + String.valueOf(finalCouponPrice);

                                    // The radio state is read again when the response arrives to
                                    // choose the channel; balance-only orders fall through to the
                                    // last branch.
                                    if (((RadioButton) rg_pay_type.getChildAt(0)).isChecked()) {
                                        payByAlipay(order_number);
                                    } else if (((RadioButton) rg_pay_type.getChildAt(1)).isChecked()) {
                                        payByWeChat(order_number);
                                    } else if (((RadioButton) rg_pay_type.getChildAt(2)).isChecked()) {
                                        // The web payment page receives the order number plus "o"
                                        // and a ddHHmmss timestamp, and payPrice as the amount.
                                        // This screen closes without opening the result screen.
                                        startActivity(new Intent(mContext, WebViewActivity.class)
                                                .putExtra("url", "https://manager.example/wopay/pay.html?order_id=smo"
                                                        + order_number + "o" + new SimpleDateFormat("ddHHmmss").format(new Date())
                                                        + "&final_amount=" + payPrice));
                                        finish();
                                    } else if (cb_balance.isChecked()) {//在其他情况下如果有余额支付
                                        payResult(true);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Fetches the Alipay merchant settings from the server, writes them into AliPay's static
     * fields and only then creates the payment for payPrice. The static fields must be set before
     * the constructor runs, because the payment is built in that same call.
     */
    private void payByAlipay(final String order_number) {
        Http.with(mContext)
                .setObservable(Http.getApiService(ApiService.class)
                        .payByAliPay("System", "System_an_ALiPayment", "user"))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        Map<String, Object> payment = (Map<String, Object>) data.get("payment");
                        String partner = Tools.getValue(payment, "partner");
                        String seller = Tools.getValue(payment, "seller");
                        String privateKey = Tools.getValue(payment, "privateKey");
                        AliPay.PARTNER = partner;
                        AliPay.SELLER = seller;
                        AliPay.RSA_PRIVATE = privateKey;
                        AliPay.notify_url = "http://manager.example/btsUserPayNotify/Payment/notify";
                        try {
                            AliPay aliPay = new AliPay(mActivity, order_number,
                                    "e+优品订单", "e+优品订单", String.valueOf(payPrice));
                            aliPay.setPayLisener(new I_AliPay.IAliPayLisener() {
                                @Override
                                public void aliPaySuccess() {
                                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                                    payResult(true);
                                }

                                @Override
                                public void aliPayFail(int code) {
                                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                                    payResult(false);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            payResult(false);
                        }
                    }
                });
    }

    /**
     * Opens the result screen with totalPrice as the shown amount, not payPrice, and closes this
     * screen so Back does not return to a submitted order.
     */
    private void payResult(boolean isSuccess) {
        startActivity(new Intent(mContext, QrCodePayResultActivity.class)
                .putExtra("result", isSuccess)
                .putExtra("money", String.valueOf(totalPrice)));
        finish();
    }

    /**
     * Same sequence as payByAlipay: load the WeChat settings from the server, store them in
     * WXPay's static fields, then start a payment for payPrice with order_number.
     */
    private void payByWeChat(final String order_number) {
        Http.with(mContext)
                .setObservable(Http.getApiService(ApiService.class)
                        .payByWeChat("System", "System_an_TXunWechat", "user"))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        Map<String, Object> payment = (Map<String, Object>) data.get("wechat");
                        String app_id = Tools.getValue(payment, "app_id");
                        String mch_id = Tools.getValue(payment, "mch_id");
                        String partner_id = Tools.getValue(payment, "partner_id");
                        WXPay.APP_ID = app_id;
                        WXPay.MCH_ID = mch_id;
                        // The server's partner_id value is stored as WXPay.API_KEY.
                        WXPay.API_KEY = partner_id;//商户密钥
                        WXPay.NOTIFY_URL = "http://manager.example/btsUserPayNotify/Wechat/notify";
                        new WXPay(mContext, order_number,
                                String.valueOf(payPrice), "e+优品订单", new I_WXPay.IWXPayListener() {

                            @Override
                            public void onWXSuccess(BaseResp baseResp) {
                                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                                payResult(true);
                                Logger.d("支付成功");
                            }

                            @Override
                            public void onWXError(BaseResp baseResp) {
                                Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                                payResult(false);
                                Logger.d("支付失败");
                                Logger.d("baseResp=" + baseResp.toString());
                            }

                            @Override
                            public void onWXCancel(String s) {
                                Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT).show();
                                Logger.d("支付失败");
                            }

                            @Override
                            public void onWXTipShow(int i) {
                                // The library reports -1 here when the WeChat client is not
                                // installed; other codes are ignored.
                                if (i == -1) {
                                    Toast.makeText(mContext, "未安装微信客户端", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }
}
