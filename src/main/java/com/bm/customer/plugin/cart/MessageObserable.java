/*
 * Process-wide holder of the message count with its own observer list. changeMessageNum stores the
 * count under "messagenum" in the preferences from SystemUtil.getSP. It then calls change on each
 * registered MessageObserver in the order they were added.
 */
package com.bm.customer.plugin.cart;

import android.content.Context;

import com.bm.customer.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息数量：保存到偏好"messagenum"，再通知观察者
 */
public class MessageObserable {

    private static MessageObserable instance;
    private Context mContext;
    private final List<MessageObserver> observers = new ArrayList<>();

    public static synchronized MessageObserable getInstance(Context context) {
        if (instance == null)
            instance = new MessageObserable();
        // the current app's context, so the count goes to its preferences
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    public void addMessageObserver(MessageObserver observer) {
        // A second registration of the same observer is ignored, so it gets one call per change.
        if (!observers.contains(observer))
            observers.add(observer);
    }

    public void removeMessageObserver(MessageObserver observer) {
        observers.remove(observer);
    }

    public void changeMessageNum(String num) {
        SystemUtil.getSP(mContext).edit().putString("messagenum", num).commit();
        // Iterating over a copy lets an observer unregister itself inside its callback without a
        // ConcurrentModificationException.
        for (MessageObserver observer : new ArrayList<>(observers))
            observer.change(this, num);
    }
}
