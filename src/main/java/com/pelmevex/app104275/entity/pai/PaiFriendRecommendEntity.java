/*
 * Models a list of recommended-user entries together with an int ret code, as a plain Serializable
 * bean whose accessors only store and return fields. Each PaiFriendRecommendData entry holds one
 * user's display values. Several numeric-looking values (age, distance, height, like_times_total)
 * are kept as Strings, so any arithmetic or sorting on them needs a parse first.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;
import java.util.List;

public class PaiFriendRecommendEntity implements Serializable {
    /**
     * Stays null until setData is called, so callers must check for null as well as for an empty
     * list.
     */
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> data;
    /**
     * Defaults to 0 when never set, and the class itself gives no meaning to any value.
     */
    private int ret;

    public List<PaiFriendRecommendEntity.PaiFriendRecommendData> getData() {
        return data;
    }

    public void setData(List<PaiFriendRecommendEntity.PaiFriendRecommendData> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Entry type for the list. Its int fields default to 0 and its String fields to null, and no
     * accessor validates or converts what it receives.
     */
    public static class PaiFriendRecommendData implements Serializable {
        private String age;
        private String avatar;
        private int avatar_type;
        private String distance;
        private int have_audio;
        private String height;
        private int hot_tag;
        private String like_times_total;
        /**
         * An int here, while PaiParticipateActivityEntity.DataEntity keeps user_id as a String, so
         * comparing the two needs a conversion.
         */
        private int user_id;
        private String user_name;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getAvatar_type() {
            return avatar_type;
        }

        public void setAvatar_type(int avatar_type) {
            this.avatar_type = avatar_type;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getHave_audio() {
            return have_audio;
        }

        public void setHave_audio(int have_audio) {
            this.have_audio = have_audio;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public int getHot_tag() {
            return hot_tag;
        }

        public void setHot_tag(int hot_tag) {
            this.hot_tag = hot_tag;
        }

        public String getLike_times_total() {
            return like_times_total;
        }

        public void setLike_times_total(String like_times_total) {
            this.like_times_total = like_times_total;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
