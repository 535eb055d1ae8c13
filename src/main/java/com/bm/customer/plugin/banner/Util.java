/*
 * Converts dp to pixels with the display density and truncates the result; 10dp at density 2.75
 * gives 27.
 */
package com.bm.customer.plugin.banner;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

    public static int dpToPx(final Resources res, final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

}
