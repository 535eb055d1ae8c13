/*
 * Draws one dot per ViewPager page plus a filled dot for the current page. The filled dot slides
 * between dots while the user drags, unless snap is on. The view registers itself as the pager's
 * page-change listener, stores position and offset from those callbacks, redraws, and forwards
 * each callback to the listener set through setOnPageChangeListener. setViewPager must be called
 * before setCurrentItem. The dot count is read from the pager's adapter on every measure and draw.
 */
package com.bm.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bm.customer.listener.PageIndicatorListener;

/**
 * 圆点页面指示器: 每页一个圆点, 当前页实心
 */
public class CirclePageIndicator extends View implements PageIndicatorListener {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels: 4 dp by default, which is 8 px at density 2.
     */
    private float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    /**
     * Fraction from 0 to 1 of the way from mCurrentPage to the next page, taken from
     * onPageScrolled.
     */
    private float mPageOffset;
    /**
     * When true, the filled dot jumps on page selection instead of following the drag.
     */
    private boolean mSnap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mPaintPage.setColor(0x88FFFFFF);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(Color.LTGRAY);
        mPaintStroke.setStrokeWidth(1);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mPaintStroke.setStrokeWidth(width);
        invalidate();
    }

    public void setFillColor(int color) {
        mPaintFill.setColor(color);
        invalidate();
    }

    private int getCount() {
        // Returns 0 without a pager or adapter; then nothing is drawn and the measured size is
        // only padding plus 1 px.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a step of 3 radii: its 2-radius diameter plus a 1-radius gap. For
        // example, 5 pages at radius 8 need 120 px plus padding.
        int w = (int) (getPaddingLeft() + getPaddingRight() + getCount() * 3 * mRadius + 1);
        int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) return;
        float step = 3 * mRadius;
        // left is the first dot's center: the row is centred, then shifted by half a step. For
        // example, width 200, no padding, 5 dots and step 24 give (200 - 120) / 2 + 12 = 52.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * step) / 2 + step / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            if (mPaintPage.getAlpha() > 0) canvas.drawCircle(cx, cy, mRadius, mPaintPage);
            // The outline is drawn at the radius minus half the stroke width, so it stays inside
            // the dot's edge.
            if (mPaintStroke.getStrokeWidth() > 0) canvas.drawCircle(cx, cy, mRadius - mPaintStroke.getStrokeWidth() / 2, mPaintStroke);
        }
        // Drawn last so it covers the plain dot. For example, page 1 at offset 0.5 with step 24
        // sits 36 px right of the first center.
        float cx = left + (mCurrentPage + (mSnap ? 0 : mPageOffset)) * step;
        canvas.drawCircle(cx, cy, mRadius, mPaintFill);
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager == view) return;
        // Detaches from the previous pager so that pager stops calling into this view.
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(this);
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!mSnap) {
            mCurrentPage = position;
            mPageOffset = positionOffset;
            invalidate();
        }
        if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // With snap on, this is the only place the dot moves. Without snap, it moves here only
        // when no partial offset is pending, because onPageScrolled already tracks the drag.
        if (mSnap || mPageOffset == 0) {
            mCurrentPage = position;
            invalidate();
        }
        if (mListener != null) mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }
}
