/*
 * Holds ret and text values plus a DataEntity whose only field is the aid String. A new instance
 * has ret 0 and both text and data null.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;

public class ResultUploadImageEntity implements Serializable {
    private ResultUploadImageEntity.DataEntity data;
    private int ret;
    private String text;

    public ResultUploadImageEntity.DataEntity getData() {
        return data;
    }

    public void setData(ResultUploadImageEntity.DataEntity data) {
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

    public static class DataEntity implements Serializable {
        /**
         * aid is a String, the same type as Forum_PublishEntity.ForumImagePathEntity.aid, so it
         * can be stored there with setAid without conversion.
         */
        private String aid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }
}
