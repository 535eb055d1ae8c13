/*
 * Each button looks up its nearest TabRadioGroup ancestor on every call, so one group keeps a
 * single tab checked across nested layouts. A button with no such ancestor acts as a plain
 * RadioButton.
 */
package com.bm.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RadioButton;

/**
 * 底部导航按钮, 可放在TabRadioGroup中任意层级
 */
public class TabRadioButton extends RadioButton {

    public TabRadioButton(Context context) {
        super(context);
    }

    public TabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // 代码选中时只通知组取消其他按钮, 不触发监听
        TabRadioGroup group = getGroup();
        // The group then unchecks the rest. Its mSelecting flag stops the nested calls back into
        // here from recursing.
        if (checked && group != null) group.select(getId());
    }

    @Override
    public void toggle() {
        // 点击时交给组处理, 组会触发监听
        TabRadioGroup group = getGroup();
        if (group == null) super.toggle();
        else if (!isChecked()) group.check(getId());
    }

    private TabRadioGroup getGroup() {
        ViewParent p = getParent();
        while (p != null && !(p instanceof TabRadioGroup)) p = p.getParent();
        return (TabRadioGroup) p;
    }
}
