package com.bm.customer.dylan.wallet;

import android.os.Bundle;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.wm.R;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wallet);
        setTitle("我的钱包");
        hideRightIcon();
    }
}
