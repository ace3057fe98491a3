/*
 * Holds a payment-start response: an int ret plus a data object with two alternatives, a string
 * ali and a structured wx object. Either of them, or data itself, may be null if never set. The wx
 * value's type sits inside PayResultData, which has no fields of its own and only groups the
 * nested class. Every value in that nested class, the timestamp included, is a string, so this
 * class makes no numeric conversion.
 */
package com.pelmevex.app104275.entity.wallet;

import java.io.Serializable;

public class PayResultEntity implements Serializable {
    private PayResultEntity.DataEntity data;
    private int ret;

    public PayResultEntity.DataEntity getData() {
        return data;
    }

    public void setData(PayResultEntity.DataEntity data) {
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
         * Stored as a single string; its contents are not split or checked here.
         */
        private String ali;
        /**
         * The type path goes through PayResultData, so moving or renaming PayResultWX means
         * changing this field, its getter and its setter together.
         */
        private PayResultEntity.PayResultData.PayResultWX wx;

        public String getAli() {
            return ali;
        }

        public void setAli(String ali) {
            this.ali = ali;
        }

        public PayResultEntity.PayResultData.PayResultWX getWx() {
            return wx;
        }

        public void setWx(PayResultEntity.PayResultData.PayResultWX wx) {
            this.wx = wx;
        }
    }

    /**
     * Has no state; it only serves as the enclosing scope for PayResultWX.
     */
    public static class PayResultData implements Serializable {
        public static class PayResultWX implements Serializable {
            private String appid;
            private String noncestr;
            /**
             * Named packageValue because package is a reserved word in Java and cannot be a field
             * name.
             */
            private String packageValue;
            private String partnerid;
            private String prepayid;
            private String sign;
            private String timestamp;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public void setPackageValue(String packageValue) {
                this.packageValue = packageValue;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }
        }
    }
}
