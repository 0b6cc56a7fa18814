/*
 * Web view that renders HTML fragments inside a bundled viewer page and sizes itself to the
 * content. Each constructor loads that asset page, and setHtml queues two scripts through
 * runScript, which waits until onPageFinished has marked the page loaded. The second script passes
 * the document's largest height measure to the page's setViewHeight, and this view's own
 * setViewHeight is exposed to page scripts through the bridge. Link clicks go to DeepLinkOpener
 * instead of loading in the view, and vertical scroll deltas are forwarded to an optional
 * listener.
 */
package com.dalvivel.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvivel.android.util.DeepLinkOpener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HtmlTextView extends WebView {

    private ScrollListener scrollListener;
    /**
     * True only once the viewer asset has finished loading; any other URL finishing resets it to
     * false, which makes runScript wait again.
     */
    private boolean pageLoaded;

    public HtmlTextView(Context context) {
        super(context);
        setupWebView();
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupWebView();
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        setBackgroundColor(Color.TRANSPARENT);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        // Text is rendered at 240 percent of its normal size.
        getSettings().setTextZoom(240);
        setWebViewClient(new WebViewClient() {

            @Override
            public final void onPageFinished(WebView view, String url) {
                pageLoaded = url.equalsIgnoreCase("file:///android_asset/rich_text_view.html");
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returns what DeepLinkOpener reports: true stops the view from loading the link
                // itself, and false lets it navigate.
                return DeepLinkOpener.openLink(HtmlTextView.this.getContext(), request.getUrl());
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                return DeepLinkOpener.openLink(HtmlTextView.this.getContext(), Uri.parse(url));
            }

        });
        // Exposes this view to page scripts as the HtmlTextView object; on API 17 and later only
        // methods marked @JavascriptInterface, here setViewHeight, can be called.
        addJavascriptInterface(this, "HtmlTextView");
        loadUrl("file:///android_asset/rich_text_view.html");
    }

    // Retries every 100 ms until the viewer page has finished loading.
    final void runScript(final String script) {
        if (pageLoaded) {
            // evaluateJavascript exists from KitKat on; older versions run the script as a
            // javascript: URL, which is why every script carries that prefix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                evaluateJavascript(script, null);
            } else {
                loadUrl(script);
            }
        } else {
            postDelayed(() -> runScript(script), 100);
        }
    }

    @JavascriptInterface
    public void setViewHeight(final int height) {
        // Sets the height in pixels on the existing params; getLayoutParams is null until the view
        // has a parent, and no layout is requested, so the height applies at the next layout pass.
        getLayoutParams().height = height;
    }

    public void setHtml(String html) {
        try {
            // URL encoding leaves no quotes or line breaks (a quote becomes %27 and a space
            // becomes +), so the result fits inside the single-quoted literal; null becomes empty
            // text, and UTF-8 is always supported, so the catch does not run.
            runScript("javascript:Viewer.setHtml('" + URLEncoder.encode(html == null ? "" : html, "UTF-8") + "');");
            // Queued after the content so the height is read once the content is set; both scripts
            // wait with the same 100 ms delay, so they run in call order.
            runScript("javascript:setViewHeight(Math.max(document.body.scrollHeight,document.body.offsetHeight,document.documentElement.clientHeight,document.documentElement.scrollHeight,document.documentElement.offsetHeight));");
        } catch (UnsupportedEncodingException ignored) {
        }
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // dy is positive when the content scrolls down: t of 300 after an oldt of 250 reports
            // 50.
            scrollListener.onScroll(t - oldt);
        }
    }

    public void setOnScrollListener(final ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScroll(int dy);
    }
}
