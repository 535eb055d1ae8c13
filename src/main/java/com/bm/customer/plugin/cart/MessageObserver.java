/*
 * Callback for message count changes; arg carries the count string given to changeMessageNum.
 */
package com.bm.customer.plugin.cart;

/**
 * 消息数量的观察者
 */
public interface MessageObserver {
    void change(MessageObserable o, Object arg);
}
