/*
 * Binds group-buy rows: name, spec, solo-purchase price, group size and group price as text, and
 * the goods picture drawn as the background of a FrameLayout. The picture goes through a Picasso
 * Target whose three callbacks each set the frame's background, choosing the setter by API level.
 */
package com.bm.customer.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bm.customer.bean.GoodsModel;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class GroupBuyAdapter extends BMBaseAdapter<GoodsModel> {

	private Context ctx;

	public GroupBuyAdapter(Context ctx, List<GoodsModel> goodsBeanList) {
		super(ctx, goodsBeanList, R.layout.item_group_buy);
		this.ctx = ctx;
	}

	@Override
	public void Convert(int pos, View convertview) {
		// A FrameLayout has no image source, so the picture is applied as its background.
		final FrameLayout icon = Get(convertview, R.id.fl_group_buy_icon);

		TextView name = Get(convertview, R.id.tv_group_buy_name);
		TextView tv_group_buy_high_price = Get(convertview, R.id.tv_group_buy_high_price);
		TextView tv_group_buy_spec = Get(convertview, R.id.tv_group_buy_spec);
		TextView tv_group_buy_person_num = Get(convertview, R.id.tv_group_buy_person_num);
		TextView tv_group_buy_low_price = Get(convertview, R.id.tv_group_buy_low_price);

		GoodsModel gm = mDataList.get(pos);

		name.setText(gm.getGoods_name());
		// The sell price gets the "单独购买¥" prefix; the group price below is shown without a prefix.
		tv_group_buy_high_price.setText("单独购买¥" + gm.getSell_price());
		tv_group_buy_spec.setText(gm.getSpecification());
		// getGroup_stock supplies the number shown before "人团".
		tv_group_buy_person_num.setText(gm.getGroup_stock() + "人团");
		tv_group_buy_low_price.setText(gm.getGroup_price());

		try {
			// Picasso holds its Target weakly, so the view keeps it until loading finishes.
			Target target = new Target() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
					// setBackground exists from API 16 on; older devices use
					// setBackgroundDrawable, and @TargetApi keeps lint from flagging the newer
					// call.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						icon.setBackgroundDrawable(placeHolderDrawable);
					} else {
						icon.setBackground(placeHolderDrawable);
					}
				}

				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						// This BitmapDrawable constructor takes no Resources, so no display
						// density is applied; the newer branch passes ctx.getResources().
						icon.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else {
						icon.setBackground(new BitmapDrawable(ctx.getResources(), bitmap));
					}
				}

				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						icon.setBackgroundDrawable(errorDrawable);
					} else {
						icon.setBackground(errorDrawable);
					}
				}
			};
			icon.setTag(target);
			// Placeholder and error both use place_holder, so onPrepareLoad and onBitmapFailed get
			// that drawable; an exception from the load is only logged.
			Picasso.with(ctx).load(gm.getImage_default_whole()).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(target);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
