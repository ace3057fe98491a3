/*
 * Wraps a list of liked-user records with an int ret beside it, and MyLikeData holds each record's
 * fields. Neither class checks, converts or copies what it stores. Both implement Serializable, so
 * a whole response can be serialized at once, provided the list instance is serializable too.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.List;

public class MyLikeEntity implements Serializable {
    /**
     * data is null until setData is called, and setData keeps the caller's list reference, so
     * later changes to that list show through getData.
     */
    private List<MyLikeEntity.MyLikeData> data;
    /**
     * ret defaults to 0 when never set, so a caller cannot tell an unset value from a received 0.
     */
    private int ret;

    public List<MyLikeEntity.MyLikeData> getData() {
        return data;
    }

    public void setData(List<MyLikeEntity.MyLikeData> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class MyLikeData implements Serializable {
        /**
         * Numeric-looking values such as age, distance, height and like_person_num are kept as
         * Strings and never parsed here; readers must handle null or non-numeric text themselves.
         */
        private String age;
        private String avatar;
        private String distance;
        private String height;
        private String like_person_num;
        /**
         * u_level and u_level_gender are ints that read 0 when absent, while user_id is a String
         * here; MyMeetEntity.MyMeetList stores user_id as an int and u_level as a String, so
         * values shared between the two need conversion.
         */
        private int u_level;
        private int u_level_gender;
        private String u_level_name;
        private String user_id;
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

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getLike_person_num() {
            return like_person_num;
        }

        public void setLike_person_num(String like_person_num) {
            this.like_person_num = like_person_num;
        }

        public int getU_level() {
            return u_level;
        }

        public void setU_level(int u_level) {
            this.u_level = u_level;
        }

        public int getU_level_gender() {
            return u_level_gender;
        }

        public void setU_level_gender(int u_level_gender) {
            this.u_level_gender = u_level_gender;
        }

        public String getU_level_name() {
            return u_level_name;
        }

        public void setU_level_name(String u_level_name) {
            this.u_level_name = u_level_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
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
