/*
 * Callback for favourites count changes; arg carries the count string given to
 * changecollectionNum.
 */
package com.bm.customer.plugin.cart;

/**
 * 收藏数量的观察者
 */
public interface CollectObserver {
    void change(CollectionObserable o, Object arg);
}
