/*
 * Shows the user's orders as five swipeable tabs, each an OrderListFragment that loads one order
 * category chosen by a "type" argument. onCreate builds the pager first and then attaches the tab
 * strip to it. It also registers a local broadcast receiver, which onDestroy removes again. When a
 * broadcast with the order-list update action arrives, only the fragment on the currently visible
 * page reloads, starting again from its first page.
 */
package com.bm.customer.dylan.neworder.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bm.customer.adapter.ComViewPagerAdapter;
import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.OrderBean;
import com.bm.customer.view.SlidingTabLayout;
import com.bm.customer.wm.R;

import java.util.ArrayList;
import java.util.List;

//我的订单列表
public class MyOrderListActivity extends BaseFragmentActivity {

    /**
     * Tab labels are read by index, so entry i is the title of fragments.get(i); this array and
     * the list built in initPager must keep the same order and length.
     */
    private static String[] titles = new String[]{"全部", "待付款", "待发货", "待收货", "已完成"};

    private ViewPager mViewPager = null;
    private SlidingTabLayout mSlidingTabLayout = null;
    private OrderBean.OrderStatus type;
    private ComViewPagerAdapter adapter;
    private List<Fragment> fragments;
    /**
     * Registered in onCreate; any intent matching getIntentFilter triggers a reload of the visible
     * tab.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshOrderData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_order);
        mViewPager = (ViewPager) findViewById(R.id.vp_my_order);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.st_my_order);
        // initPager runs before initTab, so the ViewPager already has its adapter when
        // setViewPager hands it to the tab strip.
        initPager();
        initTab();
        setTitle("我的订单");
        hideRightIcon();
        // The receiver lives for the activity's lifetime; onDestroy unregisters this same
        // instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, getIntentFilter());
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * Builds the five fragments in tab order. Each gets a Bundle whose "type" string the fragment
     * reads in onCreateView and sends to the server as the order filter; for example, the second
     * tab sends "obligations".
     */
    private void initPager() {
        fragments = new ArrayList<>();
        OrderListFragment fragment1 = new OrderListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "all");
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);

        OrderListFragment fragment2 = new OrderListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "obligations");
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);

        OrderListFragment fragment3 = new OrderListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "outgoing");
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);

        OrderListFragment fragment4 = new OrderListFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("type", "receipt");
        fragment4.setArguments(bundle4);
        fragments.add(fragment4);

        OrderListFragment fragment5 = new OrderListFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putString("type", "finish");
        fragment5.setArguments(bundle5);
        fragments.add(fragment5);

        // The adapter receives both the fragment list and the titles and pairs them by position.
        adapter = new ComViewPagerAdapter(getSupportFragmentManager(), mViewPager, fragments, titles);
        mViewPager.setAdapter(adapter);
    }

    private void initTab() {
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Rebuilds the options menu whenever the drag or settle state changes while
                // swiping between tabs.
                invalidateOptionsMenu();
            }
        });
        mSlidingTabLayout.setSelectedIndicatorColors(Color.WHITE);
        mSlidingTabLayout.setDistributeEvenly(true);
        // Each tab is inflated from the given layout, and its label is set on the given TextView
        // id.
        mSlidingTabLayout.setCustomTabView(R.layout.item_ac_myorder_slidingtab_text,
                R.id.tv_item_st_my_order);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    private IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.updateOrderList.action");
        return intentFilter;
    }

    /**
     * Called by the receiver. It picks the fragment at the pager's current index and leaves other
     * tabs untouched; for example, index 2 reloads the "outgoing" list. The cast holds because
     * initPager only adds OrderListFragment instances.
     */
    public void refreshOrderData(){
        OrderListFragment mFragment = (OrderListFragment) fragments.get(mViewPager.getCurrentItem());
        mFragment.refreshOrderData();//更新数据

    }


}
