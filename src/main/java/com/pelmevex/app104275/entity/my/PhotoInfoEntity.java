/*
 * Describes one photo or video item with its urls, key, numeric size, id, ordering and status
 * values; each field is stored and returned unchanged, and the class is Serializable.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class PhotoInfoEntity implements Serializable {
    private String big_url;
    /**
     * height and width are ints that read 0 until set, so code computing an aspect ratio from them
     * must guard against dividing by zero.
     */
    private int height;
    private int id;
    private String key;
    /**
     * loaclUrl is a field separate from url, and its getter and setter keep that exact spelling,
     * so bean-style lookups must use it unchanged.
     */
    private String loaclUrl;
    /**
     * maskStatus, sort, status and type are plain ints with no meaning assigned in this class; all
     * read 0 when unset, so items never given a sort value tie at 0.
     */
    private int maskStatus;
    private int sort;
    private int status;
    private int type;
    private String url;
    private String video_url;
    private int width;

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLoaclUrl() {
        return loaclUrl;
    }

    public void setLoaclUrl(String loaclUrl) {
        this.loaclUrl = loaclUrl;
    }

    public int getMaskStatus() {
        return maskStatus;
    }

    public void setMaskStatus(int maskStatus) {
        this.maskStatus = maskStatus;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
