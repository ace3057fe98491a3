/*
 * Wraps one PaiFriendMeetData, holding an is_join int, a tips string and a list of
 * PaiFriendMeetList entries, together with an int ret. Each entry describes one user through age,
 * constellation, distance, height, a like total, avatar fields, id and name. All three classes are
 * serializable holders whose setters store the value given and whose getters return it unchanged.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;
import java.util.List;

public class PaiFriendMeetEntity implements Serializable {
    /**
     * Null until setData runs, so calling getData().getList() on an unset instance throws
     * NullPointerException.
     */
    private PaiFriendMeetEntity.PaiFriendMeetData data;
    private int ret;

    public PaiFriendMeetEntity.PaiFriendMeetData getData() {
        return data;
    }

    public void setData(PaiFriendMeetEntity.PaiFriendMeetData data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class PaiFriendMeetData implements Serializable {
        private int is_join;
        /**
         * Stored by reference and null until setList runs. Iterating over null throws
         * NullPointerException, while an empty list simply yields no entries.
         */
        private List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> list;
        private String tips;

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }

        public List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> getList() {
            return list;
        }

        public void setList(List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> list) {
            this.list = list;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        /**
         * Static nested two levels deep, and named
         * PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList outside this file.
         */
        public static class PaiFriendMeetList implements Serializable {
            /**
             * age, distance, height and like_times_total are Strings, so sorting them as text puts
             * "10" before "9"; numeric comparison needs parsing.
             */
            private String age;
            private String constellation;
            private String distance;
            private String height;
            private String like_times_total;
            private String user_avatar;
            /**
             * user_avatar_type is an int kept apart from the user_avatar string; nothing here ties
             * one to the other.
             */
            private int user_avatar_type;
            /**
             * An int user id, unlike the String ids in the packet entities, so mixing the two
             * needs a conversion.
             */
            private int user_id;
            private String user_name;

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getConstellation() {
                return constellation;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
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

            public String getLike_times_total() {
                return like_times_total;
            }

            public void setLike_times_total(String like_times_total) {
                this.like_times_total = like_times_total;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public int getUser_avatar_type() {
                return user_avatar_type;
            }

            public void setUser_avatar_type(int user_avatar_type) {
                this.user_avatar_type = user_avatar_type;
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
}
