/*
 * Maps an order's status code to a status label and two action buttons, then handles clicks on
 * those buttons by matching the button's visible text. The constructor reads order_id and
 * order_number from the order map. The six-argument form also stores item-level values, which
 * reminders, receipt confirmation, refunds and evaluation need. Server actions show a toast on
 * success and then refresh any open order list and order detail screens found through AppManager.
 * Payment, refund and evaluation instead start another screen and pass ids as extras.
 */
package com.bm.customer.dylan.neworder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.bluemobi.dylan.base.utils.AppManager;
import cn.bluemobi.dylan.base.view.iOSTwoButtonDialog;
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.JsonParse;

import com.bm.customer.dylan.ApiService;
import com.bm.customer.dylan.App;
import com.bm.customer.dylan.neworder.detail.EvaluationActivity;
import com.bm.customer.dylan.neworder.detail.OrderDetailsActivity;
import com.bm.customer.dylan.neworder.detail.RefundActivity;
import com.bm.customer.dylan.neworder.list.MyOrderListActivity;
import com.bm.customer.dylan.neworder.pay.OrderPayActivity;

import java.util.Map;

public class OrderOperateButtonClick implements View.OnClickListener {

    /**
     * The same object is used for dialogs, toasts, intents and HTTP calls, and it is cast to
     * Activity in the constructor.
     */
    private Context mcContext;
    private Activity activity;
    /**
     * Codes "0" to "5" choose the labels in setOrderStatus and the cancel_type sent by
     * cancelOrder.
     */
    private String status;

    private Map<String, Object> order;
    private String order_id;
    private String store_id;
    /**
     * item_id, item_total_price and store_id stay null or 0 when the three-argument constructor is
     * used.
     */
    private String item_id;

    private double item_total_price;

    private String order_number;

    /**
     * Delegates to the three-argument constructor first, so the order ids are parsed before the
     * item fields are filled in.
     */
    public OrderOperateButtonClick(Context context, Map<String, Object> order, String status, String item_id, double item_total_price, String store_id) {
        this(context, order, status);
        this.item_id = item_id;
        this.item_total_price = item_total_price;
        this.store_id = store_id;
    }

    public OrderOperateButtonClick(Context context, Map<String, Object> order, String status) {
        this.mcContext = context;
        this.order = order;
        this.status = status;

        // Throws ClassCastException if the caller passes a Context that is not an Activity.
        activity = (Activity) mcContext;

        order_id = JsonParse.getString(order, "order_id");
        order_number = JsonParse.getString(order, "order_number");
    }

    /**
     * Label wording depends on the host screen: MyOrderListActivity gets the short form and any
     * other screen gets the longer sentence. For example, status "0" in the list shows "待付款" with
     * a left "cancel order" button and a right "go pay" button. A code outside "0" to "5" leaves
     * the views untouched, but the listeners are still attached.
     */
    public void setOrderStatus(TextView tv_order_status, Button bt_left, Button bt_right) {
        // Switching on a null status throws NullPointerException.
        switch (status) {
            case "0":
                tv_order_status.setText(activity instanceof MyOrderListActivity ? "待付款" : "等待买家付款");
                bt_left.setVisibility(View.VISIBLE);
                bt_right.setVisibility(View.VISIBLE);
                bt_left.setText("取消订单");
                bt_right.setText("去支付");
                break;
            case "1":
                tv_order_status.setText(activity instanceof MyOrderListActivity ? "待接单" : "等待商家接单");
                bt_left.setVisibility(View.GONE);
                bt_right.setVisibility(View.VISIBLE);
                bt_right.setText("取消订单");
                break;
            case "2":
                tv_order_status.setText(activity instanceof MyOrderListActivity ? "待发货" : "等待商家发货");
                bt_left.setVisibility(View.GONE);
                bt_right.setVisibility(View.VISIBLE);
                bt_right.setText("取消订单");
                break;
            case "3":
                tv_order_status.setText(activity instanceof MyOrderListActivity ? "待收货" : "已发货，正快马加鞭向您赶来");
                bt_left.setVisibility(View.GONE);
                bt_right.setVisibility(View.VISIBLE);
                bt_right.setText("取消订单");
                break;
            case "4":
                tv_order_status.setText(activity instanceof MyOrderListActivity ? "交易完成" : "交易成功");
                tv_order_status.setText("交易完成");
                bt_left.setVisibility(View.GONE);
                bt_right.setVisibility(View.VISIBLE);
                bt_right.setText("删除订单");
                break;
            case "5":
                tv_order_status.setText("已取消");
                bt_left.setVisibility(View.GONE);
                bt_right.setVisibility(View.GONE);
                break;
        }
        // Both buttons get this listener even when hidden, because onClick works out the action
        // from the text set above.
        bt_left.setOnClickListener(this);
        bt_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Texts that match no case are ignored. setOrderStatus only produces the cancel, delete
        // and pay labels, so the other cases run only for buttons labelled by other code.
        String text = ((Button) v).getText().toString().trim();
        switch (text) {
            case "取消订单":
                cancelOrder();
                break;
            case "删除订单":
                // Deletion asks for confirmation, but cancellation does not. Both go through
                // cancelOrder, which tells them apart by status.
                new iOSTwoButtonDialog(mcContext).setTitle("提示").setMessage("确定要删除订单吗?").setRightButtonOnClickListener(new iOSTwoButtonDialog.RightButtonOnClick() {
                    @Override
                    public void buttonRightOnClick() {
                        cancelOrder();
                    }
                }).show();
                break;
            case "催单":
                orderReminder();
                break;
            case "去支付":
                orderPay();
                break;
            case "确认收货":
                confirmReceipt();
                break;
            case "退货":
                refund();
                break;
            case "评价":
                evaluate();
                break;
        }
    }

