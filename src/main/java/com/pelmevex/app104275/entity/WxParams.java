/*
 * Holds five string fields and an int share_model with plain getters and setters, plus a toString
 * that prints all six fields.
 */
package com.pelmevex.app104275.entity;

public class WxParams {
    private String wxUserName;
    private String wxPath;
    private String title;
    private String text;
    private String imageUrl;
    /**
     * Share_model reads as 0 until set, and no range is checked here.
     */
    private int share_model;


    public int getShare_model() {
        return share_model;
    }

    public void setShare_model(int share_model) {
        this.share_model = share_model;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public void setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
    }

    public String getWxPath() {
        return wxPath;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        // Quotes each string field and prints share_model bare. A null field prints as the text
        // null inside quotes, so with only title "Hi" and share_model 2 set, the result is
        // WxParams{wxUserName='null', wxPath='null', title='Hi', text='null', imageUrl='null',
        // share_model=2}.
        return "WxParams{" +
                "wxUserName='" + wxUserName + '\'' +
                ", wxPath='" + wxPath + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", share_model=" + share_model +
                '}';
    }


}
