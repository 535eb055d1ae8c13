package com.bm.customer.ui.my;

import android.os.Bundle;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.wm.R;

/**
 * 我的收藏
 */
public class CollectionActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_collection);
        setTitle("我的收藏");
        hideRightIcon();
    }
}
