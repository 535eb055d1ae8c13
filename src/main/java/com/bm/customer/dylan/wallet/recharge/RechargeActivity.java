/*
 * Runs the recharge screen. It works in two modes, picked by whether the intent carries
 * shareUserId. Shared red-envelope mode locks the amount to the one the server gives. Normal mode
 * lists recharge packages and appends an envelope package. The chosen amount goes in et_money, and
 * the package id rides along as that field's tag. On confirm, the tag picks the bill number format
 * and, for shared envelopes, a claim call that must succeed before paying. pay() then sends the
 * bill number and amount to Alipay, WeChat Pay or a web page. A successful payment shows a dialog
 * that closes the screen.
 */
package com.bm.customer.dylan.wallet.recharge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.collection.ArrayMap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.bluemobi.dylan.base.adapter.common.ViewHolder;
import cn.bluemobi.dylan.base.adapter.common.abslistview.CommonAdapter;
import cn.bluemobi.dylan.base.utils.AppManager;
import cn.bluemobi.dylan.base.utils.Tools;
import cn.bluemobi.dylan.base.view.iOSOneButtonDialog;
import cn.bluemobi.dylan.base.view.iOSTwoButtonDialog;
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
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.lazzy.payjar.alipay.I_AliPay;
import org.lazzy.payjar.wxpay.I_WXPay;

public class RechargeActivity extends BaseFragmentActivity {

