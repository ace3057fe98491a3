/*
 * Downloads an APK through ImageLoader's shared client, so it gets the same timeouts and cookie
 * store as the app's other requests, and writes it as appName_versionName.apk in destDir. Every
 * callback is posted to the main thread: onBefore is posted before the call is enqueued, then
 * onSuccess with the absolute path or onError runs, and onAfter follows in the same task. The
 * returned Call is not kept here, so only the caller can cancel it.
 */
package com.pelmevex.app104275.base;

import android.os.Handler;
import android.os.Looper;

import com.pelmevex.app104275.entity.ResultCallback;
import com.pelmevex.app104275.util.FileUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the new app version (<appName>_<version>.apk in destDir). onSuccess gets the file path;
 * the returned Call cancels the download.
 */
public class HttpDownloader {

    /**
     * Created lazily by the synchronized getInstance, so two threads asking at once still get one
     * instance.
     */
    private static HttpDownloader instance;

    /**
     * okhttp runs enqueue callbacks on its own threads, so each callback to the caller is posted
     * through this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized HttpDownloader getInstance() {
        if (instance == null) {
            instance = new HttpDownloader();
        }
        return instance;
    }

    public Call download(String url, String appName, String versionName, String destDir, final ResultCallback callback) {
        // For example, appName "app" and versionName "2.1" give destDir/app_2.1.apk.
        final File target = new File(destDir, appName + "_" + versionName + ".apk");
        final Request request = new Request.Builder().url(url).build();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        Call call = ImageLoader.getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                fail(failed, e, 9999, callback);
            }

            @Override
            public void onResponse(Response response) {
                // On a non-2xx answer the body is closed to release the connection, and the HTTP
                // status, e.g. 404, becomes the error code.
                if (!response.isSuccessful()) {
                    try { response.body().close(); } catch (IOException ignored) { }
                    fail(response.request(), new IOException("HTTP " + response.code()), response.code(), callback);
                    return;
                }
                try {
                    // Passes -1 as the total length and no progress listener.
                    FileUtil.saveStream(response.body().byteStream(), -1, target, null);
                    handler.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            // onAfter runs in the same main-thread task, right after onSuccess.
                            callback.onSuccess(target.getAbsolutePath());
                            callback.onAfter();
                        }
                    });
                } catch (IOException e) {
                    fail(response.request(), e, 9999, callback);
                }
            }
        });
        return call;
    }

    /**
     * Transport and write failures pass 9999 here, while HTTP failures pass their status; onAfter
     * always runs right after onError.
     */
    private void fail(final Request request, final Exception e, final int code, final ResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e, code);
                callback.onAfter();
            }
        });
    }
}
