/*
 * Settings screen whose one button logs the user out. It clears the stored login flag and profile
 * fields, sets the cart count to "0", shows a toast and closes the screen.
 */
package com.bm.customer.ui.my;

import android.os.Bundle;
import android.view.View;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.plugin.cart.CartOb;
import com.bm.customer.wm.R;

/**
 * 设置: 退出登录
 */
public class SettingActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting);
        setTitle("设置");
        hideRightIcon();
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so the login state is already cleared when
                // finish() runs.
                sp.edit().putBoolean("ISLOGIN", false).remove("user_id").remove("nickname").remove("avatar")
                        .remove("messagenum").remove("favoritesnum").commit();
                CartOb.getInstance(mContext).changeCartNum("0");
                BMToast("已退出登录");
                finish();
            }
        });
    }
}
