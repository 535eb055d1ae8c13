/*
 * One page of the first-run guide, built entirely in code. It has a full-page colour and a caption
 * chosen by the page index. On the last page only, it adds a button that records that the guide
 * has been seen and opens the main screen. Pages must be created through newInstance, because
 * onCreateView reads index and count from the arguments.
 */
package com.bm.customer.ui.welcome.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bm.customer.dylan.MainActivity;
import com.bm.customer.utils.SystemUtil;

/**
 * 一页引导：整页底色和一句说明，最后一页有"立即体验"
 */
public class WelcomeFragment extends Fragment {

    /**
     * Captions and colours are picked by index modulo array length, so index 5 uses entry 1 of
     * each.
     */
    private static final String[] CAPTIONS = {"新鲜好货，一站购齐", "足不出户，送货上门", "扫码付款，方便快捷", "钱包红包，优惠多多"};
    private static final int[] COLORS = {0xFF4CAF50, 0xFFFF9800, 0xFF2196F3, 0xFFE91E63};

    public static WelcomeFragment newInstance(int index, int count) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("count", count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int index = getArguments().getInt("index");
        int count = getArguments().getInt("count");
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(COLORS[index % COLORS.length]);
        TextView tv_caption = new TextView(getActivity());
        tv_caption.setText(CAPTIONS[index % CAPTIONS.length]);
        tv_caption.setTextColor(Color.WHITE);
        tv_caption.setTextSize(24);
        page.addView(tv_caption);
        // Only index count - 1 gets the button; for example, with 4 pages that is index 3.
        if (index == count - 1) {
            Button btn_start = new Button(getActivity());
            btn_start.setText("立即体验");
            btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing false for first_run sends StartActivity straight to MainActivity on
                    // later launches. finish() closes the hosting activity, so Back does not
                    // return to the guide.
                    SystemUtil.getSP(getActivity()).edit().putBoolean("first_run", false).commit();
                    getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts 40 dp to pixels; at density 2.0 this gives an 80 px gap above the button.
            lp.topMargin = (int) (40 * getResources().getDisplayMetrics().density);
            page.addView(btn_start, lp);
        }
        return page;
    }
}
