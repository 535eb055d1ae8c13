/*
 * Horizontal tab bar kept in step with a ViewPager. setViewPager builds one clickable tab per
 * adapter page inside an inner LinearLayout. A private listener feeds scroll position and offset
 * into selectTab, which marks the selected tab, scrolls the bar, and stores the state dispatchDraw
 * uses to paint the underline. The tab layout, text view id and even distribution must be set
 * before setViewPager, because tabs are built only there. Page callbacks are forwarded to the
 * listener given to setOnPageChangeListener.
 */
package com.bm.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 与ViewPager联动的滑动标签栏, 选中标签下方画一条指示线
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout mTabStrip;
    private final Paint mPaint = new Paint();
    private final float mDensity;
    /**
     * Underline colours, cycled by tab position; there is one colour by default.
     */
    private int[] mIndicatorColors = {0xFF33B5E5};
    private int mTabViewLayoutId, mTabViewTextViewId;
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    /**
     * mScrollState starts at 0, which equals SCROLL_STATE_IDLE.
     */
    private int mSelectedPosition, mScrollState;
    private float mSelectionOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        // fillViewport lets the tab strip stretch to the bar's width when the tabs are narrower,
        // which even distribution relies on.
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setSelectedIndicatorColors(int... colors) {
        mIndicatorColors = colors;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Existing tabs are cleared, so calling this again rebuilds them from the new adapter.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(new InternalViewPagerListener());
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View tabView;
            TextView title;
            // A custom layout needs both ids; if the text id is not found in it, title is null and
            // the tab gets no text.
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                title = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                int pad = (int) (16 * mDensity);
                title.setPadding(pad, pad, pad, pad);
                tabView = title;
            }
            // Inflating with the strip as parent already yields LinearLayout params, which are
            // reused; the default text tab gets wrap-width, full-height params.
            LinearLayout.LayoutParams lp = tabView.getLayoutParams() instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) tabView.getLayoutParams()
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Zero width plus weight 1 splits the strip equally; for example, 4 tabs in 360 px get
            // 90 px each.
            if (mDistributeEvenly) {
                lp.width = 0;
                lp.weight = 1;
            }
            if (title != null) title.setText(adapter.getPageTitle(i));
            // Copied into a final local so each click listener keeps its own page index.
            final int index = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabStrip.addView(tabView, lp);
        }
        selectTab(viewPager.getCurrentItem(), 0);
    }

    private void selectTab(int position, float offset) {
        mSelectedPosition = position;
        mSelectionOffset = offset;
        // The highlighted tab switches halfway through a swipe; position 2 at offset 0.6 marks tab
        // 3 as selected.
        int selected = offset > 0.5f ? position + 1 : position;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == selected);
        }
        View tab = mTabStrip.getChildAt(position);
        if (tab != null) {
            int target = tab.getLeft() + (int) (offset * tab.getWidth());
            // Scrolls so the tab's interpolated left edge sits 24 dp from the bar's start, keeping
            // the previous tab partly in view. Only tab 0 at rest scrolls flush to 0.
            if (position > 0 || offset > 0) target -= (int) (24 * mDensity);
            scrollTo(target, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = mTabStrip.getChildAt(mSelectedPosition);
        if (tab == null) return;
        // The underline moves between this tab and the next in proportion to the offset; left 100,
        // next left 200 and offset 0.25 give 125.
        float left = tab.getLeft(), right = tab.getRight();
        View next = mTabStrip.getChildAt(mSelectedPosition + 1);
        if (mSelectionOffset > 0 && next != null) {
            left += mSelectionOffset * (next.getLeft() - left);
            right += mSelectionOffset * (next.getRight() - right);
        }
        mPaint.setColor(mIndicatorColors[mSelectedPosition % mIndicatorColors.length]);
        float x = mTabStrip.getLeft(), bottom = mTabStrip.getBottom();
        // A 3 dp bar along the bottom edge, shifted by the strip's own left inside this scroll
        // view.
        canvas.drawRect(x + left, bottom - 3 * mDensity, x + right, bottom, mPaint);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores positions that have no tab built for them.
            if (position < mTabStrip.getChildCount()) selectTab(position, positionOffset);
            if (mViewPagerPageChangeListener != null)
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) mViewPagerPageChangeListener.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            // Applied only while idle, because during a drag or settle onPageScrolled already
            // moves the selection along with its offset.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) selectTab(position, 0);
            if (mViewPagerPageChangeListener != null) mViewPagerPageChangeListener.onPageSelected(position);
        }
    }
}
