/*
 * The first item closes the sheet and starts saveImage; the second only closes it. saveImage takes
 * the current file and url, then on a new thread makes a target in a folder named after the app
 * under Pictures. It copies the local file if that file exists, and otherwise downloads the url.
 * It then posts the outcome to the main thread: success sends a media scan and a toast naming the
 * folder, and failure shows the failure toast.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.wedgit.ActionSheetDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能：长按图片弹出“保存图片”，保存到系统相册目录（Pictures）
 * <p>
 * bindImage gives an image file that is already on the device (its url names the saved copy);
 * showSaveImage gives only a url, which is downloaded when the user picks save. The copy is
 * written on a background thread and announced to the media scanner.
 */
public class ImageSaveDialog extends ActionSheetDialog {

    private File imageFile;
    private String imageUrl;
    /**
     * Tied to the main looper, so the broadcast and the toasts run on the UI thread after the
     * worker thread ends.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageSaveDialog(Context context) {
        super(context);
        setItems("保存图片", "取消");
        setItemClickListeners(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
                saveImage();
            }
        }, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
    }

    public void bindImage(File file, String url) {
        this.imageFile = file;
        this.imageUrl = url;
    }

    public void showSaveImage(String url) {
        // Clears any file bound earlier, so this url is downloaded instead of an old local copy
        // being saved.
        this.imageFile = null;
        this.imageUrl = url;
        show();
    }

    private void saveImage() {
        // Held in finals, so a later bindImage cannot change what this save writes.
        final File source = imageFile;
        final String url = imageUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = null;
                try {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            context.getPackageName());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The name is timestamped and takes the url's extension; e.g. a url ending
                    // "/a/b.png?x=1" gives "IMG_<millis>.png".
                    target = new File(dir, "IMG_" + System.currentTimeMillis() + extensionOf(url));
                    // A missing or unset local file falls back to the url; a null url then fails
                    // in new URL and ends in the failure toast.
                    if (source != null && source.exists()) {
                        FileUtil.saveStream(new FileInputStream(source), source.length(), target, null);
                    } else {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        try {
                            FileUtil.saveStream(connection.getInputStream(), -1, target, null);
                        } finally {
                            connection.disconnect();
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    target = null;
                }
                final File saved = target;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved != null) {
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
                            Toast.makeText(context, "图片已保存到" + saved.getParent(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private static String extensionOf(String url) {
        if (url != null) {
            String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && path.length() - dot <= 5 && path.lastIndexOf('/') < dot) {
                return path.substring(dot);
            }
        }
        return ".jpg";
    }
}
