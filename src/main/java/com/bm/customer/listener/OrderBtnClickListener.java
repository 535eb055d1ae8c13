/*
 * Handles the left and right buttons of one order list row, choosing an action from the order's
 * status and sending it to the server with an integer tag. success uses that tag to pick the toast
 * to show. Requests pass this object as their DataCallback, so a success first broadcasts a local
 * list-refresh intent carrying the row's status type and then runs the tag-specific step. Except
 * for the shipping reminder, actions run only when the context is a MyOrderListActivity, which
 * lets success cast the context for tags 1 to 3.
 */
package com.bm.customer.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.bm.customer.bean.OrderBean;
import com.bm.customer.dylan.neworder.detail.EvaluationActivity;
import com.bm.customer.dylan.neworder.list.MyOrderListActivity;
import com.bm.customer.dylan.neworder.pay.OrderPay;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.OrderResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.plugin.pay.wxpay.WeChatBean;
import com.bm.customer.plugin.pay.wxpay.WeChatPay;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.wm.R;

/**
 * 订单列表 按钮功能
 */
public class OrderBtnClickListener implements View.OnClickListener, DataCallback {

    /**
     * Same object as mActivity, kept as a Context for requests, intents and toasts; mActivity is
     * what OrderPay receives.
     */
    private Context ctx;
    private OrderBean order;
    private Activity mActivity;
    /**
     * Status tab this listener was created for, sent as the OrderStatus extra of the refresh
     * broadcast and independent of the order's own current status.
     */
    private OrderBean.OrderStatus type;

    public OrderBtnClickListener(Activity ctx, OrderBean order, OrderBean.OrderStatus type) {
        this.mActivity = ctx;
        this.order = order;
        this.ctx = ctx;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_item_order_left:
                // Left button: cancel for orders still awaiting acceptance, payment or shipping,
                // delete for received ones; any other status does nothing.
                switch (order.getOrderStatus()) {
                    case TO_BE_TAKE_ORDER:
                    case TO_BE_PAID:// 取消订单
                    case TO_BE_SHIPPED:
                        if (ctx instanceof MyOrderListActivity) {
                            // Cancel goes straight to the server with tag 3, without a
                            // confirmation dialog.
                            ApiUtils.OrderDelete(order.getOrder_number(), ctx, OrderBtnClickListener.this, BaseResponse.class, 3, true, R.string.dispose);
                        }
                        break;
                    case RECEIVED:// 删除订单
                        if (ctx instanceof MyOrderListActivity) {
                            // The button labelled cancel is set as positive and only dismisses;
                            // the delete request with tag 2 is sent from the negative button
                            // labelled confirm.
                            new AlertDialog.Builder(ctx)
                                    .setTitle("提示：")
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
                                            ApiUtils.OrderDelete(order.getOrder_number(), ctx, OrderBtnClickListener.this, BaseResponse.class, 2, true, R.string.dispose);
                                        }
                                    }).show();
                        }
                        break;
                }
                break;
            case R.id.btn_item_order_right:
                // Right button: pay, remind about shipping, confirm receipt or evaluate, depending
                // on status.
                switch (order.getOrderStatus()) {
                    case TO_BE_PAID:// 去支付
                        if (ctx instanceof MyOrderListActivity) {
                            new OrderPay().pay(mActivity, order.getPayment_id(), order.getOrder_id(), order.getOrder_number(), order.getTotal_amount());
                        }
                        break;
                    case TO_BE_SHIPPED: // 提醒发货
                        // Unlike the other actions, this one is not limited to
                        // MyOrderListActivity.
                        ApiUtils.OrderReminder(order.getOrder_number(), ctx, OrderBtnClickListener.this, BaseResponse.class, 4, true, R.string.dispose);
                        break;
                    case TO_BE_RECEIVED:    // 确认收货
                        if (ctx instanceof MyOrderListActivity) {
                            // Confirm receipt sends the status value as written, with tag 1.
                            ApiUtils.UpdateOrderStatus(order.getOrder_id(), "4", ctx, OrderBtnClickListener.this, BaseResponse.class, 1, true, R.string.dispose);
                        }
                        break;
                    case RECEIVED:  // 去评价
                        // An empty comment id means the order has not been evaluated yet;
                        // otherwise a toast blocks a second evaluation.
                        if (StrUtil.isEmpty(order.getComment_content_id())) {
                            // 评价
                            if (ctx instanceof MyOrderListActivity) {
                                ctx.startActivity(new Intent(ctx, EvaluationActivity.class).putExtra("order_id", order.getOrder_id()).putExtra("store_id", order.getStore_id()));
                            }
                        } else {
                            Toast.makeText(ctx, "已评价，不能重复评价", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * The failure callbacks are empty, so no-network, no-data, failed and exception results give
     * no feedback and send no refresh broadcast.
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
    public void success(BaseResponse o, int tag) {
        // 请求界面刷新
        Intent intent = new Intent();
        intent.setAction("com.updateOrderList.action");
        intent.putExtra("OrderStatus", type);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        // Tags 1 to 3 come only from requests sent when ctx is a MyOrderListActivity, so these
        // casts match; tag 4 can come from any activity and uses a plain Toast with the server
        // message.
        switch (tag) {
            case 1: // 确认收货
                ((MyOrderListActivity) ctx).BMToast("已确认收货");
                break;
            case 2: // 订单删除
                ((MyOrderListActivity) ctx).BMToast("订单删除成功");
                break;
            case 3:// 取消订单
                ((MyOrderListActivity) ctx).BMToast("已取消订单");
                break;
            case 4: // 提醒发货
                Toast.makeText(ctx, o.msg, Toast.LENGTH_LONG).show();
                break;
            case 5: // 获取微信支付id
                // Tag 5 expects an OrderResponse whose data carries the nonce and prepay id used
                // to build the payment request.
                OrderResponse orderResponse = (OrderResponse) o;
                // 微信支付
                WeChatBean wcb = new WeChatBean();
                wcb.setNoncestr(orderResponse.data.nonce_str);
                wcb.setPrepayid(orderResponse.data.prepay_id);
                WeChatPay.genPayReq(ctx, wcb);
                break;
        }
    }
}
