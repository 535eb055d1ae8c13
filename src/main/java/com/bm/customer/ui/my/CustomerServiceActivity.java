package com.bm.customer.ui.my;

import android.os.Bundle;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.wm.R;

/**
 * 联系客服
 */
public class CustomerServiceActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_customer_service);
        setTitle("联系客服");
        hideRightIcon();
    }
}
