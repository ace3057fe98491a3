package com.pelmevex.app104275.js;

import android.content.Context;

import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The scripts given to the app's web pages: the site's client script bundle (downloaded when the
 * base settings name a new js_version, kept as a file named by the version) and the small script
 * telling a page it runs inside the app.
 */
public class AndroidJsUtil {

    /**
     * Downloads the script bundle at url into dir/version (runs on a worker thread).
     */
    public static void downLoadFile(String dir, String version, String url) {
        try {
            Response response = ImageLoader.getClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                LogUtil.w("AndroidJsUtil", "js bundle HTTP " + response.code());
                response.body().close();
                return;
            }
            FileUtil.saveStream(response.body().byteStream(), -1, new File(dir, version), null);
        } catch (IOException e) {
            LogUtil.w("AndroidJsUtil", "js bundle download failed: " + e);
        }
    }

    /**
     * The downloaded script bundle of the current js_version ("" when there is none).
     */
    public static String getAndroidJs(Context context) {
        String version = AppConfig.getInstance().getString("js_version", "");
        if (StringUtils.isEmpty(version)) {
            return "";
        }
        File file = new File(AppConstants.androidJsPath + version);
        if (!file.exists()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            LogUtil.w("AndroidJsUtil", "cannot read js bundle: " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return text.toString();
    }

    /**
     * Tells the page it runs in the app: window.QFAppInfo = {platform, version, uid}.
     */
    public static String getAndroidWapJs(Context context) {
        int uid = UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getUid() : 0;
        return "window.QFAppInfo={platform:'android',version:'" + AppConstants.versionName + "',uid:" + uid + "};";
    }
}
