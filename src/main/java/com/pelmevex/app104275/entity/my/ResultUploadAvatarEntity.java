/*
 * Holds an int ret, a text message and a DataEntity carrying a single icon String; values are
 * stored and returned as given.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class ResultUploadAvatarEntity implements Serializable {
    /**
     * data may be null even when text is set, so reading the icon needs a null check on getData()
     * first.
     */
    private ResultUploadAvatarEntity.DataEntity data;
    private int ret;
    private String text;

    public ResultUploadAvatarEntity.DataEntity getData() {
        return data;
    }

    public void setData(ResultUploadAvatarEntity.DataEntity data) {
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
        private String icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
