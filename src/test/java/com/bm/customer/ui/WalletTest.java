/*
 * Robolectric tests walk through the wallet screens and check what the user sees: lists, amounts
 * and toasts. For payments they also check the request text left in PayStandIn.lastRequest.
 * wallet() logs in and goes from the main screen's 我的 tab to the wallet. filled() is the wait each
 * test uses before it touches list rows. Two static values are shared between tests:
 * PayStandIn.lastRequest, and Configs.SERVER_URL, which the last test swaps out and then puts
 * back.
 */
package com.bm.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.customer.ShopTest;
import com.bm.customer.constant.Configs;
import com.bm.customer.dylan.MainActivity;
import com.bm.customer.dylan.ecoupon.ECouponIntroduceActivity;
import com.bm.customer.dylan.ecoupon.ECouponctivity;
import com.bm.customer.dylan.ecoupon.ShareFriendActivity;
import com.bm.customer.dylan.wallet.WalletActivity;
import com.bm.customer.dylan.wallet.recharge.RechargeActivity;
import com.bm.customer.utils.SystemUtil;
import com.bm.customer.wm.R;

import org.junit.Test;
import org.lazzy.payjar.PayStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends ShopTest {

    /** The wallet as the My tab opens it, once its balance (the seed user's valid e+ coupons) is shown. */
    private WalletActivity wallet() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "我的");
        settle();
        main.findViewById(R.id.rl_wallet).performClick();
        final WalletActivity wallet = next(main);
        await(() -> shows(wallet, "￥150.00"));
        return wallet;
    }

    /**
     * A string counts as shown when the inherited text lookup finds it anywhere under the window's
     * decor view, whether in the layout or in list rows.
     */
    private static boolean shows(Activity a, String s) {
        return text(a.getWindow().getDecorView(), s) != null;
    }

    /**
     * The wait requires an exact row count, not a minimum. settle() runs before returning because
     * callers reach rows through getChildAt, which only sees rows that have been laid out.
     */
    private static ListView filled(Activity a, int id, final int count) throws Exception {
        final ListView lv = (ListView) a.findViewById(id);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        settle();
        return lv;
    }

    @Test
    public void aRechargeOfferGoesToThePaymentStandInWhichAnswersUnpaid() throws Exception {
        WalletActivity wallet = wallet();
        filled(wallet, R.id.lv_ticket, 3);
        assertTrue(shows(wallet, "e+新人券"));
        click(wallet, "充值");
        RechargeActivity r = next(wallet);
        ListView offers = filled(r, R.id.lv_rechargeList, 4);   // three offers and the red-envelope one, chosen
        EditText money = (EditText) r.findViewById(R.id.tv_money);
        // Before any offer is picked, the amount field holds the preselected red-envelope offer's
        // 999.00.
        assertEquals("999.00", money.getText().toString());
        // Ticking the first offer's checkbox replaces the amount with that offer's 100.
        offers.getChildAt(0).findViewById(R.id.cb_other).performClick();
        assertEquals("100", money.getText().toString());
        // With no payment method chosen, the page only prompts and sends nothing.
        click(r, "立即充值");
        assertEquals("请选择支付方式", toast());
        click(r, "支付宝");
        click(r, "立即充值");
        await(() -> "支付失败".equals(toast()));
        // Alipay gets the amount in yuan, quoted and with one decimal: 100 becomes "100.0".
        assertTrue(PayStandIn.lastRequest.contains("total_fee=\"100.0\""));
        assertTrue(PayStandIn.lastRequest.contains("notify_charge"));
        // A failed payment keeps the recharge page open, so the amount can be edited again below.
        assertFalse(r.isFinishing());
        money.setText("");
        click(r, "立即充值");
        assertEquals("请输入充值金额", toast());
    }

    /**
     * A red envelope opened as a share has a fixed amount, and it is claimed even when the payment
     * then fails.
     */
    @Test
    public void redEnvelopesListTheirReceiversAndASharedOneIsReceivedBeforePaying() throws Exception {
        WalletActivity wallet = wallet();
        click(wallet, "红包列表");
        Activity list = next(wallet);
        filled(list, R.id.lv, 1).getChildAt(0).performClick();
        Activity received = next(list);
        filled(received, R.id.lv, 1);
        assertTrue(shows(received, "阿明"));
        assertTrue(shows(received, "小丽"));   // who received from 阿明's share

        // Passing the redId and shareUserId extras opens the page as a shared envelope, without
        // going through the wallet.
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class,
                new Intent().putExtra("redId", "1").putExtra("shareUserId", "2")).setup().get();
        final EditText money = (EditText) r.findViewById(R.id.tv_money);
        await(() -> "999.00".equals(money.getText().toString()));
        assertFalse(money.isEnabled());
        assertEquals(View.GONE, r.findViewById(R.id.lv_rechargeList).getVisibility());
        click(r, "微信支付");
        click(r, "立即充值");
        await(() -> "支付失败".equals(toast()));
        // WeChat Pay gets the amount in fen and unquoted: 999.00 yuan × 100 = 99900.
        assertTrue(PayStandIn.lastRequest.contains("total_fee=99900"));
        // The failed attempt above already claimed the envelope, so a second press is refused.
        click(r, "立即充值");
        await(() -> "您已领取过该红包".equals(toast()));
    }

    @Test
    public void anECouponGiftIsCheckedThenMadeAndTheListRefreshes() throws Exception {
        WalletActivity wallet = wallet();
        click(wallet, "e+券");
        ECouponctivity coupons = next(wallet);
        ListView lv = filled(coupons, R.id.lv_message_center, 3);
        click(coupons, "使用说明");
        assertTrue(next(coupons) instanceof ECouponIntroduceActivity);
        // The third row is expired, so clicking it starts no activity.
        lv.performItemClick(lv.getChildAt(2), 2, 2);   // expired
        assertNull(shadowOf(coupons).getNextStartedActivity());
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        ShareFriendActivity share = next(coupons);
        EditText phone = (EditText) share.findViewById(R.id.et_phone), money = (EditText) share.findViewById(R.id.et_money);
        // Each row holds a phone, an amount and the toast expected for it. The cases run from an
        // empty phone to an amount over the 100.00 balance, and end with the logged-in user's own
        // number.
        String[][] checks = {{"", "", "请输入好友手机号码"}, {"13900000000", "", "请输入赠送金额"},
                {"13900000000", "abc", "输入的赠送金额有误"}, {"13900000000", "0", "输入的赠送金额不能为零"},
                {"13900000000", "100.01", "该e+券可用余额为100.00"}, {"13800000000", "10", "不能赠送给自己"}};
        for (String[] c : checks) {
            phone.setText(c[0]);
            money.setText(c[1]);
            click(share, "赠送");
            // Each toast is awaited before the next inputs are set, so one check's message can't
            // be mistaken for the next.
            await(() -> c[2].equals(toast()));
        }
        phone.setText("13900000000");
        money.setText("30");
        click(share, "赠送");
        await(() -> "赠送成功".equals(toast()));
        assertTrue(share.isFinishing());
        // Giving away 30 of the first coupon's 100.00 leaves 100.00 − 30 = 70.00, which the coupon
        // list shows once it reloads.
        await(() -> shows(coupons, "余额：70.00元"));
    }

    @Test
    public void aFailedPageOfECouponsIsAskedAgainOnTheNextPull() throws Exception {
        // Fifteen gifts of 1 from user 1 to 13900000000 fill user 2's coupon list past one page.
        for (int i = 0; i < 15; i++)
            api("Coupon", "GiftCoupon", "user_id", "1", "list_id", "1", "mobile", "13900000000", "money", "1");
        // Writing the login flags into the preferences logs in user 2 without going through the
        // login screen.
        SystemUtil.getSP(RuntimeEnvironment.getApplication()).edit().putBoolean("ISLOGIN", true).putString("user_id", "2").commit();
        ECouponctivity coupons = Robolectric.buildActivity(ECouponctivity.class).setup().get();
        // The first page shows 15 rows, and the next pull should add a 16th.
        filled(coupons, R.id.lv_message_center, 15);
        String server = Configs.SERVER_URL;
        // Nothing listens on port 1 of the local host, so the next footer load fails and shows the
        // network toast.
        Configs.SERVER_URL = "http://127.0.0.1:1/";
        coupons.onFooterLoad(null);
        await(() -> "网络异常，请稍后再试".equals(toast()));
        Configs.SERVER_URL = server;
        coupons.onFooterLoad(null);
        // The retry must ask for the same page that failed. If the failed page had been counted,
        // the list would skip rows instead of reaching 16.
        filled(coupons, R.id.lv_message_center, 16);
    }
}
