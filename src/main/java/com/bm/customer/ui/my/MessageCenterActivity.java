package com.bm.customer.ui.my;

import android.os.Bundle;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.wm.R;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_message_center);
        setTitle("消息中心");
        hideRightIcon();
    }
}
