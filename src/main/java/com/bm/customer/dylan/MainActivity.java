/*
 * Hosts the app's four bottom tabs (home, category, cart and my) as fragments in one container. It
 * shows and hides them by tag and keeps the visible one in the static mLastFragmentTag. onCreate
 * starts a location client, picks the title address from the intent, the saved preferences or a
 * fixed default, and adds the first fragment chosen by the "from" extra. Later tab picks go
 * through TabCheckChangeListener into change(), and leftIconClick and rightIconClick rebind the
 * title-bar icons for each tab. The cart badge is refreshed by CartOb observer updates and from
 * preferences on each resume. Back presses go through a two-press exit.
 */
package com.bm.customer.dylan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.bluemobi.dylan.base.utils.AppManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.dylan.address.MyAddressListActivity;
import com.bm.customer.dylan.main.CartFragment;
import com.bm.customer.dylan.main.CategoryFragment;
import com.bm.customer.dylan.main.HomeFragment;
import com.bm.customer.dylan.main.MyFragment;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.RegionResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.plugin.cart.CartOb;
import com.bm.customer.plugin.qrcode.CaptureActivity;
import com.bm.customer.ui.home.activity.SearchActivity;
import com.bm.customer.ui.my.LoginActivity;
import com.bm.customer.ui.my.SettingActivity;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.utils.SystemUtil;
import com.bm.customer.view.TabRadioButton;
import com.bm.customer.view.TabRadioGroup;
import com.bm.customer.wm.R;

