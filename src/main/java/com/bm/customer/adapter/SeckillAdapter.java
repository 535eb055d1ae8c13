/*
 * Binds each goods entry to a flash-sale row, fills its image, name, prices and specification, and
 * then puts the row in one of three states. Convert reads the entry at pos from the inherited
 * mDataList and turns the sold-count and stock strings into a sold percentage. If the sold count
 * has reached the stock, the row shows as sold out. Otherwise the sale start time is compared with
 * the server time, both as integers with the colons removed, and the row shows either a waiting
 * state or the active state with the cart button and progress bar. Each of the three branches sets
 * the visibility of all five views it toggles, so no state from an earlier bind of the same view
 * carries over.
 */
package com.bm.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.customer.bean.GoodsModel;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SeckillAdapter extends BMBaseAdapter<GoodsModel> {

    /**
     * Kept for Picasso and for reading colour resources in Convert.
     */
    private Context ctx;

    public SeckillAdapter(Context ctx, List<GoodsModel> goodsBeanList) {
        super(ctx, goodsBeanList, R.layout.item_seckill);
        this.ctx = ctx;
    }

    @Override
    public void Convert(int pos, View convertview) {
        ImageView icon = Get(convertview, R.id.iv_seckill_icon);
        TextView tv_icon = Get(convertview, R.id.tv_seckill_icon);
        TextView low_price = Get(convertview, R.id.tv_seckill_low_price);
        TextView high_price = Get(convertview, R.id.tv_seckill_high_price);

        TextView tv_seckill_spec = Get(convertview, R.id.tv_seckill_spec);
        TextView wait = Get(convertview, R.id.tv_seckill_wait);
        Button add_cart = Get(convertview, R.id.btn_seckill_add_to_cart);
        TextView selled_num = Get(convertview, R.id.tv_seckill_selled_num);
        ProgressBar selled_pb = Get(convertview, R.id.pb_seckill_selled_num);

        // This runs on every bind, before any branch, so the button never takes clicks of its own
        // in any state.
        add_cart.setClickable(false); // 是否可点击

        GoodsModel gm = mDataList.get(pos);
        // Any exception thrown while starting the image load is caught and printed, so the rest of
        // the row still binds.
        try {
            Picasso.with(ctx).load(gm.getImage_default_whole()).placeholder(R.drawable.place_holder).into(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setFlags replaces all paint flags with just these two, which gives strike-through and
        // anti-aliasing on the market price.
        high_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView name = Get(convertview, R.id.tv_seckill_name);
        name.setText(gm.getGoods_name());
        // The sale price goes in as it is, while the market price below gets a ¥ prefix.
        low_price.setText(gm.getSkilling_price());
        high_price.setText("¥" + gm.getMarket_price());
        tv_seckill_spec.setText(gm.getSpecification());

        // With these defaults, a failed parse gives 0% sold and soldNum < stock, so the row goes to
        // the time check rather than sold out. If only the stock parse fails, soldNum keeps its
        // parsed value against stock = 1.
        double soldRatio = 0;
        int soldNum = 0;
        int stock = 1;
        try {
            soldNum = Integer.parseInt(gm.getHas_sell_num());
            stock = Integer.parseInt(gm.getSkilling_stock());
            soldRatio = (double) soldNum / stock;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The same percentage feeds both the text label and the progress bar.
        int percent = StrUtil.getRoundedPercent(soldRatio);
        selled_num.setText("已售" + percent + "%");
        selled_pb.setProgress(percent);

        // For example, 50 sold of a stock of 50 counts as sold out and the text reads "50件抢光啦". A
        // stock of 0 with 0 sold also lands here.
        if (soldNum >= stock) {
            add_cart.setVisibility(View.GONE);
            selled_pb.setVisibility(View.GONE);
            selled_num.setVisibility(View.GONE);
            tv_icon.setVisibility(View.VISIBLE);

            wait.setVisibility(View.VISIBLE);
            wait.setText(stock + "件抢光啦");
            wait.setTextColor(ctx.getResources().getColor(R.color.light_gray));
            wait.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // The times are compared as plain integers, so "10:00" becomes 1000 and "09:30"
            // becomes 930. The ordering only holds when both strings use the same fields. This
            // parse is outside the try, so a non-numeric time throws NumberFormatException out of
            // Convert.
            int serverTime = Integer.parseInt(gm.getNow_time().replace(":", "").trim());
            int skillTime = Integer.parseInt(gm.getSkilling_time().replace(":", "").trim());
            // Equal times count as started and fall through to the active state.
            if (skillTime > serverTime) {
                add_cart.setVisibility(View.GONE);
                selled_pb.setVisibility(View.GONE);
                selled_num.setVisibility(View.GONE);
                // INVISIBLE keeps the icon's space in the layout, while the sold-out branch shows
                // it and the active branch removes it with GONE.
                tv_icon.setVisibility(View.INVISIBLE);
                wait.setVisibility(View.VISIBLE);
                wait.setText("请耐心等待");
                wait.setTextColor(Color.WHITE);
                wait.setBackgroundColor(ctx.getResources().getColor(R.color.darker_transparent));
            } else {
                add_cart.setVisibility(View.VISIBLE);
                selled_pb.setVisibility(View.VISIBLE);
                selled_num.setVisibility(View.VISIBLE);
                tv_icon.setVisibility(View.GONE);
                wait.setVisibility(View.GONE);
            }
        }
    }
}
