/*
 * Keeps one checked id for every TabRadioButton in its subtree, however deep. select stores the id
 * and walks the tree, checking only the matching button, and check also calls the listener. Two
 * flags stop re-entry from the buttons' setChecked and stop a second notification when check is
 * called inside the listener.
 */
package com.bm.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 底部导航组: 管理所有层级下的TabRadioButton, 同一时间只有一个选中
 */
public class TabRadioGroup extends LinearLayout {

    /**
     * -1 until something is checked.
     */
    private int mCheckedId = -1;
    private boolean mSelecting, mDispatching;
    private OnCheckedChangeListener mListener;

    public TabRadioGroup(Context context) {
        super(context);
    }

    public TabRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    /**
     * 选中id对应的按钮并通知监听; 已选中时不做任何事, 监听回调中再次调用只改变选中状态
     */
    public void check(int id) {
        // A repeated id skips both the walk and the listener, including an id already stored by a
        // button's setChecked.
        if (id == mCheckedId) return;
        select(id);
        if (mListener == null || mDispatching) return;
        mDispatching = true;
        try {
            mListener.onCheckedChanged(this, id);
        } finally {
            mDispatching = false;
        }
    }

    /** 只改变选中状态, 不通知监听 */
    void select(int id) {
        // True during the walk, so the select that each newly checked button triggers returns at
        // once.
        if (mSelecting) return;
        mCheckedId = id;
        mSelecting = true;
        setButtons(this, id);
        mSelecting = false;
    }

    private void setButtons(ViewGroup parent, int id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TabRadioButton) ((TabRadioButton) child).setChecked(child.getId() == id);
            else if (child instanceof ViewGroup) setButtons((ViewGroup) child, id);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TabRadioGroup group, int checkedId);
    }
}
