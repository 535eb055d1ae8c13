/*
 * Renders the category sidebar, one name per row. changeState clears isFocuse on every category,
 * sets it on the chosen position and redraws. Convert paints a focused row with a light green
 * background, a visible head marker and green text, and any other row gray with a hidden marker
 * and light gray text.
 */
package com.bm.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bm.customer.bean.CategoryBean;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.util.List;

/**
 * 商品分类adapter
 */
public class CategoryAdapter extends BMBaseAdapter<CategoryBean.Category> {
    private Context ctx;

    public CategoryAdapter(Context mContext, List<CategoryBean.Category> mDataList) {
        super(mContext, mDataList, R.layout.item_category_list_item);
        ctx = mContext;
    }


    @Override
    public void Convert(int position, View convertView) {
        TextView tv_category_name = Get(convertView, R.id.tv_category_name);
        TextView tv_category_head = Get(convertView, R.id.tv_category_head);
        // Both branches set background, marker and color, so a recycled row never keeps its
        // previous highlight.
        if (mDataList.get(position).isFocuse) {
            convertView.setBackgroundResource(R.color.light_green);
            tv_category_head.setVisibility(View.VISIBLE);
            tv_category_name.setTextColor(Color.parseColor("#10AD87"));
        } else {
            convertView.setBackgroundResource(R.color.gray);
            tv_category_head.setVisibility(View.INVISIBLE);
            tv_category_name.setTextColor(ctx.getResources().getColor(R.color.light_gray));
        }
        tv_category_name.setText(mDataList.get(position).getCategory_name());
    }

    public void changeState(int pos) {
        for (CategoryBean.Category bean : mDataList) {
            bean.isFocuse = false;
        }
        // pos must be inside the list; otherwise get throws after every flag has already been
        // cleared, leaving no row highlighted.
        mDataList.get(pos).isFocuse = true;

        notifyDataSetChanged();
    }

}
