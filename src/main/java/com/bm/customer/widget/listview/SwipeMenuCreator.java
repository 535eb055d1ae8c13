package com.bm.customer.widget.listview;

/**
 * 用于创建滑出菜单的内容
 */
public interface SwipeMenuCreator {

	/**
	 * @param menu swipe指向的菜单
	 */
	void create(SwipeMenu menu);
}
