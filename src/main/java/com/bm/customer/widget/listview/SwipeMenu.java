package com.bm.customer.widget.listview;

/**
 * 滑出菜单: SwipeMenuCreator.create 的参数
 */
public class SwipeMenu {
}
