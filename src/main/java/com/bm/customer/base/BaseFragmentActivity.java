/*
 * Base fragment activity with a custom action-bar title, toast and dialog helpers, a
 * confirm-before-discarding-edits dialog, and SharedPreferences. setTitle installs the custom
 * title layout and is the only place the title-bar view fields (mLeftIcon, mRightIcon, mRightText,
 * mTitleView) are assigned. The hide methods check those fields for null, but changeLeftIcon,
 * changeRightIcon and changeTitleIcon do not, so they must run only after setTitle has run with an
 * action bar present. onCreate sets sp, mActivity and mContext, and Init sets mContext again. As
 * in the other bases, the prompt dialogs call the overridable hooks onDialogOne and onDialogTwo.
 */
package com.bm.customer.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.customer.ui.home.activity.SearchActivity;
import com.bm.customer.utils.LogUtils;
import com.bm.customer.utils.SystemUtil;
import com.bm.customer.view.XDialog;
import com.bm.customer.view.XToast;
import com.bm.customer.wm.R;
import com.bm.xtools.base.BMBaseFragmentActivity;
import com.bm.xtools.util.BM_Tools;

public class BaseFragmentActivity extends BMBaseFragmentActivity {


    /**
     * Filled in onCreate from SystemUtil with this activity.
     */
    protected SharedPreferences sp;
    private XToast tipsToast;

    protected Context mContext;
    protected Activity mActivity;

    /**
     * These four stay null until setTitle runs while getActionBar() returns non-null.
     */
    protected ImageView mLeftIcon;
    protected ImageView mRightIcon;
    protected TextView mRightText;
    protected TextView mTitleView;

    // 隐藏标题
    public void hideTitle() {
        // The null check lets this run safely before setTitle has built the title bar.
        if (mTitleView != null)
            mTitleView.setVisibility(View.GONE);
    }

    // 隐藏左上角图标
    public void hideLeftIcon() {
        if (mLeftIcon != null)
            mLeftIcon.setVisibility(View.GONE);
    }

    // 隐藏右上角图标
    public void hideRightIcon() {
        if (mRightIcon != null)
            mRightIcon.setVisibility(View.GONE);
    }

    // 左上角图标设置
    public void changeLeftIcon(int res) {
        // Needs setTitle to have run first. The new RelativeLayout params carry no alignment
        // rules, so any rules the layout XML gave this icon are dropped. The padding values are in
        // pixels.
        mLeftIcon.setVisibility(View.VISIBLE);
        mLeftIcon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLeftIcon.setPadding(6, 13, 13, 13);
        mLeftIcon.setImageResource(res);
    }

    // 右上角图标设置，res为0时改为显示文字
    public void changeRightIcon(int res, String name) {
        // A res of 0 with a null name changes nothing. A res of 0 with a name swaps the icon for
        // the text.
        if (res == 0) {
            if (name != null) {
                mRightIcon.setVisibility(View.GONE);
                mRightText.setVisibility(View.VISIBLE);
                mRightText.setText(name);
            }
        } else {
            mRightIcon.setVisibility(View.VISIBLE);
            mRightText.setVisibility(View.GONE);
            mRightIcon.setImageResource(res);
        }
    }

