/*
 * Shows the outcome of a payment from its Intent. The boolean result picks both the title and the
 * message, and the money string is shown after the ￥ sign.
 */
package com.bm.customer.dylan.qrcodepay;

import android.os.Bundle;
import android.widget.TextView;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.wm.R;

/**
 * 付款结果（extras "result"、"money"）
 */
public class QrCodePayResultActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_qr_code_pay_result);
        // A missing result extra counts as a failure; a missing money extra is shown as ￥null.
        boolean result = getIntent().getBooleanExtra("result", false);
        setTitle(result ? "支付成功" : "支付失败");
        hideRightIcon();
        ((TextView) findViewById(R.id.tv_pay_result)).setText(result ? "支付成功" : "很抱歉，支付失败！");
        ((TextView) findViewById(R.id.tv_money)).setText("￥" + getIntent().getStringExtra("money"));
    }
}
