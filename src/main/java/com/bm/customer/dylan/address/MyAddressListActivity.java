package com.bm.customer.dylan.address;

import android.os.Bundle;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.wm.R;

/**
 * 收货地址
 */
public class MyAddressListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_address_list);
        setTitle("收货地址");
        hideRightIcon();
    }
}
