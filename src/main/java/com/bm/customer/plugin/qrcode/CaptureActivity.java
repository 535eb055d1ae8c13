/*
 * Scanner screen: ScannerStandIn hands each decoded text to handleDecode, which checks that it is
 * a payment code. A valid code starts QRCodePayActivity with the code's parts and closes this
 * screen. An intent extra "code" runs the same check at once during creation.
 */
package com.bm.customer.plugin.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.dylan.qrcodepay.QRCodePayActivity;

import qrcode.ScannerStandIn;

/**
 * 扫一扫：识别商家付款码后打开QRCodePayActivity。也可由extra "code"直接给出码的内容
 */
public class CaptureActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ScannerStandIn(this, this::handleDecode));
        setTitle("扫一扫");
        hideRightIcon();
        if (getIntent().hasExtra("code")) handleDecode(getIntent().getStringExtra("code"));
    }

    // 付款码: bmpay:<store_id>:<only_code> 为静态码(顾客输入金额), bmpay:<store_id>:<only_code>:<amount> 为定额码
    public void handleDecode(String text) {
        // Limit -1 keeps trailing empty fields. "bmpay:12:ab:" therefore gives four parts with an
        // empty amount and is rejected; without the limit it would pass as a three-part static
        // code.
        String[] parts = text == null ? new String[0] : text.split(":", -1);
        boolean valid = (parts.length == 3 || parts.length == 4) && "bmpay".equals(parts[0])
                && !parts[1].isEmpty() && !parts[2].isEmpty();
        if (valid && parts.length == 4) {
            try {
                // The amount must parse and be above zero. "0", "abc" and "NaN" are rejected,
                // while "9.90" passes and is forwarded as the original string.
                valid = Double.parseDouble(parts[3]) > 0;
            } catch (NumberFormatException e) {
                valid = false;
            }
        }
        if (!valid) {
            Toast.makeText(this, "不是有效的付款码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, QRCodePayActivity.class)
                .putExtra("store_id", parts[1])
                .putExtra("only_code", parts[2])
                .putExtra("isStatic", parts.length == 3);
        if (parts.length == 4) intent.putExtra("totalPrice", parts[3]);
        startActivity(intent);
        // finish is reached only for valid codes, so a bad scan leaves the scanner open.
        finish();
    }
}
