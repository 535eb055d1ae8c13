/*
 * Drives the main screen's My tab and the screens it opens under Robolectric. The tests check what
 * a logged-out or logged-in user sees and which activity each tap starts. withCounts() is always
 * called before myTab(), so the counts are saved before the screen is built. Each tap is checked
 * with opened(), which consumes one started intent per call, so taps and checks must stay paired.
 * Later tests follow into favourites, messages, the profile picture and the paged bill list, where
 * pull() fakes the refresh and load-more gestures.
 */
package com.bm.customer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.customer.ShopTest;
import com.bm.customer.constant.Configs;
import com.bm.customer.dylan.MainActivity;
import com.bm.customer.ui.my.CustomerServiceActivity;
import com.bm.customer.ui.my.HelpActivity;
import com.bm.customer.ui.my.MyInfoActivity;
import com.bm.customer.utils.SystemUtil;
import com.bm.customer.wm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTest extends ShopTest {

    /** The main screen on the My tab. */
    private MainActivity myTab() throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the tab label is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "我的");
        settle();
        return main;
    }

    /** Taps the entry (row) labelled label. */
    private static void tap(Activity a, String label) {
        ((View) text(a.getWindow().getDecorView(), label).getParent()).performClick();
    }

    /**
     * Returns the simple class name of the next activity the screen asked to start; for example,
     * com.bm.customer.ui.my.HelpActivity becomes HelpActivity. getNextStartedActivity removes that
     * intent from the shadow's queue, so each call sees a fresh start. If nothing was started it
     * returns null, and this line throws a NullPointerException.
     */
    private static String opened(Activity a) {
        String name = shadowOf(a).getNextStartedActivity().getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Logs in, then stores both counts as strings in the app's shared preferences. commit() writes
     * synchronously, so the values are in place when the next screen is built.
     */
    private static void withCounts(String messages, String favourites) {
        loggedIn();
        SystemUtil.getSP(RuntimeEnvironment.getApplication()).edit().putString("messagenum", messages)
                .putString("favoritesnum", favourites).commit();
    }

    private static String num(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger drawn dy pixels down (negative: up) over v, as a pull to refresh or load more. */
    private static void pull(View v, float dy) {
        // All four events share down time t and follow 10 ms apart. The finger starts at
        // mid-height and jumps straight to y + dy, where it stays for the second move and the
        // lift. For example, on an 800-pixel view with dy = -400 it goes from 400 to 0.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    @Test
    public void loggedOutTheMyTabOffersLoginAndSendsEntriesThatNeedItToLogin() throws Exception {
        MainActivity main = myTab();
        // Logged out, the header offers the login entry and the wallet row is absent.
        assertNotNull(text(main.getWindow().getDecorView(), "登录/注册"));
        assertNull(text(main.getWindow().getDecorView(), "钱包"));
        // Each of these entries must start LoginActivity. The label doubles as the assertion
        // message, so a failure names the row.
        for (String entry : new String[]{"登录/注册", "我的订单", "地址管理", "联系客服"}) {
            tap(main, entry);
            assertEquals(entry, "LoginActivity", opened(main));
        }
    }

    @Test
    public void loggedInTheMyTabShowsTheCountsAndEachEntryOpensItsScreen() throws Exception {
        withCounts("2", "2");
        MainActivity main = myTab();
        // Both counts were saved as 2, and the header must show them unchanged.
        assertEquals("2", num(main, R.id.tv_my_user_message_num));
        assertEquals("2", num(main, R.id.tv_my_user_collection_num));
        assertNull(text(main.getWindow().getDecorView(), "登录/注册"));
        main.findViewById(R.id.iv_my_user_icon).performClick();
        assertEquals("MyInfoActivity", opened(main));
        // Each pair is a row label and the simple name of the activity it must start. Calling
        // opened() once per tap keeps the started-intent queue in step.
        String[][] entries = {{"消息", "MessageCenterActivity"}, {"收藏", "CollectionActivity"},
                {"我的订单", "MyOrderListActivity"}, {"扫码付款记录", "QRCodePayBillListActivity"},
                {"地址管理", "MyAddressListActivity"}, {"帮助中心", "HelpActivity"}, {"联系客服", "CustomerServiceActivity"}};
        for (String[] e : entries) {
            tap(main, e[0]);
            assertEquals(e[0], e[1], opened(main));
        }
        // The wallet and the settings icon are reached by view id rather than by a label.
        main.findViewById(R.id.rl_wallet).performClick();
        assertEquals("WalletActivity", opened(main));
        main.findViewById(R.id.custom_right_icon).performClick();
        assertEquals("SettingActivity", opened(main));
    }

    @Test
    public void shareOffersTheFivePlatformsAndToastsTheOutcome() throws Exception {
        MainActivity main = myTab();
        tap(main, "分享给好友");
        // The share board is the latest AlertDialog, and its list adapter holds one entry per
        // platform.
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        ListView platforms = board.getListView();
        assertEquals(5, platforms.getAdapter().getCount());
        // performItemClick with a null view still fires the list's item listener for position 3.
        platforms.performItemClick(null, 3, 3);   // 微信
        settle();
        // The expected toast text begins with a space and must match exactly.
        assertEquals(" 分享失败啦", toast());
    }

    @Test
    public void helpExplainsAndCustomerServiceDialsTheServiceLine() throws Exception {
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The help page is the first child of the content frame, and its first TextView must begin
        // with the first question.
        ViewGroup page = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().startsWith("如何下单"));
        Activity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        click(service, "拨打客服电话");
        Intent dial = shadowOf(service).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it does not
        // place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getData().toString());
    }

    @Test
    public void removingAFavouriteDeletesItAndLowersTheCount() throws Exception {
        withCounts("0", "2");
        MainActivity main = myTab();
        tap(main, "收藏");
        Activity favourites = next(main);
        final ListView lv = (ListView) favourites.findViewById(R.id.lv_collection);
        // The rows are waited for as laid-out children, because the checkbox is looked up on the
        // first child view.
        await(() -> lv.getChildCount() == 2);
        assertNotNull(text(lv, "红富士苹果"));
        ((CheckBox) lv.getChildAt(0).findViewById(R.id.cb_collection)).setChecked(false);
        // Unticking a favourite raises a confirm dialog, and on it the negative button is the one
        // that confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();   // 确定
        // the row fades out, then the delete is sent
        await(() -> "1".equals(num(main, R.id.tv_my_user_collection_num)));
        // After the main screen's count drops from 2 to 1, the list shrinks to one adapter entry
        // that keeps the other item.
        await(() -> lv.getAdapter().getCount() == 1 && text(lv, "伊利纯牛奶") != null);
        assertNull(text(lv, "红富士苹果"));
    }

    @Test
    public void theMessageCenterListsTheMessagesAndClearsTheUnreadCount() throws Exception {
        withCounts("2", "0");
        MainActivity main = myTab();
        tap(main, "消息");
        Activity messages = next(main);
        final ListView lv = (ListView) messages.findViewById(R.id.lv_message_center);
        // Three messages are listed although the saved unread count was 2. Position 0 holds the
        // newest one, built with getView so it needs no layout.
        await(() -> lv.getAdapter().getCount() == 3);
        View newest = lv.getAdapter().getView(0, null, lv);
        assertEquals("2024-01-03", ((TextView) newest.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("配送时间调整为每日8:00-21:00。", ((TextView) newest.findViewById(R.id.tv_desp)).getText().toString());
        // Opening the centre sets the main screen's unread count to 0.
        assertEquals("0", num(main, R.id.tv_my_user_message_num));
    }

    @Test
    public void myInfoShowsTheUserAndAChosenPictureBecomesTheAvatar() throws Exception {
        loggedIn();
        Activity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The phone line is filled in after setup(), so it is waited for rather than read at once.
        await(() -> text(info.getWindow().getDecorView(), "手机号：13800000000") != null);
        info.findViewById(R.id.rl_avatar).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        // A real 400×300 JPEG is written to the cache dir and handed back as the picker's result,
        // so the avatar upload has a file to send.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                PhotoPickerActivity.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        await(() -> "头像已更新".equals(toast()));
        String avatar = SystemUtil.getSP(info).getString("avatar", "");
        // The saved avatar is a server URL under upload/ whose name starts with avatar_1_. The
        // assertion message prints the value on failure.
        assertTrue(avatar, avatar.startsWith(Configs.SERVER_URL + "upload/avatar_1_"));
        // read() returns -1 on an empty stream, so a result of 0 or more means the URL served at
        // least one byte.
        assertTrue(new URL(avatar).openStream().read() >= 0);   // the server keeps the picture
    }

    @Test
    public void theBillListShowsFifteenAPageLoadsMoreAndRefreshes() throws Exception {
        loggedIn();
        MainActivity main = myTab();
        tap(main, "扫码付款记录");
        Activity bills = next(main);
        final ListView lv = (ListView) bills.findViewById(R.id.lv);
        View pullView = bills.findViewById(R.id.pull_refresh_view);
        // The first page holds 15 bills, newest first.
        await(() -> lv.getAdapter().getCount() == 15);
        View newest = lv.getAdapter().getView(0, null, lv);
        assertEquals("邻里便利店", ((TextView) newest.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥29.00", ((TextView) newest.findViewById(R.id.tv_money)).getText().toString());
        // Selecting row 14, the last of the page, puts the list at its end, so an upward pull asks
        // for the next page.
        lv.setSelection(14);
        settle();
        String server = Configs.SERVER_URL;
        // Port 1 on the loopback address refuses the connection, so the load fails with the
        // connect-failure toast. The URL is restored before the retry, which must then bring the
        // 16th bill.
        Configs.SERVER_URL = "http://127.0.0.1:1/";   // the next page fails, then is asked again
        pull(pullView, -400);
        await(() -> "连接服务器失败,请稍后再试".equals(toast()));
        Configs.SERVER_URL = server;
        pull(pullView, -400);
        await(() -> lv.getAdapter().getCount() == 16);
        // With all 16 shown, a pull from the last row gets the all-loaded toast and the count
        // stays at 16.
        lv.setSelection(15);
        settle();
        pull(pullView, -400);
        await(() -> "已全部加载".equals(toast()));
        assertEquals(16, lv.getAdapter().getCount());
        lv.setSelection(0);
        settle();
        // A downward pull from the top reloads from page one, so the list falls back to 15.
        pull(pullView, 400);
        await(() -> lv.getAdapter().getCount() == 15);
    }
}
