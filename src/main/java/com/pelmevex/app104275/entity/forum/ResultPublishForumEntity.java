/*
 * Holds ret and text values plus a DataEntity with tid and tips Strings. A new instance has ret 0
 * and every other field null.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;

public class ResultPublishForumEntity implements Serializable {
    private ResultPublishForumEntity.DataEntity data;
    private int ret;
    private String text;

    public ResultPublishForumEntity.DataEntity getData() {
        return data;
    }

    public void setData(ResultPublishForumEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * tid is a String, matching the String tid taken by ForumShareEntity's constructor, so it can
     * be passed on without conversion. getData() must be null-checked first, since nothing sets
     * data automatically.
     */
    public static class DataEntity implements Serializable {
        private String tid;
        private String tips;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
