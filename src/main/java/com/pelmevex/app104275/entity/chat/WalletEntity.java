/*
 * Nests WalletMessageData two levels deep inside WalletEntity and WalletDetailData, which declare
 * no members of their own, so the outer classes act only as namespaces. WalletMessageData holds
 * one message: its content, its creation time, sender fields, an image with its text, and the
 * user's icon, id and name.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;

public class WalletEntity implements Serializable {
    public static class WalletDetailData implements Serializable {
        /**
         * Being static, this class is created with new
         * WalletEntity.WalletDetailData.WalletMessageData() and needs no outer instance.
         */
        public static class WalletMessageData implements Serializable {
            private String content;
            /**
             * Stored as the raw string given; no date parsing or format check happens here.
             */
            private String created_at;
            /**
             * from_id and from_type are ints that read as 0 when never set, while user_id is a
             * String that stays null, so an unset sender and an unset user look different to a
             * caller.
             */
            private int from_id;
            private int from_type;
            private String img;
            private String img_text;
            private String user_icon;
            private String user_id;
            private String user_name;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public int getFrom_id() {
                return from_id;
            }

            public void setFrom_id(int from_id) {
                this.from_id = from_id;
            }

            public int getFrom_type() {
                return from_type;
            }

            public void setFrom_type(int from_type) {
                this.from_type = from_type;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getImg_text() {
                return img_text;
            }

            public void setImg_text(String img_text) {
                this.img_text = img_text;
            }

            public String getUser_icon() {
                return user_icon;
            }

            public void setUser_icon(String user_icon) {
                this.user_icon = user_icon;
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
}
