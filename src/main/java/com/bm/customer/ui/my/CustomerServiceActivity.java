/*
 * Contact screen with a single action: the call button opens the phone dialer prefilled with a
 * fixed number. ACTION_DIAL does not place the call itself, so the user still has to confirm it.
 */
package com.bm.customer.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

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
        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000")));
            }
        });
    }
}
