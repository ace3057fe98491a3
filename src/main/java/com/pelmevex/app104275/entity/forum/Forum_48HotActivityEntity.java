/*
 * Wraps a list of DataEntity items together with a ret int. A new instance has data null and ret 0
 * until the setters run, and getData returns the stored list itself, not a copy.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;
import java.util.List;

public class Forum_48HotActivityEntity implements Serializable {
    private List<Forum_48HotActivityEntity.DataEntity> data;
    private int ret;

    public List<Forum_48HotActivityEntity.DataEntity> getData() {
        return data;
    }

    public void setData(List<Forum_48HotActivityEntity.DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        /**
         * Every field is a String with no parsing or checks. A caller needing a number from
         * replies or dateline must convert it and handle null or non-numeric text itself.
         */
        private String author;
        private String dateline;
        private String replies;
        private String subject;
        private String tid;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getReplies() {
            return replies;
        }

        public void setReplies(String replies) {
            this.replies = replies;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }
    }
}
