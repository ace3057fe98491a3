/*
 * Describes one published post: text, time, id, an image list, an image string, a tag list and an
 * optional video, each stored and returned by reference without checks. VideoEntity carries the
 * video's url and width. Nested values travel with the post through Java serialization only if
 * their own types are serializable.
 */
package com.pelmevex.app104275.entity.my;

import com.pelmevex.app104275.entity.pai.TopicEntity;
import java.io.Serializable;
import java.util.List;

public class MyPublishPaiEntity implements Serializable {
    private String content;
    private String dateline;
    private String id;
    /**
     * images and tags hold the caller's lists as given; both read null until set, so code
     * iterating them must check for null first.
     */
    private List<PaiImageEntity> images;
    private String imgstr;
    private List<TopicEntity.DataEntity> tags;
    private MyPublishPaiEntity.VideoEntity video;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<PaiImageEntity> getImages() {
        return images;
    }

    public void setImages(List<PaiImageEntity> images) {
        this.images = images;
    }

    public String getImgstr() {
        return imgstr;
    }

    public void setImgstr(String imgstr) {
        this.imgstr = imgstr;
    }

    public List<TopicEntity.DataEntity> getTags() {
        return tags;
    }

    public void setTags(List<TopicEntity.DataEntity> tags) {
        this.tags = tags;
    }

    public MyPublishPaiEntity.VideoEntity getVideo() {
        return video;
    }

    public void setVideo(MyPublishPaiEntity.VideoEntity video) {
        this.video = video;
    }

    public static class VideoEntity implements Serializable {
        private String url;
        /**
         * width is an int that reads 0 until set, unlike the String sizes kept in PaiImageEntity.
         */
        private int width;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
