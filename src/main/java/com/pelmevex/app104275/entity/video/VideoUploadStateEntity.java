/*
 * Serializable state record holding compressProgress, uploadProgress and fileSize as doubles,
 * duration and path as strings, a long id and an int state. All are plain fields with no range
 * checks, so a progress value of 150.0 or -1.0 is stored as given. A fresh instance reports 0 for
 * every number and null for both strings.
 */
package com.pelmevex.app104275.entity.video;

import java.io.Serializable;

public class VideoUploadStateEntity implements Serializable {
    private double compressProgress;
    /**
     * duration is a String here, unlike the numeric progress and size fields, so it keeps exactly
     * the text that was set.
     */
    private String duration;
    private double fileSize;
    private long id;
    private String path;
    private int state;
    private double uploadProgress;

    public double getCompressProgress() {
        return compressProgress;
    }

    public void setCompressProgress(double compressProgress) {
        this.compressProgress = compressProgress;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public double getFileSize() {
        return fileSize;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(double uploadProgress) {
        this.uploadProgress = uploadProgress;
    }
}
