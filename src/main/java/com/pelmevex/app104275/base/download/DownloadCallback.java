package com.pelmevex.app104275.base.download;

/**
 * Progress and result of a DownloadManager download; called on the download's own thread.
 */
public abstract class DownloadCallback {

    protected void onStart(okhttp3.Call call) {
    }

    protected abstract void onSuccess(String path);

    protected abstract void onFailure(String msg);

    protected void onProgress(long currentBytes, long totalBytes, boolean done) {
    }
}
