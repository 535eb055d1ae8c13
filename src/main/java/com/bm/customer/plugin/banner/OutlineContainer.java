/*
 * Adds nothing to FrameLayout; both constructors pass straight to it, and the second allows
 * inflation from XML layouts.
 */
package com.bm.customer.plugin.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * JazzyViewPager中包裹单个页面的容器
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }

    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
