/*
 * Process-wide holder of the favourites count with its own observer list. changecollectionNum
 * stores the count under "favoritesnum" in the preferences from SystemUtil.getSP. It then calls
 * change on each registered CollectObserver in the order they were added.
 */
package com.bm.customer.plugin.cart;

import android.content.Context;

import com.bm.customer.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏数量：保存到偏好"favoritesnum"，再通知观察者
 */
public class CollectionObserable {

    private static CollectionObserable instance;
    private Context mContext;
    private final List<CollectObserver> observers = new ArrayList<>();

    public static synchronized CollectionObserable getInstance(Context context) {
        if (instance == null)
            instance = new CollectionObserable();
        // the current app's context, so the count goes to its preferences
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    public void addcollectObserver(CollectObserver observer) {
        // A second registration of the same observer is ignored, so it gets one call per change.
        if (!observers.contains(observer))
            observers.add(observer);
    }

    public void removecollectObserver(CollectObserver observer) {
        observers.remove(observer);
    }

    public void changecollectionNum(String num) {
        SystemUtil.getSP(mContext).edit().putString("favoritesnum", num).commit();
        // Iterating over a copy lets an observer add or remove observers inside its callback
        // without a ConcurrentModificationException.
        for (CollectObserver observer : new ArrayList<>(observers))
            observer.change(this, num);
    }
}
