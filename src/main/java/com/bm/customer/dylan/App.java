/*
 * Application object that stores itself in a static field when created and holds app-wide mutable
 * state, namely the chosen region and the last known coordinates. Other screens read and write
 * these public fields directly, and the login user id is read from shared preferences on each
 * call.
 */
package com.bm.customer.dylan;

import android.app.Application;

import com.bm.customer.utils.SystemUtil;
import com.orhanobut.logger.Logger;

/**
 * 应用：当前区域、定位和登录用户
 */
public class App extends Application {

    /**
     * Null until onCreate runs, so getApp returns null before then.
     */
    private static App app;

    public String region_id = "";
    public String region_name = "西安市";
    public String lat = "";
    public String lng = "";

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Logger.init("customer");
    }

    /**
     * 登录用户的id，未登录时为""
     */
    public String getLoginUserId() {
        return SystemUtil.getSP(this).getString("user_id", "");
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
