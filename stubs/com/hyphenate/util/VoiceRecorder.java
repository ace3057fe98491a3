/*
 * Stand-in for Hyphenate (Easemob) 3.x's VoiceRecorder. Records an AMR voice clip with
 * android.media.MediaRecorder into <files dir>/voice/<name>.amr. stopRecoding() returns the length
 * in whole seconds, or FILE_INVALID when no file was written; discardRecording() stops and deletes
 * the file. The real class also sends the microphone level to the handler while recording; this
 * one keeps the handler but sends it nothing.
 */
package com.hyphenate.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
    /** stopRecoding() result when recording produced no file (e.g. no microphone permission). */
    public static final int FILE_INVALID = -1011;

    private final Handler handler;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean recording;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts recording; the file is named after fileName (chatTo is not used for the name).
     * Returns the path of the file being written.
     */
    public String startRecording(String chatTo, String fileName, Context context) throws IOException {
        discardRecording();
        File dir = new File(context.getFilesDir(), "voice");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        file = new File(dir, fileName + ".amr");
        file.createNewFile();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            file.delete();
            file = null;
            throw e;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        return file.getAbsolutePath();
    }

    public boolean isRecording() {
        return recording;
    }

    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // a recorder stopped right after start has written nothing; the file goes anyway
            }
            recorder.release();
            recorder = null;
        }
        if (file != null && file.exists()) {
            file.delete();
        }
        file = null;
        recording = false;
    }

    /**
     * Stops recording. Returns the length in seconds, or FILE_INVALID when there is no file.
     */
    public int stopRecoding() {
        if (recorder != null) {
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                recorder.release();
                recorder = null;
                if (file != null) {
                    file.delete();
                }
                return FILE_INVALID;
            }
            recorder.release();
            recorder = null;
            if (file == null || !file.isFile()) {
                return FILE_INVALID;
            }
            return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        }
        return file != null && file.isFile() ? 0 : FILE_INVALID;
    }

    public String getVoiceFilePath() {
        return file == null ? "" : file.getAbsolutePath();
    }
}
