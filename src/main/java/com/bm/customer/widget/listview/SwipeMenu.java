package com.bm.customer.widget.listview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑出菜单: 由SwipeMenuCreator填入菜单项标题
 */
public class SwipeMenu {

	private final Context mContext;
	private final List<String> mItems = new ArrayList<String>();

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(String title) {
		mItems.add(title);
	}

	public List<String> getMenuItems() {
		return mItems;
	}
}
