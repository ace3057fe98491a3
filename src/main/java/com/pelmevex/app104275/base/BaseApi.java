/*
 * Builds the signed form body shared by API requests and passes it to ImageLoader for posting.
 * buildParams wraps the caller's params as {"params": ...}. The wrapped object is signed with a
 * random nonce and the current time, then sent as the data field next to fixed client fields such
 * as version, platform, network, device and screen size. Logged-in users also send user_id and
 * login_token and are signed through signWithUser instead of sign. The OkHttp client from
 * ImageLoader sits in a static field, and each construction sets its timeouts again.
 */
package com.pelmevex.app104275.base;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.util.DeviceUtil;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.SignUtil;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.OkHttpClient;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * T is the result type that the ApiResultCallback receives.
 */
public abstract class BaseApi<T> {
    private static OkHttpClient okHttpClient;

    /**
     * Each construction fetches the client from ImageLoader and applies 60-second connect, write
     * and read timeouts and following of redirects between HTTP and HTTPS. The field is static, so
     * every instance shares these settings.
     */
    public BaseApi() {
        if (okHttpClient == null) {
            okHttpClient = ImageLoader.getClient();
        }
        //获得okhttp的实例
        okHttpClient = ImageLoader.getClient();
        //设置OkHttp的超时时间
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setFollowSslRedirects(true);

    }


    protected void sendRequest(String api, JSONObject params, ApiResultCallback<T> callback) {
        // A 32-character hex nonce: the UUID's 36 characters minus its 4 hyphens.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        // Holds System.currentTimeMillis, a 13-digit millisecond value. The same value is both
        // signed and sent as timestamp.
        long timestampSec = System.currentTimeMillis();
        int screenheight = AppConstants.screenHeight;
        // params is swapped for its wrapped form before signing, so codeSign and the data field
        // cover the same {"params": ...} object.
        params = buildParams(params);
        ImageLoader.FormParam screen_height = new ImageLoader.FormParam("screen_height", screenheight + "");

        // For the start-ad endpoint, a positive real screen height from the application replaces
        // the stored one; a real height of 0 falls back to AppConstants.screenHeight.
        if (api.contains(ApiUrls.siteStartAdUrl)) {
            int temp = MyApplication.getInstance().getScreenRealHeight();
            screenheight = temp <= 0 ? AppConstants.screenHeight : temp;
            screen_height = new ImageLoader.FormParam("screen_height", screenheight + "");
        }


        ImageLoader.FormParam[] nameValues;
        // Logged-in requests carry 15 fields, anonymous ones 13. The user id passed to
        // signWithUser is the same text sent as user_id.
        if (UserSession.getInstance().isLoggedIn()) {
            //登录态下 增加user_id和login_token
            nameValues = new ImageLoader.FormParam[]{
                    new ImageLoader.FormParam("user_id", UserSession.getInstance().getUid() + ""),
                    new ImageLoader.FormParam("login_token", UserSession.getInstance().getLoginToken() + ""),
                    new ImageLoader.FormParam("nonce", uuid),
                    new ImageLoader.FormParam("codeSign", SignUtil.signWithUser(uuid, params, UserSession.getInstance().getUid() + "", timestampSec)),
                    new ImageLoader.FormParam("timestamp", timestampSec + ""),
                    new ImageLoader.FormParam("data", params.toString()),
                    new ImageLoader.FormParam("version", "" + AppConstants.versionName),
                    new ImageLoader.FormParam("product_version", "320"),
                    new ImageLoader.FormParam("platform", DeviceUtil.getPlatform()),
                    new ImageLoader.FormParam("network", MyApplication.getNetworkType() + ""),
                    new ImageLoader.FormParam("device", MyApplication.getDeviceId_2() + ""),
                    new ImageLoader.FormParam("screen_width", AppConstants.screenWidth + ""),
                    screen_height,
                    new ImageLoader.FormParam("system", "2"),
                    new ImageLoader.FormParam("system_version", Build.VERSION.SDK_INT + "")
            };
        } else {
            // Anonymous requests are signed with sign, which takes no user id.
            nameValues = new ImageLoader.FormParam[]{
                    new ImageLoader.FormParam("nonce", uuid),
                    new ImageLoader.FormParam("codeSign", SignUtil.sign(uuid, params, timestampSec)),
                    new ImageLoader.FormParam("timestamp", timestampSec + ""),
                    new ImageLoader.FormParam("data", params.toString()),
                    new ImageLoader.FormParam("version", "" + AppConstants.versionName),
                    new ImageLoader.FormParam("product_version", "320"),
                    new ImageLoader.FormParam("platform", DeviceUtil.getPlatform()),
                    new ImageLoader.FormParam("network", MyApplication.getNetworkType() + ""),
                    new ImageLoader.FormParam("device", MyApplication.getDeviceId_2() + ""),
                    new ImageLoader.FormParam("screen_width", AppConstants.screenWidth + ""),
                    screen_height,
                    new ImageLoader.FormParam("system", "2"),
                    new ImageLoader.FormParam("system_version", Build.VERSION.SDK_INT + "")
            };
        }

        ImageLoader.post(api, nameValues, callback);
    }

