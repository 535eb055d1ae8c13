/*
 * Runs the scan-to-pay path. The main screen's left icon opens CaptureActivity, a bmpay code typed
 * into its field takes the place of a camera scan, and QRCodePayActivity pays the store that code
 * names. scan() returns only once the store's name is shown, so each test starts on a loaded pay
 * screen. The tests check the amount rules, the choice between the balance and an external pay
 * way, the result screen and the bill list, reading PayStandIn.lastRequest for what reached the
 * external pay call.
 */
package com.bm.customer.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.customer.ShopTest;
import com.bm.customer.dylan.MainActivity;
import com.bm.customer.dylan.qrcodepay.QRCodePayActivity;
import com.bm.customer.dylan.qrcodepay.QRCodePayBillListActivity;
import com.bm.customer.dylan.qrcodepay.QrCodePayResultActivity;
import com.bm.customer.plugin.qrcode.CaptureActivity;
import com.bm.customer.wm.R;

import org.junit.Test;
import org.lazzy.payjar.PayStandIn;
import org.robolectric.Robolectric;

import java.util.Locale;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class QrPayTest extends ShopTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Scans the code with the main screen's left icon; the pay screen once the store is shown. */
    private QRCodePayActivity scan(String code, String store) throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.custom_left_icon).performClick();
        CaptureActivity capture = next(main);
        // The first child of the scanner's content view is taken as the code field, and 确定 submits
        // the typed code.
        ViewGroup scanner = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) scanner.getChildAt(0)).setText(code);
        click(capture, "确定");
        final QRCodePayActivity pay = next(capture);
        // The pay screen counts as ready once its store line reads 向商家【store】付款.
        await(() -> text(pay, R.id.tv_store_name).equals("向商家【" + store + "】付款"));
        return pay;
    }

    @Test
    public void aStaticCodePaidFromTheBalanceIsRecordedAndListed() throws Exception {
        QRCodePayActivity pay = scan("bmpay:1:PAY1001", "易家鲜超市(朝阳店)");
        EditText amount = (EditText) pay.findViewById(R.id.et_pay_money);
        // A static code carries no amount, so the amount field is shown for input.
        assertTrue(amount.isShown());
        // The validation order is tested in turn: empty, 0, and a lone point (treated like empty),
        // then with 30 entered, no pay way at all.
        click(pay, "确认支付");
        assertEquals("请输入付款金额", toast());
        amount.setText("0");
        click(pay, "确认支付");
        assertEquals("付款金额不能为0", toast());
        amount.setText(".");
        click(pay, "确认支付");
        assertEquals("请输入付款金额", toast());
        amount.setText("30");
        CheckBox balance = (CheckBox) pay.findViewById(R.id.cb_balance);
        balance.setChecked(false);
        click(pay, "确认支付");
        assertEquals("请选择一个支付方式", toast());
        balance.setChecked(true);
        // With the balance covering 30, another pay way is refused.
        click(pay, "支付宝");
        assertEquals("亲，余额已足够支付，不需要其他方式支付了", toast());
        // lastRequest is cleared so the null check after paying proves no external pay request was
        // made.
        PayStandIn.lastRequest = null;
        click(pay, "确认支付");
        await(pay::isFinishing);
        assertNull(PayStandIn.lastRequest);
        QrCodePayResultActivity result = next(pay);
        // The result screen shows ￥30.0, while the bill list shows ￥30.00.
        assertEquals("支付成功", text(result, R.id.tv_pay_result));
        assertEquals("￥30.0", text(result, R.id.tv_money));

        // The bill list is opened fresh, and its first row is the payment just made.
        final Activity bills = Robolectric.buildActivity(QRCodePayBillListActivity.class).setup().get();
        final ListView lv = (ListView) bills.findViewById(R.id.lv);
        await(() -> lv.getChildCount() > 0);
        assertEquals("易家鲜超市(朝阳店)", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥30.00", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void aFixedAmountCodeShowsItsAmountAndAnUnpaidAlipayFails() throws Exception {
        String answer = api("Store", "Store_an_NewPayCode", "store_id", "2", "total_price", "12.5");
        // The server issues a one-off code for store 2 and 12.5. The regex keeps only the
        // only_code value, and the scanned text adds the store id and the amount 12.50.
        String code = answer.replaceAll(".*\"only_code\":\"(\\w+)\".*", "$1");
        final QRCodePayActivity pay = scan("bmpay:2:" + code + ":12.50", "邻里便利店");
        assertEquals("￥12.50", text(pay, R.id.tv_money));
        // A fixed amount hides the amount input, and the balance field is prefilled with 12.5.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_pay_money).getVisibility());
        assertEquals("12.5", text(pay, R.id.et_e_coupon));   // the balance covers it
        click(pay, "支付宝");
        assertEquals("亲，余额已足够支付，不需要其他方式支付了", toast());
        ((EditText) pay.findViewById(R.id.et_e_coupon)).setText(".");   // no balance used
        // Setting the balance share to a lone point leaves the full 12.50 to pay. Alipay is then
        // accepted, and because it is unpaid the payment ends in failure.
        assertEquals("12.50", text(pay, R.id.tv_confirm_order_total));
        click(pay, "支付宝");
        click(pay, "确认支付");
        await(pay::isFinishing);
        QrCodePayResultActivity result = next(pay);
        assertEquals("很抱歉，支付失败！", text(result, R.id.tv_pay_result));
        assertEquals("￥12.5", text(result, R.id.tv_money));
    }

    @Test
    public void aStoreIsPaidWithWeChatAlone() throws Exception {
        QRCodePayActivity pay = scan("bmpay:2:PAY1002", "邻里便利店");
        pay.findViewById(R.id.cb_balance).performClick();   // without the balance
        Locale.setDefault(Locale.GERMANY);   // a decimal comma
        try {
            ((EditText) pay.findViewById(R.id.et_pay_money)).setText("20");
            click(pay, "微信支付");
            PayStandIn.lastRequest = null;
            click(pay, "确认支付");
            await(pay::isFinishing);
        } finally {
            // Set back to US in finally, so later tests run with a decimal point even if this one
            // fails.
            Locale.setDefault(Locale.US);
        }
        // The amount 20 is sent as total_fee=2000 cents, even though the default locale was
        // German.
        assertTrue(PayStandIn.lastRequest.contains("total_fee=2000"));
        assertEquals("很抱歉，支付失败！", text(next(pay), R.id.tv_pay_result));
    }
}
