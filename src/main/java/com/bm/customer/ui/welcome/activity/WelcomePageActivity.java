/*
 * Shows the welcome pages in a ViewPager with a circle page indicator bound to it, and fades in
 * any activity launched from here.
 */
package com.bm.customer.ui.welcome.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Window;

import com.bm.customer.adapter.WelcomeFragmentAdapter;
import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.view.CirclePageIndicator;
import com.bm.customer.wm.R;

/**
 * 引导页面
 */
public class WelcomePageActivity extends BaseFragmentActivity {

    private ViewPager mPager;
    private CirclePageIndicator mIndicator;
    private WelcomeFragmentAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Activity上面的标题
        setContentView(R.layout.a_fg_welcome_circles);

        mPager = (ViewPager) findViewById(R.id.welcome_circle_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.welcome_circle_page_indicator);

        mAdapter = new WelcomeFragmentAdapter(getSupportFragmentManager(), 4);

        mPager.setAdapter(mAdapter);

        mIndicator.setViewPager(mPager);
        mIndicator.setSnap(false);
        mIndicator.setStrokeWidth(0);
        mIndicator.setFillColor(Color.parseColor("#00000000"));
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch through this method gets the fade pair; overridePendingTransition only
        // takes effect when called right after the start call.
        super.startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


}
