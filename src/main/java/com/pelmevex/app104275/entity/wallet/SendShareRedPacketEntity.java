/*
 * Models the reply after a red packet is sent: a result code, a text and a DataEntity holding the
 * order id and the packet as a PaiRedPackageEntity.
 */
package com.pelmevex.app104275.entity.wallet;

import com.pelmevex.app104275.entity.pai.newpai.PaiRedPackageEntity;

/**
 * 发送红包成功之后返回
 *
 */
public class SendShareRedPacketEntity {


    /**
     * ret : 1
     * data : {"order_id":7,"pkg":{"img_url":null,"item_id":7,"money":"55.80","thumb":null}}
     * text :
     */

    public int ret;
    /**
     * Null until set, so reading the packet through getData().getPkg() needs a null check at both
     * levels.
     */
    public DataEntity data;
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
     * Pairs the order id with the packet; order_id reads 0 when never set, and pkg stays null.
     */
    public static class DataEntity {
        /**
         * order_id : 7
         * pkg : {"img_url":null,"item_id":7,"money":"55.80","thumb":null}
         */

        public int order_id;
        public PaiRedPackageEntity pkg;

        public int getOrder_id() {
            return order_id;
        }

        public PaiRedPackageEntity getPkg() {
            return pkg;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setPkg(PaiRedPackageEntity pkg) {
            this.pkg = pkg;
        }

    }
	
}
