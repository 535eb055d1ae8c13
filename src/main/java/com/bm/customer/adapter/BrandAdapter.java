/*
 * Shows each brand's logo in an item_brand cell. An empty logo URL gets the placeholder drawable,
 * centered inside. Otherwise Picasso loads the URL resized to 100 by 100 and centered inside,
 * showing the placeholder until the image arrives.
 */
package com.bm.customer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bm.customer.bean.BrandBean;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 品牌汇adapter
 */
public class BrandAdapter extends BMBaseAdapter<BrandBean> {


    public BrandAdapter(Context ctx, List<BrandBean> brandBeanList) {
        super(ctx, brandBeanList, R.layout.item_brand);
    }

    @Override
    public void Convert(int pos, View convertview) {
        ImageView iv_brand = Get(convertview, R.id.iv_brand_icon);
        BrandBean bb = mDataList.get(pos);
        if (StrUtil.isEmpty(bb.getBrand_logo_whole())) {
            iv_brand.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv_brand.setImageResource(R.drawable.place_holder);
        }else{
            // An exception thrown while building the Picasso request is printed, and the cell
            // keeps whatever image it had.
            try {
                Picasso.with(mContext)
                        .load(bb.getBrand_logo_whole())
                        .resize(100, 100)
                        .centerInside()
                        .placeholder(R.drawable.place_holder)
                        .into(iv_brand);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
