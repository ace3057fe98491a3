/*
 * Holds a video's width, height, rotation and bit rate as strings behind plain getters and
 * setters. Nothing is parsed or checked, so callers convert the text to numbers themselves.
 */
package com.pelmevex.app104275.entity.video;

public class VideoMetaData {
    public String width;
    public String height;
    public String rotation;
    public String bitRate;

    public String getBitRate() {
        return bitRate;
    }

    public String getHeight() {
        return height;
    }

    public String getRotation() {
        return rotation;
    }

    public String getWidth() {
        return width;
    }

    public void setBitRate(String bitRate) {
        this.bitRate = bitRate;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setRotation(String rotation) {
        this.rotation = rotation;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
