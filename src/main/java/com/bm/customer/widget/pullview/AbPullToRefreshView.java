/*
 * Takes over drags that begin with the content at its top or bottom and follows them at half
 * distance. Released past the tip height, a drag starts a refresh or load and calls the matching
 * listener, and a direction with no listener never pulls. While a refresh or load runs, new pulls
 * are ignored and the view stays scrolled to show its tip until onHeaderRefreshFinish or
 * onFooterLoadFinish is called.
 */
package com.bm.customer.widget.pullview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载容器: 包裹布局中的一个内容控件(ListView/GridView/ScrollView),
 * 在其上方放刷新头, 下方放加载尾, 通过整体滚动露出头或尾
 */
public class AbPullToRefreshView extends LinearLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2;
    private TextView mHeaderView, mFooterView;
    private View mContentView;
    private int mTipHeight, mTouchSlop, mPullState;
    private float mDownY;
    private boolean mHeaderRefreshing, mFooterLoading;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterLoadListener mOnFooterLoadListener;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 50 dp, which is 100 px at density 2. It is both the tip views' height and the pull
        // distance needed to trigger.
        mTipHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = newTipView("下拉刷新");
        mFooterView = newTipView("上拉加载更多");
    }

    private TextView newTipView(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setText(text);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the header is inserted at index 0, so the first inflated child becomes the
        // content. With no inflated child it stays null and the LinearLayout fallbacks below
        // apply. onFinishInflate runs only after XML inflation.
        mContentView = getChildAt(0);
        addView(mHeaderView, 0);
        addView(mFooterView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mContentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // 内容占满自身, 头和尾在可见区域之外
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(mContentView.getMeasuredWidth(), widthMeasureSpec);
        // With an exact height the view takes it. Otherwise it takes the content's own measured
        // height, which the at-most spec already capped. The tips get the same width and
        // mTipHeight.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : mContentView.getMeasuredHeight();
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        mContentView.measure(w, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mHeaderView.measure(w, MeasureSpec.makeMeasureSpec(mTipHeight, MeasureSpec.EXACTLY));
        mFooterView.measure(w, MeasureSpec.makeMeasureSpec(mTipHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContentView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        int w = r - l, h = b - t;
        // A scrollY of -mTipHeight shows the whole header, and +mTipHeight shows the whole footer.
        mHeaderView.layout(0, -mTipHeight, w, 0);
        mContentView.layout(0, 0, w, h);
        mFooterView.layout(0, h, w, h + mTipHeight);
    }

    private int pullState(float dy) {
        // Example with slop 16: dy 10 stays IDLE. dy +20 is PULL_DOWN when a header listener is
        // set and the content cannot scroll up.
        if (mHeaderRefreshing || mFooterLoading || mContentView == null || Math.abs(dy) < mTouchSlop) return IDLE;
        if (dy > 0 && mOnHeaderRefreshListener != null && !mContentView.canScrollVertically(-1)) return PULL_DOWN;
        if (dy < 0 && mOnFooterLoadListener != null && !mContentView.canScrollVertically(1)) return PULL_UP;
        return IDLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPullState = IDLE;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mPullState == IDLE) {
            mPullState = pullState(ev.getY() - mDownY);
        }
        // Once a pull is detected, returning true takes the rest of the gesture from the child and
        // routes it to onTouchEvent.
        return mPullState != IDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullState = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullState == IDLE) mPullState = pullState(dy);
                // 拉动距离减半, 有阻尼感
                if (mPullState == PULL_DOWN) {
                    // A finger 240 px down gives d 120, so with a 100 px tip the header prompt
                    // switches to release. The clamp at 0 stops the view scrolling the other way
                    // when the finger moves back past its start.
                    int d = (int) Math.max(0, dy / 2);
                    scrollTo(0, -d);
                    mHeaderView.setText(d >= mTipHeight ? "松开刷新" : "下拉刷新");
                } else if (mPullState == PULL_UP) {
                    scrollTo(0, (int) Math.max(0, -dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release with the header fully shown starts a refresh, and one with the footer
                // fully shown starts a load. A shorter pull springs back, unless a refresh or load
                // is already holding its tip open.
                if (mPullState == PULL_DOWN && -getScrollY() >= mTipHeight) headerRefreshing();
                else if (mPullState == PULL_UP && getScrollY() >= mTipHeight) footerLoading();
                else if (!mHeaderRefreshing && !mFooterLoading) scrollTo(0, 0);
                mPullState = IDLE;
                break;
        }
        return true;
    }

    /** 显示刷新头并通知刷新 */
    public void headerRefreshing() {
        // Public so code can start a refresh without a gesture. The flag blocks new pulls until
        // onHeaderRefreshFinish clears it.
        mHeaderRefreshing = true;
        mHeaderView.setText("正在刷新...");
        scrollTo(0, -mTipHeight);
        if (mOnHeaderRefreshListener != null) mOnHeaderRefreshListener.onHeaderRefresh(this);
    }

    private void footerLoading() {
        mFooterLoading = true;
        mFooterView.setText("正在加载...");
        scrollTo(0, mTipHeight);
        if (mOnFooterLoadListener != null) mOnFooterLoadListener.onFooterLoad(this);
    }

    public void onHeaderRefreshFinish() {
        mHeaderRefreshing = false;
        mHeaderView.setText("下拉刷新");
        // If a load is still showing the footer, the scroll is left as it is.
        if (!mFooterLoading) scrollTo(0, 0);
    }

    public void onFooterLoadFinish() {
        mFooterLoading = false;
        mFooterView.setText("上拉加载更多");
        if (!mHeaderRefreshing) scrollTo(0, 0);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        mOnFooterLoadListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }
}
