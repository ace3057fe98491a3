/*
 * A tab page showing one web page under a toolbar with an avatar, a title and a scan button.
 * initView reads "url" and "title" from the arguments, wires the toolbar actions, turns on
 * JavaScript and DOM storage, keeps link navigation inside the same view, and drives the progress
 * bar from load progress. Each resume reloads the avatar for a logged-in user. Tapping the tab
 * again scrolls the page to the top and reloads it. When the view is destroyed, the web view is
 * detached and destroyed.
 */
package com.pelmevex.app104275.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.photo.CaptureActivity;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.DoubleTapTextView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页标签页：标题栏（头像、标题、扫一扫）下面是参数 "url" 指定的网页，顶部进度条显示加载进度；
 * 双击标题回到网页顶部，点头像打开侧边栏。
 */
public class WebViewFragment extends BaseFragment2 {

    Toolbar tool_bar;

    DoubleTapTextView tvTitle;

    SimpleDraweeView sdv_icon;

    SimpleDraweeView btn_scan;

    WebView webView;

    ProgressBar progressbar;

    LinearLayout ll_root;

    /**
     * Null when no arguments or no "url" were given; in that case nothing is loaded.
     */
    private String url;

    public static WebViewFragment newInstance(String url, String title) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView() {
        // The fragment's general loading view is dismissed at once; page progress is shown by
        // progressbar instead.
        loadingView.dismissLoadingView();
        String title = null;
        if (getArguments() != null) {
            url = getArguments().getString("url");
            title = getArguments().getString("title");
        }
        // Zero insets let the custom toolbar content reach both edges.
        tool_bar.setContentInsetsAbsolute(0, 0);
        tvTitle.setText(title);
        tvTitle.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                webView.scrollTo(0, 0);
            }
        });
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a MainTabActivity host reacts to the avatar tap; in any other host the tap
                // does nothing.
                if (getActivity() instanceof MainTabActivity) {
                    ((MainTabActivity) getActivity()).showshawdon();
                }
            }
        });
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CaptureActivity.class));
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same view, and returning true marks the navigation
                // as already handled.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                // The bar shows while progress is below 100, for example at 40, and hides at 100.
                progressbar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // 没有给标题时用网页自己的标题
                if (StringUtils.isEmpty(tvTitle.getText().toString())) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        // A null or empty url leaves the view blank.
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a changed avatar appears when the user returns. Concatenating
        // with "" means Uri.parse always receives a non-null string.
        if (UserSession.getInstance().isLoggedIn()) {
            ImageLoader2.loadImage(sdv_icon, Uri.parse("" + UserSession.getInstance().getFaceUrl()));
        }
    }

    /**
     * 再次点这个标签：回到网页顶部并重新加载
     */
    @Override
    public void scrollToTopAndRefresh() {
        // Does nothing while webView is null.
        if (webView != null) {
            webView.scrollTo(0, 0);
            webView.reload();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The web view is taken out of ll_root and destroyed before the base class tears down
            // the rest of the view.
            ll_root.removeView(webView);
            webView.destroy();
        }
        super.onDestroyView();
    }
}
