/*
 * Persists one row of the UserLogin table through ActiveAndroid: each annotated field maps to a
 * column with the same name, and the Model base supplies saving, loading and the row id. Besides
 * string and int fields such as uid, userName, phone, openId, unionId and avatar, it stores a
 * loginType int, a thirdLoginType string, login and logout times as longs, and a wrong flag.
 */
package com.pelmevex.app104275.entity.login;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

/**
 * The table and column names are fixed in these annotations, so renaming any of them changes the
 * schema ActiveAndroid reads and writes, and rows stored under the old names would no longer map
 * back into these fields.
 */
@Table(name = "UserLogin")
public class UserLoginEntity extends Model implements Serializable {
    @Column(name = "avatar")
    private String avatar;
    /**
     * Stored as a long with no unit fixed by this class, and it reads as 0 when unset, as does
     * logoutTime.
     */
    @Column(name = "loginTime")
    private long loginTime;
    @Column(name = "loginType")
    private int loginType;
    @Column(name = "logoutTime")
    private long logoutTime;
    @Column(name = "openId")
    private String openId;
    @Column(name = "phone")
    private String phone;
    /**
     * Kept as a string, unlike the int loginType, so values cannot be copied between the two
     * without conversion.
     */
    @Column(name = "thirdLoginType")
    private String thirdLoginType;
    @Column(name = "uid")
    private int uid;
    @Column(name = "unionId")
    private String unionId;
    @Column(name = "userName")
    private String userName;
    @Column(name = "userPassword")
    private String userPassword;
    /**
     * False for a new instance, and it is read through isWrong rather than a get-prefixed getter.
     */
    @Column(name = "wrong")
    private boolean wrong;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public long getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(long logoutTime) {
        this.logoutTime = logoutTime;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getThirdLoginType() {
        return thirdLoginType;
    }

    public void setThirdLoginType(String thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public boolean isWrong() {
        return wrong;
    }

    public void setWrong(boolean wrong) {
        this.wrong = wrong;
    }
}
