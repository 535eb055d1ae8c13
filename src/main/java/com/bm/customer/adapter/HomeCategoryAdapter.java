/*
 * Binds home category tiles from GoodsThemeModel items, showing the theme name and a picture
 * loaded with Picasso.
 */
package com.bm.customer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.customer.bean.GoodsThemeModel;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeCategoryAdapter extends BMBaseAdapter<GoodsThemeModel> {

	private Context ctx;

	public HomeCategoryAdapter(Context ctx, List<GoodsThemeModel> homeCategoryBeanList) {
		super(ctx, homeCategoryBeanList, R.layout.item_home_category);
		this.ctx = ctx;
	}

	@Override
	public void Convert(int pos, View convertview) {
		TextView name = Get(convertview, R.id.tv_item_home_category_name);
		ImageView icon = Get(convertview, R.id.iv_item_home_category_icon);
		// A null or empty list leaves the tile unbound.
		if (mDataList == null || mDataList.size() == 0) {
			return;
		}

		try {
			name.setText(mDataList.get(pos).getTheme_name());
			// The picture is fitted within 90 by 90 pixels without cropping; any exception,
			// including a bad position, is only logged.
			Picasso.with(ctx).load(mDataList.get(pos).getImage_default_whole()).resize(90, 90).centerInside().placeholder(R.drawable.place_holder).into(icon);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
