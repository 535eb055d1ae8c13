/*
 * Wraps the one platform Toast created in makeText. show, cancel and setText all act on that same
 * instance, so a caller can change or withdraw a toast it already showed.
 */
package com.bm.customer.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框, 包装系统Toast
 */
public class XToast {

    private final Toast mToast;

    private XToast(Toast toast) {
        mToast = toast;
    }

    public static XToast makeText(Context context, CharSequence text, int duration) {
        return new XToast(Toast.makeText(context, text, duration));
    }

    public void show() {
        mToast.show();
    }

    public void cancel() {
        mToast.cancel();
    }

    public void setText(CharSequence text) {
        mToast.setText(text);
    }
}
