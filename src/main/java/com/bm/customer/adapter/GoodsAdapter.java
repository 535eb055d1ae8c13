/*
 * Binds goods rows in a list. Each row shows a picture, the name, the spec, a price chosen by
 * order_type and the market price struck through, plus an add button. Tapping the add button pings
 * the Handler if one was given, turns the button green and asks ApiUtils.CartAdd to add one unit
 * of that goods under the same order_type. On success the cart total from the response goes to
 * CartOb, and for order_type "0" a local broadcast also asks the cart list to refresh. On faild
 * the server message is toasted.
 */
package com.bm.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.customer.bean.GoodsModel;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.CartNumResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.plugin.cart.CartOb;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.utils.ToastUtil;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GoodsAdapter extends BMBaseAdapter<GoodsModel> {
	private Context ctx;
	/**
	 * Numeric string used both to pick the price field in getCurPrice and as the order type sent
	 * with the add-to-cart request.
	 */
	private String order_type;
	/**
	 * Reused across clicks; each click reassigns it from obtainMessage before sending.
	 */
	private Message msg;
	/**
	 * Stays null with the three-argument constructor, in which case clicks skip the Handler
	 * message.
	 */
	private Handler mHandler;
	
	public GoodsAdapter(Context ctx, List<GoodsModel> goodsBeanList, String order_type) {
		super(ctx, goodsBeanList, R.layout.item_com_goods);
		this.ctx = ctx;
		this.order_type=order_type;
	}
	
	public GoodsAdapter(Context ctx, List<GoodsModel> goodsBeanList, String order_type,Handler mHandler) {
		super(ctx, goodsBeanList, R.layout.item_com_goods);
		this.ctx = ctx;
		this.order_type=order_type;
		this.mHandler=mHandler;
	}

	@Override
	public void Convert(final int pos, View convertview) {
		ImageView icon = Get(convertview, R.id.iv_item_com_goods_icon);
		final ImageView iv_add = Get(convertview, R.id.iv_item_com_goods_add);
		
		TextView name = Get(convertview, R.id.tv_item_com_goods_name);
		TextView tv_item_com_goods_spec = Get(convertview, R.id.tv_item_com_goods_spec);
		TextView tv_item_com_goods_low_price = Get(convertview, R.id.tv_item_com_goods_low_price);
		TextView tv_item_com_goods_high_price = Get(convertview,R.id.tv_item_com_goods_high_price);
		
		GoodsModel goods = null;
		// An empty list leaves the row's views unbound.
		if(mDataList == null || mDataList.size() == 0) {
			return;
		}
		
		// An out-of-range position is caught here and leaves goods null, so the row is skipped
		// below.
		try {
			goods = mDataList.get(pos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(goods == null) {
			return;
		}
		
		//加载图片
		if(!StrUtil.isEmpty(goods.getImage_default_whole())) {
			// Scales the image to fit within 160 by 120 pixels without cropping; a Picasso
			// exception is only logged.
			try {
				Picasso.with(ctx).load(goods.getImage_default_whole()).resize(160, 120).centerInside().placeholder(R.drawable.place_holder).into(icon);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Setting the placeholder explicitly keeps a reused row from showing the previous
			// item's picture.
			icon.setImageResource(R.drawable.place_holder);
		}
		
		name.setText(goods.getGoods_name());
		tv_item_com_goods_spec.setText(goods.getSpecification());
		name.setText(goods.getGoods_name());
		tv_item_com_goods_low_price.setText(getCurPrice(goods));
		tv_item_com_goods_high_price.setText("¥" + goods.getMarket_price());
		
		// setFlags replaces all paint flags, so anti-aliasing is listed again beside
		// strike-through.
		tv_item_com_goods_high_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		
		iv_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The Handler gets what = 0 before the network call starts, not after it finishes.
				if(mHandler!=null){
					msg=mHandler.obtainMessage();
					msg.what=0;
					mHandler.sendMessage(msg);
				}
				iv_add.setImageResource(R.drawable.btn_add_green);
				// The item is looked up again by pos at click time, so the captured index must
				// still match the list then.
				ApiUtils.CartAdd(mDataList.get(pos).getContent_id(), "1", order_type, ctx, new DataCallback() {
					
					@Override
					public void success(BaseResponse baseResponse, int tag) {
						
						  // Only order type "0" sends the cart-list refresh broadcast; the cart
						  // count update below runs for every type.
						  if(order_type.equals("0")){
							  LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("com.updateCartList.action"));
						  }
						// The cast relies on the response being a CartNumResponse, the class
						// passed to CartAdd below.
						CartOb.getInstance(ctx).changeCartNum(((CartNumResponse) baseResponse).data.getTotal_quantity());
					}
					
					public void noNet(int tag) {

					}

					public void netExc(int tag) {

					}

					public void noData(int tag) {

					}

					// Only faild gives feedback, by toasting the server message; noNet, netExc and
					// noData do nothing.
					public void faild(int tag, BaseResponse baseResponse) {

						ToastUtil.showLong(ctx,baseResponse.msg);
					}
				}, CartNumResponse.class, 0, false, 0);
			}
		});
	}
	
	/**
	 * 返回当前价格（根据不同的order_type对用不同的价格）
	 */
	public String getCurPrice(GoodsModel goods) {
		// This default stays when order_type is not a number or falls outside 0 to 3; Java's
		// parseDouble accepts the f suffix, so it becomes 0.0.
		String price = "0.0f";
		try {
			// Example: order_type "2" selects getSkilling_price; "abc" or null throws
			// NumberFormatException, which is logged and keeps the default.
			switch (Integer.parseInt(order_type)) {
			case 0:
				price = goods.getSell_price();
				break;
			case 1:
				price = goods.getGroup_price();
				break;
			case 2:
				price = goods.getSkilling_price();
				break;
			case 3:
				price = goods.getBargin_price();
				break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// An empty price from the chosen field becomes "0.00" so the parse below gets a number.
		if(StrUtil.isEmpty(price)) {
			price = "0.00";
		}
		// Example: a price of "12.5" is parsed to 12.5 and handed to getRoundedPriceTwo for
		// two-decimal display.
		return StrUtil.getRoundedPriceTwo(Double.parseDouble(price));
	}
}
