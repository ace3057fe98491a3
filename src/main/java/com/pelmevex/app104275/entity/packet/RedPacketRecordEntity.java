/*
 * Holds a list of DataEntity records plus an int ret; each record has amt, id, msg and time
 * strings.
 */
package com.pelmevex.app104275.entity.packet;

import java.io.Serializable;
import java.util.List;

public class RedPacketRecordEntity implements Serializable {
    /**
     * Null until setData runs. setData stores the caller's list itself, so later edits to that
     * list show through getData.
     */
    private List<RedPacketRecordEntity.DataEntity> data;
    private int ret;

    public List<RedPacketRecordEntity.DataEntity> getData() {
        return data;
    }

    public void setData(List<RedPacketRecordEntity.DataEntity> data) {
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
         * Every field here, including amt, is a String with no parsing or checks, so numeric or
         * date values stay exactly as the text passed to the setter.
         */
        private String amt;
        private String id;
        private String msg;
        private String time;

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
