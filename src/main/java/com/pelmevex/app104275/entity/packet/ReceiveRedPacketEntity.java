/*
 * Wraps one DataEntity, holding a message string and an int status, together with an int ret, all
 * through plain getters and setters.
 */
package com.pelmevex.app104275.entity.packet;

import java.io.Serializable;

public class ReceiveRedPacketEntity implements Serializable {
    /**
     * Null until setData runs, so calling getData().getStatus() on an unset instance throws
     * NullPointerException.
     */
    private ReceiveRedPacketEntity.DataEntity data;
    private int ret;

    public ReceiveRedPacketEntity.DataEntity getData() {
        return data;
    }

    public void setData(ReceiveRedPacketEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private String msg;
        /**
         * status defaults to 0 when unset.
         */
        private int status;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
