/*
 * Shows one order fetched from the server: onCreate reads the order id from the launching intent,
 * hides the content and bottom bar, and starts the detail request, and the success callback
 * reveals them and hands the returned order map to setOrderInfo. setOrderInfo fills the consignee
 * and payment fields, builds one goods row per order item with its own action buttons and
 * delivery-progress steps, and computes the amount actually paid. The order map and its status are
 * shared with every OrderOperateButtonClick created here, so item actions and the bottom buttons
 * work from the latest response. The data is requested again on onRestart and through
 * refreshOrderData.
 */
package com.bm.customer.dylan.neworder.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bluemobi.dylan.base.adapter.common.ViewHolder;
import cn.bluemobi.dylan.base.adapter.common.abslistview.CommonAdapter;
import cn.bluemobi.dylan.base.view.MyListView;
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.JsonParse;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.dylan.ApiService;
import com.bm.customer.dylan.App;
import com.bm.customer.dylan.neworder.OrderOperateButtonClick;
import com.bm.customer.wm.R;

import java.util.List;
import java.util.Map;

public class OrderDetailsActivity extends BaseFragmentActivity {
    private TextView tv_order_status;
    private TextView tv_order_buy_name;
    private TextView tv_order_buy_phone;
    private TextView tv_order_buy_address;
    private TextView tv_order_buy_time;
    private TextView tv_coupon_money;
    private TextView tv_balance_amount;
    private TextView tv_order_detail_pay_money;
    private TextView tv_order_detail_mark;
    private TextView tv_order_detail_order_number;
    private TextView tv_order_detail_order_create;
    private TextView tv_order_detail_order_paytime;
    private TextView tv_order_detail_order_paytime_head;
    private TextView tv_order_detail_order_paytype_head;
    private TextView tv_order_detail_order_paytype;
    private Button bt_order_detail_left;
    private Button bt_order_detail_right;
    private MyListView lv_goods;
    /**
     * Stays null when the intent carries no "order_id" extra; the value is passed to the detail
     * request as it stands.
     */
    private String order_id;
    private View sv_ac_order_detail;
    private View ll_bottom;
    /**
     * Replaced by the "order_info" object of each successful response; the adapter rows and every
     * OrderOperateButtonClick receive this same map reference.
     */
    private Map<String, Object> order_info;
    private String status;

    /**
     * Must run after setContentView, because findViewById only searches the layout already set on
     * the activity.
     */
    private void assignViews() {
        sv_ac_order_detail = findViewById(R.id.sv_ac_order_detail);
        ll_bottom = findViewById(R.id.ll_bottom);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_buy_name = (TextView) findViewById(R.id.tv_order_buy_name);
        tv_order_buy_phone = (TextView) findViewById(R.id.tv_order_buy_phone);
        tv_order_buy_address = (TextView) findViewById(R.id.tv_order_buy_address);
        tv_order_buy_time = (TextView) findViewById(R.id.tv_order_buy_time);
        tv_coupon_money = (TextView) findViewById(R.id.tv_coupon_money);
        tv_balance_amount = (TextView) findViewById(R.id.tv_balance_amount);
        tv_order_detail_pay_money = (TextView) findViewById(R.id.tv_order_detail_pay_money);
        tv_order_detail_mark = (TextView) findViewById(R.id.tv_order_detail_mark);
        tv_order_detail_order_number = (TextView) findViewById(R.id.tv_order_detail_order_number);
        tv_order_detail_order_create = (TextView) findViewById(R.id.tv_order_detail_order_create);
        tv_order_detail_order_paytime_head = (TextView) findViewById(R.id.tv_order_detail_order_paytime_head);
        tv_order_detail_order_paytime = (TextView) findViewById(R.id.tv_order_detail_order_paytime);
        tv_order_detail_order_paytype_head = (TextView) findViewById(R.id.tv_order_detail_order_paytype_head);
        tv_order_detail_order_paytype = (TextView) findViewById(R.id.tv_order_detail_order_paytype);
        bt_order_detail_left = (Button) findViewById(R.id.bt_order_detail_left);
        bt_order_detail_right = (Button) findViewById(R.id.bt_order_detail_right);
        lv_goods = (MyListView) findViewById(R.id.lv_goods);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_order_details);
        assignViews();
        if (getIntent().hasExtra("order_id")) order_id = getIntent().getStringExtra("order_id");
        setTitle("订单详情");
        hideRightIcon();
        // INVISIBLE, not GONE, keeps the layout's space while nothing is shown; both views become
        // visible only in the request's success callback, so a failed request leaves the screen
        // blank.
        ll_bottom.setVisibility(View.INVISIBLE);
        sv_ac_order_detail.setVisibility(View.INVISIBLE);
        // The pay-time and pay-type rows are hidden here, and nothing in this class makes them
        // visible again.
        tv_order_detail_order_paytime_head.setVisibility(View.GONE);
        tv_order_detail_order_paytime.setVisibility(View.GONE);
        tv_order_detail_order_paytype_head.setVisibility(View.GONE);
        tv_order_detail_order_paytype.setVisibility(View.GONE);