    private void orderPay() {
        // total_amount is read from the order map at click time and sent to the payment screen
        // together with the order ids.
        double totalPrice = JsonParse.getDouble(order, "total_amount");
        mcContext.startActivity(new Intent(mcContext, OrderPayActivity.class)
                .putExtra("totalPrice", totalPrice)
                .putExtra("order_id", order_id)
                .putExtra("order_number", order_number));
    }

    /**
     * Status "0" sends "delete", status "4" sends "overdelete", and any other status sends
     * "cancel". For example, status "2" sends "cancel" and shows "订单取消成功".
     */
    private void cancelOrder() {
        String cancel_type;
        final String msg;
        if (status.equals("0")) {   //取消订单
            cancel_type = "delete";
            msg = "订单取消成功";
        } else if (status.equals("4")) {    //删除订单
            cancel_type = "overdelete";
            msg = "订单删除成功";
        } else {    //取消订单
            cancel_type = "cancel";
            msg = "订单取消成功";
        }
        // The request uses the logged-in user's id and this order's id. Only the success callback
        // is overridden here.
        Http.with(mcContext).setObservable(
                Http.getApiService(ApiService.class).cancelOrder("Bts", "Bts_an_OrderCancel", App.getApp().getLoginUserId(), order_id, cancel_type)
        ).setDataListener(new HttpCallBack() {
            @Override
            public void netOnSuccess(Map<String, Object> data) {
                Toast.makeText(mcContext, msg, Toast.LENGTH_SHORT).show();
                // The refresh runs after the toast so that open screens reload with the new order
                // state.
                refreshOrderData();
            }
        });
    }

    /**
     * 方法功能：催单
     */
    private void orderReminder() {
        // The reminder is keyed by item_id rather than order_id, so it needs the six-argument
        // constructor.
        Http.with(mcContext).setObservable(
                Http.getApiService(ApiService.class).orderReminder("Bts", "Bts_an_UserOrderReminder", item_id)
        ).setDataListener(new HttpCallBack() {
            @Override
            public void netOnSuccess(Map<String, Object> data) {
                Toast.makeText(mcContext, "催单成功", Toast.LENGTH_SHORT).show();
                refreshOrderData();
            }
        });
    }

    /**
     * 方法功能：确认收货
     */
    private void confirmReceipt() {
        // The target status "4" is the same code that setOrderStatus shows as a completed order.
        Http.with(mcContext).setObservable(
                Http.getApiService(ApiService.class).confirmReceipt("Bts", "Bts_an_UserUpdateOrderStatus", App.getApp().getLoginUserId(), item_id, "4")
        ).setDataListener(new HttpCallBack() {
            @Override
            public void netOnSuccess(Map<String, Object> data) {
                Toast.makeText(mcContext, "操作成功", Toast.LENGTH_SHORT).show();
                refreshOrderData();
            }
        });
    }

    /**
     * Passes the item's total price so the refund screen can use it alongside the order and item
     * ids.
     */
    private void refund() {
        mcContext.startActivity(new Intent(mcContext, RefundActivity.class)
                .putExtra("item_total_price", item_total_price)
                .putExtra("order_id", order_id)
                .putExtra("item_id", item_id));
    }

    private void evaluate() {
        mcContext.startActivity(new Intent(mcContext, EvaluationActivity.class)
                .putExtra("store_id", store_id)
                .putExtra("order_id", order_id)
                .putExtra("item_id", item_id));
    }

    /**
     * Each screen is looked up as a live instance and null-checked, so a refresh works whether
     * one, both or neither screen is open.
     */
    private void refreshOrderData() {
        MyOrderListActivity orderListActivity = (MyOrderListActivity) AppManager.getAppManager().getActivity(MyOrderListActivity.class);
        OrderDetailsActivity orderDetailsActivity = (OrderDetailsActivity) AppManager.getAppManager().getActivity(OrderDetailsActivity.class);
        if (orderListActivity != null) {
            orderListActivity.refreshOrderData();
        }
        if (orderDetailsActivity != null) {
            orderDetailsActivity.refreshOrderData();
        }
    }
}
