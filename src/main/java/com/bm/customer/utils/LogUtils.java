/*
 * Debug logging under the fixed tag "customer"; String.valueOf turns a null message into "null".
 */
package com.bm.customer.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "customer";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
