/*
 * Reads the display metrics of the activity's resources once; getHeight returns the screen height
 * in pixels from that snapshot.
 */
package com.bm.customer.plugin.timepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸(像素)
 */
public class ScreenInfo {

    private final DisplayMetrics mMetrics;

    public ScreenInfo(Activity activity) {
        mMetrics = activity.getResources().getDisplayMetrics();
    }

    public int getHeight() {
        return mMetrics.heightPixels;
    }
}
