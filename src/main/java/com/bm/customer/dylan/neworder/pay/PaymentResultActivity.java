/*
 * Shows the outcome of a payment described by intent extras and offers two actions: going home, or
 * a follow-up that depends on the outcome. onCreate reads the result flag, payment id, order data
 * and money, then sets title, icon, message and button label; onClick opens the order details on
 * success or calls OrderPay.pay again with the stored extras on failure, and finishes after any
 * click.
 */
package com.bm.customer.dylan.neworder.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.dylan.MainActivity;
import com.bm.customer.dylan.neworder.detail.OrderDetailsActivity;
import com.bm.customer.wm.R;

public class PaymentResultActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private Button btn_home;
    private Button btn_result;
    private TextView tv_result;
    private ImageView iv_result;
    /**
     * True means success; payment_id "4" forces it, so the action button then opens the order
     * details.
     */
    private boolean flag = false;
    private String payment_id;
    public String order_id;
    public String order_number;
    public String money;
    private String subject, body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pay_result);
        flag = getIntent().getBooleanExtra("result", false);
        payment_id = getIntent().getStringExtra("payment_id");
        order_id = getIntent().getStringExtra("order_id");
        order_number = getIntent().getStringExtra("order_number");
        subject = getIntent().getStringExtra("subject");
        body = getIntent().getStringExtra("body");
        money = getIntent().getStringExtra("money");
        btn_home = (Button) findViewById(R.id.btn_pay_result_go_home);
        btn_result = (Button) findViewById(R.id.btn_pay_result);
        tv_result = (TextView) findViewById(R.id.tv_pay_result);
        iv_result = (ImageView) findViewById(R.id.iv_pay_result_icon);
        // payment_id must be present, as equals is called on it; with "4" the icon and message are
        // hidden and the outcome counts as success.
        if (payment_id.equals("4")) {
            iv_result.setVisibility(View.INVISIBLE);
            tv_result.setVisibility(View.INVISIBLE);
            flag = true;
        } else {
            if (flag) {
                setTitle("支付成功");
            } else {
                setTitle("支付失败");
                iv_result.setImageResource(R.drawable.sb);
                tv_result.setText("很抱歉，支付失败！");
                btn_result.setText("重新支付");
            }
        }

        hideRightIcon();
        btn_home.setOnClickListener(this);
        btn_result.setOnClickListener(this);
        // The icon and text also get this listener, but no case matches their ids, so tapping them
        // only finishes.
        tv_result.setOnClickListener(this);
        iv_result.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_result_go_home://回首页
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.btn_pay_result://如果是支付成功就是去订单详情
                // On failure the same payment id, order id, order number and money go back into
                // OrderPay.pay for a retry.
                if (flag) {
                    startActivity(new Intent(this, OrderDetailsActivity.class)
                            .putExtra("status", "1")
                            .putExtra("order_id", order_id)
                    );
                } else {
                    //重新支付
                    new OrderPay().pay(this, payment_id,
                            order_id, order_number,
                            money
                    );
                }
                break;
        }
        // Runs after every click, so this screen never stays open behind the next one.
        finish();
    }
}
