/*
 * Base activity that gives subclasses a reused toast, a loading dialog, and one- and two-button
 * prompt dialogs whose clicks call the overridable hooks onDialogOne and onDialogTwo. onCreate
 * sets mContext to the activity, and the prompt dialogs are built from it, so those methods must
 * run only after onCreate. The dialog field holds only the most recently built prompt. Each click
 * listener captures its own prompt in a final local, so it dismisses the dialog it belongs to even
 * after a newer prompt has replaced the field.
 */
package com.bm.customer.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bm.customer.utils.LogUtils;
import com.bm.customer.view.XDialog;
import com.bm.customer.view.XToast;
import com.bm.customer.wm.R;
import com.bm.xtools.base.BMBaseActivity;
import com.bm.xtools.util.BM_Tools;

public class BaseActivity extends BMBaseActivity {


    /**
     * Null until onCreate runs.
     */
    public Context mContext;
    /**
     * Created on the first showToast call and reused after that.
     */
    private XToast tipsToast;
    protected XDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

    }

    @Override
    public void Init() {

    }

    /**
     * On the first call the toast is built with msg and time. Later calls reuse it and ignore
     * time, and they cancel it before showing again only below API 14. setText after show replaces
     * the message on the reused toast.
     */
    public void showToast(String msg, int time) {
        if (tipsToast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                tipsToast.cancel();
        } else {
            tipsToast = XToast.makeText(getApplicationContext(), msg, time);
        }
        tipsToast.show();
        tipsToast.setText(msg);
    }

    public static void Log(String msg) {
        LogUtils.d(msg);
    }

    public void showDialog(Context mContext, String msg) {
        // A dialog still showing is closed before the reference is replaced.
        dismissDialog();
        // A new XDialog is built on every call. dismissDialog then acts on this latest one.
        loadingDialog = new XDialog(mContext, msg);
        loadingDialog.show();
    }

    /**
     * The reference is kept after dismiss, so a second call dismisses the same dialog again.
     */
    public void dismissDialog() {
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
        // Captured so the listener below still dismisses this dialog if a later prompt call
        // overwrites the dialog field before the click.
        final Dialog prompt = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xdg_one_bt);
        // The window attributes are read before show and written back after it.
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        TextView textView = (TextView) dialog.findViewById(R.id.text_message);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
        // TextUtils.isEmpty treats both null and "" as empty, and either one hides the title view.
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
                // With a single button, the hook runs with 1 before the dialog is dismissed.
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
        // The left button btn_one gets liftBtn and the right button btn_two gets rightBtn, which
        // is the reverse of the parameter order.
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
                // Here the dialog is dismissed first and onDialogOne is called with 2, which tells
                // it apart from the single-button case.
                prompt.dismiss();
                onDialogOne(2);
            }
        });

        btn_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The right button dismisses the dialog and then calls onDialogTwo, which takes no
                // argument.
                prompt.dismiss();
                onDialogTwo();
            }
        });
    }

}
