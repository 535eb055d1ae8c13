// Stand-in for the Umeng share SDK's ShareAction: a plain board of the platforms asked for; no platform is reached.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    // the content to share
    private String text, title, targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    /**
     * These setters only store content that nothing here reads; Umeng's ShareAction sends text,
     * title, link and image to the chosen platform.
     */
    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    /** Shows the board; the pick goes to the ShareBoardlistener. */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) names[i] = displayList[i].showWord;
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, (dialog, which) -> {
            if (boardListener != null)
                boardListener.onclick(new SnsPlatform(displayList[which]), displayList[which]);
        }).setNegativeButton("取消", null).show();
    }

    /** No platform client is reachable here, so every share ends in onError. */
    public void share() {
        // Without a callback nothing happens at all, while Umeng's share() still hands the content
        // to the platform.
        if (callback == null) return;
        String name = platform == null ? "分享平台" : platform.showWord;
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onError(platform, new Throwable(name + "未安装/无法连接")));
    }
}
