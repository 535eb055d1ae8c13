package com.bm.customer.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bm.customer.wm.R;

public class MyProgressDialog {
    /**
     * Shared by every caller, holding the first Context passed in.
     */
    private static MyProgressDialog progressDialog;
    private Dialog mDialog;

    /**
     * Only the first call's context and resId are used; later arguments are ignored while the
     * instance exists.
     */
    public static MyProgressDialog getIntence(Context context, int resId) {
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(context, resId);
        }
        return progressDialog;
    }

    public MyProgressDialog(Context context, int resId) {

        View view;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.xdg_progress,
                    null);
            TextView textView = (TextView) view
                    .findViewById(R.id.progress_message);
            textView.setText(context.getResources().getString(resId));
            mDialog = new Dialog(context, R.style.progress);
            mDialog.setContentView(view);
            mDialog.setCanceledOnTouchOutside(false);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    public void show() {
        try {
            if (mDialog != null)
                mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike show and dismiss, this and isCancel do not check mDialog for null.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void isCancel(boolean flag) {
        mDialog.setCancelable(flag);
    }

    public void dismiss() {
        // Checking isShowing lets dismiss be called repeatedly without effect.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
