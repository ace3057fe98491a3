/*
 * Serializable bean of five independent strings (desc, direct, img, title and url), each with a
 * plain getter and setter and no validation. Every field is null until its setter runs, and
 * setting one never affects another. HomeSpecialTopicData holds one instance in its share field.
 */
package com.pelmevex.app104275.entity.home;

import java.io.Serializable;

public class HomeSubjectShareEntity implements Serializable {
    private String desc;
    private String direct;
    private String img;
    private String title;
    private String url;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
