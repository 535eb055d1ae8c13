package com.bm.customer.ui.home.activity;

import android.os.Bundle;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.wm.R;

/**
 * 搜索
 */
public class SearchActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search);
        setTitle("搜索");
        hideRightIcon();
    }
}
