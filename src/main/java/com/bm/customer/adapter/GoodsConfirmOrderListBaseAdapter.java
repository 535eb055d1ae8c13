/*
 * Binds order-confirmation or order-detail goods rows from CartModel items. isOrderDetail picks
 * the sources: stored buy number, sell price and goods image in detail mode; otherwise cart
 * quantity, a price chosen by each item's order type, and the default image. Each row shows name,
 * spec, "x" plus quantity, unit price and a two-decimal subtotal.
 */
package com.bm.customer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.customer.bean.CartModel;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GoodsConfirmOrderListBaseAdapter extends BMBaseAdapter<CartModel> {
	boolean isOrderDetail;
	
	public GoodsConfirmOrderListBaseAdapter(Context ctx, List<CartModel> goodsBeanList, boolean isOrderDetail) {
		super(ctx, goodsBeanList, R.layout.item_confirm_goods_list);
		this.isOrderDetail=isOrderDetail;
	}

	@Override
	public void Convert(int pos, View convertview) {
		ImageView icon = Get(convertview, R.id.iv_item_confirm_order_goods_icon);
		TextView subtotal = Get(convertview,R.id.tv_item_confirm_order_goods_subtotal);
		TextView price = Get(convertview, R.id.tv_item_confirm_order_goods_low_price);
		TextView num = Get(convertview, R.id.tv_item_confirm_order_goods_num);
		TextView spec = Get(convertview, R.id.tv_item_confirm_order_goods_spec);
		TextView name = Get(convertview, R.id.tv_item_confirm_order_goods_name);
		
		CartModel cart = null;
		try {
			cart = mDataList.get(pos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String n="";
		String p="";
		String url="";
		
		// cart is null if the lookup above failed, so this branch needs a valid position.
		if(isOrderDetail){ //订单详情
			n=cart.getBuy_num();
			p=cart.getSell_price();
			url=cart.getGoods_image_whole();
		}else{
			n=cart.getQuantity();
			p=getCurPrice(cart);
			url=cart.getImage_default_whole();
		}
		
		//加载图片
		try {
			Picasso.with(mContext).load(url).placeholder(R.drawable.place_holder).into(icon);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//加载名称
		name.setText(cart.getGoods_name());
		spec.setText(cart.getSpecification());
		num.setText("x" + n);
		price.setText(p);

		//设置小计
		try {
			// Example: quantity "3" and price "2.50" give 3 × 2.5 = 7.5, shown through
			// getRoundedPriceTwo; a non-integer quantity such as "1.5" throws and leaves the
			// subtotal text as it was.
			subtotal.setText(StrUtil.getRoundedPriceTwo(Integer.parseInt(n)*Double.parseDouble(p)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		
		
	}
	
	/**
	 * 返回当前价格（根据不同的order_type对用不同的价格）
	 */
	public String getCurPrice(CartModel cart) {
		String price = "0.0f";
		try {
			// The order type is read from each cart item, so rows in one list may use different
			// price fields; a type outside 0 to 3 keeps the "0.0f" default, which parses as zero.
			switch (Integer.parseInt(cart.getOrder_type())) {
			case 0:
				price = cart.getSell_price();
				break;
			case 1:
				price = cart.getGroup_price();
				break;
			case 2:
				price = cart.getSkilling_price();
				break;
			case 3:
				price = cart.getBargin_price();
				break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if(StrUtil.isEmpty(price)) {
			price = "0.00";
		}
		return StrUtil.getRoundedPriceTwo(Double.parseDouble(price));
	}

}
