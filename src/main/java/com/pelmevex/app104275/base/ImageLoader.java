/*
 * Keeps one OkHttpClient with 60-second connect, read and write timeouts and an in-memory cookie
 * store that accepts cookies from any host; HttpDownloader reuses it through getClient. Form
 * posts, GETs and uploads all go through deliverResult, which posts onBefore, enqueues the call,
 * and turns the answer into onSuccess or onError, each followed by onAfter. downloadTo follows the
 * same order but writes the body to a file instead of parsing it. Failures use the HTTP status as
 * the code when there is one, 9999 for I/O errors and 9998 when the body cannot be parsed.
 */
package com.pelmevex.app104275.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.pelmevex.app104275.entity.ResultCallback;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.LogUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLConnection;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

/**
 * The app's okhttp client manager: one shared client (with a cookie store, so a captcha image and
 * the request that checks it share a session), form posts whose JSON answer is parsed with fastjson
 * into the callback's type, GETs, file downloads and multipart uploads. Every callback runs on the
 * main thread.
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";

    /**
     * Created on first use by the synchronized getInstance; the static helpers all reach the
     * client through it.
     */
    private static ImageLoader instance;

    private final OkHttpClient client;
    /**
     * Bound to the main looper; runOnMain posts every callback here.
     */
    private final Handler deliveryHandler;

    private ImageLoader() {
        client = new OkHttpClient();
        client.setConnectTimeout(60, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
        // A null store makes CookieManager use its default in-memory store, so cookies last only
        // as long as this process.
        client.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        deliveryHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * The first call also creates the instance and its client.
     */
    public static OkHttpClient getClient() {
        return getInstance().client;
    }

    /**
     * Form POST; the answer is parsed into the callback's type.
     */
    public static <T> void post(String url, FormParam[] params, ResultCallback<T> callback) {
        postWithTag(url, params, callback, null);
    }

    /**
     * Form POST marked with a tag, so that cancelTag(tag) can drop it.
     */
    public static <T> void postWithTag(String url, FormParam[] params, ResultCallback<T> callback, Object tag) {
        // A null params array and null entries are skipped, and a null value is sent as an empty
        // string; for example FormParam("a", null) is sent as "a=".
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (FormParam param : params) {
                if (param != null) {
                    builder.add(param.key, param.value == null ? "" : param.value);
                }
            }
        }
        Request.Builder requestBuilder = new Request.Builder().url(url).post(builder.build());
        if (tag != null) {
            requestBuilder.tag(tag);
        }
        // Tagged requests can be dropped later with cancelTag, because cancel matches on this tag.
        getInstance().deliverResult(requestBuilder.build(), callback);
    }

    /**
     * GET; the answer is parsed into the callback's type.
     */
    public static <T> void getAsync(String url, ResultCallback<T> callback) {
        Request request = new Request.Builder().url(url).build();
        getInstance().deliverResult(request, callback);
    }

    /**
     * Drops the requests made with this tag; their callbacks are not called any more.
     */
    public static void cancelTag(Object tag) {
        // A null tag is ignored rather than passed to the client.
        if (tag != null) {
            getClient().cancel(tag);
        }
    }

    /**
     * Loads an image (e.g. a captcha) through the shared client and shows it.
     */
    public void displayImage(final ImageView view, String url) {
        // The ImageView itself is the tag, so the cancel below stops an earlier load for the same
        // view before this one starts.
        final Request request = new Request.Builder().url(url).tag(view).build();
        client.cancel(view);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failure is only logged, so the view keeps whatever image it had.
                LogUtil.e(TAG, "displayImage failed: " + e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                InputStream in = response.body().byteStream();
                final Bitmap bitmap;
                try {
                    // decodeStream returns null for bytes that are not an image; the null check
                    // below then leaves the view unchanged.
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    // The stream is closed in finally, so it is released even if decoding throws.
                    in.close();
                }
                // Views may only be changed on the main thread, so the bitmap is handed over
                // through the main-looper handler.
                deliveryHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads url into destDir (file name taken from the url); onSuccess gets the file path.
     */
    public void download(String url, final String destDir, final ResultCallback callback) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // A URL ending in "/" leaves an empty name, so the current time in milliseconds is used
        // instead.
        if (name.length() == 0) {
            name = String.valueOf(System.currentTimeMillis());
        }
        downloadTo(new Request.Builder().url(url).build(), new File(destDir, name), callback);
    }

    /**
     * Writes the body of the request's answer into target; onSuccess gets the file path.
     */
    void downloadTo(final Request request, final File target, final ResultCallback callback) {
        // onBefore is posted before the call is enqueued, so it reaches the main thread ahead of
        // any result.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                sendFailure(failed, e, 9999, callback);
            }

            @Override
            public void onResponse(Response response) {
                // A non-2xx answer closes the body and reports the HTTP status as the error code.
                if (!response.isSuccessful()) {
                    try {
                        response.body().close();
                    } catch (IOException ignored) {
                    }
                    sendFailure(response.request(), new IOException("HTTP " + response.code()), response.code(), callback);
                    return;
                }
                try {
                    FileUtil.saveStream(response.body().byteStream(), -1, target, null);
                    sendSuccess(target.getAbsolutePath(), callback);
                } catch (IOException e) {
                    // A failure while writing the file is reported with 9999, the same code as a
                    // transport failure.
                    sendFailure(response.request(), e, 9999, callback);
                }
            }
        });
    }

    /**
     * Multipart POST of one file (field fileKey) with form fields; the answer is parsed into the
     * callback's type.
     */
    public void uploadFile(String url, String fileKey, File file, FormParam[] params, ResultCallback callback, Object tag) {
        // FORM makes the body multipart/form-data, so the text fields and the file travel as
        // separate parts.
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (FormParam param : params) {
                if (param != null) {
                    builder.addFormDataPart(param.key, param.value == null ? "" : param.value);
                }
            }
        }
        // The MIME type is guessed from the file extension; for example "photo.png" gives
        // "image/png". A name it cannot place falls back to application/octet-stream.
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        if (mime == null) {
            mime = "application/octet-stream";
        }
        builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(mime), file));
        Request.Builder requestBuilder = new Request.Builder().url(url).post(builder.build());
        if (tag != null) {
            requestBuilder.tag(tag);
        }
        deliverResult(requestBuilder.build(), callback);
    }

    /**
     * The callback may be null: the request is still sent, but onBefore and the answer are
     * skipped.
     */
    private void deliverResult(final Request request, final ResultCallback callback) {
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request);
                }
            });
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                LogUtil.e(TAG, "request failed: " + failed.urlString() + " " + e);
                sendFailure(failed, e, 9999, callback);
            }

            @Override
            public void onResponse(Response response) {
                String body;
                try {
                    // The body is read in full before the status check, so an HTTP error message
                    // can include it; a read failure is reported with 9999.
                    body = response.body().string();
                } catch (IOException e) {
                    sendFailure(response.request(), e, 9999, callback);
                    return;
                }
                if (!response.isSuccessful()) {
                    // For example, a 500 answer reports code 500 with the message "HTTP 500: "
                    // followed by the body.
                    sendFailure(response.request(), new IOException("HTTP " + response.code() + ": " + body), response.code(), callback);
                    return;
                }
                if (callback == null) {
                    return;
                }
                // The callback's result type decides the parsing; a String type receives the raw
                // body unparsed.
                Type type = callback.getResultType();
                if (type == String.class) {
                    sendSuccess(body, callback);
                    return;
                }
                Object result;
                try {
                    // Any parse exception is logged together with the body and reported with code
                    // 9998.
                    result = JSON.parseObject(body, type);
                } catch (Exception e) {
                    LogUtil.e(TAG, "cannot parse answer of " + response.request().urlString() + ": " + body);
                    sendFailure(response.request(), e, 9998, callback);
                    return;
                }
                sendSuccess(result, callback);
            }
        });
    }

    /**
     * Does nothing when there is no callback; otherwise onError and onAfter run together in one
     * main-thread task.
     */
    private void sendFailure(final Request request, final Exception e, final int code, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e, code);
                callback.onAfter();
            }
        });
    }

    /**
     * The callback is raw, so the cast of the result to its type is unchecked.
     */
    @SuppressWarnings("unchecked")
    private void sendSuccess(final Object result, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
                callback.onAfter();
            }
        });
    }

    /**
     * Always posts, even from the main thread, so the runnable runs after the current task has
     * finished.
     */
    void runOnMain(Runnable runnable) {
        deliveryHandler.post(runnable);
    }

    /**
     * One form field.
     */
    public static class FormParam {
        public String key;
        public String value;

        public FormParam() {
        }

        public FormParam(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
