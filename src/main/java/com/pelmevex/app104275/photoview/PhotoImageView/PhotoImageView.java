/*
 * Shows one picture with pinch zoom inside a frame that also holds a centred progress bar.
 * setImageUrl takes a path or url; local files are shown on a later main-thread turn, while remote
 * ones are downloaded on a new thread and handed back through the main-thread handler. imageUrl
 * remembers the latest request, so a download that finishes after the url changed is not shown.
 * showFile decodes with a power-of-two sample size, sets the bitmap and notifies the file
 * listener.
 */
package com.pelmevex.app104275.photoview.PhotoImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pelmevex.app104275.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 功能：看图页的一张大图：下载到缓存后显示，可以双指缩放
 * <p>
 * A local path or file:// url is shown directly; an http(s) url is first downloaded into the
 * cache folder (the same url reuses its file). When the file is there, FileReadyListener hears it
 * with the url (the pages offer saving it); a tap reports onTap and a long press
 * onImageLongClick. The picture is decoded scaled down to about the screen size.
 */
public class PhotoImageView extends FrameLayout {

    private final PhotoView photoView;
    private final ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TapListener tapListener;
    private FileReadyListener fileReadyListener;
    private ImageLongClickListener longClickListener;
    /**
     * Latest url asked for; compared when a download finishes to discard stale results.
     */
    private String imageUrl;

    public interface TapListener {
        void onTap();
    }

    public interface FileReadyListener {
        void onFileReady(File file, String url);
    }

    public interface ImageLongClickListener {
        void onImageLongClick();
    }

    public PhotoImageView(Context context) {
        super(context);
        photoView = new PhotoView(context);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        // Added after the photo view, so the spinner draws on top of it.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar.setVisibility(GONE);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (tapListener != null) {
                    tapListener.onTap();
                }
            }
        });
        photoView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onImageLongClick();
                    // Returning true consumes the long press; with no listener it falls through to
                    // normal handling.
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnTapListener(TapListener listener) {
        this.tapListener = listener;
    }

    public void setOnFileReadyListener(FileReadyListener listener) {
        this.fileReadyListener = listener;
    }

    public void setOnImageLongClickListener(ImageLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setImageUrl(final String url) {
        // Stored even for an empty url, so a pending download for the previous url is then
        // ignored.
        this.imageUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            final String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            // Posted, so listeners set right after this call still hear the file.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showFile(new File(path), url);
                }
            });
            return;
        }
        progressBar.setVisibility(VISIBLE);
        // The cache name is the url's hash in hex, e.g. a hash of -1 gives photo_ffffffff, so the
        // same url always maps to the same file.
        final File target = new File(getContext().getCacheDir(), "photo_" + Integer.toHexString(url.hashCode()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // && binds tighter than ||: a non-empty cached file is reused, otherwise download
                // runs.
                boolean ok = target.exists() && target.length() > 0 || download(url, target);
                final File file = ok ? target : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is hidden even when the result is stale or the download
                        // failed; on failure the old picture stays.
                        progressBar.setVisibility(GONE);
                        if (file != null && url.equals(imageUrl)) {
                            showFile(file, url);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * True only when the whole stream was saved without an IOException; the connection is closed
     * either way.
     */
    private static boolean download(String url, File target) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                FileUtil.saveStream(connection.getInputStream(), -1, target, null);
            } finally {
                connection.disconnect();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showFile(File file, String url) {
        // A missing file shows nothing and the file listener is not called.
        if (!file.exists()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        // Doubles until the longest side is at most twice the screen's longer side, e.g. 8000 px
        // on a 1080x1920 screen: limit 3840, 8000 and 4000 exceed it, so sample is 4 and 2000 px
        // are decoded.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // An undecodable file keeps the old picture, yet the listener below still hears of the
        // file.
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }
        if (fileReadyListener != null) {
            fileReadyListener.onFileReady(file, url);
        }
    }
}
