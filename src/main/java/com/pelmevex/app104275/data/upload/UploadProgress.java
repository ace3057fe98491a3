package com.pelmevex.app104275.data.upload;

/**
 * Records one int progress value at construction, with no getter and no range check.
 */
public class UploadProgress {
    private int progress;

    public UploadProgress(int progress) {
        this.progress = progress;
    }
}
