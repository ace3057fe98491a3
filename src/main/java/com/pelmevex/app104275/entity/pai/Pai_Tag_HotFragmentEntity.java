/*
 * Combines an int ret, a list of DataEntity items and one TopicEntity from this package, so one
 * object holds both the topic and its items. Each DataEntity carries author fields (avatar,
 * nickname, int user_id) and item fields (content, String id, image, like_num). Accessors store
 * and return fields with no checks.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;
import java.util.List;

public class Pai_Tag_HotFragmentEntity implements Serializable {
    private List<Pai_Tag_HotFragmentEntity.DataEntity> data;
    private int ret;
    /**
     * Set separately from data. Nothing here links the topic to the list items or requires both to
     * be present.
     */
    private TopicEntity topic;

    public List<Pai_Tag_HotFragmentEntity.DataEntity> getData() {
        return data;
    }

    public void setData(List<Pai_Tag_HotFragmentEntity.DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public TopicEntity getTopic() {
        return topic;
    }

    public void setTopic(TopicEntity topic) {
        this.topic = topic;
    }

    /**
     * Fields default to null, and user_id to 0, until their setters run.
     */
    public static class DataEntity implements Serializable {
        private String avatar;
        private String content;
        private String id;
        private String image;
        /**
         * A String, so ordering items by it needs a parse first; a lexical compare would put "10"
         * before "9".
         */
        private String like_num;
        private String nickname;
        /**
         * An int, while the item id is a String, so the two need different comparisons.
         */
        private int user_id;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
