/*
 * Exercises the order list and its detail, pay, refund, evaluation and complaint screens under
 * Robolectric, talking to the server through api() and OkHttp. order() creates an order and walks
 * it to the wanted state through server calls. info() and field() read the server's copy of an
 * order back, so the tests can compare what the screens show with what the server stored. The list
 * field is set by detail(), payScreen() or the test itself, and it must be set before rows() or
 * ids() read a tab. payScreen() clears PayStandIn.lastRequest, so the pay tests see only the
 * request made on that screen.
 */
package com.bm.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bm.customer.ShopTest;
import com.bm.customer.constant.Configs;
import com.bm.customer.dylan.MainActivity;
import com.bm.customer.dylan.neworder.detail.ComplainActivity;
import com.bm.customer.dylan.neworder.detail.EvaluationActivity;
import com.bm.customer.dylan.neworder.detail.OrderDetailsActivity;
import com.bm.customer.dylan.neworder.detail.RefundActivity;
import com.bm.customer.dylan.neworder.list.MyOrderListActivity;
import com.bm.customer.dylan.neworder.list.OrderListFragment;
import com.bm.customer.dylan.neworder.pay.OrderPayActivity;
import com.bm.customer.wm.R;

import org.junit.Test;
import org.lazzy.payjar.PayStandIn;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.bluemobi.dylan.http.JsonParse;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the five tabs, paging, the detail and the actions on an order, against the server stand-in. */
public class OrderTest extends ShopTest {
    /**
     * This is the order list screen under test; rows(), ids() and the await conditions read its
     * tabs through it.
     */
    private MyOrderListActivity list;

    /**
     * Makes a blocking GET with a new client and returns the whole body as bytes, used to compare
     * an uploaded file byte for byte.
     */
    private static byte[] get(Request.Builder r) throws Exception {
        return new OkHttpClient().newCall(r.build()).execute().body().bytes();
    }

    /**
     * Finds the first "key":"value" pair whose value is a quoted string with no quote inside; for
     * example, {"order_id":"57"} gives 57 for order_id. A number, a null or a missing key gives
     * null.
     */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** A field of the order (or of its first item) as the server holds it now. */
    private static String info(String orderId, String key) throws Exception {
        // Cutting the answer at order_info means a key that also appears earlier in the answer is
        // skipped. If order_info is absent, indexOf gives -1 and substring throws.
        String s = api("Bts", "Bts_an_OrderInfoTwo", "user_id", "1", "order_id", orderId);
        return field(s.substring(s.indexOf("order_info")), key);
    }

    /** A new order of user 1 for one unit of goods, brought by the server's own actions to state 0 (unpaid) .. 5 (cancelled). */
    private static String order(String goods, int state) throws Exception {
        // payment_id is 1 for states 0 and 5 and 0 otherwise. The loop stops at s = 3, so
        // OrderNext runs once for state 2 and twice for states 3, 4 and 5. State 4 then updates
        // the status of its first item, and state 5 gets a cancel.
        String id = field(api("Bts", "Bts_an_OrderFastCreate", "user_id", "1", "order_type", "0", "content_id", goods, "buy_num", "1",
                "consignee_id", "1", "consignee_time", "尽快", "payment_id", state == 0 || state == 5 ? "1" : "0"), "order_id");
        for (int s = 2; s <= state && s <= 3; s++) api("Store", "Store_an_OrderNext", "user_id", "1", "order_id", id);
        if (state == 4) api("Bts", "Bts_an_UserUpdateOrderStatus", "user_id", "1", "item_id", info(id, "item_id"), "status", "4");
        if (state == 5) api("Bts", "Bts_an_OrderCancel", "user_id", "1", "order_id", id, "cancel_type", "delete");
        return id;
    }

    private ListView rows(int tab) {
        // The fragment for the tab comes from the pager adapter's getItem. Its view is null until
        // it is created, and the tab test waits past that null.
        ViewPager pager = (ViewPager) list.findViewById(R.id.vp_my_order);
        View v = ((OrderListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab)).getView();
        return v == null ? null : (ListView) v.findViewById(R.id.lv_my_order);
    }

    /** Order ids a tab lists. */
    private List<String> ids(int tab) {
        // Each adapter item is a map whose order_id is read in list order, so comparing the result
        // also checks the ordering.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows(tab).getAdapter().getCount(); i++)
            ids.add(JsonParse.getString((Map<String, Object>) rows(tab).getAdapter().getItem(i), "order_id"));
        return ids;
    }

