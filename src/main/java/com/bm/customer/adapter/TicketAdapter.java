/*
 * Binds coupon entries to ticket rows. Each row gets an image chosen by whether its position is
 * even or odd, either the discount rate or the discount amount, the coupon name, and a validity
 * range built from the start and end time strings.
 */
package com.bm.customer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.customer.bean.TicketsModel;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.util.List;

public class TicketAdapter extends BMBaseAdapter<TicketsModel> {

    public TicketAdapter(Context mContext, List<TicketsModel> mDataList) {
        super(mContext, mDataList, R.layout.item_ticket);
    }

    @Override
    public void Convert(int pos, View convertview) {
        ImageView ic = Get(convertview, R.id.iv_ticket);
        TextView name_head = Get(convertview, R.id.tv_name_head);
        TextView name = Get(convertview, R.id.tv_name);
        TextView unit = Get(convertview, R.id.tv_name_unit);
        TextView rule = Get(convertview, R.id.tv_rule);
        TextView date = Get(convertview, R.id.tv_date);
        TicketsModel tm = mDataList.get(pos);
        // Positions 0, 2, 4 and so on get qxj, and odd positions get hxj.
        if (pos % 2 == 0) {
            ic.setImageResource(R.drawable.qxj);
        } else {
            ic.setImageResource(R.drawable.hxj);
        }
        // Any non-null rate, even an empty one, selects the rate display with the unit label. A
        // null rate shows the amount with the head label instead.
        if (tm.getDiscount_rate() != null) {
            name.setText(tm.getDiscount_rate());
            unit.setVisibility(View.VISIBLE);
            name_head.setVisibility(View.GONE);
        } else {
            name.setText(tm.getDiscount_amount());
            unit.setVisibility(View.GONE);
            name_head.setVisibility(View.VISIBLE);
        }
        rule.setText(tm.getCoupon_name());
        // Keeps only the first 11 characters of each time string. A string shorter than 11
        // characters throws StringIndexOutOfBoundsException.
        date.setText(tm.getValid_stime().substring(0,11) + " -  " + tm.getValid_etime().substring(0,11));

    }


}