    // 标题左侧设置Icon
    public void changeTitleIcon(int res) {
        // Bounds are set to half the drawable's minimum size, so a 48x40 image is drawn at 24x20.
        // setCompoundDrawables uses exactly these bounds.
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
        mTitleView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 自定义标题的内容
     */
    @Override
    public void setTitle(CharSequence title) {
        // Each call sets the custom view again, looks up the fields again and attaches fresh
        // listeners. Without an action bar only the platform title changes and the fields keep
        // their earlier values.
        super.setTitle(title);

        if (getActionBar() != null) {
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setCustomView(R.layout.custom_title);
            mLeftIcon = (ImageView) getActionBar().getCustomView().findViewById(R.id.custom_left_icon);
            mRightIcon = (ImageView) getActionBar().getCustomView().findViewById(R.id.custom_right_icon);
            mRightText = (TextView) getActionBar().getCustomView().findViewById(R.id.custom_right_text);
            // The left icon closes this activity.
            mLeftIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            // The right icon opens SearchActivity with the application context.
            mRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                }
            });
            // The title TextView is looked up by the platform id android.R.id.title inside the
            // custom layout.
            mTitleView = (TextView) getActionBar().getCustomView().findViewById(android.R.id.title);
            mTitleView.setText(title);

        }
    }

    /**
     * Uses mContext, so it must run after onCreate or Init. The toast is built on the first call
     * and reused after that, with cancel only below API 14.
     */
    public void showToast(String msg, int time) {
        if (tipsToast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                tipsToast.cancel();
        } else {
            tipsToast = XToast.makeText(mContext.getApplicationContext(), msg, time);
        }
        tipsToast.show();
        tipsToast.setText(msg);
    }

    public static void Log(String msg) {
        LogUtils.d(msg);
    }

    protected XDialog loadingDialog;

    public void showDialog(Context mContext, String msg) {
        // A new XDialog replaces the reference without dismissing the previous one.
        loadingDialog = new XDialog(mContext, msg);
        loadingDialog.show();
    }

    public void dismissDialog() {
        // The reference is kept, so a later call dismisses the same dialog again.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }


    Dialog dialog;

    /**
     * 带一个按钮的提示框
     *
     * @param msg   提示语
     * @param btn1  按钮文字
     * @param title 标题，为空时隐藏
     */
    protected void showOneDialog(String msg, String btn1, String title) {
        dialog = new Dialog(mContext, R.style.Dialog_image);
        // Captured so the listener dismisses this dialog even if a later prompt replaces the
        // dialog field.
        final Dialog prompt = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xdg_one_bt);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        TextView textView = (TextView) dialog.findViewById(R.id.text_message);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            BM_Tools.setText(tv_title, title);
        }

        BM_Tools.setText(textView, msg);
        BM_Tools.setText(btn_one, btn1);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.getWindow().setAttributes(wl);
        btn_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The single-button hook receives 1 and runs before dismiss.
                onDialogOne(1);
                prompt.dismiss();
            }
        });
    }

    //单按钮（1）或左边按钮（2）的回调
    protected void onDialogOne(int i) {

    }

    //右边按钮的回调
    protected void onDialogTwo() {
    }

    //带两个按钮的提示框
    protected void showTwoDialog(String msg, String rightBtn, String liftBtn, String title) {
        // Left btn_one gets liftBtn and right btn_two gets rightBtn.
        dialog = new Dialog(mContext, R.style.Dialog_image);
        final Dialog prompt = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xdg_two_bt);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        TextView textView = (TextView) dialog.findViewById(R.id.text_message);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
        Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            BM_Tools.setText(tv_title, title);
        }

        BM_Tools.setText(textView, msg);
        BM_Tools.setText(btn_one, liftBtn);
        BM_Tools.setText(btn_two, rightBtn);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.getWindow().setAttributes(wl);
        btn_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then onDialogOne receives 2 for the left button.
                prompt.dismiss();
                onDialogOne(2);
            }
        });

        btn_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The right button dismisses the dialog, then calls onDialogTwo.
                prompt.dismiss();
                onDialogTwo();
            }
        });
    }

    public void BMToast(String msg) {
        // Uses the platform Toast with this activity as the context, unlike showToast, which uses
        // XToast.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void Init() {
        mContext = this;
    }

    public void AlertDropEdit() {
        // The positive button "放弃" dismisses the dialog and finishes the activity. The negative
        // button "继续编辑" only dismisses it, which leaves the user on the screen.
        new AlertDialog.Builder(mContext)
                .setTitle("提示：")
                .setMessage("是否放弃当前编辑？")
                .setPositiveButton("放弃", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("继续编辑",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sp and mActivity are set only after super.onCreate returns, so they are still null while
        // it runs.
        sp = SystemUtil.getSP(this);
        mActivity = this;
        mContext = this;
    }
}
