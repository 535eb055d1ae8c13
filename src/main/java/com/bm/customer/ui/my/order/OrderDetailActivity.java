/*
 * Shows one order, fetched by the ID passed in the launching intent, and offers the actions that
 * fit its status. onCreate binds the views through Init and then requests the order with tag 1.
 * The success callback stores the order and its status, then fills the status area, the goods list
 * and the amounts. Button clicks are routed first by button ID and then by that stored status:
 * they send reminder or delete requests (tags 4, 2 and 3), start a payment or a phone call, or
 * open the refund, evaluation and complaint screens. Delete results broadcast an order-list update
 * and close the screen, and clicks made before the order arrives are ignored.
 */
package com.bm.customer.ui.my.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.customer.adapter.GoodsConfirmOrderListBaseAdapter;
import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.CartModel;
import com.bm.customer.bean.OrderBean;
import com.bm.customer.dylan.neworder.detail.ComplainActivity;
import com.bm.customer.dylan.neworder.detail.EvaluationActivity;
import com.bm.customer.dylan.neworder.detail.RefundActivity;
import com.bm.customer.dylan.neworder.pay.OrderPay;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.OrderResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.plugin.pay.wxpay.WeChatBean;
import com.bm.customer.plugin.pay.wxpay.WeChatPay;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.view.ListViewForScrollView;
import com.bm.customer.widget.pullview.AbPullToRefreshView;
import com.bm.customer.wm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click listener, network callback and pull-to-refresh listener. Every request
 * therefore passes this activity twice, as context and as callback, and each reply comes back to
 * success keyed by the integer tag given in the call.
 */
@SuppressLint("NewApi")
public class OrderDetailActivity extends BaseFragmentActivity implements View.OnClickListener, DataCallback, AbPullToRefreshView.OnHeaderRefreshListener {

    /**
     * List variant placed inside the scroll view; it is fed from list through goodsAdapter on
     * every load.
     */
    private ListViewForScrollView   lv_goods;                   // 商品列表
    private GoodsConfirmOrderListBaseAdapter goodsAdapter;
    /**
     * Holds the order items: a fixed-size view over the response array, or an empty list when the
     * order has none.
     */
    private List<CartModel>         list;

    private TextView                tv_order_detail_order_id;          // 订单号
    private TextView                tv_order_detail_order_create;       // 订单创建时间
    private TextView                tv_order_detail_order_paytime;      // 订单支付时间
    private TextView                tv_order_detail_order_paytime_head; // 订单支付时间的文字
    private TextView                tv_order_detail_order_paytype;      // 支付方式
    private TextView                tv_order_detail_order_paytype_head; // 支付方式的文字

    private TextView                tv_order_detail_consignee_name;     // 收货人
    private TextView                tv_order_detail_tel;                // 收货人手机号
    private TextView                tv_order_detail_address;            // 送货地址
    private TextView                tv_order_detail_time_go;            // 送货时间
    private TextView                tv_order_detail_msg;                // 留言

    private TextView                tv_order_detail_real_pay;           // 实付
    private TextView                tv_order_detail_f_deduction;        // ￥运费
    private TextView                tv_order_detail_discount_deduction; // ￥优惠券抵扣
    private TextView                tv_order_detail_score_deduction;    // ￥优惠积分

    private TextView		tv_order_detail_merchant;			//商家
    private TextView		tv_order_detail_merchant_address;		//商家地址
    private TextView		tv_order_detail_merchant_head;		//"商家"标题
    private TextView		tv_order_detail_merchant_address_head;	//"商家地址"标题

    private RelativeLayout rl_order_detail_msg;                //订单留言
    /**
     * Headline status text, set per status in initStatus.
     */
    private TextView 		top_statu;

    /**
     * The labels and click actions of these three buttons depend on type, and onClick matches them
     * by view ID, so each ID must stay tied to the same field.
     */
    private Button                  btn_refund;
    private Button                  btn_center;
    private Button                  btn_right;

    private ScrollView              sv_ac_order_detail;
    private AbPullToRefreshView     mAbPullToRefreshView;

