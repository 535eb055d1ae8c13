/*
 * Binds rows of an order list: order number, item count, total, status text, up to four item
 * thumbnails and two action buttons. A new OrderBtnClickListener bound to the row's order and the
 * adapter's status handles both buttons. The thumbnail switch shows one picture per item up to
 * four and hides unused slots, and the status switch sets the status label and decides which
 * buttons appear and what they say.
 */
package com.bm.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.customer.bean.CartModel;
import com.bm.customer.bean.OrderBean;
import com.bm.customer.listener.OrderBtnClickListener;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderAdapter  extends BMBaseAdapter<OrderBean>  {
	private Context ctx;
	/**
	 * Handed to each row's click listener; the status label comes from each order instead.
	 */
	private OrderBean.OrderStatus type;
	/**
	 * The same Activity also fills ctx; the listener needs it typed as an Activity.
	 */
	private Activity mActivity;
	public OrderAdapter(Activity mContext, List<OrderBean> mList, OrderBean.OrderStatus type) {
		super(mContext, mList, R.layout.item_my_order_xlv);
		this.mActivity = mContext;
		this.ctx = mContext;
		this.type = type;
	}

	@Override
	public void Convert(int pos, View convertview) {
		TextView id = Get(convertview, R.id.tv_item_order_id);
		TextView statu = Get(convertview, R.id.tv_item_order_statu);
		TextView num = Get(convertview, R.id.tv_item_order_num);
		TextView total = Get(convertview, R.id.tv_item_order_total);
		
		ImageView icon1 = Get(convertview, R.id.iv_item_order_icon1);
		ImageView icon2 = Get(convertview, R.id.iv_item_order_icon2);
		ImageView icon3 = Get(convertview, R.id.iv_item_order_icon3);
		ImageView icon4 = Get(convertview, R.id.iv_item_order_icon4);
		
		Button left = Get(convertview, R.id.btn_item_order_left);
		Button right = Get(convertview, R.id.btn_item_order_right);
		
		OrderBean order = mDataList.get(pos);
		
		// Built on every bind so the listener refers to the order now shown in this recycled row.
		OrderBtnClickListener click = new OrderBtnClickListener(mActivity, order, this.type);
		left.setOnClickListener(click);
		right.setOnClickListener(click);
		
		List<CartModel> goodsList = new ArrayList<CartModel>();
		// A null or empty item array leaves goodsList empty, which hides the four thumbnails.
		if(order.getOrder_items() != null && order.getOrder_items().length > 0) {
			goodsList.addAll(Arrays.asList(order.getOrder_items()));
		}
		
		// Each case loads the first N pictures and sets the visibility of all four slots, so a
		// recycled row never keeps a stale visible thumbnail.
		switch (goodsList.size()) {
		case 0:
			icon1.setVisibility(View.INVISIBLE);
			icon2.setVisibility(View.INVISIBLE);
			icon3.setVisibility(View.INVISIBLE);
			icon4.setVisibility(View.INVISIBLE);
			break;
		case 1:
			// If a load throws, the error is logged and the visibility lines still run.
			try {
				Picasso.with(mContext).load(goodsList.get(0).getImage_default_whole()).placeholder(R.drawable.place_holder).into(icon1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.INVISIBLE);
			icon3.setVisibility(View.INVISIBLE);
			icon4.setVisibility(View.INVISIBLE);
			break;
		case 2:
			try {
				Picasso.with(mContext).load(goodsList.get(0).getImage_default_whole()).placeholder(R.drawable.place_holder).into(icon1);
				Picasso.with(mContext).load(goodsList.get(1).getImage_default_whole()).placeholder(R.drawable.place_holder).into(icon2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.VISIBLE);
			icon3.setVisibility(View.INVISIBLE);
			icon4.setVisibility(View.INVISIBLE);
			break;
		case 3:
			try {
				Picasso.with(mContext).load(goodsList.get(0).getImage_default_whole()).placeholder(R.drawable.place_holder).into(icon1);
				Picasso.with(mContext).load(goodsList.get(1).getImage_default_whole()).placeholder(R.drawable.place_holder).into(icon2);
				Picasso.with(mContext).load(goodsList.get(2).getImage_default_whole()).placeholder(R.drawable.place_holder).into(icon3);
			} catch (Exception e) {
				e.printStackTrace();
			}
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.VISIBLE);
			icon3.setVisibility(View.VISIBLE);
			icon4.setVisibility(View.INVISIBLE);
			break;
		//也包括大于等于4的情况
		default:
			// Only the first four items are pictured; six items, for example, fill the four slots
			// and the rest are not shown.
			try {
				Picasso.with(mContext).load(goodsList.get(0).getImage_default_whole()).placeholder(R.drawable.place_holder).into(icon1);
				Picasso.with(mContext).load(goodsList.get(1).getImage_default_whole()).placeholder(R.drawable.place_holder).into(icon2);
				Picasso.with(mContext).load(goodsList.get(2).getImage_default_whole()).placeholder(R.drawable.place_holder).into(icon3);
				Picasso.with(mContext).load(goodsList.get(3).getImage_default_whole()).placeholder(R.drawable.place_holder).into(icon4);
			} catch (Exception e) {
				e.printStackTrace();
			}
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.VISIBLE);
			icon3.setVisibility(View.VISIBLE);
			icon4.setVisibility(View.VISIBLE);
			break;
		}
		
		
		id.setText(order.getOrder_number());
		// Counts item entries, not the sum of quantities; six entries show "共6" even though four
		// pictures appear.
		num.setText("共" + goodsList.size());
		total.setText(order.getTotal_amount());
		// Statuses without a case set nothing, so the label and buttons keep what the recycled row
		// held.
		switch(order.getOrderStatus()) {
		case TO_BE_PAID:
			statu.setText("待付款");
			// Unpaid orders show both buttons: cancel on the left, pay on the right.
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			left.setText("取消订单");
			right.setText("去支付");
			break;
		case TO_BE_TAKE_ORDER:
			statu.setText("待接单");
			// GONE makes the buttons take no space, unlike thumbnails, which use INVISIBLE to keep
			// their slots.
			left.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
			break;
		case TO_BE_SHIPPED:
			statu.setText("待发货");
			left.setVisibility(View.GONE);
			// Only the right button stays, labelled to urge the order along.
			right.setVisibility(View.VISIBLE);
			right.setText("催单");
			break;
		case TO_BE_RECEIVED:
			statu.setText("待收货");
			left.setVisibility(View.GONE);
			right.setVisibility(View.VISIBLE);
			right.setText("确认收货");
			break;
		case RECEIVED:
			statu.setText("交易成功");
			// A completed order offers delete on the left and review on the right.
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			left.setText("删除订单");
			right.setText("评价");
			break;
		}
		
	}
}
