package com.pelmevex.app104275.base;

import android.os.Handler;
import android.os.Looper;

import com.pelmevex.app104275.entity.ResultCallback;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads the new app version (<appName>_<version>.apk in destDir). onSuccess gets the file path;
 * the returned Call cancels the download.
 */
public class HttpDownloader {

    private static HttpDownloader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized HttpDownloader getInstance() {
        if (instance == null) {
            instance = new HttpDownloader();
        }
        return instance;
    }

    public Call download(String url, String appName, String versionName, String destDir, final ResultCallback callback) {
        final File target = new File(destDir, appName + "_" + versionName + ".apk");
        final File partial = new File(destDir, target.getName() + ".part");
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
                if (!response.isSuccessful()) {
                    fail(response.request(), new IOException("HTTP " + response.code()), response.code(), callback);
                    return;
                }
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    File dir = target.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    in = response.body().byteStream();
                    out = new FileOutputStream(partial);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                    out.close();
                    out = null;
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!partial.renameTo(target)) {
                        throw new IOException("cannot move " + partial + " to " + target);
                    }
                    handler.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            callback.onSuccess(target.getAbsolutePath());
                            callback.onAfter();
                        }
                    });
                } catch (IOException e) {
                    partial.delete();
                    fail(response.request(), e, 9999, callback);
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        return call;
    }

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
