/*
 * Short and long toast wrappers. The String versions show nothing for null or empty text, while
 * the resource-id version always shows.
 */
package com.bm.customer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String text) {
        if (!TextUtils.isEmpty(text)) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        if (!TextUtils.isEmpty(text)) Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
