/*
 * Process-wide holder of the cart count. changeCartNum writes the count under "cart_quantity" in
 * the preferences from SystemUtil.getSP, then pushes the same string to every registered
 * java.util.Observer.
 */
package com.bm.customer.plugin.cart;

import android.content.Context;

import com.bm.customer.utils.SystemUtil;

import java.util.Observable;

/**
 * 购物车数量：保存到偏好"cart_quantity"，再把数量(String)通知给观察者
 */
public class CartOb extends Observable {

    private static CartOb instance;
    private Context mContext;

    public static synchronized CartOb getInstance(Context context) {
        if (instance == null)
            instance = new CartOb();
        // the current app's context, so the count goes to its preferences
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    public void changeCartNum(String num) {
        SystemUtil.getSP(mContext).edit().putString("cart_quantity", num).commit();
        // setChanged must come first, because without it Observable.notifyObservers sends nothing.
        setChanged();
        notifyObservers(num);
    }
}
