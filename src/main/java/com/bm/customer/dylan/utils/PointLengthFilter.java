/*
 * Input filter that rejects any edit leaving more than two digits after the first decimal point.
 */
package com.bm.customer.dylan.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：小数点后最多两位
 */
public class PointLengthFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit. For example, "12.3" plus "4" gives
        // "12.34", which is kept, while plus "45" gives "12.345", three digits, which is rejected.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        // Returning the replaced span of dest cancels the edit; returning null accepts source
        // unchanged.
        if (dot >= 0 && result.length() - dot - 1 > DECIMAL_DIGITS) {
            // keep the old text
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
