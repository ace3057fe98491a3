/*
 * Serializable record of an int duration, a String path and a long videoId; each defaults to 0 or
 * null and is set independently through its setter with no checks.
 */
package com.pelmevex.app104275.entity.photo;

import java.io.Serializable;

public class FileEntity implements Serializable {
    private int duration;
    private String path;
    private long videoId;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
