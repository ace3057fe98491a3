/*
 * Nests RepliesEntity two levels deep, inside DataEntity inside PaiDetailsEntity; neither outer
 * class declares fields.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;

public class PaiDetailsEntity implements Serializable {
    public static class DataEntity implements Serializable {
        /**
         * Static at both levels, so a reply is created directly as new
         * PaiDetailsEntity.DataEntity.RepliesEntity() with no enclosing instances.
         */
        public static class RepliesEntity implements Serializable {
            private String avatar;
            private String content;
            private String created_at;
            /**
             * gender, isMock, lv and user_id are ints that default to 0 until set, while id is a
             * String.
             */
            private int gender;
            private String id;
            private int isMock;
            /**
             * lv and lv_name are set separately; nothing keeps the name in step with the number.
             */
            private int lv;
            private String lv_name;
            private String nickname;
            private int user_id;

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsMock(int isMock) {
                this.isMock = isMock;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public void setLv_name(String lv_name) {
                this.lv_name = lv_name;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }
        }
    }
}
