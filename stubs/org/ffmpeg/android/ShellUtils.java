/*
 * Stand-in for android-ffmpeg-java's ShellUtils (not published on a Maven repository): only its
 * ShellCallback, which FfmpegController feeds with output lines and the exit code.
 */
package org.ffmpeg.android;

public class ShellUtils {
    private ShellUtils() {
    }

    public interface ShellCallback {
        void shellOut(String shellLine);

        void processComplete(int exitValue);
    }
}
