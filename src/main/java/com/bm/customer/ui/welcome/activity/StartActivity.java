/*
 * Splash screen that shows a server-supplied image and then moves on exactly once: to the guide
 * pages on first run, and to the main screen after that. A 3-second fallback timer starts at once.
 * If the start-page request succeeds, its image is loaded and the timer is restarted with the
 * server's seconds, counted from when the response arrives. The failure callbacks are empty, so on
 * any failure the fallback stays in place.
 */
package com.bm.customer.ui.welcome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.StartPageModel;
import com.bm.customer.dylan.MainActivity;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.StartPageResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.wm.R;
import com.bumptech.glide.Glide;

/**
 * 启动页: 显示服务器的启动图, 首次运行进入引导页, 之后直接进入首页
 */
public class StartActivity extends BaseFragmentActivity implements DataCallback {

    private ImageView iv_start_page;
    private final Handler mHandler = new Handler();
    /**
     * Set when the next screen is launched, so a late timer cannot launch it a second time.
     */
    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_start);
        iv_start_page = (ImageView) findViewById(R.id.iv_start_page);
        ApiUtils.StartPage(this, this, StartPageResponse.class, 1, false, 0);
        next(3);
    }

    // 停留 seconds 秒后离开; 只离开一次
    private void next(int seconds) {
        // Removing pending callbacks makes each call replace the earlier timer instead of adding a
        // second one.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (started || isFinishing()) return;
                started = true;
                // first_run defaults to true, so a fresh install goes to the guide; the last guide
                // page stores false.
                Class<?> target = sp.getBoolean("first_run", true) ? WelcomePageActivity.class : MainActivity.class;
                startActivity(new Intent(StartActivity.this, target));
                finish();
            }
        }, seconds * 1000L);
    }

    @Override
    public void success(BaseResponse base, int flag) {
        StartPageModel page = ((StartPageResponse) base).data;
        if (page == null) return;
        Glide.with(this).load(page.image_whole).into(iv_start_page);
        try {
            // For example, "5" leaves 5 s after this response, while null or "abc" throws
            // NumberFormatException and falls back to 3 s.
            next(Integer.parseInt(page.seconds));
        } catch (NumberFormatException e) {
            next(3);
        }
    }

    @Override
    public void noNet(int flag) {
    }

    @Override
    public void noData(int flag) {
    }

    @Override
    public void netExc(int flag) {
    }

    @Override
    public void faild(int flag, BaseResponse base) {
    }
}
