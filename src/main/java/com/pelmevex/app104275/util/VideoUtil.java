/*
 * Reads width, height, duration and a preview frame from a local video file with
 * MediaMetadataRetriever, releasing the retriever in a finally block after every call. A separate
 * method fetches MediaStore's mini thumbnail for a video id.
 */
package com.pelmevex.app104275.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

public class VideoUtil {

    public static int getVideoWidth(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // extractMetadata returns text: Integer.parseInt throws if the key is missing, and
            // setDataSource errors propagate to the caller.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } finally {
            releaseRetriever(retriever);
        }
    }

    /**
     * Release failures are printed and swallowed, so they never replace the caller's result or
     * exception.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getVideoHeight(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } finally {
            releaseRetriever(retriever);
        }
    }

    public static int getVideoDuration(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // Duration in milliseconds.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            releaseRetriever(retriever);
        }
    }

    /**
     * Unlike the metadata getters, a path that setDataSource rejects returns null instead of
     * throwing.
     */
    public static Bitmap getVideoFrame(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            try {
                retriever.setDataSource(filePath);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
                return null;
            }
            // Time is in microseconds, so this takes a frame near the very start of the video; the
            // result can be null when no frame decodes.
            return retriever.getFrameAtTime(1L);
        } finally {
            releaseRetriever(retriever);
        }
    }

    public static Bitmap getVideoThumbnail(ContentResolver cr, long id) {
        // RGB_565 without dithering uses two bytes per pixel instead of the four of ARGB_8888.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // MINI_KIND requests the small thumbnail; null when none can be produced.
        Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MINI_KIND, options);
        if (bmp != null) {
            LogUtil.i("thumnnail size width===>" + bmp.getWidth() + "height====>" + bmp.getHeight());
        }

        return bmp;
    }
}
