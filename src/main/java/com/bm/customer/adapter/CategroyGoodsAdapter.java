/*
 * Lists goods in one of two modes fixed at construction. In shopping mode an add-to-cart button is
 * shown. In favorites mode a pre-checked box removes the item when unchecked. Adding posts
 * quantity "1" at order type "0" through ApiUtils.CartAdd; on success it broadcasts
 * com.updateCartList.action and updates the cart count through CartOb. Unchecking a favorite asks
 * for confirmation, fades the box out over 500 ms, then calls ApiUtils.FavoritesDelete and drops
 * the row.
 */
package com.bm.customer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.customer.bean.GoodsModel;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.CartNumResponse;
import com.bm.customer.net.util.response.CollectionNumResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.plugin.cart.CartOb;
import com.bm.customer.plugin.cart.CollectionObserable;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategroyGoodsAdapter extends BMBaseAdapter<GoodsModel> {

	private boolean isShow = false;
	private Context ctx;

	public CategroyGoodsAdapter(Context ctx, List<GoodsModel> goodsBeanList,boolean isShow) {
		super(ctx, goodsBeanList, R.layout.item_category_goods);
		this.ctx=ctx;
		this.isShow=isShow;
	}

	@Override
	public void Convert(final int pos, View convertview) {
		final CheckBox collection = Get(convertview, R.id.cb_collection);
		final ImageButton add_cart = Get(convertview,
				R.id.btn_goods_add_to_cart);
		ImageView icon = Get(convertview, R.id.iv_goods_icon);
		TextView name = Get(convertview, R.id.tv_goods_name);
		TextView spec = Get(convertview, R.id.tv_goods_spec);
		TextView high_price = Get(convertview,
				R.id.tv_goods_high_price);
		TextView low_price = Get(convertview,
				R.id.tv_goods_low_price);

		if (isShow) {
			collection.setVisibility(View.VISIBLE);
			add_cart.setVisibility(View.GONE);
			collection.setChecked(true);
			// A new listener per bind ties the checkbox to the current position.
			collection.setOnCheckedChangeListener(new MyOnCheckedChangeListener(pos));
		}else {
			collection.setVisibility(View.GONE);
			add_cart.setVisibility(View.VISIBLE);
		}
		final GoodsModel goods = mDataList.get(pos);

		String url = goods.getImage_default_whole();
		// An empty URL shows the placeholder directly; exceptions while building the Picasso
		// request are ignored and leave the old image.
		if (StrUtil.isEmpty(url)) {
			icon.setImageResource(R.drawable.place_holder);
		} else {
			try {
				Picasso.with(ctx).load(url).config(Bitmap.Config.RGB_565)
						.resize(100, 80).centerInside()
						.placeholder(R.drawable.place_holder).into(icon);
			} catch (Exception e) {
			}
		}
		name.setText(goods.getGoods_name());

		spec.setText(goods.getSpecification());
		low_price.setText(goods.getSell_price());
		high_price.setText(goods.getMarket_price());
		// setFlags replaces the paint's flags, so the market price is drawn struck through and
		// anti-aliased next to the plain sell price.
		high_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 中划线
		add_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button switches to its green image as soon as it is tapped, before and
				// regardless of the server result.
				add_cart.setImageResource(R.drawable.btn_add_green);
				// Only success has an effect; no-network, no-data, network-exception and failure
				// callbacks change nothing and show nothing.
				ApiUtils.CartAdd(goods.getContent_id(), "1",
						"0", ctx, new DataCallback() {

							@Override
							public void noNet(int flag) {

							}

							@Override
							public void noData(int flag) {

							}

							@Override
							public void netExc(int flag) {

							}

							@Override
							public void faild(int flag, BaseResponse response) {

							}

							@Override
							public void success(BaseResponse baseResponse, int tag) {
								LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("com.updateCartList.action"));
								CartNumResponse response = (CartNumResponse) baseResponse;
								CartOb.getInstance(ctx).changeCartNum(response.data.getTotal_quantity());
							}
						}, CartNumResponse.class,
						1, false,0);
			}
		});
	}

	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		int pos;

		MyOnCheckedChangeListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
			// Only unchecking is handled, and checking again does nothing.
			if (isChecked == false) {//删除
				// The positive button, labelled cancel, re-checks the box, which calls this
				// listener with true and so does nothing. The negative button, labelled confirm,
				// runs the delete.
				new AlertDialog.Builder(mContext).setTitle("提示：").setMessage("确定删除吗？").setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						buttonView.setChecked(true);
					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The item is read at pos when confirm is pressed, so it is whatever sits
						// at that position at that moment.
						final GoodsModel item = mDataList.get(pos);
						AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);//动画
						alphaAnimation.setDuration(500);
						alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								//API删除
								ApiUtils.FavoritesDelete(item.getFavorite_id(),ctx, new DataCallback() {
									@Override
									public void noNet(int flag) {

									}

									@Override
									public void noData(int flag) {

									}

									@Override
									public void netExc(int flag) {

									}

									@Override
									public void faild(int flag, BaseResponse response) {

									}

									@Override
									public void success(BaseResponse baseResponse, int tag) {
										// The response's data.count becomes the new favorites
										// count for CollectionObserable.
										CollectionNumResponse response = (CollectionNumResponse) baseResponse;
										CollectionObserable.getInstance(ctx).changecollectionNum(response.data.count);
										//刷新剩余收藏夹
										LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("com.updateCollectionList.action"));
									}

								}, CollectionNumResponse.class,
										0,false,0);
								// The row is removed locally right after the request is sent,
								// whatever its result.
								mDataList.remove(item);
								notifyDataSetChanged();
							}
						});
						//淡出
						buttonView.setAnimation(alphaAnimation);
						notifyDataSetChanged();
					}
				}).show();
			}
		}
	}
}
