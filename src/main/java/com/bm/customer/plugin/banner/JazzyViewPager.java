/*
 * Extends ViewPager with an optional page turn that tilts pages around their vertical centre line.
 * It also keeps a position-to-object map that lets a caller find the child view it registered for
 * a position. setObjectForPosition must be called for a position before findViewFromObject can
 * find it. The lookup compares each child with the stored object through the current adapter's
 * isViewFromObject.
 */
package com.bm.customer.plugin.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

/**
 * 带翻页动画的ViewPager, 并按位置记录页面对象以便销毁时找回页面
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Tablet
    }

    private final HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        // Any effect other than Tablet clears the transformer, so Standard gives the plain slide.
        if (effect != TransitionEffect.Tablet) {
            setPageTransformer(false, null);
            return;
        }
        // 平板效果: 页面离开中间时绕Y轴转动
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The position is clamped to [-1, 1], so pages one or more widths away keep the
                // full tilt. Position 0.5 gives -15 degrees, and position 2 gives -30.
                float pos = Math.max(-1, Math.min(1, position));
                page.setPivotX(page.getWidth() * 0.5f);
                page.setPivotY(page.getHeight() * 0.5f);
                page.setRotationY(-30f * pos);
            }
        });
    }

    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(position, obj);
    }

    /** 返回之前用setObjectForPosition登记在该位置的页面, 没有时返回null */
    public View findViewFromObject(int position) {
        Object obj = mObjs.get(position);
        PagerAdapter adapter = getAdapter();
        for (int i = 0; obj != null && adapter != null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, obj)) return child;
        }
        return null;
    }
}
