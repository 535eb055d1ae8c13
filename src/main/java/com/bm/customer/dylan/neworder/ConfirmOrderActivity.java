/*
 * Drives the order confirmation screen. It lists either one buy-now item passed in the intent or
 * the cart items flagged for ordering, loads the user's addresses and wallet balance, and lets the
 * user pick a delivery time, how much balance to spend and a payment method. The amount due is
 * held in three fields that the listeners keep in step with the total label: goodsTotalPrice,
 * totalPrice and payPrice. The pay button validates the form, then sends a quick-create request
 * (tag 3) or a cart order request (tag 2). Responses come back through success by tag: tag 1 fills
 * the address, tags 2 and 3 pay for the created order, and tag 4 starts a WeChatPay request.
 */
package com.bm.customer.dylan.neworder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.JsonParse;

import com.bm.customer.adapter.GoodsConfirmOrderListBaseAdapter;
import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.CartModel;
import com.bm.customer.bean.ConfimJsonBean;
import com.bm.customer.bean.DefaultAddressJsonBean;
import com.bm.customer.dylan.ApiService;
import com.bm.customer.dylan.App;
import com.bm.customer.dylan.address.MyAddressListActivity;
import com.bm.customer.dylan.main.CartFragment;
import com.bm.customer.dylan.neworder.pay.OrderPay;
import com.bm.customer.dylan.neworder.pay.PaymentResultActivity;
import com.bm.customer.dylan.utils.PointLengthFilter;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.OrderResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.plugin.cart.CartOb;
import com.bm.customer.plugin.pay.wxpay.WeChatBean;
import com.bm.customer.plugin.pay.wxpay.WeChatPay;
import com.bm.customer.plugin.timepicker.ScreenInfo;
import com.bm.customer.plugin.timepicker.WheelMain;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.utils.DateUtil;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.utils.SystemUtil;
import com.bm.customer.view.ListViewForScrollView;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the address row, both time views and the pay button. It is
 * also the DataCallback for the ApiUtils requests, whose integer tag selects the branch in
 * success.
 */
public class ConfirmOrderActivity extends BaseFragmentActivity implements View.OnClickListener, DataCallback {

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    LinkedList<ConfimJsonBean.ConsignesListBean> addressList;
    GoodsConfirmOrderListBaseAdapter goodsAdapter;
    SpinnerAdapter spinnerAdapter;
    private boolean enableAddress = true;
    ListViewForScrollView lv_goods;
    Button btn_go_pay;
    private RelativeLayout rl_confirm_order_address;
    private CheckBox cb_balance;
    private TextView tv_confirm_order_consignee_time_go, tv_no_address, tv_no_address_tip,
            tv_confirm_order_consignee_head, tv_confirm_order_consignee, tv_confirm_order_consignee_tel, tv_confirm_order_consignee_address_head,
            tv_confirm_order_consignee_address, tv_confirm_order_total;

    private EditText et_confirm_order_consignee_message;
    private RadioButton rb_confirm_order_zfb, rb_confirm_order_wx, rb_confirm_order_yl, rb_confirm_order_hdfk, rb_confirm_order_wo;
    private TextView mTvTime;
    Spinner spinner_ticket;
    ScrollView sv_ac_confirm_order;
    private WheelMain wheelMain;
    private double goodsTotalPrice;// 商品总额
    private double totalPrice;//订单总额 加运费
    private String consignee_id, consiginee_region_id, consignee_time, remark, cartIDs;
    private CartModel cm;

