package com.bm.customer.dylan.address;

import android.os.Bundle;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.wm.R;

/**
 * 新增地址
 */
public class AddAddressActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_add_address);
        setTitle("新增地址");
        hideRightIcon();
    }
}