    /**
     * Delivery-progress row; it is hidden only while the order is unpaid.
     */
    private RelativeLayout wuliu;
    /**
     * rb1 to rb3 mark the preparing, delivering and completed steps. initStatus checks exactly one
     * of them, except for orders awaiting acceptance, where it checks none.
     */
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;

    /**
     * Null until the tag-1 reply arrives; every status, value and click branch reads from it.
     */
    private OrderBean   ob;

    /**
     * Null until the order loads, which is what the guard at the top of onClick relies on.
     */
    private OrderBean.OrderStatus type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_order_detail);
        setTitle("订单详情");
        hideRightIcon();
        Init();
        // The request is sent only when an order ID is given. Without one, the screen keeps its
        // layout defaults and type stays null, so onClick ignores every button.
        String orderID = getIntent().getStringExtra("OrderID");
        if (!StrUtil.isEmpty(orderID)) {
            // Tag 1 routes the reply to the load branch of success, and OrderResponse is the class
            // the reply is parsed into.
            ApiUtils.GetUserOrderById(orderID, this, this, OrderResponse.class, 1, true, R.string.loading);
        }
    }

    @Override
    public void Init() {
        super.Init();
        lv_goods = (ListViewForScrollView) findViewById(R.id.lv_order_detail);
        sv_ac_order_detail = (ScrollView) findViewById(R.id.sv_ac_order_detail);
        top_statu = (TextView) findViewById(R.id.tv_order_detail_top_statu);
        tv_order_detail_order_id = (TextView) findViewById(R.id.tv_order_detail_order_id);
        tv_order_detail_order_create = (TextView) findViewById(R.id.tv_order_detail_order_create);
        tv_order_detail_consignee_name = (TextView) findViewById(R.id.tv_order_buy_name);
        tv_order_detail_tel = (TextView) findViewById(R.id.tv_order_buy_phone);
        tv_order_detail_address = (TextView) findViewById(R.id.tv_order_detail_address);
        tv_order_detail_time_go = (TextView) findViewById(R.id.tv_order_buy_time);
        tv_order_detail_msg = (TextView) findViewById(R.id.tv_order_detail_msg);
        tv_order_detail_real_pay = (TextView) findViewById(R.id.tv_order_detail_real_pay);
        tv_order_detail_f_deduction = (TextView) findViewById(R.id.tv_order_detail_f_deduction);
        tv_order_detail_discount_deduction = (TextView) findViewById(R.id.tv_order_detail_discount_deduction);
        tv_order_detail_score_deduction = (TextView) findViewById(R.id.tv_order_detail_score_deduction);

        tv_order_detail_order_paytime_head = (TextView) findViewById(R.id.tv_order_detail_order_paytime_head);
        tv_order_detail_order_paytime = (TextView) findViewById(R.id.tv_order_detail_order_paytime);
        tv_order_detail_order_paytype_head = (TextView) findViewById(R.id.tv_order_detail_order_paytype_head);
        tv_order_detail_order_paytype = (TextView) findViewById(R.id.tv_order_detail_order_paytype);
        tv_order_detail_merchant_address_head = (TextView) findViewById(R.id.tv_order_detail_merchant_address_head);
        tv_order_detail_merchant_address = (TextView) findViewById(R.id.tv_order_detail_merchant_address);
        tv_order_detail_merchant_head = (TextView) findViewById(R.id.tv_order_detail_merchant_head);
        tv_order_detail_merchant = (TextView) findViewById(R.id.tv_order_detail_merchant);

        wuliu = (RelativeLayout) findViewById(R.id.rl_wuliu);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        btn_refund = (Button) findViewById(R.id.btn_order_detail_left);
        btn_center = (Button) findViewById(R.id.bt_order_detail_left);
        btn_right = (Button) findViewById(R.id.bt_order_detail_right);
        rl_order_detail_msg = (RelativeLayout) findViewById(R.id.rl_order_detail_msg);
        // All three buttons share this activity as their listener, and onClick tells them apart by
        // view ID.
        btn_center.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_refund.setOnClickListener(this);
        rl_order_detail_msg.setVisibility(View.VISIBLE);

        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view);

        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
    }

    /**
     * Fills the order number, the creation time and the status-specific parts of the screen from
     * ob and type, both of which success sets before calling this. Each branch changes only what
     * differs from the layout defaults and undoes nothing, which holds because this runs once per
     * load.
     */
    @SuppressWarnings("deprecation")
    private void initStatus() {
        tv_order_detail_order_id.setText(ob.getOrder_number());
        tv_order_detail_order_create.setText(ob.getCtime());

        // type comes from int2Enum. Any status without a case here leaves the layout's default
        // buttons and texts in place.
        switch (type) {
            // Unpaid: pay time, pay type, merchant rows and the progress row are hidden. The
            // middle button sends the delete request and the right button starts payment.
            case TO_BE_PAID:
                btn_center.setText("取消订单");
                btn_right.setText("确认付款");
                top_statu.setText("等待买家付款");
                wuliu.setVisibility(View.GONE);
                tv_order_detail_order_paytime_head.setVisibility(View.GONE);
                tv_order_detail_order_paytime.setVisibility(View.GONE);
                tv_order_detail_order_paytype_head.setVisibility(View.GONE);
                tv_order_detail_order_paytype.setVisibility(View.GONE);
                tv_order_detail_merchant_head.setVisibility(View.GONE);
                tv_order_detail_merchant.setVisibility(View.GONE);
                tv_order_detail_merchant_address_head.setVisibility(View.GONE);
                tv_order_detail_merchant_address.setVisibility(View.GONE);
                break;
            // Awaiting acceptance: INVISIBLE hides the left and middle buttons but keeps their
            // space, so the right button stays where it is. That button is greyed and only shows a
            // toast in onClick.
            case TO_BE_TAKE_ORDER:
                btn_refund.setVisibility(View.INVISIBLE);
                btn_center.setVisibility(View.INVISIBLE);
                btn_right.setText("商家电话");
                btn_right.setTextColor(getResources().getColor(R.color.light_gray));
                btn_right.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_btn_gray));
                top_statu.setText("等待商家接单");
                tv_order_detail_merchant_head.setVisibility(View.GONE);
                tv_order_detail_merchant.setVisibility(View.GONE);
                tv_order_detail_merchant_address_head.setVisibility(View.GONE);
                tv_order_detail_merchant_address.setVisibility(View.GONE);

                tv_order_detail_order_paytime.setText(ob.getPay_time());
                // payment_id must parse as an int, or parseInt throws NumberFormatException;
                // getPaymentName turns the number into the shown name.
                tv_order_detail_order_paytype.setText(OrderBean.getPaymentName(Integer.parseInt(ob.getPayment_id())));
                // The merchant name is written only when the store and its name both exist. The
                // address check is nested inside that test, so an address without a name is not
                // shown.
                if (ob.getStore() != null && ob.getStore().getStore_name() != null) {
                    tv_order_detail_merchant.setText(ob.getStore().getStore_name());
                    if (ob.getStore().getAddress() != null) {
                        tv_order_detail_merchant_address.setText(ob.getStore().getAddress());
                    }
                }
                // No step is checked, since the merchant has not taken the order yet.
                rb1.setChecked(false);
                rb2.setChecked(false);
                rb3.setChecked(false);
                break;
            case TO_BE_SHIPPED:
                btn_refund.setVisibility(View.VISIBLE);
                btn_center.setVisibility(View.INVISIBLE);
                // The left button becomes the reminder, which onClick sends as a tag-4 request.
                btn_refund.setText("催单");
                btn_right.setText("商家电话");
                top_statu.setText("等待商家发货");
                tv_order_detail_order_paytime.setText(ob.getPay_time());
                tv_order_detail_order_paytype.setText(OrderBean.getPaymentName(Integer.parseInt(ob.getPayment_id())));
                if (ob.getStore() != null && ob.getStore().getStore_name() != null) {
                    tv_order_detail_merchant.setText(ob.getStore().getStore_name());
                    if (ob.getStore().getAddress() != null) {
                        tv_order_detail_merchant_address.setText(ob.getStore().getAddress());
                    }
                }

                String take_order_time = ob.getTake_order_time();
                if (!StrUtil.isEmpty(take_order_time)) {
                    // The label is the step name, a newline, characters 5–6, a dot, characters
                    // 8–9, a tab and characters 11–15 of the timestamp. The value must be at least
                    // 16 characters long or substring throws StringIndexOutOfBoundsException. An
                    // empty value shows the bare step name.
                    rb1.setText("备货中\n" + take_order_time.substring(5, 7) + "." + take_order_time.substring(8, 10) + "\t" + take_order_time.substring(11, 16));
                } else {
                    rb1.setText("备货中");
                }

                rb1.setChecked(true);
                rb2.setChecked(false);
                rb3.setChecked(false);
                break;
            case TO_BE_RECEIVED:
                // GONE, unlike INVISIBLE, lets the other buttons take the freed space.
                btn_center.setVisibility(View.GONE);
                btn_right.setText("商家电话");
                top_statu.setText("已发货，正快马加鞭向您赶来");
                tv_order_detail_order_paytime.setText(ob.getPay_time());
                tv_order_detail_order_paytype.setText(OrderBean.getPaymentName(Integer.parseInt(ob.getPayment_id())));
                if (ob.getStore() != null && ob.getStore().getStore_name() != null) {
                    tv_order_detail_merchant.setText(ob.getStore().getStore_name());
                    if (ob.getStore().getAddress() != null) {
                        tv_order_detail_merchant_address.setText(ob.getStore().getAddress());
                    }
                }

                // This reuses the local declared in the TO_BE_SHIPPED case, because all cases of a
                // Java switch share one scope.
                take_order_time = ob.getTake_order_time();
                if (!StrUtil.isEmpty(take_order_time)) {
                    rb1.setText("备货中\n" + take_order_time.substring(5, 7) + "." + take_order_time.substring(8, 10) + "\t" + take_order_time.substring(11, 16));
                } else {
                    rb1.setText("备货中");
                }

                String begin_delivery_time = ob.getBegin_delivery_time();
                if (!StrUtil.isEmpty(begin_delivery_time)) {
                    rb2.setText("配送中\n" + begin_delivery_time.substring(5, 7) + "." + begin_delivery_time.substring(8, 10) + "\t" + begin_delivery_time.substring(11, 16));
                } else {
                    rb2.setText("配送中");
                }

                rb2.setChecked(true);
                rb1.setChecked(false);
                rb3.setChecked(false);
                break;
            case RECEIVED:
                // Adds a complaint text to the title bar. Its listener is set only here, so the
                // complaint screen can only be reached from received orders.
                changeRightIcon(0, "投诉");
                mRightText.setOnClickListener(this);
                btn_refund.setVisibility(View.VISIBLE);
                tv_order_detail_order_paytime.setText(ob.getPay_time());
                tv_order_detail_order_paytype.setText(OrderBean.getPaymentName(Integer.parseInt(ob.getPayment_id())));
                if (ob.getStore() != null && ob.getStore().getStore_name() != null) {
                    tv_order_detail_merchant.setText(ob.getStore().getStore_name());
                    if (ob.getStore().getAddress() != null) {
                        tv_order_detail_merchant_address.setText(ob.getStore().getAddress());
                    }
                }

                take_order_time = ob.getTake_order_time();
                if (!StrUtil.isEmpty(take_order_time)) {
                    rb1.setText("备货中\n" + take_order_time.substring(5, 7) + "." + take_order_time.substring(8, 10) + "\t" + take_order_time.substring(11, 16));
                } else {
                    rb1.setText("备货中");
                }

                begin_delivery_time = ob.getBegin_delivery_time();
                if (!StrUtil.isEmpty(begin_delivery_time)) {
                    rb2.setText("配送中\n" + begin_delivery_time.substring(5, 7) + "." + begin_delivery_time.substring(8, 10) + "\t" + begin_delivery_time.substring(11, 16));
                } else {
                    rb2.setText("配送中");
                }

                // The completed step takes its time from delivery_time, formatted the same way as
                // the other two steps.
                String delivery_time = ob.getDelivery_time();
                if (!StrUtil.isEmpty(delivery_time)) {
                    rb3.setText("已完成\n" + delivery_time.substring(5, 7) + "." + delivery_time.substring(8, 10) + "\t" + delivery_time.substring(11, 16));
                } else {
                    rb3.setText("已完成");
                }

                rb3.setChecked(true);
                rb2.setChecked(false);
                rb1.setChecked(false);
                // For received orders, the middle button deletes after a confirmation, the right
                // button opens the evaluation and the left button opens the refund.
                btn_center.setText("删除订单");
                btn_right.setText("评价");
                top_statu.setText("交易成功");
                break;
        }
    }

    /**
     * Shows consignee, remark and total. The freight, coupon and points rows are always written as
     * ¥0.00, whatever the order holds.
     */
    private void initValues() {
        tv_order_detail_consignee_name.setText(ob.getConsignee_name());
        tv_order_detail_tel.setText(ob.getConsignee_mobile());
        tv_order_detail_address.setText(ob.getConsignee_address());
        tv_order_detail_time_go.setText(ob.getConsignee_time());
        tv_order_detail_msg.setText(ob.getRemark());

        // total_amount is shown as received, after a yen sign, with no number formatting.
        tv_order_detail_real_pay.setText("¥" + ob.getTotal_amount());
        tv_order_detail_f_deduction.setText("¥0.00");
        tv_order_detail_discount_deduction.setText("¥0.00");
        tv_order_detail_score_deduction.setText("¥0.00");
    }

    /**
     * Builds a new adapter over list on each load and then returns the scroll view to the top once
     * the list is filled.
     */
    private void initGoodsList() {
        goodsAdapter = new GoodsConfirmOrderListBaseAdapter(OrderDetailActivity.this, list, true);
        lv_goods.setAdapter(goodsAdapter);
        sv_ac_order_detail.smoothScrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (type == null) return;   // the order is not loaded
        switch (v.getId()) {
            // Left button: a reminder for orders awaiting acceptance or shipment, and a refund for
            // received orders.
            case R.id.btn_order_detail_left:
                switch (type) {
                    case TO_BE_TAKE_ORDER:
                    case TO_BE_SHIPPED:
                        // On success, tag 4 closes the screen and shows the server's message.
                        ApiUtils.OrderReminder(ob.getOrder_number(), this, this, BaseResponse.class, 4, true, R.string.dispose);
                        break;
                    case RECEIVED:
                        // An empty refund_id means no refund has been made. onActivityResult fills
                        // it after the refund screen returns OK under request code 201, so a
                        // second tap is blocked without reloading.
                        if (StrUtil.isEmpty(ob.getRefund_id())) {
                            startActivityForResult(new Intent(this, RefundActivity.class).putExtra("order", ob), 201);
                        } else {
                            BMToast("已退货，不能重复退货");
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.bt_order_detail_left:
                switch (type) {
                    case TO_BE_PAID:
                    case TO_BE_TAKE_ORDER:
                    case TO_BE_SHIPPED:
                        // For these statuses the delete goes out at once with tag 2, with no
                        // confirmation.
                        ApiUtils.OrderDelete(ob.getOrder_number(), this, this, BaseResponse.class, 2, true, R.string.dispose);
                        break;
                    case RECEIVED:
                        // Received orders need a confirmation first. Only the button labelled 确定
                        // sends the delete, with tag 3. Inside the listener, `this` is the dialog
                        // listener, so the activity is passed as OrderDetailActivity.this.
                        new AlertDialog.Builder(mContext).setTitle("提示：")
                                .setMessage("确定删除吗？")
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ApiUtils.OrderDelete(ob.getOrder_number(), OrderDetailActivity.this, OrderDetailActivity.this, BaseResponse.class, 3, true,
                                                R.string.dispose);
                                    }
                                })
                                .show();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.bt_order_detail_right:
                switch (type) {
                    case TO_BE_PAID:
                        // Hands the stored payment ID, order ID, order number and amount to
                        // OrderPay; the screen stays open.
                        new OrderPay().pay(mActivity, ob.getPayment_id(), ob.getOrder_id(), ob.getOrder_number(), ob.getTotal_amount());
                        break;
                    case TO_BE_TAKE_ORDER:
                        BMToast("星桥正在为您匹配商家");
                        break;
                    case TO_BE_SHIPPED:
                    case TO_BE_RECEIVED:
                        // The store's first link number, or null without a store. It is final so
                        // the dialog listener can read it.
                        final String num = ob.getStore() == null ? null : ob.getStore().getLink_one();
                        // An invalid number shows a toast, and break leaves the status switch
                        // without showing the dialog.
                        if (!StrUtil.checkPhoneNumStrict(num)) {
                            BMToast("商家手机号有误！");
                            break;
                        }
                        new AlertDialog.Builder(this).setTitle("提示")
                                .setMessage("是否给星桥商家打电话？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // ACTION_CALL places the call directly instead of opening
                                        // the dialer, which needs the CALL_PHONE permission at run
                                        // time.
                                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    case RECEIVED:
                        // Uses the same guard as the refund, with comment_content_id and request
                        // code 202 marking that an evaluation was already made.
                        if (StrUtil.isEmpty(ob.getComment_content_id())) {
                            startActivityForResult(new Intent(this, EvaluationActivity.class).putExtra("order_id", ob.getOrder_id()).putExtra("store_id", ob.getStore_id()), 202);
                        } else {
                            BMToast("已评价，不能重复评价");
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.custom_right_text:
                // Opens the complaint screen without passing any order data.
                startActivity(new Intent(this, ComplainActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * On RESULT_OK, writes the non-empty marker "1" into the local order so the refund or
     * evaluation guard in onClick blocks a repeat. Any other result code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode) {
            case 201:
                ob.setRefund_id("1");
                break;
            case 202:
                ob.setComment_content_id("1");
                break;
            }
        }
    }

    /**
     * noNet, noData, faild and netExc all do nothing, so a failed request leaves the screen as it
     * was. That includes the noData call that success makes when the load returns no data.
     */
    @Override
    public void noNet(int flag) {
    }

    @Override
    public void noData(int flag) {
    }

    @Override
    public void faild(int flag, BaseResponse reponse) {
    }

    @Override
    public void netExc(int flag) {
    }

    /**
     * Dispatches on the tag given by the requesting call: 1 loads the order, 2 and 3 finish a
     * delete, 4 finishes a reminder.
     */
    @Override
    public void success(BaseResponse baseResponse, int tag) {
        switch (tag) {
            case 1:
                OrderResponse response = (OrderResponse) baseResponse;
                if (response.data != null) {
                    ob = response.data;
                    // The status string is parsed as an int and then mapped to the enum; a
                    // non-numeric status makes parseInt throw.
                    type = OrderBean.OrderStatus.int2Enum(Integer.parseInt(ob.getStatus()));
                    // The list starts empty so the adapter always gets a list, even when the order
                    // has no items and the toast is shown instead.
                    list = new ArrayList<CartModel>();
                    if (ob.getOrder_items() != null) {
                        list = Arrays.asList(ob.getOrder_items());
                    } else {
                        BMToast("该订单商品已下架");
                    }
                    // These run only after ob, type and list are set, since all three methods read
                    // them.
                    initStatus();
                    initGoodsList();
                    initValues();
                } else {
                    noData(tag);
                }
                break;
            case 2:
                // The broadcast carries the status the order had and is sent before finish, so a
                // listening order list can refresh the matching tab. Tag 2 comes from unpaid or
                // pending orders and reports a cancel.
                Intent intent = new Intent();
                intent.setAction("com.updateOrderList.action");
                intent.putExtra("OrderStatus", type);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
                BMToast("取消成功！");
                break;
            case 3:
                // The same broadcast as tag 2, but for the confirmed delete of a received order.
                intent = new Intent();
                intent.setAction("com.updateOrderList.action");
                intent.putExtra("OrderStatus", type);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
                BMToast("删除成功！");
                break;
            case 4:
                // Closes the screen after the reminder and shows the server's message text.
                finish();
                BMToast(baseResponse.msg);
                break;
            case 5:
                response = (OrderResponse) baseResponse;
                WeChatBean wcb = new WeChatBean();
                wcb.setNoncestr(response.data.nonce_str);
                wcb.setPrepayid(response.data.prepay_id);
                WeChatPay.genPayReq(OrderDetailActivity.this, wcb);
                finish();
                break;
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        mAbPullToRefreshView.onHeaderRefreshFinish();
        BMToast("暂无更新！");
        sv_ac_order_detail.smoothScrollTo(0, 0);
    }
}