    private TextView tv_e_coupon;
    private EditText et_e_coupon;
    private RadioGroup rg_pay_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_confirm_order);
        tv_e_coupon = (TextView) findViewById(R.id.tv_e_coupon);
        et_e_coupon = (EditText) findViewById(R.id.et_e_coupon);
        cb_balance = (CheckBox) findViewById(R.id.cb_balance);
        rg_pay_type = (RadioGroup) findViewById(R.id.rg_pay_type);

        setTitle("确认订单");
        hideRightIcon();
        // A non-null cartModel extra means a single-item checkout; null means the entries flagged
        // in CartFragment.carts are used, as getCheckedGoods shows.
        cm = (CartModel) getIntent().getSerializableExtra("cartModel");

        rl_confirm_order_address = (RelativeLayout) findViewById(R.id.rl_confirm_order_address);
        tv_confirm_order_consignee_time_go = (TextView) findViewById(R.id.tv_confirm_order_consignee_time_go);
        tv_no_address = (TextView) findViewById(R.id.tv_no_address);
        tv_no_address_tip = (TextView) findViewById(R.id.tv_no_address_tip);
        tv_confirm_order_consignee_head = (TextView) findViewById(R.id.tv_confirm_order_consignee_head);
        tv_confirm_order_consignee = (TextView) findViewById(R.id.tv_confirm_order_consignee);
        tv_confirm_order_consignee_tel = (TextView) findViewById(R.id.tv_confirm_order_consignee_tel);
        tv_confirm_order_consignee_address_head = (TextView) findViewById(R.id.tv_confirm_order_consignee_address_head);
        tv_confirm_order_consignee_address = (TextView) findViewById(R.id.tv_confirm_order_consignee_address);
        tv_confirm_order_total = (TextView) findViewById(R.id.tv_confirm_order_total);
        rb_confirm_order_zfb = (RadioButton) findViewById(R.id.rb_confirm_order_zfb);
        rb_confirm_order_wx = (RadioButton) findViewById(R.id.rb_confirm_order_wx);
        rb_confirm_order_yl = (RadioButton) findViewById(R.id.rb_confirm_order_yl);
        rb_confirm_order_hdfk = (RadioButton) findViewById(R.id.rb_confirm_order_hdfk);
        rb_confirm_order_wo = (RadioButton) findViewById(R.id.rb_confirm_order_wo);

        et_confirm_order_consignee_message = (EditText) findViewById(R.id.et_confirm_order_consignee_message);
        mTvTime = (TextView) findViewById(R.id.tv_confirm_order_consignee_time);
        spinner_ticket = (Spinner) findViewById(R.id.spinner_confirm_order_ticket);
        lv_goods = (ListViewForScrollView) findViewById(R.id.lv_confirm_order);
        sv_ac_confirm_order = (ScrollView) findViewById(R.id.sv_ac_confirm_order);
        btn_go_pay = (Button) findViewById(R.id.btn_confirm_order_go_pay);

        btn_go_pay.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        tv_confirm_order_consignee_time_go.setOnClickListener(this);
        rl_confirm_order_address.setOnClickListener(this);

        initSpinner();
        // Must run after cm is read, because getCheckedGoods branches on it.
        initGoodsList();
        String total = getIntent().getStringExtra("total");
        // The caller must pass a numeric total string. For example, "20.00" gives 20, and adding
        // the delivery fee of 5 makes totalPrice and payPrice 25, shown as "25.00". This has to
        // happen before getBalance and the listeners, which compare against totalPrice.
        goodsTotalPrice = Double.valueOf(total);
        totalPrice = goodsTotalPrice + distribution_amount;
        payPrice = totalPrice;
        tv_confirm_order_total.setText(new DecimalFormat("0.00").format(totalPrice));

        // Tag 1 routes the address list response to the first branch of success, which picks the
        // default address.
        ApiUtils.ConsigneeGetAll(this, this, DefaultAddressJsonBean.class, 1, true, R.string.loading);

        // The balance arrives asynchronously. Until it does, availableECoupon is 0, so any
        // positive amount typed meanwhile is clamped back to "0.0" by the watcher.
        getBalance();

        cb_balance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking the box prefills the smaller of balance and total; a balance of 30
                // against a total of 25 gives "25.0". Unchecking writes "0". Either setText runs
                // the watcher below, which recomputes payPrice.
                if (isChecked)
                    et_e_coupon.setText(String.valueOf(availableECoupon > totalPrice ? totalPrice : availableECoupon));
                else
                    et_e_coupon.setText("0");
            }
        });

        et_e_coupon.setFilters(new InputFilter[]{new PointLengthFilter()});
        et_e_coupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." or empty text counts as 0, so Double.parseDouble never receives them.
                String ss = et_e_coupon.getText().toString().trim();
                double eCoupon = 0;
                if (!ss.equals(".") && !ss.isEmpty())
                    eCoupon = Double.parseDouble(ss);
                // The checks run in this order: an amount over the total resets to "0", an amount
                // over the balance is clamped to the balance, and otherwise payPrice is
                // recomputed. Each setText here re-enters this method with the new text. With a
                // total of 25 and a balance of 10, typing 30 resets to 0, typing 12 becomes
                // "10.0", and typing 8 gives payPrice 17 if the box is checked.
                if (eCoupon > totalPrice) {
                    Toast.makeText(ConfirmOrderActivity.this, "使用e+券金额不能大于总额", Toast.LENGTH_SHORT).show();
                    et_e_coupon.setText("0");
                } else if (eCoupon > availableECoupon) {
                    Toast.makeText(ConfirmOrderActivity.this, "最大可使用e+券总额为" + availableECoupon, Toast.LENGTH_SHORT).show();
                    et_e_coupon.setText(availableECoupon + "");
                } else {
                    // The amount is subtracted only while the balance box is checked. When it is
                    // unchecked, payPrice equals totalPrice even if the field holds a number.
                    payPrice = totalPrice - (cb_balance.isChecked() ? eCoupon : 0);

                    // Every payment choice is cleared whenever the amount due changes, so the user
                    // picks again against the new payPrice. The cast expects every child of
                    // rg_pay_type to be a RadioButton.
                    for (int i = 0; i < rg_pay_type.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) rg_pay_type.getChildAt(i);
                        radioButton.setChecked(false);
                    }
                    tv_confirm_order_total.setText(new DecimalFormat("0.00").format(payPrice));
                }
            }
        });

        rg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Refuses a selection while payPrice is exactly 0, meaning the balance covers the
                // whole order.
                RadioButton radioButton = (RadioButton) findViewById(rg_pay_type.getCheckedRadioButtonId());
                if (payPrice == 0) {
                    Toast.makeText(ConfirmOrderActivity.this, "亲，余额已足够支付，不需要其他方式支付了", Toast.LENGTH_SHORT).show();
                    radioButton.setChecked(false);
                } else
                    radioButton.setChecked(true);
            }
        });
    }

    // 初始化商品列表
    private void initGoodsList() {
        // The list height is computed from its children so that it can sit inside the scroll view;
        // the scroll view is then moved back to the top.
        goodsAdapter = new GoodsConfirmOrderListBaseAdapter(ConfirmOrderActivity.this, getCheckedGoods(), false);
        lv_goods.setAdapter(goodsAdapter);
        SystemUtil.setListViewHeightBasedOnChildren(lv_goods, 0, 1,
                goodsAdapter, this);
        sv_ac_confirm_order.smoothScrollTo(0, 0);
    }

    //获取选择的商品项
    public List<CartModel> getCheckedGoods() {
        // Reads the static CartFragment.carts list, which is shared with the cart screen, and
        // keeps only entries flagged isOrderGoods.
        List<CartModel> list = new ArrayList<>();
        if (cm == null) {
            for (CartModel GoodsModel : CartFragment.carts) {
                if (GoodsModel.isOrderGoods())
                    list.add(GoodsModel);
            }
        } else {
            list.add(cm);
        }
        return list;
    }

    //获取购物车ids
    public String getCheckedGoodsCartIds() {
        // Joins the cart ids of the same flagged entries with commas and removes the trailing
        // comma by cutting the last character; ids 12 and 15 give "12,15". It ignores cm and needs
        // at least one flagged entry for the substring bounds to hold.
        StringBuffer sb = new StringBuffer();
        for (CartModel GoodsModel : CartFragment.carts) {
            if (GoodsModel.isOrderGoods()) {
                sb.append(GoodsModel.getCart_id());
                sb.append(",");
            }
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    private void initSpinner() {

        // Three fixed labels, shown in the ticket spinner through SpinnerAdapter.
        List<String> list = new ArrayList<String>();
        list.add("不适应优惠");
        list.add("现金券5元");
        list.add("满159低10");
        spinnerAdapter = new SpinnerAdapter(this, list);
        //加载适配器
        spinner_ticket.setAdapter(spinnerAdapter);

    }

    /**
     * Shows a full-width dialog anchored to the bottom that holds the wheel picker, and writes the
     * chosen time into tv. Each call builds a new WheelMain and stores it in the field, which the
     * save handler then reads.
     */
    private void popTimerPicker(final TextView tv) {
        View timepickerview = LayoutInflater.from(this).inflate(R.layout.dg_timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(this);
        wheelMain = new WheelMain(timepickerview);
        // The screen height is set before the wheels are built by initStringDateTimePicker.
        wheelMain.screenheight = screenInfo.getHeight();
        wheelMain.initStringDateTimePicker();

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        // The window's content and layout are set after show(), on the window the dialog returns.
        Window window = alertDialog.getWindow();
        window.setContentView(timepickerview);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        Button dsave = (Button) window.findViewById(R.id.dialog_tv_save);
        Button dcancel = (Button) window.findViewById(R.id.dialog_tv_cancel);
        RelativeLayout jss = (RelativeLayout) window.findViewById(R.id.dialog_rl_jss);
        // The extra row is made visible; tapping it writes a fixed label in place of a picked
        // time.
        jss.setVisibility(View.VISIBLE);

        dsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When day 0 is picked, any hour at or below DateUtil.getCur24Hours() is rejected
                // and the dialog stays open. If that returns 14, picking 14 fails and picking 15
                // is accepted.
                if (wheelMain.getDayofSend() == 0) {
                    Log("==getHourofSend===" + wheelMain.getHourofSend());
                    Log("==HOUR_OF_DAY===" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                    if (wheelMain.getHourofSend() <= DateUtil.getCur24Hours()) {
                        BMToast("时间段不可选！");
                        return;
                    }
                }
                tv.setText(wheelMain.getStringTime());
                alertDialog.dismiss();
            }
        });
        dcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        jss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv.setText("及时送");
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Amount still to be paid by an outside method after the balance part. It is set in onCreate
     * and by the coupon watcher, and tested against 0 by the payment group and the pay button.
     */
    private double payPrice;
    /**
     * Wallet balance from getBalance; it stays 0 until that request succeeds.
     */
    private double availableECoupon = 0;

    private void getBalance() {
        // The response's count_discount_amount map must hold userewallet. Its money string is both
        // parsed into availableECoupon and shown in the label. Prefilling the field runs the
        // coupon watcher, which subtracts the amount only if the balance box is checked.
        Http.with(mContext)
                .setObservable(Http.getApiService(ApiService.class).getBalance("Cas", "Cas_an_UserEWallet", App.getApp().getLoginUserId(), "", "user")).setDataListener(new HttpCallBack() {
            @Override
            public void netOnSuccess(Map<String, Object> data) {
                Map<String, Object> count_discount_amount = (Map<String, Object>) data.get("count_discount_amount");
                availableECoupon = Double.valueOf(JsonParse.getMoney(count_discount_amount, "userewallet"));
                tv_e_coupon.setText("我的余额(总额:" + JsonParse.getMoney(count_discount_amount, "userewallet") + ")");
                et_e_coupon.setText(String.valueOf(availableECoupon > totalPrice ? totalPrice : availableECoupon));
            }
        });
    }

    /**
     * Payment code sent to the server and read again in success. During validation, -1 means
     * nothing was chosen and 0 means balance only.
     */
    private int payment_id = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_confirm_order_address:
                // Request code 200 is matched in onActivityResult to take the chosen address.
                startActivityForResult(new Intent(ConfirmOrderActivity.this, MyAddressListActivity.class)
                        .putExtra("confirm", true), 200);
                break;

            case R.id.tv_confirm_order_consignee_time_go:
                popTimerPicker(mTvTime);
                break;
            case R.id.tv_confirm_order_consignee_time:
                popTimerPicker(mTvTime);
                break;
            case R.id.btn_confirm_order_go_pay:
                // Each check stops submission with a toast, in this order: address, delivery time,
                // payment method, then balance-only payment that does not cover the total.
                if (StrUtil.isEmpty(consignee_id)) {
                    BMToast("收货地址不能为空哦！");
                    return;
                }
                if (StrUtil.isEmpty(mTvTime.getText().toString())) {
                    BMToast("请选择收货时间！");
                    return;
                }
                if (StrUtil.isEtNotNull(et_confirm_order_consignee_message)) {
                    remark = et_confirm_order_consignee_message.getText().toString();
                } else {
                    remark = "";
                }

                // A radio choice overrides the balance code 0, so with the balance checked and a
                // radio chosen, the radio's code is sent. With neither, -1 blocks submission.
                payment_id = -1;
//                支付方式 1=支付宝app支付 2=银联支付 3=微信app支付 4=货到付款 101=沃支付
                if (cb_balance.isChecked())
                    payment_id = 0;
                if (rb_confirm_order_zfb.isChecked())
                    payment_id = 1;
                else if (rb_confirm_order_wx.isChecked())
                    payment_id = 3;
                else if (rb_confirm_order_wo.isChecked())
                    payment_id = 101;

                if (payment_id == -1) {
                    Toast.makeText(mContext, "请选择一个支付方式", Toast.LENGTH_SHORT).show();
                    return;
                }

                String e_coupon = "0";
                if (cb_balance.isChecked()) {
                    e_coupon = et_e_coupon.getText().toString();
                    if (e_coupon.trim().isEmpty() || e_coupon.trim().equals("."))
                        e_coupon = "0";
                    // Balance alone (code 0) is accepted only when payPrice is exactly 0, for
                    // example a total of 25 paid with 25 of balance.
                    if (payment_id == 0 && payPrice != 0) {
                        Toast.makeText(mContext, "请选择一个其他支付方式", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // A buy-now item with an order type goes through the quick-create call, answered
                // under tag 3; everything else builds a cart order, answered under tag 2.
                if (cm != null && cm.getOrder_type() != null) {
                    ApiUtils.OrderFastCreate(cm.getOrder_type(), cm.getContent_id(), cm.getBuy_num(),
                            consignee_id, mTvTime.getText().toString(), remark, payment_id, ConfirmOrderActivity.this, this, OrderResponse.class, 3, true, R.string.dispose);
                } else {
                    commitOrder(e_coupon);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the empty-address hint and hides every consignee view; consignee_id keeps whatever
     * value it already had.
     */
    private void hideAddress() {
        tv_no_address.setVisibility(View.VISIBLE);
        tv_no_address_tip.setVisibility(View.VISIBLE);
        tv_confirm_order_consignee_head.setVisibility(View.GONE);
        tv_confirm_order_consignee.setVisibility(View.GONE);
        tv_confirm_order_consignee_tel.setVisibility(View.GONE);
        tv_confirm_order_consignee_address_head.setVisibility(View.GONE);
        tv_confirm_order_consignee_address.setVisibility(View.GONE);
    }

    /**
     * Besides filling the views, this stores consignee_id, which the pay button requires, and the
     * region id.
     */
    private void showAddress(ConfimJsonBean.ConsignesListBean address) {
        tv_no_address.setVisibility(View.GONE);
        tv_no_address_tip.setVisibility(View.GONE);
        tv_confirm_order_consignee_head.setVisibility(View.VISIBLE);
        tv_confirm_order_consignee.setVisibility(View.VISIBLE);
        tv_confirm_order_consignee_tel.setVisibility(View.VISIBLE);
        tv_confirm_order_consignee_address_head.setVisibility(View.VISIBLE);
        tv_confirm_order_consignee_address.setVisibility(View.VISIBLE);

        tv_confirm_order_consignee.setText(address.getName());
        tv_confirm_order_consignee_tel.setText(address.getMobile());
        tv_confirm_order_consignee_address.setText(address.getAddress());
        consignee_id = address.getConsignee_id();
        consiginee_region_id = address.getRegion_id();
        String region_id = ((App) getApplication()).region_id;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with the addressModel extra replaces the shown address.
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            showAddress((ConfimJsonBean.ConsignesListBean) data.getSerializableExtra("addressModel"));
        }
    }

    /**
     * These failure callbacks are empty, so a failed request leaves the screen as it was.
     */
    @Override
    public void noNet(int flag) {

    }

    @Override
    public void noData(int flag) {
    }

    @Override
    public void faild(int flag, BaseResponse response) {

    }

    @Override
    public void netExc(int flag) {

    }

    @Override
    public void success(BaseResponse jsonBean, int tag) {
        switch (tag) {
            case 1:
                DefaultAddressJsonBean response = (DefaultAddressJsonBean) jsonBean;
                addressList = new LinkedList<ConfimJsonBean.ConsignesListBean>();
                // Copies the list, then moves each entry whose is_default is "1" to the front,
                // reading the flag from the response list by the same index. With one default at
                // index 2 of [A,B,C], the result is [C,A,B].
                if (response.getData() != null && response.getData().size() > 0) {
                    addressList.addAll(response.getData());
                    for (int i = 0; i < addressList.size(); i++) {
                        if (response.getData().get(i).getIs_default().equals("1")) {
                            ConfimJsonBean.ConsignesListBean defaultAddress = addressList.get(i);
                            addressList.remove(i);
                            addressList.addFirst(defaultAddress);
                        }
                    }
                } else {
                    // An empty list goes through noData, which does nothing here, and initAddress
                    // then shows the no-address hint.
                    noData(tag);
                }
                initAddress();
                break;
            case 2:
                OrderResponse cartResponse = (OrderResponse) jsonBean;
                // Updates the cart count and broadcasts the cart reload action, then falls through
                // into case 3 to pay for the created order.
                CartOb.getInstance(this).changeCartNum(cartResponse.data.total_quantity);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.updateCartList.action"));
            case 3:
                OrderResponse orderResponse = (OrderResponse) jsonBean;
//                支付方式 1=支付宝app支付 2=银联支付 3=微信app支付 4=货到付款 101=沃支付
                if (payment_id == 4) {
                    startActivity(new Intent(ConfirmOrderActivity.this, PaymentResultActivity.class)
                            .putExtra("result", true)
                            .putExtra("payment_id", String.valueOf(payment_id))
                            .putExtra("order_id", orderResponse.data.getOrder_id()));
                    finish();
                } else {

                    // The amount passed to OrderPay is the displayed total text, which is payPrice
                    // formatted to two decimals.
                    String money = tv_confirm_order_total.getText().toString();

                    String e_coupon1 = "0";
                    if (cb_balance.isChecked())
                        e_coupon1 = et_e_coupon.getText().toString();

                    if (e_coupon1.trim().isEmpty() || e_coupon1.trim().equals("."))
                        e_coupon1 = "0";
                    // The balance used is turned into whole cents and appended to the order number
                    // after an "o"; 8.5 used gives "...o850". Math.round matters because 0.29 *
                    // 100 is 28.999... as a double, and rounding yields 29.
                    Double couponPrice = Double.valueOf(e_coupon1) * 100;
                    int finalCouponPrice = (int) Math.round(couponPrice);

                    String orderNumber = orderResponse.data.getOrder_number() + "o" + finalCouponPrice;
                    OrderPay orderPay = new OrderPay();
                    orderPay.pay(this, String.valueOf(payment_id), orderResponse.data.getOrder_id(), orderNumber, money);
                }
                break;

            case 4:
                // Builds a WeChatPay request from the server's nonce and prepay id, then closes
                // this screen.
                OrderResponse orderResponse_ = (OrderResponse) jsonBean;
                WeChatBean weChatBean = new WeChatBean();
                weChatBean.setNoncestr(orderResponse_.data.nonce_str);
                weChatBean.setPrepayid(orderResponse_.data.prepay_id);
                WeChatPay.genPayReq(this, weChatBean);
                finish();
                break;
        }
    }

    /**
     * Delivery fee added to the goods total in onCreate. commitOrder sends the literal "5"
     * separately, so changing one does not change the other.
     */
    private double distribution_amount = 5;//配送费

    /**
     * Sends the amounts as strings: goods total, total with fee, balance used, and the remainder
     * formatted to two decimals, so 25 - 8 gives "17.00". e_coupon must parse as a number, which
     * is why onClick replaces empty text or "." with "0" first.
     */
    private void commitOrder(String e_coupon) {
        cartIDs = getCheckedGoodsCartIds();
        ApiUtils.OrderCreate(cartIDs, consignee_id, mTvTime.getText().toString(), remark, "5", goodsTotalPrice + ""
                , totalPrice + "", e_coupon, new DecimalFormat("0.00").format(totalPrice - Double.parseDouble(e_coupon))
                , ConfirmOrderActivity.this, this, OrderResponse.class, 2, true, R.string.dispose);
    }

    private void initAddress() {
        // After the reordering in success, the first entry is the default address if one was
        // flagged.
        if (addressList != null && addressList.size() > 0) {
            showAddress(addressList.get(0));
        } else {
            hideAddress();
        }
    }

    /**
     * Binds each label string from initSpinner to the text view of the item_confirm_order layout.
     */
    class SpinnerAdapter extends BMBaseAdapter<String> {

        public SpinnerAdapter(Context mContext, List<String> mDataList) {
            super(mContext, mDataList, R.layout.item_confirm_order);
        }

        @Override
        public void Convert(int position, View convertView) {
            TextView tv_category_name = Get(convertView, R.id.tv_item_confirm_order);
            tv_category_name.setText(mDataList.get(position));
        }
    }
}
