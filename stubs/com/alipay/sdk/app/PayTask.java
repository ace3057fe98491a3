/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android). Alipay is a billing
 * service this build cannot reach, so no payment is ever made: payV2 answers at once with
 * resultStatus "4000" (order payment failed) and the reason in "memo"; payInterceptorWithUrl takes
 * over only Alipay's own pay pages (hosts under alipay.com) and answers those on a background
 * thread with result code "4000" and no return page, leaving every other URL to the WebView.
 * resultStatus "9000" (paid) is never given.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String NOT_PAID = "4000";
    private static final String REASON = "Alipay is not available in this build; the order was not paid";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", NOT_PAID);
        result.put("memo", REASON);
        result.put("result", "");
        return result;
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                H5PayResultModel result = new H5PayResultModel();
                result.setResultCode(NOT_PAID);
                result.setReturnUrl("");
                callback.onPayResult(result);
            }
        }, "PayTask-" + activity.getClass().getSimpleName()).start();
        return true;
    }
}
