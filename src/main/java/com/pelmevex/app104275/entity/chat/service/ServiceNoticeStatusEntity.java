/*
 * Holds a response with a status code ret, a text, and a DataEntity carrying a single ignoreNotice
 * flag, in the shape of the sample below. The accessors pass the public fields through unchanged.
 */
package com.pelmevex.app104275.entity.chat.service;

public class ServiceNoticeStatusEntity {

    /**
     * data : {"ignoreNotice":1}
     * ret : 0
     * text : 成功
     */

    public DataEntity data;
    public int ret;
    public String text;

    public DataEntity getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Separate from ServiceDetailEntity.DataEntity despite the same simple name. It holds only
     * ignoreNotice, which defaults to 0 if never set.
     */
    public static class DataEntity {
        /**
         * ignoreNotice : 1
         */

        public int ignoreNotice;

        public int getIgnoreNotice() {
            return ignoreNotice;
        }

        public void setIgnoreNotice(int ignoreNotice) {
            this.ignoreNotice = ignoreNotice;
        }
    }
}
