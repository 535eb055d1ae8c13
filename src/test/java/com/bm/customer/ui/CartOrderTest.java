/*
 * Drives the cart and order screens end to end on a logged-in user and checks what the screens
 * show against what the shop's API reports afterwards. The cart helper logs a user in through
 * shared preferences, adds goods through the API, starts the main screen on its cart tab and waits
 * for the rows, so each test starts from a known cart. The checkout and sendNow helpers then open
 * the confirm screen and pick immediate delivery. Totals are checked as worked prices, and
 * balances and order lists are read back through api calls.
 */
package com.bm.customer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.customer.ShopTest;
import com.bm.customer.bean.CartModel;
import com.bm.customer.bean.ConfimJsonBean;
import com.bm.customer.constant.Configs;
import com.bm.customer.dylan.MainActivity;
import com.bm.customer.dylan.address.MyAddressListActivity;
import com.bm.customer.dylan.main.CartFragment;
import com.bm.customer.dylan.neworder.ConfirmOrderActivity;
import com.bm.customer.utils.SystemUtil;
import com.bm.customer.wm.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.lazzy.payjar.PayStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartOrderTest extends ShopTest {
    /**
     * Set by cart and read by row, shown and checkout, so those helpers only work after cart has
     * run in the same test.
     */
    private MainActivity main;

    /** User uid logged in, these goods (content_id, count) in the cart; the app started and on its cart tab. */
    private void cart(String uid, String... goods) throws Exception {
        // The login flag and user id are written before the activity is built, so the main screen
        // starts logged in and the cart tab opens without asking for a login.
        SystemUtil.getSP(RuntimeEnvironment.getApplication()).edit().putBoolean("ISLOGIN", true).putString("user_id", uid).commit();
        // goods alternates content_id and quantity, so "101","2","102","1" adds two cart lines; an
        // odd-length array would read past its end at goods[i + 1].
        for (int i = 0; i < goods.length; i += 2)
            api("Bts", "Bts_an_CartAdd", "user_id", uid, "content_id", goods[i], "quantity", goods[i + 1], "order_type", "0");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "购物车");
        // Waits until there is one row per pair and the first row holds the first good, so row(0,
        // …) is the first good passed in.
        await(() -> {
            ListView lv = (ListView) main.findViewById(R.id.lv_cart);
            return lv != null && lv.getChildCount() == goods.length / 2 && CartFragment.carts.get(0).getContent_id().equals(goods[0]);
        });
    }

    /**
     * i counts laid-out children of the list, not adapter positions, so it only reaches rows that
     * are on screen.
     */
    private View row(int i, int id) {
        return ((ListView) main.findViewById(R.id.lv_cart)).getChildAt(i).findViewById(id);
    }

    private String shown(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Checks every cart item and checks out; the confirm screen once the default address and balance are in. */
    private ConfirmOrderActivity checkout() throws Exception {
        click(main, "全选");
        click(main, "去结算");
        final ConfirmOrderActivity c = next(main);
        // The label gets this prefix once the balance answer has arrived, so tests start only
        // after the default address and balance are in.
        await(() -> ((TextView) c.findViewById(R.id.tv_e_coupon)).getText().toString().startsWith("我的余额(总额:"));
        return c;
    }

    private static void sendNow(ConfirmOrderActivity c) {
        // Opens the delivery-time dialog and picks its immediate-delivery row; the assertion
        // checks that the time label took the choice.
        click(c, "选择");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getWindow().findViewById(R.id.dialog_rl_jss).performClick();
        assertEquals("及时送", ((TextView) c.findViewById(R.id.tv_confirm_order_consignee_time)).getText().toString());
    }

    @Test
    public void plusMinusAndCheckingChangeTheTotal() throws Exception {
        cart("1", "101", "2", "102", "1");
        // Nothing is checked yet, so the total starts at zero even with goods in the cart.
        assertEquals("0.00", shown(R.id.tv_cart_total));
        row(0, R.id.cb_item_cart_list).performClick();
        settle();
        // Only the first row, 2 × 6.80, is counted: 13.60.
        assertEquals("13.60", shown(R.id.tv_cart_total));
        row(0, R.id.iv_jia).performClick();
        settle();
        assertEquals("3", ((TextView) row(0, R.id.tv_counter)).getText().toString());
        // 3 × 6.80 = 20.40, recomputed on the plus without any re-check.
        assertEquals("20.40", shown(R.id.tv_cart_total));
        // The badge reads 3 of 101 plus 1 of 102, which is 4.
        await(() -> shown(R.id.tv_cart_red_num).equals("4"));   // the server's cart count
        row(0, R.id.iv_jian).performClick();
        settle();
        assertEquals("13.60", shown(R.id.tv_cart_total));
        await(() -> shown(R.id.tv_cart_red_num).equals("3"));
        row(1, R.id.iv_jian).performClick();   // at 1 minus stays at 1 and sends nothing
        settle();
        assertEquals("1", ((TextView) row(1, R.id.tv_counter)).getText().toString());
        // The server still holds 2 and 1, so the plus and the minus on row 0 cancelled out and the
        // minus at 1 on row 1 changed nothing.
        String server = api("Bts", "Bts_an_CartList", "user_id", "1");
        assertTrue(server.contains("\"quantity\":\"2\"") && server.contains("\"quantity\":\"1\""));
        click(main, "全选");
        settle();
        // Both rows checked: 2 × 6.80 + 1 × 7.50 = 21.10.
        assertEquals("21.10", shown(R.id.tv_cart_total));
        row(1, R.id.cb_item_cart_list).performClick();
        settle();
        assertEquals("13.60", shown(R.id.tv_cart_total));
        // Unchecking any one row clears the select-all box.
        assertTrue(!((android.widget.CheckBox) main.findViewById(R.id.cb_cart_all)).isChecked());
    }

    @Test
    public void plusBeyondStockRollsBackAndCheckoutNeedsOneCategory() throws Exception {
        // Five of 103 at 39.90 each, and one of 108, which sits in another category.
        cart("1", "103", "5", "108", "1");
        click(main, "去结算");
        // Checking out with nothing ticked is refused before any category check runs.
        assertEquals("请选择要结算的商品", toast());
        click(main, "全选");
        settle();
        click(main, "去结算");
        assertEquals("肉禽蛋品不能和其他类别商品一起结算", toast());
        // A refused checkout starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        row(1, R.id.cb_item_cart_list).performClick();
        // Row 1 is unticked first, so the total below covers row 0 alone.
        row(0, R.id.iv_jia).performClick();
        await(() -> "进口车厘子库存不足".equals(toast()));
        settle();
        assertEquals("5", ((TextView) row(0, R.id.tv_counter)).getText().toString());
        // The failed plus rolls the count back to 5: 5 × 39.90 = 199.50.
        assertEquals("199.50", shown(R.id.tv_cart_total));
    }

    @Test
    public void twoCategoriesAreRefusedWithoutTheFirstRowChecked() throws Exception {
        // Three goods, and only rows 1 and 2 get ticked; row 0 stays out of the selection.
        cart("1", "101", "1", "102", "1", "105", "1");
        row(1, R.id.cb_item_cart_list).performClick();
        row(2, R.id.cb_item_cart_list).performClick();
        click(main, "去结算");
        assertEquals("时令蔬菜不能和其他类别商品一起结算", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void eachConfirmOrderCheckToastsAndTheAddressListReturnsThePick() throws Exception {
        // The cart totals 5 × 6.80 = 34.00, plus 5.00 freight, which makes 39.00.
        cart("2", "101", "5");   // 34.00 + 5.00 freight; user 2 has 30.00 and no address
        final ConfirmOrderActivity c = checkout();
        // The field starts at the whole balance of 30.0, since that balance is below the 39.00
        // total.
        assertEquals("30.0", ((EditText) c.findViewById(R.id.et_e_coupon)).getText().toString());
        click(c, "去支付");
        assertEquals("收货地址不能为空哦！", toast());

        api("Bts", "Bts_an_ConsigneeAdd", "user_id", "2", "name", "李四", "mobile", "13900000000", "region_id", "2", "address", "世纪大道1号");
        c.findViewById(R.id.rl_confirm_order_address).performClick();
        // Peeked rather than taken, so the same intent can be handed to receiveResult later.
        Intent asked = shadowOf(c).peekNextStartedActivityForResult().intent;
        assertEquals(200, shadowOf(c).peekNextStartedActivityForResult().requestCode);
        final MyAddressListActivity list = next(c);
        await(() -> text(list.getWindow().getDecorView(), "李四") != null);
        ListView lv = (ListView) list.findViewById(R.id.lv_address);
        // Picking position 0 chooses the address that was just added through the API.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("李四", ((ConfimJsonBean.ConsignesListBean) picked.getSerializableExtra("addressModel")).getName());
        // Feeds the list's result back under the kept intent, as returning from the list would.
        shadowOf(c).receiveResult(asked, Activity.RESULT_OK, picked);
        assertEquals("世纪大道1号", ((TextView) c.findViewById(R.id.tv_confirm_order_consignee_address)).getText().toString());

        click(c, "去支付");
        assertEquals("请选择收货时间！", toast());
        sendNow(c);
        EditText et = (EditText) c.findViewById(R.id.et_e_coupon);
        et.setText("40");
        // 40 is above the 39.00 total, so the field is reset to 0.
        assertEquals("使用e+券金额不能大于总额", toast());
        assertEquals("0", et.getText().toString());
        et.setText("31");
        // 31 is within the total but above the 30.0 balance, so the field is capped at 30.0.
        assertEquals("最大可使用e+券总额为30.0", toast());
        assertEquals("30.0", et.getText().toString());
        et.setText("12.34");
        et.getText().append("5");   // at most two decimals
        assertEquals("12.34", et.getText().toString());
        // 12.34 from the balance leaves 39.00 − 12.34 = 26.66 unpaid, and no other payment method
        // is chosen.
        click(c, "去支付");
        assertEquals("请选择一个其他支付方式", toast());
        c.findViewById(R.id.cb_balance).performClick();   // without the balance
        click(c, "去支付");
        assertEquals("请选择一个支付方式", toast());
        // None of the refused attempts created an order for user 2.
        assertTrue(api("Bts", "Bts_an_OrderListTwo", "user_id", "2", "type", "all").contains("\"order_list\":[]"));
    }

    @Test
    public void anOrderPaidFromTheBalanceShowsPaidLowersTheBalanceAndEmptiesTheCart() throws Exception {
        // User 1 already has a default address and a balance of 150.00 on the server.
        cart("1", "101", "2");
        final ConfirmOrderActivity c = checkout();
        assertEquals("张三", ((TextView) c.findViewById(R.id.tv_confirm_order_consignee)).getText().toString());
        // The balance covers 13.60 + 5.00, so nothing is left to pay.
        assertEquals("0.00", ((TextView) c.findViewById(R.id.tv_confirm_order_total)).getText().toString());
        sendNow(c);
        ((EditText) c.findViewById(R.id.et_confirm_order_consignee_message)).setText("放门口");
        click(c, "去支付");
        // A successful payment closes the confirm screen and starts the result screen.
        await(c::isFinishing);
        Activity result = next(c);
        assertNotNull(text(result.getWindow().getDecorView(), "恭喜您，支付成功！"));
        assertNotNull(text(result.getWindow().getDecorView(), "查看订单"));
        // 150.00 − 18.60 = 131.40.
        assertTrue(api("Cas", "Cas_an_UserEWallet", "user_id", "1").contains("\"userewallet\":\"131.40\""));
        String orders = api("Bts", "Bts_an_OrderListTwo", "user_id", "1", "type", "all");
        // The order is stored as status 1, together with the chosen delivery time and the typed
        // remark.
        assertTrue(orders.contains("\"status\":\"1\"") && orders.contains("\"consignee_time\":\"及时送\"")
                && orders.contains("\"remark\":\"放门口\""));
        await(CartFragment.carts::isEmpty);   // the cart reloaded on the broadcast
    }

    @Test
    public void aBuyNowOrderIsPaidFromTheBalance() throws Exception {
        loggedIn();
        // Gson's fromJson reads leniently, so the unquoted keys and single quotes parse.
        CartModel cm = new Gson().fromJson("{content_id:'101',buy_num:'1',order_type:'0',sell_price:'6.80'}", CartModel.class);
        // The buy-now path passes one CartModel and the total in the intent instead of going
        // through the cart.
        final ConfirmOrderActivity c = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("cartModel", cm).putExtra("total", "6.80")).setup().get();
        await(() -> ((TextView) c.findViewById(R.id.tv_e_coupon)).getText().toString().startsWith("我的余额(总额:"));
        sendNow(c);
        click(c, "去支付");
        await(c::isFinishing);
        assertNotNull(text(next(c).getWindow().getDecorView(), "恭喜您，支付成功！"));
        // 150.00 − (6.80 + 5.00 freight) = 138.20.
        assertTrue(api("Cas", "Cas_an_UserEWallet", "user_id", "1").contains("\"userewallet\":\"138.20\""));
    }

    @Test
    public void withoutTheBalanceAnswerTheTotalKeepsTheFreight() throws Exception {
        loggedIn();
        // Nothing listens on port 1, so the balance request fails and no balance is applied.
        Configs.SERVER_URL = "http://127.0.0.1:1/";
        ConfirmOrderActivity c = Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent().putExtra("total", "13.60")).setup().get();
        settle();
        // 13.60 + 5.00 freight, with nothing taken off.
        assertEquals("18.60", ((TextView) c.findViewById(R.id.tv_confirm_order_total)).getText().toString());
    }

    @Test
    public void anAlipayPaymentShowsUnpaidAndPaysAgainTheSameAmount() throws Exception {
        cart("1", "101", "2");
        final ConfirmOrderActivity c = checkout();
        // The balance is unticked, so it pays no part of the order.
        c.findViewById(R.id.cb_balance).performClick();
        ((EditText) c.findViewById(R.id.et_e_coupon)).setText("5");   // typed while unticked
        // The 5 typed with the balance unticked does not lower the 18.60 total.
        assertEquals("18.60", ((TextView) c.findViewById(R.id.tv_confirm_order_total)).getText().toString());
        sendNow(c);
        click(c, "支付宝");
        // Cleared so the assertion below sees only the request made by this click.
        PayStandIn.lastRequest = null;
        click(c, "去支付");
        await(c::isFinishing);
        assertTrue(PayStandIn.lastRequest.contains("total_fee=\"18.60\""));
        Activity result = next(c);
        assertNotNull(text(result.getWindow().getDecorView(), "很抱歉，支付失败！"));
        PayStandIn.lastRequest = null;
        // Paying again from the result screen sends the same 18.60.
        click(result, "重新支付");
        await(() -> PayStandIn.lastRequest != null);
        assertTrue(PayStandIn.lastRequest.contains("total_fee=\"18.60\""));
        // The balance is untouched and the order stays at status 0.
        assertTrue(api("Cas", "Cas_an_UserEWallet", "user_id", "1").contains("\"userewallet\":\"150.00\""));
        assertTrue(api("Bts", "Bts_an_OrderListTwo", "user_id", "1", "type", "all").contains("\"status\":\"0\""));
    }
}
