/*
 * Holds a result made of an int ret, a text string and a nested DataEntity with four string
 * fields. An instance starts with ret 0 and null references until its setters are called.
 */
package com.pelmevex.app104275.entity;

public class CheckVersionEntity {

    private int ret;
    private String text;

    /**
     * Stays null until setData is called, so callers must check it before reading any version
     * field.
     */
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Kept as a String, so any numeric comparison against another version code needs the
         * caller to parse it first.
         */
        private String version_code;
        private String version_name;
        private String url;
        private String content;

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
