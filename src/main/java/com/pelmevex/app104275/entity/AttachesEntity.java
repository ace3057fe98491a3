/*
 * Plain Serializable holder with eight private fields, each with a getter and setter, and no
 * checks or logic. A value never set reads as 0 for height, width and side_id and as null for the
 * strings.
 */
package com.pelmevex.app104275.entity;

import java.io.Serializable;

public class AttachesEntity implements Serializable {
    private String big_url;
    private String content;
    private int height;
    /**
     * Held as text rather than a number, so any arithmetic needs a parse by the caller.
     */
    private String num;
    private int side_id;
    private String url;
    private String video_url;
    private int width;

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getSide_id() {
        return side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
