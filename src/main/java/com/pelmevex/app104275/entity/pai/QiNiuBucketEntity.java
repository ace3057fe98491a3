/*
 * Serializable holder pairing an int ret and a text string with a nested DataEntity that carries a
 * single upload_token string; every field stays 0 or null until its setter runs.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;

public class QiNiuBucketEntity implements Serializable {
    private QiNiuBucketEntity.DataEntity data;
    private int ret;
    private String text;

    public QiNiuBucketEntity.DataEntity getData() {
        return data;
    }

    public void setData(QiNiuBucketEntity.DataEntity data) {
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
     * Static nested class, so it can be built without an outer instance; upload_token reads null
     * until setUpload_token is called.
     */
    public static class DataEntity implements Serializable {
        private String upload_token;

        public String getUpload_token() {
            return upload_token;
        }

        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }
    }
}
