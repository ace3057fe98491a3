package com.pelmevex.app104275.easemob.task;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.hyphenate.chat.EMMessage;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.KeyUtil;
import com.pelmevex.app104275.util.LogUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

/**
 * Loads a chat picture at full size: a local file directly, an address after downloading it into
 * the images folder (kept for the next time), reporting the download progress in percent.
 */
public class ImageLoadTask extends AsyncTask<EMMessage, Integer, Drawable> {

    /**
     * Pixel limit passed as both the width and the height bound to the sampled decode.
     */
    private static final int MAX_SIDE = 2048;

    private final String path;
    private final ImageLoadCallback callback;

    public ImageLoadTask(String path, ImageLoadCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected Drawable doInBackground(EMMessage... messages) {
        String local = path;
        // onStart has already run, so a null path ends in onLoaded(null).
        if (local == null) {
            return null;
        }
        if (local.startsWith("file://")) {
            local = local.substring("file://".length());
        }
        if (local.startsWith("http://") || local.startsWith("https://")) {
            // The same address always maps to the same file name, so a second load reads the saved
            // file without a request.
            File file = new File(AppConstants.imagesPath, KeyUtil.md5(local));
            // An existing file is used as it is, with no request made.
            if (!file.exists() && !download(local, file)) {
                return null;
            }
            local = file.getAbsolutePath();
        }
        Bitmap bitmap = ImageLoader2.decodeSampledBitmap(local, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        // Turns the bitmap by the angle readPictureDegree returns for the file, for example 90.
        bitmap = ImageLoader2.rotateBitmap(bitmap, ImageLoader2.readPictureDegree(local));
        return new BitmapDrawable(MyApplication.getInstance().getResources(), bitmap);
    }

    private boolean download(String url, File target) {
        try {
            Response response = ImageLoader.getClient().newCall(new Request.Builder().url(url).build()).execute();
            // Closing the body releases the connection. Returning false makes the task end with
            // null.
            if (!response.isSuccessful()) {
                response.body().close();
                return false;
            }
            FileUtil.saveStream(response.body().byteStream(), response.body().contentLength(), target,
                    new FileUtil.ProgressListener() {
                        @Override
                        public void onProgress(long done, long total) {
                            // total is the body's contentLength, which is not positive when the
                            // length is unknown; then no progress is sent.
                            if (total > 0) {
                                // Computed in long before the cast, so large files don't overflow:
                                // 51200 of 204800 bytes gives 25.
                                publishProgress((int) (done * 100 / total));
                            }
                        }
                    });
            return true;
        } catch (IOException e) {
            LogUtil.w("ImageLoadTask", "download " + url + ": " + e);
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread with the single percent published.
        callback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        // null stands for every failure: no path, a failed download, or an undecodable file.
        callback.onLoaded(drawable);
    }

    /**
     * All three methods are called on the main thread, in the order onStart, onProgress (zero or
     * more times), onLoaded.
     */
    public interface ImageLoadCallback {
        void onStart();

        void onProgress(int percent);

        void onLoaded(Drawable drawable);
    }
}
