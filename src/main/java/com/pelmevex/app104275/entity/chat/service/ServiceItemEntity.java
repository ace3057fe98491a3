/*
 * Holds one entry of a ServiceMessageEntity's items list: a title, a cover, a direct string, its
 * width and height, a type, a divider type, and pushAt kept as text. Getters and setters read and
 * write the public fields directly, with no checks or defaults.
 */
package com.pelmevex.app104275.entity.chat.service;

public class ServiceItemEntity {

    /**
     * width and height are plain ints that default to 0 when unset, so code that derives an aspect
     * ratio from them has to handle a zero height.
     */
    public int height;
    public String direct;
    public String title;
    public String cover;
    public int type;
    public int width;
    public String pushAt;
    public int dividerType;

    public String getCover() {
        return cover;
    }

    public String getDirect() {
        return direct;
    }

    public int getDividerType() {
        return dividerType;
    }

    public int getHeight() {
        return height;
    }

    public String getPushAt() {
        return pushAt;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public void setDividerType(int dividerType) {
        this.dividerType = dividerType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPushAt(String pushAt) {
        this.pushAt = pushAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
