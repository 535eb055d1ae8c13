/*
 * Shows the page named by the url extra in a WebView with JavaScript enabled, under a fixed title.
 */
package com.bm.customer.dylan;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.wm.R;

/**
 * 网页（extra "url"）
 */
public class WebViewActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_webview);
        setTitle("支付");
        hideRightIcon();
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages and their redirects stay inside this screen.
        webView.setWebViewClient(new WebViewClient());
        // With no url extra the WebView stays blank, and nothing else is loaded.
        String url = getIntent().getStringExtra("url");
        if (url != null)
            webView.loadUrl(url);
    }
}
