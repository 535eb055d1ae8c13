/*
 * Binds consignee rows (name, phone, address) into item_address_list views, with two modes fixed
 * by the constructor flag. With flag true the list is read-only and the edit icon is hidden. With
 * flag false the edit icon opens AddAddressActivity for that row, and setRedFouces marks one row
 * with a red head line. The default badge depends only on is_default, in both modes.
 */
package com.bm.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.customer.bean.ConfimJsonBean;
import com.bm.customer.dylan.address.AddAddressActivity;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.util.List;

public class AdressAdapter extends BMBaseAdapter<ConfimJsonBean.ConsignesListBean> {
    private boolean flag = false;
    private Context ctx;

    public AdressAdapter(Context mContext, List<ConfimJsonBean.ConsignesListBean> mDataList, boolean flag) {
        super(mContext, mDataList, R.layout.item_address_list);
        this.flag = flag;
        this.ctx=mContext;
    }

    @Override
    public void Convert(final int position, View convertView) {
        TextView name = Get(convertView, R.id.tv_item_address_name);
        TextView tel = Get(convertView, R.id.tv_item_address_tel);
        TextView detail = Get(convertView, R.id.tv_item_address_detail);
        TextView redLine = Get(convertView, R.id.tv_item_address_head);
        TextView redText = Get(convertView, R.id.tv_item_address_flag);
        ImageView iv_item_address_edit= Get(convertView, R.id.iv_item_address_edit);
        ConfimJsonBean.ConsignesListBean bean = mDataList.get(position);
        if (flag) {
            //不显示编辑图标
            iv_item_address_edit.setVisibility(View.GONE);
        } else {
            //显示编辑图标
            iv_item_address_edit.setVisibility(View.VISIBLE);
            iv_item_address_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row index and the bean itself travel as extras; putExtra accepts the
                    // bean only because it is Serializable or Parcelable.
                    ctx.startActivity(new Intent(ctx, AddAddressActivity.class).putExtra("position", position).putExtra("address", mDataList.get(position)));
                }
            });

            // The focus line is only written in edit mode, from the isFocused state that
            // setRedFouces maintains.
            if (bean.isFocused()) {
                redLine.setVisibility(View.VISIBLE);
            } else {
                redLine.setVisibility(View.INVISIBLE);
            }
        }
        // equals is called on the field, so is_default must not be null; only the exact string "1"
        // shows the badge.
        if (bean.getIs_default().equals("1")) {
            redText.setVisibility(View.VISIBLE);
        } else {
            redText.setVisibility(View.GONE);
        }
        name.setText(bean.getName());
        tel.setText(bean.getMobile());
        detail.setText(bean.getAddress());
    }

    public void setRedFouces(int pos) {
        // Focuses the row at pos and clears every other row; a pos outside the list clears them
        // all. The redraw then shows the line on at most one row.
        for (int i = 0; i < mDataList.size(); i++) {
            if (i == pos) {
                mDataList.get(i).setFocused(true);
            } else {
                mDataList.get(i).setFocused(false);
            }
        }
        notifyDataSetChanged();
    }
}
