/*
 * Holds an int ret and a DataEntity with an is_pay int and an order_id String; the class only
 * stores and returns them.
 */
package com.pelmevex.app104275.entity.gift;

import java.io.Serializable;

public class GiftSendApiEntity implements Serializable {
    private GiftSendApiEntity.DataEntity data;
    private int ret;

    public GiftSendApiEntity.DataEntity getData() {
        return data;
    }

    public void setData(GiftSendApiEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * is_pay is an int flag defaulting to 0, and order_id stays null until set.
     */
    public static class DataEntity implements Serializable {
        private int is_pay;
        private String order_id;

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
