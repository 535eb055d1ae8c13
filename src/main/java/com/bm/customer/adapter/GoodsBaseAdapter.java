/*
 * Binds simple goods rows from GoodsBean items: a local drawable as the picture, the name, and a
 * struck-through price view, with an add button that only changes its own icon.
 */
package com.bm.customer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.customer.bean.GoodsBean;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.util.List;

public class GoodsBaseAdapter extends BMBaseAdapter<GoodsBean> {

	private Context ctx;

	public GoodsBaseAdapter(Context ctx, List<GoodsBean> goodsBeanList) {
		super(ctx, goodsBeanList, R.layout.item_com_goods);
		this.ctx = ctx;
	}

	@Override
	public void Convert(int pos, final View convertview) {
		ImageView icon = Get(convertview,R.id.iv_item_com_goods_icon);
		final ImageView iv_add = Get(convertview,R.id.iv_item_com_goods_add);

		// getRes must give a drawable resource id, since setImageResource takes nothing else; no
		// image loading is involved.
		icon.setImageResource(mDataList.get(pos).getRes());

		TextView name = Get(convertview, R.id.tv_item_com_goods_name);
		GoodsBean goods = mDataList.get(pos);
		name.setText(goods.getName());
		TextView high_price = Get(convertview, R.id.tv_item_com_goods_high_price);
		// Only the paint flags are set here; this method never sets the price text.
		high_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		
		iv_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tap changes the icon only; nothing is sent to the cart.
				iv_add.setImageResource(R.drawable.btn_add_green);
			}
		});
		
		
		
	}

}
