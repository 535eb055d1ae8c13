package com.bm.customer.dylan.main;

import com.bm.customer.base.BaseFragment;
import com.bm.customer.wm.R;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    @Override
    protected int InitLayer() {
        return R.layout.fg_home;
    }
}
