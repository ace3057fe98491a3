/*
 * Carries a plate's share content as five strings: description, direct, image, title and url. Each
 * stays null until its setter runs, and nothing here checks that url or image hold well-formed
 * addresses or that any field is filled.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;

public class ForumPlateShareEntity implements Serializable {
    private String desc;
    private String direct;
    private String image;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