import java.util.Observable;
import java.util.Observer;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, DataCallback, Observer {
    /**
     * Static reference to the tab group, assigned in onCreate and read by the tab listener and
     * onActivityResult.
     */
    public static TabRadioGroup mGroup;
    /**
     * True only during the two-second window after a first back press; the Handler below clears
     * it.
     */
    private static boolean isExit = false;
    /**
     * Tag of the fragment now shown; change() hides the fragment under this tag, and
     * getCheckedIdByLastFragmentTag maps it back to a button. Being static, it keeps its value
     * across activity instances.
     */
    public static String mLastFragmentTag;
    public final static String HOME_TAG = "home";
    public final static String CATEGORY_TAG = "category";
    public final static String CART_TAG = "cart";
    public final static String MY_TAG = "my";
    private TabRadioButton home, category, cart, my;
    /**
     * Taken from App at construction; onCreate replaces it from the intent, the saved "address"
     * preference or the default city.
     */
    public String curAddress = App.getApp().region_name;
    private TextView cartNum;
    private String num;
    public LocationClient mLocationClient;
    /**
     * Receives the delayed message sent by exit() and ends the double-press window.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_ac_main);
        // Registers for cart-count updates delivered to update(); onDestroy removes the
        // registration.
        CartOb.getInstance(this).addObserver(this);
        // 定位: 有城市的结果记入App
        mLocationClient = new LocationClient(this);
        // The listener only writes the city and coordinates into App; it does not change the title
        // shown here.
        mLocationClient.registerLocationListener(new MyLocationListener());
        mLocationClient.start();

        cartNum = (TextView) findViewById(R.id.tv_cart_red_num);
        mGroup = (TabRadioGroup) findViewById(R.id.rg_tab_nav);
        home = (TabRadioButton) findViewById(R.id.rb_home);
        category = (TabRadioButton) findViewById(R.id.rb_category);
        cart = (TabRadioButton) findViewById(R.id.rb_cart);
        my = (TabRadioButton) findViewById(R.id.rb_my);
        // 判断是否选址
        if (getIntent().getBooleanExtra("hasAddress", false)) {
            // The caller already chose a region, so the title comes from App, and a local
            // broadcast asks any registered receivers to refresh the cart list.
            curAddress = App.getApp().region_name;
            setTitle(curAddress);
            LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("com.updateCartList.action"));

        } else {
            // Without a chosen region, the address saved by success() is used, and if none was
            // saved, a fixed city name.
            if (!StrUtil.isEmpty(sp.getString("address", ""))) {
                curAddress = sp.getString("address", "");
            } else {
                curAddress = "西安市";
            }
        }
        // A null "from" starts on home; any value other than the three tags adds no fragment and
        // leaves mLastFragmentTag unchanged.
        String from = getIntent().getStringExtra("from");
        if (from != null) {
            if (from.equals(MY_TAG)) {
                // The my tab shows a settings icon on the right, whose click rightIconClick(3)
                // routes to settings or to login.
                getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, new MyFragment(), MY_TAG).addToBackStack(null).commit();
                setTitle("个人中心");
                changeRightIcon(R.drawable.setting, null);
                hideLeftIcon();
                leftIconClick(3);
                rightIconClick(3);
                my.setChecked(true);
                mLastFragmentTag = MY_TAG;
            }
            if (from.equals(CART_TAG)) {
                if (findViewById(R.id.tabcontent) != null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, new CartFragment(), CART_TAG).addToBackStack(null).commit();
                    setTitle(R.string.tab_item_cart);
                    hideLeftIcon();
                    hideRightIcon();
                    mLastFragmentTag = CART_TAG;
                }
            }
            if (from.equals(HOME_TAG)) {
                if (findViewById(R.id.tabcontent) != null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, new HomeFragment(), HOME_TAG).addToBackStack(null).commit();
                    setTitle(curAddress);
                    changeTitleIcon(R.drawable.dingwei);
                    mTitleView.setOnClickListener(this);
                    changeLeftIcon(R.drawable.sao);
                    leftIconClick(0);
                    home.setChecked(true);
                    mLastFragmentTag = HOME_TAG;
                }
            }
        } else {
            // Default start: the same home setup as the "home" branch.
            if (findViewById(R.id.tabcontent) != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, new HomeFragment(), HOME_TAG).addToBackStack(null).commit();
                setTitle(curAddress);
                changeTitleIcon(R.drawable.dingwei);
                mTitleView.setOnClickListener(this);
                changeLeftIcon(R.drawable.sao);
                leftIconClick(0);
                home.setChecked(true);
                mLastFragmentTag = HOME_TAG;
            }
        }

        // Set only after the starting button is checked, so the setChecked calls above reach no
        // listener of this class.
        mGroup.setOnCheckedChangeListener(new TabCheckChangeListener());
    }

    /**
     * Maps the current tag to its button id, or -1 if none matches; for example "cart" gives
     * rb_cart. It restores the previous selection when the cart tab is refused for lack of login.
     */
    private int getCheckedIdByLastFragmentTag() {
        return mLastFragmentTag.equals(HOME_TAG) ? R.id.rb_home : mLastFragmentTag.equals(CATEGORY_TAG) ? R.id.rb_category
                : mLastFragmentTag.equals(CART_TAG) ? R.id.rb_cart : mLastFragmentTag.equals(MY_TAG) ? R.id.rb_my : -1;
    }

    private class TabCheckChangeListener implements TabRadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(TabRadioGroup group, int checkedId) {
            // Each case configures the title bar, checks its own button, switches fragments with
            // change(), and binds icon clicks using the same index as change's flag.
            switch (checkedId) {
                case R.id.rb_home:
                    setTitle(curAddress);
                    changeTitleIcon(R.drawable.dingwei);
                    changeLeftIcon(R.drawable.sao);
                    mTitleView.setOnClickListener(MainActivity.this);
                    mGroup.check(R.id.rb_home);
                    change(HOME_TAG, 0);
                    leftIconClick(0);
                    rightIconClick(0);
                    break;
                case R.id.rb_category:
                    setTitle(curAddress);
                    changeTitleIcon(R.drawable.dingwei);
                    changeLeftIcon(R.drawable.sao);
                    mTitleView.setOnClickListener(MainActivity.this);
                    mGroup.check(R.id.rb_category);
                    change(CATEGORY_TAG, 1);
                    leftIconClick(1);
                    rightIconClick(1);

                    break;
                case R.id.rb_cart:
                    // The cart needs the ISLOGIN preference. Without it, the selection returns to
                    // the previous tab and login starts with request 101, and onActivityResult
                    // completes the switch on RESULT_OK.
                    if (SystemUtil.getSP(MainActivity.this).getBoolean("ISLOGIN", false)) {
                        setTitle(R.string.tab_item_cart);
                        hideLeftIcon();
                        hideRightIcon();
                        mGroup.check(R.id.rb_cart);
                        change(CART_TAG, 2);
                    } else {
                        mGroup.check(getCheckedIdByLastFragmentTag());
                        startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 101);
                    }

                    break;
                case R.id.rb_my:
                    setTitle("个人中心");
                    changeRightIcon(R.drawable.setting, null);
                    hideLeftIcon();
                    mGroup.check(R.id.rb_my);
                    change(MY_TAG, 3);
                    leftIconClick(3);
                    rightIconClick(3);
                    break;
            }
        }
    }

    /**
     * Switches fragments only when nowTag differs from the current tag. The comparison is by
     * reference, and callers pass the tag constants. For example, going from home to cart the
     * first time finds no "cart" fragment, so flag 2 adds a CartFragment and hides the
     * HomeFragment. Returning to home then finds "home" and just shows it and hides cart.
     */
    private void change(String nowTag, int flag) {
        if (nowTag != mLastFragmentTag) {
            Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mLastFragmentTag);
            if (getSupportFragmentManager().findFragmentByTag(nowTag) != null) {
                Fragment fragmentNow = getSupportFragmentManager().findFragmentByTag(nowTag);
                getSupportFragmentManager().beginTransaction().show(fragmentNow).hide(lastFragment).commit();
            } else {
                // Flag picks the fragment class: 0 home, 1 category, 2 cart, 3 my; any other flag
                // adds nothing, yet the tag is still recorded below.
                switch (flag) {
                    case 0:
                        getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, new HomeFragment(), nowTag).addToBackStack(null)
                                .hide(lastFragment).commit();
                        break;
                    case 1:
                        getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, new CategoryFragment(), nowTag).addToBackStack(null)
                                .hide(lastFragment).commit();
                        break;
                    case 2:
                        getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, new CartFragment(), nowTag).addToBackStack(null)
                                .hide(lastFragment).commit();
                        break;
                    case 3:
                        getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, new MyFragment(), nowTag).addToBackStack(null)
                                .hide(lastFragment).commit();
                        break;
                    default:
                        break;
                }
            }
            // Recorded after either branch so the next switch hides the fragment just shown.
            mLastFragmentTag = nowTag;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of a back press counts; key repeats and ACTION_UP do not
        // trigger exit().
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            exit();
        }
        // Every back event is reported as handled, so the default back behaviour never runs here;
        // all other keys go to the superclass.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    /**
     * First press sets isExit, shows a toast and schedules the reset 2000 ms later. A second press
     * inside that window finishes all activities through AppManager and calls exitApp().
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            AppManager.getAppManager().finishAllActivity();
            exitApp();
        }
    }

    /**
     * Replaces the left icon's listener. Indices 0 and 1 both open the QR capture screen, and any
     * other index installs a listener that does nothing.
     */
    private void leftIconClick(final int index) {
        mLeftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (index) {
                    case 0:
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, CaptureActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        startActivity(new Intent(MainActivity.this, CaptureActivity.class));
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Replaces the right icon's listener. Indices 0 and 1 open search, and 3 opens settings when
     * logged in or login otherwise. Index 2 and any other index do nothing.
     */
    private void rightIconClick(final int index) {
        mRightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (index) {
                    case 0:
                        startActivity(new Intent(MainActivity.this, SearchActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(MainActivity.this, SearchActivity.class));
                        break;
                    case 3:
                        if (sp.getBoolean("ISLOGIN", false)) {
                            startActivity(new Intent(MainActivity.this, SettingActivity.class));
                        } else {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title view is registered with this listener, on the home and category setups.
        switch (v.getId()) {
            case android.R.id.title:
                // Logged-in users go straight to the address list; others log in first with
                // request 100, and onActivityResult then opens the list.
                if (SystemUtil.getSP(MainActivity.this).getBoolean("ISLOGIN", false)) {
                    startActivity(new Intent(MainActivity.this, MyAddressListActivity.class));
                } else {
                    startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 100);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void noNet(int flag) {

    }

    @Override
    public void noData(int flag) {

    }

    @Override
    public void faild(int flag, BaseResponse response) {

    }

    @Override
    public void netExc(int flag) {

    }

    @Override
    public void success(BaseResponse baseResponse, int tag) {
        // Tag 1 carries a region result. It is stored in App and saved as the "address"
        // preference, which a later onCreate without "hasAddress" reads. Then it repeats the
        // home-tab setup from onCreate.
        switch (tag) {
            case 1:
                RegionResponse response = (RegionResponse) baseResponse;
                ((App) getApplication()).region_id = response.data.region_id;
                ((App) getApplication()).region_name = response.data.region_name;
                curAddress = ((App) getApplication()).region_name;
                sp.edit().putString("address", curAddress).commit();
                getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, new HomeFragment(), HOME_TAG).addToBackStack(null).commit();
                setTitle(curAddress);
                changeTitleIcon(R.drawable.dingwei);
                mTitleView.setOnClickListener(this);
                changeLeftIcon(R.drawable.sao);
                leftIconClick(0);
                home.setChecked(true);
                mLastFragmentTag = HOME_TAG;
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and drops the cart observer before the superclass tears down.
        mLocationClient.stop();
        CartOb.getInstance(this).deleteObserver(this);
        super.onDestroy();
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Results without a city are ignored; latitude and longitude are stored as strings by
            // concatenating with "".
            if (location.getCity() != null) {
                ((App) getApplication()).region_name = location.getCity();
                App.getApp().setLat("" + location.getLatitude());
                App.getApp().setLng("" + location.getLongitude());
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be the cart count as a String. Empty or "0" hides the badge, and counts above
        // 99 show "...": "120" gives "...", "5" gives "5". A non-numeric, non-empty string makes
        // parseInt throw NumberFormatException.
        num = (String) data;
        if (!StrUtil.isEmpty(num) && !num.equals("0")) {
            cartNum.setVisibility(View.VISIBLE);
            if (Integer.parseInt(num) > 99) {
                cartNum.setText("...");
            } else {
                cartNum.setText(num);
            }
        } else {
            cartNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads "cart_quantity" on every resume with the same badge rules as update(), so the
        // badge matches the stored count after returning from other screens.
        num = SystemUtil.getSP(this).getString("cart_quantity", "");
        if (!StrUtil.isEmpty(num) && !num.equals("0")) {
            cartNum.setVisibility(View.VISIBLE);
            if (Integer.parseInt(num) > 99) {
                cartNum.setText("...");
            } else {
                cartNum.setText(num);
            }
        } else {
            cartNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 comes from the title click; after a successful login, the address list
        // opens.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(MainActivity.this, MyAddressListActivity.class));
        }

        // Request 101 comes from the refused cart tab; after a successful login, the cart title
        // bar is set and the cart fragment is switched in. Results with other codes or not OK are
        // ignored.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            setTitle(R.string.tab_item_cart);
            hideLeftIcon();
            hideRightIcon();
            mGroup.check(R.id.rb_cart);
            change(CART_TAG, 2);
        }

    }
}