    /**
     * Builds the same fields as sendRequest, logs the URL and posts through postWithTag with the
     * caller's tag passed on unchanged.
     */
    protected void sendRequestWithTag(String api, JSONObject params, String tag, ApiResultCallback<T> callback) {
        LogUtil.d("BaseApi", api);
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        params = buildParams(params);
        long timestampSec = System.currentTimeMillis();
        int screenheight = AppConstants.screenHeight;
        ImageLoader.FormParam screen_height = new ImageLoader.FormParam("screen_height", screenheight + "");
        // Same screen-height fallback for the start-ad endpoint as in sendRequest.
        if (api.contains(ApiUrls.siteStartAdUrl)) {
            int temp = MyApplication.getInstance().getScreenRealHeight();
            screenheight = temp <= 0 ? AppConstants.screenHeight : temp;
            screen_height = new ImageLoader.FormParam("screen_height", screenheight + "");
        }
        ImageLoader.FormParam[] nameValues;
        if (UserSession.getInstance().isLoggedIn()) {
            nameValues = new ImageLoader.FormParam[]{
                    new ImageLoader.FormParam("user_id", UserSession.getInstance().getUid() + ""),
                    new ImageLoader.FormParam("login_token", UserSession.getInstance().getLoginToken() + ""),
                    new ImageLoader.FormParam("nonce", uuid),
                    new ImageLoader.FormParam("timestamp", timestampSec + ""),
                    new ImageLoader.FormParam("codeSign", SignUtil.signWithUser(uuid, params, UserSession.getInstance().getUid() + "", timestampSec)),
                    new ImageLoader.FormParam("data", params.toString()),
                    new ImageLoader.FormParam("version", "" + AppConstants.versionName),
                    new ImageLoader.FormParam("product_version", "320"),
                    new ImageLoader.FormParam("platform", DeviceUtil.getPlatform()),
                    new ImageLoader.FormParam("network", MyApplication.getNetworkType() + ""),
                    new ImageLoader.FormParam("device", MyApplication.getDeviceId_2() + ""),
                    new ImageLoader.FormParam("screen_width", AppConstants.screenWidth + ""),
                    screen_height,
                    new ImageLoader.FormParam("system", "2"),
                    new ImageLoader.FormParam("system_version", Build.VERSION.SDK_INT + "")
            };
        } else {
            nameValues = new ImageLoader.FormParam[]{
                    new ImageLoader.FormParam("nonce", uuid),
                    new ImageLoader.FormParam("codeSign", SignUtil.sign(uuid, params, timestampSec)),
                    new ImageLoader.FormParam("timestamp", timestampSec + ""),
                    new ImageLoader.FormParam("data", params.toString()),
                    new ImageLoader.FormParam("version", "" + AppConstants.versionName),
                    new ImageLoader.FormParam("product_version", "320"),
                    new ImageLoader.FormParam("platform", DeviceUtil.getPlatform()),
                    new ImageLoader.FormParam("network", MyApplication.getNetworkType() + ""),
                    new ImageLoader.FormParam("device", MyApplication.getDeviceId_2() + ""),
                    new ImageLoader.FormParam("screen_width", AppConstants.screenWidth + ""),
                    screen_height,
                    new ImageLoader.FormParam("system", "2"),
                    new ImageLoader.FormParam("system_version", Build.VERSION.SDK_INT + "")
            };
        }
        ImageLoader.postWithTag(api, nameValues, callback, tag);
    }

    /**
     * Posts only these eight fields, with no nonce, signature, timestamp or data field. A null
     * argument is sent as the text "null", because it is concatenated with an empty string.
     */
    protected void sendRequestWithUserInfo(String api, String userId, String loginToken, String device, String system, String screen_width, String useragent, String network, String product_version, String platform,
                                           ApiResultCallback<T> callback) {
        ImageLoader.FormParam[] nameValues;
        nameValues = new ImageLoader.FormParam[]{
                new ImageLoader.FormParam("user_id", userId + ""),
                new ImageLoader.FormParam("login_token", loginToken + ""),
                new ImageLoader.FormParam("device", device + ""),
                new ImageLoader.FormParam("system", system + ""),
                new ImageLoader.FormParam("screen_width", screen_width + ""),
                new ImageLoader.FormParam("useragent", useragent + ""),
                new ImageLoader.FormParam("network", network + ""),
                new ImageLoader.FormParam("product_version", product_version + "")
        };
        ImageLoader.post(api, nameValues, callback);
    }

    /**
     * Wraps the caller's object under a single key: {"page":1} becomes {"params":{"page":1}}. If
     * put fails, the error is printed and an empty object is returned.
     */
    protected JSONObject buildParams(JSONObject params) {
        JSONObject res = new JSONObject();
        try {
            res.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

}
