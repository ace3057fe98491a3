/*
 * Shows a web page in the system WebView from the extras it is started with. The WebViewClient
 * keeps http(s) links in the view, sends other schemes to outside apps and drives the progress bar
 * and the inherited loadingView. The chrome client handles full-screen page video, the progress
 * value and the toolbar title. Back is checked first against full-screen video, then against page
 * history, and only then leaves.
 */
package com.pelmevex.app104275.webviewlibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.webviewvideo.VideoEnabledWebChromeClient;
import com.pelmevex.app104275.webviewvideo.VideoEnabledWebView;

/**
 * 功能：用系统 WebView 打开网页（WebviewActivity 按设置转到这里）
 * <p>
 * Extras (from WebviewActivity): "url", "title" (shown until the page has its own title),
 * "isGoToMain" (back returns to the main tabs). Links to http(s) pages open in this view; other
 * schemes (the app's own links, tel:, ...) go to whatever app handles them. Back goes back in the
 * page history first.
 */
public class SystemWebviewActivity extends BaseActivity {

    /**
     * Protected, so subclasses such as X5WebviewActivity use this same view.
     */
    protected VideoEnabledWebView webView;
    private ProgressBar progressBar;
    private VideoEnabledWebChromeClient chromeClient;
    private String url;
    private String pageTitle;
    private boolean goToMain;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_webview);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        pageTitle = intent.getStringExtra("title");
        goToMain = intent.getBooleanExtra("isGoToMain", false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // An empty title, or the literal text "null", leaves the toolbar blank until the page
        // reports its own title.
        setupToolbar(toolbar, TextUtils.isEmpty(pageTitle) || "null".equals(pageTitle) ? "" : pageTitle);
        progressBar = (ProgressBar) findViewById(R.id.pb_webview);
        webView = (VideoEnabledWebView) findViewById(R.id.wv_system_webview);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.fl_webview_video);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning false lets the WebView load the page itself.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                // Without a handling app, the link is dropped silently. It still returns true, so
                // the WebView does not try to load an unknown scheme.
                if (open.resolveActivity(getPackageManager()) != null) {
                    startActivity(open);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                super.onPageStarted(view, link, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                progressBar.setVisibility(View.GONE);
                // Shown just before the first load and hidden after every finished page. Null
                // checks cover a base class that has no loading view.
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }
            }
        });
        // The WebView itself is the normal content that gets hidden while a video is full screen,
        // and the video goes into fl_webview_video. Null means the default video loading view is
        // used.
        chromeClient = new VideoEnabledWebChromeClient(webView, videoLayout, null, webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles that start with "http", such as a bare address, are skipped, so the
                // toolbar keeps the title from the extras.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    android.widget.TextView titleView = (android.widget.TextView) findViewById(R.id.tv_toolbar_title);
                    titleView.setText(title);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);

        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The order matters: first leave full-screen video, then go back in the page history, and
        // only then close or return to the main tabs.
        if (chromeClient != null && chromeClient.onBackPressed()) {
            return;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (goToMain) {
            returnToMainTab();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Passes pause and resume on to the WebView so page media and timers follow the
            // activity.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