        getOrderDetails();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getOrderDetails();

    }

    private void getOrderDetails() {
        // Only the success path is handled here, and any failure handling is left to Http. Each
        // call rebuilds the whole screen from the fresh response.
        Http.with(mContext).setObservable(Http.getApiService(ApiService.class).getOrderDetail("Bts", "Bts_an_OrderInfoTwo", App.getApp().getLoginUserId(), order_id)).setDataListener(new HttpCallBack() {
            @Override
            public void netOnSuccess(Map<String, Object> data) {
                sv_ac_order_detail.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                order_info = (Map<String, Object>) data.get("order_info");
                setOrderInfo();
            }
        });

    }

    private void setOrderInfo() {
        status = JsonParse.getString(order_info, "status");
        // Only status "4" gets the right-hand title action that opens ComplainActivity. Nothing
        // here clears that action when a later refresh returns another status.
        if ("4".equals(status)) {
            changeRightIcon(0, "投诉");
            mRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, ComplainActivity.class));
                }
            });
        }

        tv_order_buy_name.setText(JsonParse.getString(order_info, "consignee_name"));//联系人
        tv_order_buy_phone.setText(JsonParse.getString(order_info, "consignee_mobile"));//联系方式
        tv_order_buy_address.setText(JsonParse.getString(order_info, "consignee_address"));//联系地址
        tv_order_buy_time.setText(JsonParse.getString(order_info, "consignee_time"));//配送时间

        // The adapter is recreated on every refresh, so the rows always come from the newest
        // order_info.
        final List<Map<String, Object>> order_item = (List<Map<String, Object>>) order_info.get("order_item");
        lv_goods.setAdapter(new CommonAdapter<Map<String, Object>>(mContext, R.layout.item_for_order_detail_goods_list, order_item) {
            @Override
            public void convert(ViewHolder holder, Map<String, Object> stringObjectMap) {
                holder.setImageUrl(R.id.iv_item_icon, JsonParse.getString(stringObjectMap, "goods_image"), R.drawable.ic_launcher, R.drawable.ic_launcher);
                holder.setText(R.id.tv_item_name, JsonParse.getString(stringObjectMap, "goods_name"));
                holder.setText(R.id.tv_item_price, JsonParse.getMoney(stringObjectMap, "sell_price"));
                holder.setText(R.id.tv_item_num, JsonParse.getString(stringObjectMap, "buy_num"));
                // The row total is unit price times quantity. For example, a sell_price of 12.5
                // and a buy_num of 3 give 37.5, which formatMoney then formats. The same double
                // goes to OrderOperateButtonClick as the item's amount.
                double item_total_price = JsonParse.getDouble(stringObjectMap, "sell_price") * JsonParse.getDouble(stringObjectMap, "buy_num");
                holder.setText(R.id.tv_item_total_price, JsonParse.formatMoney(item_total_price));
                // If store_info is missing or not a map, the exception is swallowed. The store
                // lines then keep whatever text the row had, and store_id stays null for the
                // button listeners.
                String store_id = null;
                try {
                    Map<String, Object> store_info = (Map<String, Object>) stringObjectMap.get("store_info");
                    store_id = JsonParse.getString(store_info, "store_id");
                    holder.setText(R.id.tv_store_name, "店铺：" + JsonParse.getString(store_info, "store_name"));
                    holder.setText(R.id.tv_store_address, "地址：" + JsonParse.getString(store_info, "address"));
                } catch (Exception e) {
                }

                // The button bar depends on the item status. Status 2 shows only the right button,
                // for hurrying the order. Status 3 shows hurry on the left and confirm receipt on
                // the right. Status 4 shows return and review, each only while is_refund or
                // is_comment is "0". Any other value hides the bar.
                int item_order_status = JsonParse.getInt(stringObjectMap, "item_order_status");
                if (item_order_status == 2) {
                    holder.setVisible(R.id.ll_button, true);
                    holder.setVisible(R.id.bt_left, false);
                    holder.setVisible(R.id.bt_right, true);
                    holder.setText(R.id.bt_right, "催单");
                } else if (item_order_status == 3) {
                    holder.setVisible(R.id.ll_button, true);
                    holder.setVisible(R.id.bt_left, true);
                    holder.setVisible(R.id.bt_right, true);
                    holder.setText(R.id.bt_left, "催单");
                    holder.setText(R.id.bt_right, "确认收货");
                } else if (item_order_status == 4) {
                    holder.setVisible(R.id.ll_button, true);
                    holder.setVisible(R.id.bt_left, "0".equals(JsonParse.getString(stringObjectMap, "is_refund")));
                    holder.setVisible(R.id.bt_right, "0".equals(JsonParse.getString(stringObjectMap, "is_comment")));
                    holder.setText(R.id.bt_left, "退货");
                    holder.setText(R.id.bt_right, "评价");
                } else {
                    holder.setVisible(R.id.ll_button, false);
                }
                // Both buttons get listeners carrying the same order, order status, item id, row
                // total and store id; deciding what a press does is left to
                // OrderOperateButtonClick.
                holder.setOnClickListener(R.id.bt_left, new OrderOperateButtonClick(mContext, order_info, status, JsonParse.getString(stringObjectMap, "item_id"), item_total_price, store_id));
                holder.setOnClickListener(R.id.bt_right, new OrderOperateButtonClick(mContext, order_info, status, JsonParse.getString(stringObjectMap, "item_id"), item_total_price, store_id));

                // The progress block appears only for statuses 2 to 4. The checked radio button
                // marks the current step, and every step up to it gets its time. For example,
                // status 3 checks rb_2 and fills rb_1 with take_order_time and rb_2 with
                // begin_delivery_time.
                holder.setVisible(R.id.rl_wuliu, item_order_status >= 2 && item_order_status <= 4);
                switch (item_order_status) {
                    case 2:
                        holder.setChecked(R.id.rb_1, true);
                        holder.setText(R.id.rb_1, "备货中\n" + JsonParse.getString(stringObjectMap, "take_order_time"));
                        break;
                    case 3:
                        holder.setChecked(R.id.rb_2, true);
                        holder.setText(R.id.rb_1, "备货中\n" + JsonParse.getString(stringObjectMap, "take_order_time"));
                        holder.setText(R.id.rb_2, "配送中\n" + JsonParse.getString(stringObjectMap, "begin_delivery_time"));
                        break;
                    case 4:
                        holder.setChecked(R.id.rb_3, true);
                        holder.setText(R.id.rb_1, "备货中\n" + JsonParse.getString(stringObjectMap, "take_order_time"));
                        holder.setText(R.id.rb_2, "配送中\n" + JsonParse.getString(stringObjectMap, "begin_delivery_time"));
                        holder.setText(R.id.rb_3, "已完成\n" + JsonParse.getString(stringObjectMap, "delivery_time"));
                        break;
                }

            }
        });
        tv_balance_amount.setText(JsonParse.getMoney(order_info, "wallet_amount"));//余额抵扣
        tv_coupon_money.setText(JsonParse.getMoney(order_info, "coupons_amount"));//优惠券抵扣

        // Amount paid is the total minus the coupon and wallet deductions. For example, a total of
        // 100 with coupons of 10 and a wallet amount of 20.5 shows 69.5.
        tv_order_detail_pay_money.setText(JsonParse.formatMoney(JsonParse.getDouble(order_info, "total_amount") - JsonParse.getDouble(order_info, "coupons_amount") - JsonParse.getDouble(order_info, "wallet_amount")));//实付款
        tv_order_detail_mark.setText(JsonParse.getString(order_info, "remark"));//买家留言

        tv_order_detail_order_number.setText(JsonParse.getString(order_info, "order_number"));//订单编号

        tv_order_detail_order_create.setText(JsonParse.getString(order_info, "ctime"));//下单时间

        // This form of OrderOperateButtonClick takes no item fields and is given the status text
        // view and the two bottom buttons to set up from the order status.
        new OrderOperateButtonClick(mContext, order_info, status).setOrderStatus(tv_order_status, bt_order_detail_left, bt_order_detail_right);

    }

    /**
     * Decides by the right bottom button's current text, which setOrderStatus set. When that text
     * is the delete-order label the activity closes; otherwise the details are fetched again.
     */
    public void refreshOrderData() {
        if ("删除订单".equals(bt_order_detail_right.getText().toString().trim())) finish();
        else getOrderDetails();
    }
}