    private EditText et_money;
    private Button bt_confirm;
    private Button bt_phone;
    private RadioGroup rg_pay_type;
    /**
     * Taken from et_money's tag when confirm is pressed. It is "hb" for the red-envelope package;
     * otherwise it holds a recharge_id, or "0" when a typed amount matches no package.
     */
    private String rechargeType;
    /**
     * Built at confirm time and read by all three payment paths. It must be set before pay() runs.
     */
    private String bill_number;
    /**
     * Parsed from the amount field at confirm time. It is always greater than zero by the time a
     * payment path reads it.
     */
    private double payMoney;
    private ListView lv_rechargeList;
    private CommonAdapter<Map<String, Object>> adapter;
    private List<Map<String, Object>> dataList = new ArrayList<>();
    private LinearLayout ll_root;
    private TextView tv_recharge_type;
    /**
     * The "0" default means "no share". Confirm checks it, together with redId, to decide whether
     * the envelope must be claimed first.
     */
    private String shareUserId = "0";
    private String redId = "0";
    /**
     * The bill_number from the envelope request. Every bill number built at confirm starts with
     * it.
     */
    private String origin_bill_number;
    /**
     * Position of the checked package row; -1 means none. The adapter uses it to draw the check
     * boxes.
     */
    private int checkedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recharge);
        rg_pay_type = (RadioGroup) findViewById(R.id.rg_pay_type);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_phone = (Button) findViewById(R.id.bt_phone);
        et_money = (EditText) findViewById(R.id.tv_money);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        lv_rechargeList = (ListView) findViewById(R.id.lv_rechargeList);
        tv_recharge_type = (TextView) findViewById(R.id.tv_recharge_type);
        // List focus is switched off, likely so the amount field above can keep focus.
        lv_rechargeList.setFocusable(false);
        lv_rechargeList.setFocusableInTouchMode(false);
        setTitle("充值");
        hideRightIcon();
        initView();
        initData();
        addListent();
    }

    private void initView() {
        // Hidden until the first network response fills in the amount or the package list.
        ll_root.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        // Read before either mode starts, so both modes carry redId into the bill number.
        if (getIntent().hasExtra("redId"))
            redId = getIntent().getStringExtra("redId");
        if (getIntent().hasExtra("shareUserId")) {
            redCharge();
        } else {
            getRechargeList();
        }
    }

    /**
     * Shared-envelope mode. The amount field is disabled and the package list is hidden, so the
     * only amount ever used is the one the server returns.
     */
    private void redCharge() { //分享红包 充值
        shareUserId = getIntent().getStringExtra("shareUserId");
        et_money.setEnabled(false);
        tv_recharge_type.setVisibility(View.GONE);
        lv_rechargeList.setVisibility(View.GONE);
        //红包充值，金额由服务端给定
        Http.with(mContext)
                .setObservable(Http.getApiService(ApiService.class).getRechargeMoney("System", "System_an_EnvelopeRed", App.getApp().getLoginUserId(), "envelope"))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        ll_root.setVisibility(View.VISIBLE);
                        String amount = JsonParse.getString(JsonParse.getMap(data, "wechat"), "amount");
                        // Sets the tag to "hb" so that confirm takes the envelope branch. No text
                        // watcher is attached in this mode, so the tag stays as set.
                        setMoney(amount, "hb");
                        origin_bill_number = JsonParse.getString(JsonParse.getMap(data, "wechat"), "bill_number");
                    }
                });

    }

    private void getRechargeList() {
        adapter = new CommonAdapter<Map<String, Object>>(
                mContext, R.layout.item_for_payment_list, dataList) {
            @Override
            public void convert(final ViewHolder holder, final Map<String, Object> stringObjectMap) {
                holder.setText(R.id.tv_money, "￥" + JsonParse.getString(stringObjectMap, "money"));
                holder.setText(R.id.tv_desc, JsonParse.getString(stringObjectMap, "title"));
                // Only the row whose position equals checkedIndex draws as checked; every other
                // row is cleared on rebind.
                holder.setChecked(R.id.cb_other, checkedIndex == holder.getMyPosition());
                holder.setOnClickListener(R.id.cb_other, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is stored, and the row's amount and recharge_id are written
                        // through setMoney. The full refresh afterwards unchecks the row that was
                        // checked before.
                        checkedIndex = holder.getMyPosition();
                        setMoney(JsonParse.getString(stringObjectMap, "money"), JsonParse.getString(stringObjectMap, "recharge_id"));
                        notifyDataSetChanged();
                    }
                });
            }
        };
        lv_rechargeList.setAdapter(adapter);

        Http.with(mContext)
                .setObservable(Http.getApiService(ApiService.class).getRechargeMoneyList("Cas", "Recharge", App.getApp().getLoginUserId()))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        ll_root.setVisibility(View.VISIBLE);
                        // The field is reassigned, so the text watcher and the later append both
                        // work on this server list, not the original empty one.
                        dataList = JsonParse.getList(data, "data");
                        adapter.notifyDataSetChanged(dataList);
                        // The envelope package is fetched only after the list arrives, because it
                        // is appended to that list.
                        Http.with(mContext)
                                .setObservable(Http.getApiService(ApiService.class).getRechargeMoney("System", "System_an_EnvelopeRed", App.getApp().getLoginUserId(), "envelope"))
                                .setDataListener(new HttpCallBack() {
                                    @Override
                                    public void netOnSuccess(Map<String, Object> data) {
                                        origin_bill_number = JsonParse.getString(JsonParse.getMap(data, "wechat"), "bill_number");
                                        String amount = JsonParse.getString(JsonParse.getMap(data, "wechat"), "amount");
                                        // The amount and "hb" tag are set before the row is added.
                                        // The watcher's scan therefore finds no match, and the tag
                                        // it resets is then overwritten with "hb" again.
                                        setMoney(amount, "hb");
                                        Map<String, Object> map = new ArrayMap<>();
                                        map.put("recharge_id", "hb");
                                        map.put("money", amount);
                                        map.put("title", "充999领取99.9元红包，并获得10个99.9元的分享红包！分享红包需充值999激活，激活后一级分佣99.9元，二级分佣9.9元！");
                                        // The new row's index equals the size before the add. With
                                        // 3 packages, it lands at 3 and is marked checked.
                                        checkedIndex = dataList.size();
                                        dataList.add(map);
                                        adapter.notifyDataSetChanged(dataList);
                                    }
                                });

                    }
                });
        // The filter limits what can be typed into the amount field.
        et_money.setFilters(new InputFilter[]{new PointLengthFilter()});
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Typed amounts are matched to a package by exact string comparison with its money.
            // "100" matches a package whose money is "100" but not one whose money is "100.00". If
            // several packages match, the last one wins. With no match, the tag becomes "0" and no
            // row is checked. An empty field leaves both the tag and checkedIndex unchanged.
            @Override
            public void afterTextChanged(Editable s) {
                String s1 = et_money.getText().toString().trim();
                if (!TextUtils.isEmpty(s1)) {
                    checkedIndex = -1;
                    et_money.setTag("0");
                    for (int i = 0; i < dataList.size(); i++) {
                        if (s1.equals(JsonParse.getString(dataList.get(i), "money"))) {
                            checkedIndex = i;
                            et_money.setTag(JsonParse.getString(dataList.get(i), "recharge_id"));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * setText runs first because it fires the text watcher, which may overwrite the tag. Setting
     * the tag afterwards keeps the charge type passed in here.
     */
    private void setMoney(String amount, String charge_type) {

        et_money.setText(amount);
        et_money.setTag(charge_type);

    }

    private void addListent() {
        bt_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new iOSTwoButtonDialog(mContext)
                        .setTitle("提示")
                        .setMessage("确认拨打客服电话：000-00000000")
                        .setRightButtonOnClickListener(new iOSTwoButtonDialog.RightButtonOnClick() {
                            @Override
                            public void buttonRightOnClick() {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is checked in three steps: empty, not a number, then not positive.
                // Each failure shows a toast and stops.
                String money = et_money.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    Toast.makeText(mContext, "请输入充值金额", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        payMoney = Double.parseDouble(money);
                    } catch (NumberFormatException e) {
                        Toast.makeText(mContext, "输入金额有误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (payMoney <= 0) {
                        Toast.makeText(mContext, "充值金额不能为0", Toast.LENGTH_SHORT).show();
                    } else {
                        // The tag comes from setMoney or the text watcher and is never cleared; it
                        // is read only after the amount checks pass.
                        rechargeType = et_money.getTag().toString().trim();
                        if ("hb".equals(rechargeType)) {
                            // Envelope bill numbers have four parts joined by "o". With origin B1,
                            // user 7 and no share, the result is B1o7o0o0.
                            bill_number = origin_bill_number + "o" + App.getApp().getLoginUserId() + "o" + shareUserId + "o" + redId;
                            // A claim is made only when both the sharer and the envelope id came
                            // from the intent. Payment starts only inside its success callback.
                            if (!shareUserId.equals("0") && !redId.equals("0")) {
                                Http.with(mContext)
                                        .setObservable(Http.getApiService(ApiService.class).jugdeRedMoney("System", "System_an_ReceiveRedEnvelope", App.getApp().getLoginUserId(), redId, shareUserId))
                                        .setDataListener(new HttpCallBack() {
                                            @Override
                                            public void netOnSuccess(Map<String, Object> data) {
                                                pay();
                                            }
                                        });
                            } else {
                                pay();

                            }
                        } else {
                            // Package bill numbers have three parts. With origin B1, user 7 and
                            // package 3, the result is B1o7o3.
                            bill_number = origin_bill_number + "o" + App.getApp().getLoginUserId() + "o" + rechargeType;
                            pay();
                        }

                    }
                }
            }
        });
    }

    private void pay() {
        // The payment type is picked by the position of the checked radio button. The group must
        // have at least three children in the order Alipay, WeChat Pay, web. With none checked, a
        // toast is shown.
        if (rg_pay_type.getCheckedRadioButtonId() == rg_pay_type.getChildAt(0).getId()) { //支付宝支付
            payByAlipay();
        } else if (rg_pay_type.getCheckedRadioButtonId() == rg_pay_type.getChildAt(1).getId()) { //微信支付
            payByWeChat();
        } else if (rg_pay_type.getCheckedRadioButtonId() == rg_pay_type.getChildAt(2).getId()) { //网页支付
            // The web order id starts with "hb" or "cz", and the day and time down to seconds are
            // appended. For bill B1o7o3 at day 15, 09:30:12, the id is czoB1o7o3o15093012. The
            // amount is passed as the double's string form, such as 100.0.
            String prefix;
            if ("hb".equals(rechargeType)) {
                prefix = "hb";
            } else {
                prefix = "cz";
            }
            startActivity(new Intent(mContext, WebViewActivity.class)
                    .putExtra("url", "https://pay.example/wopay/pay.html?order_id=" + prefix + "o" + bill_number + "o" + new SimpleDateFormat("ddHHmmss").format(new Date()) + "&final_amount=" + payMoney));
        } else {
            Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_SHORT).show();
        }
    }

    private void payByAlipay() {
        Http.with(mContext)
                .setObservable(Http.getApiService(ApiService.class)
                        .payByAliPay("System", "System_an_ALiPayment", "user"))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        // The partner, seller and signing key come from the server, so none of
                        // them is kept in the app.
                        Map<String, Object> payment = (Map<String, Object>) data.get("payment");
                        String partner = Tools.getValue(payment, "partner");
                        String seller = Tools.getValue(payment, "seller");
                        String privateKey = Tools.getValue(payment, "privateKey");
                        // These are static fields, so the values stay in place for any later
                        // AliPay use in the process.
                        AliPay.PARTNER = partner;
                        AliPay.SELLER = seller;
                        AliPay.RSA_PRIVATE = privateKey;
                        // The notify URL chosen here is the one set when the AliPay object below
                        // is built.
                        if ("hb".equals(rechargeType)) {
                            AliPay.notify_url = "http://pay.example/btsUserPayNotify/Payment/notif_yenvelope";
                        } else {
                            AliPay.notify_url = "http://pay.example/btsUserPayNotify/Payment/notify_charge";
                        }
                        try {
                            // The amount goes in as the string form of the double, so 50 is sent
                            // as "50.0".
                            new AliPay(mActivity, bill_number, "e+优品订单", "e+优品订单", String.valueOf(payMoney))
                                    .setPayLisener(new I_AliPay.IAliPayLisener() {
                                        @Override
                                        public void aliPaySuccess() {
                                            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                                            payResult(true);
                                        }

                                        @Override
                                        public void aliPayFail(int error_code) {
                                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                                            payResult(false);
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void payByWeChat() {
        Http.with(mContext)
                .setObservable(Http.getApiService(ApiService.class)
                        .payByWeChat("System", "System_an_TXunWechat", "user"))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        // WeChat Pay settings are written into static fields from the server's
                        // wechat map before the payment object is built. partner_id is stored as
                        // the API key.
                        Map<String, Object> payment = (Map<String, Object>) data.get("wechat");
                        String app_id = Tools.getValue(payment, "app_id");
                        String mch_id = Tools.getValue(payment, "mch_id");
                        String partner_id = Tools.getValue(payment, "partner_id");
                        WXPay.APP_ID = app_id;
                        WXPay.MCH_ID = mch_id;
                        WXPay.API_KEY = partner_id;
                        if ("hb".equals(rechargeType)) {
                            WXPay.NOTIFY_URL = "http://pay.example/btsUserPayNotify/Wechat/notif_yenvelope";
                        } else {
                            WXPay.NOTIFY_URL = "http://pay.example/btsUserPayNotify/Wechat/notify_charge";
                        }
                        new WXPay(mContext, bill_number, String.valueOf(payMoney), "e+优品订单", new I_WXPay.IWXPayListener() {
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
                            public void onWXCancel(String msg) {
                                Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT).show();
                                Logger.d("支付失败");
                            }

                            @Override
                            public void onWXTipShow(int code) {
                                // Only code -1 shows a message; other codes are ignored.
                                if (code == -1) {
                                    Toast.makeText(mContext, "未安装微信客户端", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Only success does anything: failure cases have already shown their toast. The dialog's
     * button closes this screen.
     */
    private void payResult(boolean isSuccess) {
        if (isSuccess) {
            if ("hb".equals(rechargeType)) {
                new iOSOneButtonDialog(mContext)
                        .setMessage("充值成功\n请到红包列表分享好友，以便获取更多红包")
                        .setButtonOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If a RechargeListActivity is still open according to AppManager,
                                // it is told to refresh before this screen closes.
                                RechargeListActivity activity = (RechargeListActivity) AppManager.getAppManager().getActivity(RechargeListActivity.class);
                                if (activity != null)
                                    activity.refreshing();
                                finish();
                            }
                        })
                        .show();
            } else {
                new iOSOneButtonDialog(mContext)
                        .setMessage("充值成功!")
                        .setButtonOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                        .show();
            }
        }
    }
}
