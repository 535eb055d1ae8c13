// Stand-in for the maker's base library: iOS-style prompt with one button, built in code.
package cn.bluemobi.dylan.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class iOSOneButtonDialog {

    protected final Dialog dialog;
    protected final TextView tv_title;
    protected final TextView tv_message;
    protected final LinearLayout ll_buttons;
    private final float dp;
    private View.OnClickListener listener;

    public iOSOneButtonDialog(Context context) {
        dp = context.getResources().getDisplayMetrics().density;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth((int) (270 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * dp);
        root.setBackground(bg);
        tv_title = text(context, 17);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setText("提示");
        tv_message = text(context, 15);
        ll_buttons = new LinearLayout(context);
        root.addView(tv_title);
        root.addView(tv_message);
        root.addView(ll_buttons);
        addButton(context, "确定", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView text(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), 0);
        return tv;
    }

    /**
     * Adds a button to the bottom row at index (-1: at the end).
     */
    protected void addButton(Context context, String text, int index, View.OnClickListener l) {
        Button bt = new Button(context);
        bt.setText(text);
        bt.setTextColor(Color.parseColor("#007AFF"));
        bt.setBackgroundColor(Color.TRANSPARENT);
        bt.setOnClickListener(l);
        ll_buttons.addView(bt, index, new LinearLayout.LayoutParams(0, (int) (48 * dp), 1));
    }

    public iOSOneButtonDialog setMessage(String message) {
        tv_message.setText(message);
        return this;
    }

    public iOSOneButtonDialog setButtonOnClickListener(View.OnClickListener l) {
        listener = l;
        return this;
    }

    public void show() {
        dialog.show();
    }
}
