package com.pelmevex.app104275.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.entity.ResultCallback;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: delete, clear, check, save bitmaps and streams, download a picture, the upload log.
 */
public class FileUtil {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    public static void deleteFile(String path) {
        if (!StringUtils.isEmpty(path)) {
            deleteFile(new File(path));
        }
    }

    /**
     * Deletes what a folder holds and keeps the folder.
     */
    public static void clearDirectory(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    public static boolean exists(String path) {
        return !StringUtils.isEmpty(path) && new File(path.replace("file://", "")).exists();
    }

    /**
     * Writes the bitmap as JPEG to path (folders are made); false when it could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || StringUtils.isEmpty(path)) {
            return false;
        }
        try {
            UriUtils.saveBitmap(bitmap, new File(path), 100);
            return true;
        } catch (IOException e) {
            LogUtil.e("FileUtil", "saveBitmap " + path + ": " + e);
            return false;
        }
    }

    /**
     * Cache path of a video's cover picture.
     */
    public static String getCoverPath(String videoPath) {
        String name = new File(videoPath).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return AppConstants.videoCoverPath + name + ".jpg";
    }

    /**
     * Folder of the cached splash videos.
     */
    public static String getVideoCacheDir() {
        return AppConstants.startVideoPath;
    }

    /**
     * Hears saveStream's progress: the bytes written so far, of total (-1 when not known).
     */
    public interface ProgressListener {
        void onProgress(long done, long total);
    }

    /**
     * Writes in into target through a ".part" file of its own beside it, so that target only appears
     * whole, also while another writer saves the same target; target's folder is made when
     * missing, in is closed afterwards and listener may be null.
     */
    public static void saveStream(InputStream in, long total, File target, ProgressListener listener) throws IOException {
        File partial = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            partial = File.createTempFile("dl_" + target.getName(), ".part", dir);
            OutputStream out = new FileOutputStream(partial);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (listener != null) {
                        listener.onProgress(done, total);
                    }
                }
            } finally {
                out.close();
            }
            if (target.exists()) {
                target.delete();
            }
            if (!partial.renameTo(target)) {
                throw new IOException("cannot move " + partial + " to " + target);
            }
        } catch (IOException e) {
            if (partial != null) {
                partial.delete();
            }
            throw e;
        } finally {
            in.close();
        }
    }

    /**
     * Downloads a picture into the images folder. The handler gets 101 with the local path, or 102
     * when the download failed.
     */
    public static void downloadImage(String url, final Handler handler) {
        ImageLoader.getInstance().download(ImageLoader2.getImageUrl(url), AppConstants.imagesPath, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e, int errorCode) {
                handler.sendEmptyMessage(102);
            }

            @Override
            public void onSuccess(String path) {
                Message message = Message.obtain();
                message.what = 101;
                message.obj = path;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Empties the app's cache folders (internal and external cache, temporary pictures).
     */
    public static void deleteCacheFiles(Context context) {
        clearDirectory(context.getCacheDir().getAbsolutePath());
        if (context.getExternalCacheDir() != null) {
            clearDirectory(context.getExternalCacheDir().getAbsolutePath());
        }
        clearDirectory(AppConstants.tempPath);
        clearDirectory(AppConstants.videoImageCachePath);
    }

    /**
     * Appends a line block to the upload log (upload_log.txt in the app folder).
     */
    public static synchronized void appendLog(String text) {
        File dir = new File(AppConstants.appRootPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, "upload_log.txt"), true);
            writer.write(text);
            writer.write("\n\n");
        } catch (IOException e) {
            LogUtil.e("FileUtil", "appendLog: " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
