/*
 * Wraps the messages of one private conversation as a list of PrivateMsgContentEntity next to an
 * int ret; each message has an author id, display date, icon and text, all passed through as
 * Strings.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.List;

public class RequestPrivateMsgContentEntity implements Serializable {
    /**
     * The list is kept by reference and is null until set; its order is whatever the setter's
     * caller supplied, since nothing here sorts it.
     */
    private List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> data;
    private int ret;

    public List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> getData() {
        return data;
    }

    public void setData(List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class PrivateMsgContentEntity implements Serializable {
        /**
         * authorid is a String, so telling the user's own messages from the other party's takes a
         * string comparison with the id the caller holds.
         */
        private String authorid;
        private String friendlyDate;
        private String icon;
        private String message;

        public String getAuthorid() {
            return authorid;
        }

        public void setAuthorid(String authorid) {
            this.authorid = authorid;
        }

        public String getFriendlyDate() {
            return friendlyDate;
        }

        public void setFriendlyDate(String friendlyDate) {
            this.friendlyDate = friendlyDate;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
