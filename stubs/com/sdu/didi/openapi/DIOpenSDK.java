/*
 * Stand-in for the DiDi open SDK's DIOpenSDK (com.sdu.didi.openapi, not served). registerApp
 * keeps the app key; showDDPage would open DiDi's ride-hailing page (with the options as
 * parameters), a service this build cannot reach, so it tells the user so with a toast - saying
 * the app is not registered when registerApp was never called - and opens nothing.
 */
package com.sdu.didi.openapi;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

public class DIOpenSDK {
    private static String appKey;

    private DIOpenSDK() {
    }

    public static void registerApp(Context context, String key, String secret) {
        appKey = key;
    }

    public static void showDDPage(Context context, HashMap<String, String> options) {
        Toast.makeText(context, appKey == null ? "滴滴打车未注册" : "滴滴打车服务不可用", Toast.LENGTH_SHORT).show();
    }
}
