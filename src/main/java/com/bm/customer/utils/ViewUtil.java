/*
 * Converts dp to pixels by screen density; 10 dp at density 2 returns 20.5.
 */
package com.bm.customer.utils;

import android.content.Context;

public class ViewUtil {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
