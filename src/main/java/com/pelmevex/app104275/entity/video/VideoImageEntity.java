/*
 * Serializable pair of an imagePath, which is given at construction and can be replaced by
 * setImagePath, and an async flag that stays false until setAsync is called.
 */
package com.pelmevex.app104275.entity.video;

import java.io.Serializable;

public class VideoImageEntity implements Serializable {
    private boolean async;
    private String imagePath;

    public VideoImageEntity(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
