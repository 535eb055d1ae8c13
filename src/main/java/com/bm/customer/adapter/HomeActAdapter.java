/*
 * Binds home-screen activity entries, each a name and a local drawable icon taken from an ActBean.
 */
package com.bm.customer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.customer.bean.ActBean;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.util.List;

public class HomeActAdapter  extends BMBaseAdapter<ActBean> {

	public HomeActAdapter(Context ctx, List<ActBean> actBeanList) {
		super(ctx, actBeanList, R.layout.item_home_act);
	}

	@Override
	public void Convert(int pos, View convertview) {
		TextView name = Get(convertview, R.id.tv_item_home_act_name);
		ImageView icon = Get(convertview,R.id.iv_item_home_act_icon);
		
		name.setText(mDataList.get(pos).getName());
		// getIcon must give a drawable resource id, since setImageResource takes nothing else.
		icon.setImageResource(mDataList.get(pos).getIcon());
	}

}
