/*
 * Loads the page given in the url extra in a full-screen WebView built in code, and routes each
 * http navigation through Alipay's PayTask. PayTask either takes the URL over as a payment and
 * later calls back with a result, or declines it so the WebView loads it itself. The callback
 * loads any return URL, stores the result code and finishes the page for a set of codes. onStop
 * posts the stored code on the app bus, and onDestroy tears the WebView down.
 */
package com.pelmevex.app104275.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.pelmevex.app104275.MyApplication;

import com.alipay.sdk.util.H5PayResultModel;

public class H5PayWebActivity extends Activity {

    public WebView webView;

    public String url = null;

    // 支付结果码，在 onStop 时通过事件总线发出
    public String resultStatus = "";


    @Override
    public void finish() {

        super.finish();

    }


    /**
     * H5页面拦截处理
     *
     */
    public class PayWebViewClient extends WebViewClient {

        /**
         * Every branch returns true, so the WebView never navigates by itself; pages load only
         * through the explicit loadUrl calls here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 使用PayTask支付处理WAP支付

            if (url.startsWith("http") || url.startsWith("https")) {
                PayTask wapPay = new PayTask(H5PayWebActivity.this);


                boolean isIntecepted = wapPay.payInterceptorWithUrl(url, true, new H5PayCallback() {

                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        final String url = result.getReturnUrl();
                        if (!TextUtils.isEmpty(url)) {
                            // The return URL is loaded through runOnUiThread because WebView calls
                            // belong on the UI thread.
                            H5PayWebActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    view.loadUrl(url);
                                }
                            });
                        }
                        try {
                            // The raw code is saved before parsing, so a non-numeric code still
                            // reaches onStop. The parse then throws, the exception is caught and
                            // the page stays open.
                            resultStatus = result.getResultCode();
                            int resCode = Integer.parseInt(result.getResultCode());
                            // 只有这些结果码会关闭页面，其余结果码保持页面
                            switch (resCode) {
                                case 9000:
                                    H5PayWebActivity.this.finish();
                                    break;
                                case 4000:
                                case 5000:
                                case 6002:
                                    H5PayWebActivity.this.finish();
                                    break;
                                case 6001:
                                    H5PayWebActivity.this.finish();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // A URL that PayTask declines is an ordinary page, so it is loaded here, since
                // returning true blocked the default load.
                if (!isIntecepted) {
                    view.loadUrl(url);
                }
            } else {
                return true;
            }
            return true;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Missing extras or an unreadable url extra close the page before any view is built.
        Bundle bundle = null;
        try {
            bundle = getIntent().getExtras();
        } catch (Exception e) {
            finish();
            return;
        }

        if (null == bundle) {
            finish();
            return;
        }


        // url:完整的请求地址
        try {
            url = bundle.getString("url");
        } catch (Exception e) {
            finish();
            return;
        }

        // requestWindowFeature must come before setContentView; called afterwards, it throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        setContentView(linearLayout, linearParams);

        webView = new WebView(getApplicationContext());


        linearParams.weight = 1.0F;
        webView.setVisibility(View.VISIBLE);
        linearLayout.addView(webView, linearParams);


        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Raises the minimum font size by 8 over the WebView's current value; for example, a value
        // of 8 becomes 16.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);

        //禁止访问文件
        webSettings.setAllowFileAccess(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setVerticalScrollbarOverlay(true);
        webView.setWebViewClient(new PayWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // removeAllViews runs before destroy, any error from destroy is ignored, and nulling the
        // field makes a later call skip this block.
        if (null != webView) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
            webView = null;
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on each stop, including when the page goes to the background, so the bus can
        // receive the same code more than once.
        MyApplication.getBus().post(resultStatus);
    }
}
