package com.bm.customer.dylan.main;

import com.bm.customer.base.BaseFragment;
import com.bm.customer.wm.R;

/**
 * 分类
 */
public class CategoryFragment extends BaseFragment {

    @Override
    protected int InitLayer() {
        return R.layout.fg_category;
    }
}
