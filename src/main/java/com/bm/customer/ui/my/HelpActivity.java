/*
 * Static help screen: it only sets the layout and the title and calls hideRightIcon.
 */
package com.bm.customer.ui.my;

import android.os.Bundle;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.wm.R;

/**
 * 帮助中心
 */
public class HelpActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_help);
        setTitle("帮助中心");
        hideRightIcon();
    }
}
