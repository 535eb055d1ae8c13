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
     * Shared by the callers of one Context; a caller with another Context gets a new one.
     */
    private static MyProgressDialog progressDialog;
    private Dialog mDialog;
    private Context context;

    /**
     * The first call's resId is kept while the instance serves the same context.
     */
    public static MyProgressDialog getIntence(Context context, int resId) {
        if (progressDialog == null || progressDialog.context != context) {
            progressDialog = new MyProgressDialog(context, resId);
        }
        return progressDialog;
    }

    public MyProgressDialog(Context context, int resId) {
        this.context = context;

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
     * Unlike show and dismiss, this and setCancelable do not check mDialog for null.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
    }

    public void dismiss() {
        // Checking isShowing lets dismiss be called repeatedly without effect.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
