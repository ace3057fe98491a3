/*
 * Wraps an int ret and a list of ChatFriendData, where each entry holds content, a creation time,
 * a numeric id and the user's id, name and icon. The list is kept by reference. setData stores the
 * caller's list and getData hands back that same list, so a change made through either side shows
 * up in the other.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;
import java.util.List;

public class ChatFriendEntity implements Serializable {
    /**
     * Stays null until setData runs, so iterating getData() on a new object throws
     * NullPointerException.
     */
    private List<ChatFriendEntity.ChatFriendData> data;
    private int ret;

    public List<ChatFriendEntity.ChatFriendData> getData() {
        return data;
    }

    public void setData(List<ChatFriendEntity.ChatFriendData> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class ChatFriendData implements Serializable {
        private String content;
        private String created_at;
        private int id;
        private String user_icon;
        /**
         * Here user_id is a String, but ContactsDetailEntity.user_id is an int. Matching the two
         * needs a conversion such as Integer.parseInt.
         */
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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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
