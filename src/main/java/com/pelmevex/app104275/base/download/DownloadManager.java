/*
 * Names each download after KeyUtil.md5 of its URL plus a short extension, so one URL always maps
 * to one file under AppConstants.saveVideosPath, and a non-empty file already there is reported as
 * done without any network call. Otherwise the Call is passed to onStart before it is enqueued, so
 * the caller can cancel it. Progress comes from FileUtil.saveStream, and a final progress call
 * with done set to true comes before onSuccess.
 */
package com.pelmevex.app104275.base.download;

import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.KeyUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads media (videos of posts) into the app's cache folder, reporting progress; a file
 * already downloaded is handed over at once.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(final String url, final DownloadCallback callback) {
        String name = KeyUtil.md5(url);
        int dot = url.lastIndexOf('.');
        if (dot > url.lastIndexOf('/') && url.length() - dot <= 5) {
            name += url.substring(dot);
        }
        final File target = new File(AppConstants.saveVideosPath, name);
        // Reported synchronously on the caller's thread: a progress call with both values set to
        // the file length and done true, then onSuccess.
        if (target.exists() && target.length() > 0) {
            callback.onProgress(target.length(), target.length(), true);
            callback.onSuccess(target.getAbsolutePath());
            return;
        }
        Call call = client.newCall(new Request.Builder().url(url).build());
        callback.onStart(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx answer closes the response and fails with a message such as "HTTP
                // 404".
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFailure("HTTP " + response.code());
                    return;
                }
                // okhttp gives -1 when the length is unknown, and that value is passed on as the
                // total.
                long total = response.body().contentLength();
                try {
                    FileUtil.saveStream(response.body().byteStream(), total, target, new FileUtil.ProgressListener() {
                        @Override
                        public void onProgress(long done, long total) {
                            callback.onProgress(done, total, false);
                        }
                    });
                    // The final progress call uses the bytes actually written as the current
                    // count.
                    callback.onProgress(target.length(), total, true);
                    callback.onSuccess(target.getAbsolutePath());
                } catch (IOException e) {
                    callback.onFailure(e.getMessage());
                }
            }
        });
    }
}
