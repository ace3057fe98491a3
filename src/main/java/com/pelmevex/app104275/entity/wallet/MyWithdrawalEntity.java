/*
 * Serializable holder of an int ret and a MyWithdrawalData whose fields use mixed types. balance
 * and max are strings, min is a float, fee is a primitive double, and fee_min and fee_max are
 * boxed Double. The class only stores these values and checks none of them.
 */
package com.pelmevex.app104275.entity.wallet;

import java.io.Serializable;

public class MyWithdrawalEntity implements Serializable {
    private MyWithdrawalEntity.MyWithdrawalData data;
    private int ret;

    public MyWithdrawalEntity.MyWithdrawalData getData() {
        return data;
    }

    public void setData(MyWithdrawalEntity.MyWithdrawalData data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class MyWithdrawalData implements Serializable {
        private String balance;
        private double fee;
        /**
         * fee_max and fee_min are Double, so they can be null, unlike fee, which defaults to 0.0;
         * assigning a null one to a double unboxes it and throws NullPointerException.
         */
        private Double fee_max;
        private Double fee_min;
        /**
         * max is a String while min is a float, so a range test against both needs max parsed
         * first; an unset max reads null while an unset min reads 0.0.
         */
        private String max;
        private float min;
        private String nickname;
        private int phone;
        private int pwd;
        private String tips;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public Double getFee_max() {
            return fee_max;
        }

        public void setFee_max(Double fee_max) {
            this.fee_max = fee_max;
        }

        public Double getFee_min() {
            return fee_min;
        }

        public void setFee_min(Double fee_min) {
            this.fee_min = fee_min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getPhone() {
            return phone;
        }

        public void setPhone(int phone) {
            this.phone = phone;
        }

        public int getPwd() {
            return pwd;
        }

        public void setPwd(int pwd) {
            this.pwd = pwd;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
