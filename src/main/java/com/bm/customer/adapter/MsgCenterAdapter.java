/*
 * Binds message-center rows, filling the date and content text from a MsgBean.
 */
package com.bm.customer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.customer.bean.MsgBean;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.util.List;

public class MsgCenterAdapter extends BMBaseAdapter<MsgBean> {

	public MsgCenterAdapter(Context ctx, List<MsgBean> msgBeanList) {
		super(ctx, msgBeanList, R.layout.item_msg_center);
	}

	@Override
	public void Convert(int pos, View convertview) {
		TextView view = Get(convertview, R.id.tv_title);
		TextView date = Get(convertview, R.id.tv_date);
		TextView desc = Get(convertview, R.id.tv_desp);

		MsgBean mb = mDataList.get(pos);
		// Keeps the first ten characters of ctime; a value shorter than ten throws
		// StringIndexOutOfBoundsException.
		date.setText(mb.getCtime().substring(0, 10));
		desc.setText(mb.getContent());
	}

}
