/*
 * Binds one order per list row from a server map: order number, total amount, goods count, a
 * status label with two action buttons, and a nested grid of goods thumbnails. Tapping the row,
 * its root layout or any thumbnail opens OrderDetailsActivity for that row's order_id.
 */
package com.bm.customer.dylan.neworder.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.bluemobi.dylan.base.adapter.common.ViewHolder;
import cn.bluemobi.dylan.base.adapter.common.abslistview.CommonAdapter;
import cn.bluemobi.dylan.http.JsonParse;

import com.bm.customer.dylan.neworder.OrderOperateButtonClick;
import com.bm.customer.dylan.neworder.detail.OrderDetailsActivity;
import com.bm.customer.wm.R;

import java.util.List;
import java.util.Map;

/**
 * Description:适配器
 */
public class OrderListAdapter extends CommonAdapter<Map<String, Object>> {

    /**
     * Each item is a map parsed from the order list response; the row layout is fixed here.
     */
    public OrderListAdapter(Context context,
                            List<Map<String, Object>> data) {
        super(context, R.layout.item_for_order_list, data);
    }

    @Override
    public void convert(final ViewHolder holder, Map<String, Object> map) {
        holder.setText(R.id.tv_order_number, JsonParse.getString(map, "order_number"));
        holder.setText(R.id.tv_order_total_price, JsonParse.getString(map, "total_amount"));
        // The count text is the goods_count value with a fixed label in front.
        holder.setText(R.id.tv_order_num, "共" + JsonParse.getString(map, "goods_count") );


        // The status label and the left and right buttons are set up from the order's "status"
        // string. The whole map is passed along so the button actions can use the order's fields.
        OrderOperateButtonClick operate = new OrderOperateButtonClick(mContext, map,
                JsonParse.getString(map, "status"));
        operate.setOrderStatus((TextView) holder.getView(R.id.tv_order_status),
                (Button) holder.getView(R.id.bt_left),
                (Button) holder.getView(R.id.bt_right));

        holder.setOnClickListener(R.id.view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time, not captured during binding,
                // so a recycled row opens the order it currently shows.
                startToOrderDetail(holder.getMyPosition());
            }
        });
        holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToOrderDetail(holder.getMyPosition());
            }
        });

        GridView gv_goods = (GridView) holder.getView(R.id.gv_goods);
        gv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startToOrderDetail(holder.getMyPosition());
            }
        });
        // Each order map carries its own goods list under "order_item", and the grid gets a fresh
        // adapter on every bind.
        final List<Map<String, Object>> order_item = (List<Map<String, Object>>) map.get("order_item");
        gv_goods.setAdapter(new CommonAdapter<Map<String, Object>>(mContext, R.layout.item_for_good_list, order_item) {
            @Override
            public void convert(ViewHolder holder, Map<String, Object> stringObjectMap) {
                // ic_launcher serves as both the placeholder and the error image while the goods
                // image URL loads.
                holder.setImageUrl(R.id.iv_item_good_icon, JsonParse.getString(stringObjectMap, "goods_image"), R.drawable.ic_launcher, R.drawable.ic_launcher);
            }
        });

    }

    /**
     * Looks the order up again by position and passes its order_id as the "order_id" extra.
     */
    private void startToOrderDetail(int position) {
        Map<String, Object> map = (Map<String, Object>) this.getItem(position);
        String orderId = JsonParse.getString(map, "order_id");
        mContext.startActivity(new Intent(mContext, OrderDetailsActivity.class).putExtra("order_id", orderId));
    }

}
