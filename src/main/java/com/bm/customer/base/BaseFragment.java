/*
 * Base fragment that gives subclasses SharedPreferences, a reused toast, a one-off toast, a
 * loading dialog, and one- and two-button prompts that call the overridable hooks onDialogOne and
 * onDialogTwo. mContext is set in onCreate from getContext() and set again in Init from
 * getActivity(), and the toast and dialog helpers all depend on it. Unlike the activity bases,
 * showDialog does not close an earlier loading dialog. The prompt listeners here also dismiss
 * through the shared dialog field, which is read only when the click happens.
 */
package com.bm.customer.base;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.customer.utils.LogUtils;
import com.bm.customer.utils.SystemUtil;
import com.bm.customer.view.XDialog;
import com.bm.customer.view.XToast;
import com.bm.customer.wm.R;
import com.bm.xtools.base.BMBaseFragment;
import com.bm.xtools.util.BM_Tools;

public class BaseFragment extends BMBaseFragment {


    /**
     * Filled in onCreate from SystemUtil using the hosting activity.
     */
    protected SharedPreferences sp;

    protected Context mContext;
    protected View view;

    private XToast tipsToast;
    protected XDialog loadingDialog;

    @Override
    protected int InitLayer() {
        return 0;
    }

    @Override
    public void Init() {
        mContext = getActivity();

    }

    public void showToast(String msg, int time) {
        // A time of 0 becomes 1 before it reaches XToast.makeText. This only matters on the first
        // call, which is the one that creates the toast.
        if (time == 0)
            time = 1;
        if (tipsToast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                tipsToast.cancel();
        } else {
            // mContext must already be set by onCreate or Init, or this call throws
            // NullPointerException.
            tipsToast = XToast.makeText(mContext.getApplicationContext(), msg, time);
        }
        tipsToast.show();
        tipsToast.setText(msg);
    }

    /**
     * Builds a fresh long toast on every call instead of reusing tipsToast.
     */
    public void BMToast(String msg) {
        XToast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void Log(String msg) {
        LogUtils.d(msg);
    }

    public void showDialog(Context mContext, String msg) {
        // Any loading dialog still showing is not dismissed here. Its reference is simply
        // replaced, and dismissDialog can no longer reach it.
        loadingDialog = new XDialog(mContext, msg);
        loadingDialog.show();
    }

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
        // The dialog is built with mContext, so this must run after the fragment has a context.
        dialog = new Dialog(mContext, R.style.Dialog_image);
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
                // The hook runs with 1, and then the dialog that the field holds at click time is
                // dismissed.
                onDialogOne(1);
                dialog.dismiss();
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
        // btn_one on the left gets liftBtn and btn_two on the right gets rightBtn.
        dialog = new Dialog(mContext, R.style.Dialog_image);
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
                // Dismisses through the dialog field as it stands at click time, then calls the
                // hook with 2 for the left button.
                dialog.dismiss();
                onDialogOne(2);
            }
        });

        btn_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses through the field, then calls onDialogTwo for the right button.
                dialog.dismiss();
                onDialogTwo();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getContext() is read before super.onCreate runs, and Init later sets mContext to
        // getActivity().
        mContext = getContext();
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so any code inside super.onCreate still sees sp as null.
        sp = SystemUtil.getSP(getActivity());
    }


}
