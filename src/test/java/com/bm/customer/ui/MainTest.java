/*
 * Checks the main screen's shell: switching tabs between fragments held under fixed tags, the
 * login gate on the cart tab, the title bar's three targets, double-back to quit, and the cart
 * badge driven by CartOb. Results of started activities are fed back by hand through the shadow
 * activity. The last test destroys the screen and then checks that counts and the banner no longer
 * reach it.
 */
package com.bm.customer.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.customer.ShopTest;
import com.bm.customer.dylan.MainActivity;
import com.bm.customer.dylan.address.MyAddressListActivity;
import com.bm.customer.dylan.main.CartFragment;
import com.bm.customer.dylan.main.CategoryFragment;
import com.bm.customer.dylan.main.HomeFragment;
import com.bm.customer.dylan.main.MyFragment;
import com.bm.customer.plugin.cart.CartOb;
import com.bm.customer.plugin.cart.CollectionObserable;
import com.bm.customer.plugin.qrcode.CaptureActivity;
import com.bm.customer.ui.home.activity.SearchActivity;
import com.bm.customer.ui.my.LoginActivity;
import com.bm.customer.utils.SystemUtil;
import com.bm.customer.view.TabRadioButton;
import com.bm.customer.wm.R;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends ShopTest {

    /**
     * Reads the checked state of a tab button.
     */
    private static boolean checked(Activity a, int id) {
        return ((TabRadioButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void theTabsSwitchAndKeepTheirFragments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.HOME_TAG);
        click(main, "分类");
        settle();
        assertTrue(checked(main, R.id.rb_category) && !checked(main, R.id.rb_home));
        CategoryFragment category = (CategoryFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.CATEGORY_TAG);
        // Switching tabs hides the old fragment instead of removing it.
        assertTrue(category.isVisible() && home.isHidden());
        click(main, "我的");
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MY_TAG) instanceof MyFragment);
        click(main, "首页");
        settle();
        assertTrue(checked(main, R.id.rb_home) && !checked(main, R.id.rb_my));
        assertTrue(home.isVisible() && category.isHidden());
        click(main, "分类");
        settle();
        // The same instance comes back, so the fragment was reused, not rebuilt.
        assertSame(category, main.getSupportFragmentManager().findFragmentByTag(MainActivity.CATEGORY_TAG));
    }

    @Test
    public void theCartTabAsksForALoginFirstAndOpensAfterIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "购物车");
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // The cart tab asks for a login with request code 101.
        assertEquals(101, login.requestCode);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(checked(main, R.id.rb_home) && !checked(main, R.id.rb_cart));
        // No cart fragment is added before the login succeeds.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.CART_TAG));

        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) a.findViewById(R.id.et_password)).setText("123456");
        a.findViewById(R.id.btn_login).performClick();
        await(a::isFinishing);
        // Hands the login's result code back with no data, which is enough for the cart tab to
        // open.
        shadowOf(main).receiveResult(login.intent, shadowOf(a).getResultCode(), null);
        settle();
        assertTrue(checked(main, R.id.rb_cart) && !checked(main, R.id.rb_home));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.CART_TAG) instanceof CartFragment);
    }

    @Test
    public void theTitleBarOpensAddressesScannerAndSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = main.getActionBar().getCustomView();
        TextView title = (TextView) bar.findViewById(android.R.id.title);
        // The title shows the default city, with a drawable on its left.
        assertEquals("西安市", title.getText().toString());
        assertNotNull(title.getCompoundDrawables()[0]);
        title.performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // The title asks for a login with request code 100, unlike the cart tab's 101.
        assertEquals(100, login.requestCode);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        loggedIn();
        title.performClick();
        assertEquals(MyAddressListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        bar.findViewById(R.id.custom_left_icon).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        bar.findViewById(R.id.custom_right_icon).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondBackWithinTwoSecondsQuits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", toast());
        // 2100 ms is past the two-second window, so the next press starts over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.dispatchKeyEvent(back);
        // This press counts as a first press again, so it only warns.
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @Test
    public void theBadgeFollowsCartOb() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TextView badge = (TextView) c.get().findViewById(R.id.tv_cart_red_num);
        assertEquals(View.GONE, badge.getVisibility());
        // The update reaches the badge at once, and the count is saved under cart_quantity.
        CartOb.getInstance(c.get()).changeCartNum("5");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        assertEquals("5", SystemUtil.getSP(c.get()).getString("cart_quantity", ""));
        CartOb.getInstance(c.get()).changeCartNum("120");
        // A count of 120 is shown as "...".
        assertEquals("...", badge.getText().toString());
        CartOb.getInstance(c.get()).changeCartNum("0");
        assertEquals(View.GONE, badge.getVisibility());
        // a count stored while the screen was away shows on its return
        c.pause();
        SystemUtil.getSP(c.get()).edit().putString("cart_quantity", "7").commit();
        c.resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());
        // An empty count hides the badge, just as "0" does.
        CartOb.getInstance(c.get()).changeCartNum("");
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aClosedMainScreenHearsNoMoreCountsAndItsBannerStops() throws Exception {
        loggedIn();
        final ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        final ViewGroup banner = (ViewGroup) c.get().findViewById(R.id.banner_home);
        await(() -> banner.getChildCount() > 0);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        click(c.get(), "我的");
        settle();
        TextView badge = (TextView) c.get().findViewById(R.id.tv_cart_red_num);
        TextView favourites = (TextView) c.get().findViewById(R.id.tv_my_user_collection_num);
        c.pause().stop().destroy();
        // Both counts are pushed after destroy, so no listener should still update these views.
        CartOb.getInstance(c.get()).changeCartNum("5");
        CollectionObserable.getInstance(c.get()).changecollectionNum("9");
        assertEquals(View.GONE, badge.getVisibility());
        assertFalse("9".equals(favourites.getText().toString()));
        int item = pager.getCurrentItem();
        // Eleven seconds pass with the banner left where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(item, pager.getCurrentItem());
    }
}
