/*
 * Web view for showing dashboard content: every constructor applies the same setup, with a
 * transparent background, JavaScript on, default caching, wide-viewport overview scaling and
 * built-in zoom. Its client swallows every navigation request, so the page that was loaded stays
 * in place.
 */
package com.dalvivel.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DashboardView extends WebView {

    public DashboardView(Context context) {
        super(context);
        setupWebView();
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        // Transparent so the hosting layout's background shows behind the page.
        setBackgroundColor(Color.TRANSPARENT);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Wide viewport together with overview mode zooms out so the page's full width fits the
        // view.
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setBuiltInZoomControls(true);
        setWebViewClient(new WebViewClient() {

            // Blocks all navigation away from the loaded content.
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }

            // The String overload covers older platform versions that call only this deprecated
            // form.
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

        });
    }
}
