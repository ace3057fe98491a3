/*
 * Serializable holder of an int ret and a list of MyShippingAddressData entries. Each entry keeps
 * an int aid and an int is_default together with area, city, detail, mobile, name and province as
 * strings.
 */
package com.pelmevex.app104275.entity.wallet;

import java.io.Serializable;
import java.util.List;

public class MyShippingAddressEntity implements Serializable {
    private List<MyShippingAddressEntity.MyShippingAddressData> data;
    private int ret;

    public List<MyShippingAddressEntity.MyShippingAddressData> getData() {
        return data;
    }

    public void setData(List<MyShippingAddressEntity.MyShippingAddressData> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class MyShippingAddressData implements Serializable {
        /**
         * aid reads 0 when unset, and nothing prevents two entries in the list from sharing the
         * same aid.
         */
        private int aid;
        private String area;
        private String city;
        private String detail;
        /**
         * is_default is an int rather than a boolean, and nothing here keeps its value unique
         * across the list, so several entries may carry the same value.
         */
        private int is_default;
        /**
         * mobile is a String, so leading zeros or a plus sign are kept exactly as given, which an
         * int could not do.
         */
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

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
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
