/*
 * Holds a payment-information response: an int ret status next to a data object carrying an
 * amount, a balance, a gold value, a title, a need_address int and a list of addresses. Each
 * nested class is also Serializable, so the whole object graph can be written with Java
 * serialization. The list field also needs its runtime list object to be serializable. Every
 * getter hands back the stored reference, and every setter stores what it is given, so nothing is
 * copied, checked or converted on the way in or out.
 */
package com.pelmevex.app104275.entity.wallet;

import java.io.Serializable;
import java.util.List;

public class PayInfoEntity implements Serializable {
    /**
     * Stays null until setData is called; callers reading getData().getAmount() must handle that.
     */
    private PayInfoEntity.DataEntity data;
    private int ret;

    public PayInfoEntity.DataEntity getData() {
        return data;
    }

    public void setData(PayInfoEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Payment details. The monetary-looking values are plain strings and the address flag is a
     * plain int; no parsing, formatting or range check happens here.
     */
    public static class DataEntity implements Serializable {
        /**
         * The same list object is returned by getAddress, so adding or removing entries through it
         * changes this entity directly.
         */
        private List<PayInfoEntity.DataEntity.AddressEntity> address;
        /**
         * amount, balance and gold are kept exactly as received; any numeric use needs parsing by
         * the caller.
         */
        private String amount;
        private String balance;
        private String gold;
        /**
         * An int rather than a boolean; this class gives no meaning to particular values.
         */
        private int need_address;
        private String title;

        public List<PayInfoEntity.DataEntity.AddressEntity> getAddress() {
            return address;
        }

        public void setAddress(List<PayInfoEntity.DataEntity.AddressEntity> address) {
            this.address = address;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public int getNeed_address() {
            return need_address;
        }

        public void setNeed_address(int need_address) {
            this.need_address = need_address;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One address entry: an int aid plus text fields for name, mobile and the parts of the
         * location from province down to the detail line.
         */
        public static class AddressEntity implements Serializable {
            private int aid;
            private String area;
            private String city;
            private String detail;
            private String mobile;
            private String name;
            private String province;

            public int getAid() {
                return aid;
            }

            public void setAid(int aid) {
                this.aid = aid;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }
        }
    }
}
