/*
 * A WebView that registers a WapJavascriptInterface under WapKey.wapKey at construction and hands
 * it the title-bar views. Page scripts can therefore drive those views. loadView turns on the
 * settings, installs a client that reports each page start to the bridge and routes link clicks,
 * and then loads the given url.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrono.fangkehui.webview.WapJavascriptInterface;
import com.syrono.fangkehui.webview.WapKey;

/**
 * 详情中内嵌的网页，带与 WapActivity 相同的 JS 接口（goToApp），可改标题栏和执行 action。
 */
public class MyWebView extends WebView {

    private final Activity activity;
    private final WapJavascriptInterface bridge;

    public MyWebView(Activity activity, LinearLayout llBack, TextView tvTitle, TextView tvRight,
                     TextView tvLine, ImageView iv_right, RelativeLayout layoutTitleBar) {
        super(activity);
        this.activity = activity;
        bridge = new WapJavascriptInterface(activity, llBack, tvTitle, tvRight, tvLine,
                iv_right, layoutTitleBar);
        addJavascriptInterface(bridge, WapKey.wapKey);
    }

    public void loadView(final String url) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String page, Bitmap favicon) {
                // The bridge gets both the page now starting and the url first passed to loadView,
                // which is captured as final.
                bridge.pageStarted(page, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this view; tel:, sms:, mailto: etc. go to their apps.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // The parameter url here is the clicked link, which shadows loadView's url.
                // Returning true means this client handles every navigation itself. When no app
                // can take a non-web link, the exception is caught and the click is dropped.
                return true;
            }
        });
        loadUrl(url);
    }
}
