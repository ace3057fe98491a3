package com.pelmevex.app104275.data.upload;

/**
 * Holds an int status from the constructor and a position that nothing here assigns, so
 * getPosition returns 0 unless it is set elsewhere.
 */
public class UploadStatus {
    private int position;
    private int status;

    public UploadStatus(int status) {
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }
}
