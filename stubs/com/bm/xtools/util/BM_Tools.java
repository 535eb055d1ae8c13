// Stand-in for the maker's base library: small view helpers.
package com.bm.xtools.util;

import android.widget.TextView;

public class BM_Tools {

    /**
     * Sets the text, showing "" for null.
     */
    public static void setText(TextView tv, String text) {
        if (tv != null)
            tv.setText(text == null ? "" : text);
    }
}
