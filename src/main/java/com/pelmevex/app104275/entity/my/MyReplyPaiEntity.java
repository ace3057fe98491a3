/*
 * Carries one reply record: content, time, gender, id and username as Strings, plus an optional
 * ImageEntity and a UserTagEntity, all held as given with no parsing. ImageEntity wraps only the
 * image url; image stays null until setImage is called, so readers must check it before calling
 * getUrl.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class MyReplyPaiEntity implements Serializable {
    private String content;
    private String dateline;
    /**
     * gender is a String, so it is compared as text; this class attaches no meaning to its values.
     */
    private String gender;
    private String id;
    private MyReplyPaiEntity.ImageEntity image;
    /**
     * tags holds a single UserTagEntity object, not a list, and is null until set.
     */
    private UserTagEntity tags;
    private String username;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MyReplyPaiEntity.ImageEntity getImage() {
        return image;
    }

    public void setImage(MyReplyPaiEntity.ImageEntity image) {
        this.image = image;
    }

    public UserTagEntity getTags() {
        return tags;
    }

    public void setTags(UserTagEntity tags) {
        this.tags = tags;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public static class ImageEntity implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
