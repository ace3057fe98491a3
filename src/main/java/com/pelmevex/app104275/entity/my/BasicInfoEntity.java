/*
 * Holds five profile strings (birthday, header, sex, sign and phone) as a mutable Serializable
 * bean with no parsing or validation.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class BasicInfoEntity implements Serializable {
    /**
     * Kept as a string here, whereas EditInfoEntity stores birthday as a double, so moving a value
     * between the two needs an explicit conversion.
     */
    private String birthday;
    private String header;
    private String sex;
    private String sign;
    private String phone;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
