/*
 * Feeds a ViewPager an effectively endless run of pages drawn from a list. The pager asks
 * instantiateItem for a position, which maps it to a list index by remainder and has the subclass
 * build the page through getView. It then wires the page's click to the listener set with
 * setOnClickViewPageListener and adds the page to the container. The page view itself is the
 * object returned to the pager, so isViewFromObject compares by identity and destroyItem removes
 * that same view.
 */
package com.bm.customer.plugin.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Banner通用适配器: 页数无限循环, 第position页显示数据position % getNum(), 子类只需创建页面
 */
public abstract class CommonPagerAdapter<T> extends PagerAdapter {

    protected Context mContext;
    protected List<T> mDataList;
    private Banner.OnClickViewPageListener onClickViewPageListener;

    public CommonPagerAdapter(Context context, List<T> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /** 创建第position条数据的页面 */
    public abstract View getView(T item, int position);

    public void setOnClickViewPageListener(Banner.OnClickViewPageListener onClickViewPageListener) {
        this.onClickViewPageListener = onClickViewPageListener;
    }

    /** 实际数据条数 */
    public int getNum() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getCount() {
        // An empty or null list gives 0 pages, which also keeps instantiateItem from taking a
        // remainder by zero.
        return getNum() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 items, position 7 gives index 1. The click listener reports this index, not the
        // pager position.
        final int index = position % getNum();
        View view = getView(mDataList.get(index), index);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickViewPageListener != null) onClickViewPageListener.onClick(index);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
