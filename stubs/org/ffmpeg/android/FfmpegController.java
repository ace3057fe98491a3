/*
 * Stand-in for the app's android-ffmpeg-java FfmpegController (a source project with a native
 * ffmpeg binary; neither is available). There is no codec here, so every job is a pass-through:
 * the input video is copied unchanged to the output path (no scaling, trimming or re-encoding),
 * one line saying so goes to ShellCallback.shellOut, and processComplete gets 0, or 1 (with no
 * output file) when the input cannot be read or the output written. Runs on the calling thread,
 * like the real controller waiting for its ffmpeg process.
 */
package org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FfmpegController {
    private final File workDir;

    public FfmpegController(Context context, File workDir) {
        this.workDir = workDir;
    }

    /** Scale/compress to width x height. */
    public void compressVideo(String in, String out, int width, int height, ShellUtils.ShellCallback callback) throws IOException {
        passThrough(in, out, "compress to " + width + "x" + height, callback);
    }

    /** Keep duration (ms) from startTime (ms). */
    public void trimVideo(String in, String out, long startTime, long duration, ShellUtils.ShellCallback callback) throws IOException {
        passThrough(in, out, "trim " + startTime + "+" + duration + " ms", callback);
    }

    public void trimAndCompressVideo(String in, String out, long startTime, long duration, int width, int height,
                                     ShellUtils.ShellCallback callback) throws IOException {
        passThrough(in, out, "trim " + startTime + "+" + duration + " ms and compress to " + width + "x" + height,
                callback);
    }

    /** Re-encode at width x height. */
    public void convertVideo(String in, String out, int width, int height, ShellUtils.ShellCallback callback) throws IOException {
        passThrough(in, out, "convert at " + width + "x" + height, callback);
    }

    private void passThrough(String in, String out, String job, ShellUtils.ShellCallback callback) {
        File source = new File(stripScheme(in));
        File target = new File(stripScheme(out));
        int exitValue = 0;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            InputStream input = new FileInputStream(source);
            try {
                OutputStream output = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = input.read(buffer)) > 0) {
                        output.write(buffer, 0, n);
                    }
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }
            callback.shellOut("no ffmpeg in this build (work dir " + workDir + "): " + job
                    + " not done, copied " + source.length() + " bytes unchanged to " + target);
        } catch (IOException e) {
            target.delete();
            exitValue = 1;
            callback.shellOut(job + " failed: " + e.getMessage());
        }
        callback.processComplete(exitValue);
    }

    private static String stripScheme(String path) {
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }
}