    private String status(View root) {
        return ((TextView) root.findViewById(R.id.tv_order_status)).getText().toString();
    }

    /** The order list, then the detail of its newest order. */
    private OrderDetailsActivity detail() throws Exception {
        // The newest order is the first row of tab 0, since that tab lists every order newest
        // first. The detail counts as ready once its scroll view is shown.
        loggedIn();
        list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        await(() -> rows(0).getChildCount() > 0);
        rows(0).getChildAt(0).findViewById(R.id.rl_root).performClick();
        final OrderDetailsActivity d = next(list);
        await(() -> d.findViewById(R.id.sv_ac_order_detail).isShown());
        return d;
    }

    @Test
    public void theMyTabOpensTheOrdersAndEachTabListsItsStates() throws Exception {
        List<String> o = new ArrayList<>();
        // Six orders are created, one per state from 0 to 5, so each order's index equals its
        // state.
        for (int s = 0; s <= 5; s++) o.add(order("101", s));
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "我的");
        settle();
        main.findViewById(R.id.rl_my_order).performClick();
        list = next(main);
        // Expected ids per tab: tab 0 has every order newest first, tab 1 state 0, tab 2 states 2
        // and 1, tab 3 state 3 and tab 4 state 4. The cancelled order appears only on tab 0.
        List<List<String>> want = Arrays.asList(Arrays.asList(o.get(5), o.get(4), o.get(3), o.get(2), o.get(1), o.get(0)),
                Arrays.asList(o.get(0)), Arrays.asList(o.get(2), o.get(1)), Arrays.asList(o.get(3)), Arrays.asList(o.get(4)));
        for (int tab = 0; tab < 5; tab++) {
            ((ViewGroup) ((ViewGroup) list.findViewById(R.id.st_my_order)).getChildAt(0)).getChildAt(tab).performClick();
            final int t = tab;
            // Tabs are switched through the children of the strip's first child. Each tab is then
            // waited for until its fragment view exists and has rows.
            await(() -> rows(t) != null && rows(t).getAdapter().getCount() > 0);
            assertEquals(want.get(tab), ids(tab));
        }
        // The received order's row on tab 4 shows the completed status.
        assertEquals("交易完成", status(rows(4).getChildAt(0)));
    }

    @Test
    public void pullingUpLoadsTheNextTenUntilAnEmptyPageAndPullingDownOrTheBroadcastReloads() throws Exception {
        // Eleven unpaid orders make one full page of 10 and a second page of 1.
        for (int i = 0; i < 11; i++) order("104", 0);
        loggedIn();
        list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        await(() -> rows(0).getAdapter().getCount() == 10);
        // The tab 0 fragment is taken as the first fragment the manager holds. Its onFooterLoad
        // and onHeaderRefresh are called directly instead of through gestures.
        OrderListFragment f = (OrderListFragment) list.getSupportFragmentManager().getFragments().get(0);
        f.onFooterLoad(null);
        await(() -> rows(0).getAdapter().getCount() == 11);
        // The third page is empty, so the all-loaded toast appears and the count stays at 11.
        f.onFooterLoad(null);
        await(() -> "已全部加载".equals(toast()));
        assertEquals(11, rows(0).getAdapter().getCount());
        // The refresh restarts at page one, so once it lands the list holds 10 again. A footer
        // load sent while it is pending must not add the 11th row.
        f.onHeaderRefresh(null);
        f.onFooterLoad(null);   // while the first page is on its way: nothing more is asked
        settle();
        assertEquals(10, rows(0).getAdapter().getCount());
        // The update broadcast with this action string also reloads the first page, leaving 10
        // rows.
        LocalBroadcastManager.getInstance(list).sendBroadcast(new Intent("com.updateOrderList.action"));
        await(() -> rows(0).getAdapter().getCount() == 10);
    }

    @Test
    public void cancellingAnUnpaidOrderRefreshesTheDetailAndTheList() throws Exception {
        String id = order("101", 0);
        final OrderDetailsActivity d = detail();
        assertEquals("等待买家付款", status(d.getWindow().getDecorView()));
        assertEquals("张三", ((TextView) d.findViewById(R.id.tv_order_buy_name)).getText().toString());
        // One unit of goods 101 costs 11.80, the figure the pay tests build on.
        assertEquals("11.80", ((TextView) d.findViewById(R.id.tv_order_detail_pay_money)).getText().toString());
        click(d, "取消订单");
        // Cancelling changes the detail's status, shows the success toast and refreshes the list's
        // first row, and the server then holds status 5.
        await(() -> "已取消".equals(status(d.getWindow().getDecorView())));
        assertEquals("订单取消成功", toast());
        await(() -> "已取消".equals(status(rows(0).getChildAt(0))));
        assertEquals("5", info(id, "status"));
    }

    /** The pay screen of the newest unpaid order, from the list's 去支付, once the balance is in. */
    private OrderPayActivity payScreen() throws Exception {
        // The balance line must show 150.00 before the screen is used; the pay tests subtract from
        // that amount. lastRequest is cleared so a later assertion sees only this screen's pay
        // call.
        loggedIn();
        list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        await(() -> rows(0).getChildCount() > 0);
        click(list, "去支付");
        final OrderPayActivity pay = next(list);
        await(() -> text(pay.getWindow().getDecorView(), "我的余额(总额:150.00)") != null);
        PayStandIn.lastRequest = null;
        return pay;
    }

    @Test
    public void anUnpaidOrderIsPaidFromTheBalanceEvenAfterARefusedPayWay() throws Exception {
        String id = order("101", 0);
        OrderPayActivity pay = payScreen();
        // With the balance ticked and large enough to cover 11.80, choosing another pay way is
        // refused with a toast.
        click(pay, "支付宝");
        assertEquals("亲，余额已足够支付，不需要其他方式支付了", toast());
        click(pay, "确认支付");
        await(pay::isFinishing);
        assertNotNull(text(next(pay).getWindow().getDecorView(), "恭喜您，支付成功！"));
        assertNull(PayStandIn.lastRequest);
        // The order was paid in full from the balance: no external pay request was made, the
        // server status is 1, and 150.00 − 11.80 = 138.20 is left.
        assertEquals("1", info(id, "status"));
        assertEquals("138.20", field(api("Cas", "Cas_an_UserEWallet", "user_id", "1", "type", "user"), "userewallet"));
    }

    @Test
    public void anUnpaidOrderPaidWithWeChatAloneReachesThePayment() throws Exception {
        String id = order("101", 0);
        OrderPayActivity pay = payScreen();
        pay.findViewById(R.id.cb_balance).performClick();   // without the balance
        ((EditText) pay.findViewById(R.id.et_e_coupon)).setText("5");   // typed while unticked
        click(pay, "微信支付");
        click(pay, "确认支付");
        await(pay::isFinishing);
        // total_fee is in cents, so the full 11.80 becomes 1180. The 5 typed into the unticked
        // balance field took nothing off.
        assertTrue(PayStandIn.lastRequest.contains("total_fee=1180"));
        assertNotNull(text(next(pay).getWindow().getDecorView(), "很抱歉，支付失败！"));
        // The failed payment leaves the order at status 0 and the balance untouched.
        assertEquals("0", info(id, "status"));
        assertEquals("150.00", field(api("Cas", "Cas_an_UserEWallet", "user_id", "1", "type", "user"), "userewallet"));
    }

    @Test
    public void partOfTheBalanceAndWeChatPayAnOrderToTheCent() throws Exception {
        order("101", 0);
        OrderPayActivity pay = payScreen();
        ((EditText) pay.findViewById(R.id.et_e_coupon)).setText("1.15");
        click(pay, "微信支付");
        click(pay, "确认支付");
        await(pay::isFinishing);
        // The 1.15 balance share leaves 11.80 − 1.15 = 10.65, which is sent to the pay request as
        // total_fee=1065 cents.
        assertTrue(PayStandIn.lastRequest.contains("o115&total_fee=1065&"));
    }

    @Test
    public void aShippedItemIsRemindedAndReceived() throws Exception {
        // State 3 comes from two OrderNext steps. 催单 must raise the reminder count to 1, and 确认收货
        // moves the item to status 4; after that the evaluate action appears and the list's first
        // row reads completed.
        String id = order("102", 3);
        final OrderDetailsActivity d = detail();
        click(d, "催单");
        await(() -> "催单成功".equals(toast()));
        click(d, "确认收货");
        await(() -> text(d.getWindow().getDecorView(), "评价") != null);
        assertEquals("交易完成", status(d.getWindow().getDecorView()));
        assertEquals("4", info(id, "status"));
        assertEquals("1", info(id, "reminders"));
        await(() -> "交易完成".equals(status(rows(0).getChildAt(0))));
    }

    @Test
    public void aReceivedItemIsEvaluated() throws Exception {
        String id = order("102", 4);
        OrderDetailsActivity d = detail();
        // A received order (state 4) offers the evaluate action. After a 3-star rating the item's
        // is_comment flag must be 1.
        click(d, "评价");
        EvaluationActivity e = next(d);
        ((RatingBar) e.findViewById(R.id.ratingBar2)).setRating(3);
        click(e, "提交评价");
        await(e::isFinishing);
        assertEquals("1", info(id, "is_comment"));
    }

    @Test
    public void aRefundNeedsAmountNoteAndPhotoAndUploadsThePhoto() throws Exception {
        String id = order("102", 4), item = info(id, "item_id");
        OrderDetailsActivity d = detail();
        click(d, "退货");
        final RefundActivity r = next(d);
        EditText money = (EditText) r.findViewById(R.id.et_refund_money);
        // The refund amount is prefilled with the 7.50 paid for goods 102, so 7.51 is over the
        // limit.
        assertEquals("7.50", money.getText().toString());
        String[][] checks = {{"", "退款金额不得为空！"}, {"7.5.", "输入金额格式有误！"}, {"7.51", "输入退款金额不得大于付款金额！"},
                {"7", "退款说明不能为空！"}};
        // Each check sets the amount and expects one toast: empty, malformed 7.5., above the 7.50
        // paid, and finally a valid 7 that fails on the missing note. The amount stays at 7 for
        // the real request.
        for (String[] c : checks) {
            money.setText(c[0]);
            click(r, "申请退货");
            assertEquals(c[1], toast());
        }
        ((EditText) r.findViewById(R.id.et_refund_desc)).setText("香蕉坏了");
        click(r, "申请退货");
        // With a note but no photo, the request is still refused.
        assertEquals("请上传图片！", toast());

        click(r, "上传凭证图片");
        // The picker intent is taken from the started-for-result queue and answered with a real
        // 4×4 PNG under the SELECTED_PHOTOS key.
        ShadowActivity.IntentForResult pick = shadowOf(r).getNextStartedActivityForResult();
        File photo = new File(r.getCacheDir(), "p1.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(r).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
        final RecyclerView photos = (RecyclerView) r.findViewById(R.id.recycler_view);
        await(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();   // the preview
        // Tapping the preview starts it with the same path list under PHOTOS.
        assertEquals(Arrays.asList(photo.getPath()), shadowOf(r).getNextStartedActivityForResult().intent.getStringArrayListExtra("PHOTOS"));

        click(r, "申请退货");
        await(r::isFinishing);
        // After the refund, is_refund is 1, the user's messages mention a 7.00 refund (the amount
        // left at 7), and the server file named from the item id and p1.png matches the local
        // bytes.
        assertEquals("1", info(id, "is_refund"));
        assertTrue(api("Bts", "Bts_an_MessageList", "user_id", "1").contains("退款7.00元"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                get(new Request.Builder().url(Configs.SERVER_URL + "upload/refund_" + item + "_0_p1.png")));
    }

    @Test
    public void aComplaintNeedsADetailAndATypeAndSendsTheCheckedOnes() throws Exception {
        order("102", 4);
        OrderDetailsActivity d = detail();
        click(d, "投诉");
        final ComplainActivity c = next(d);
        // The complaint types are loaded after the screen opens, so the last one is waited for
        // before the form is used.
        await(() -> text(c.getWindow().getDecorView(), "其他") != null);
        // The detail is checked before the type. Two checked types are enough to submit, and the
        // activity then finishes with the success toast.
        click(c, "提交");
        assertEquals("请填写投诉详情！", toast());
        ((EditText) c.findViewById(R.id.et_detail)).setText("送货太慢了");
        click(c, "提交");
        assertEquals("请选择投诉类型！", toast());
        click(c, "配送太慢");
        click(c, "其他");
        click(c, "提交");
        await(c::isFinishing);
        assertEquals("提交成功！", toast());
    }
}
