/*
 * Shows a fixed usage-instructions screen for the coupons, with a title, its right header icon
 * hidden and content from one layout.
 */
package com.bm.customer.dylan.ecoupon;

import android.os.Bundle;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.wm.R;

public class ECouponIntroduceActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("使用说明");
        hideRightIcon();
        setContentView(R.layout.ac_ecoupon_introduce);

    }
}
