/*
 * Maps one row of the ActiveAndroid table UserData: profile fields such as username, nickname,
 * avatar URL and contact data, plus counters, several tokens and cookie values. Each annotated
 * field is bound through @Column to a column of the same lower-case name. It extends Model, so
 * rows are saved, loaded and deleted through the library's Model methods rather than code here.
 * Most accessors are plain. Three string getters turn null into "", setFaceurl also calls
 * AccountUtil.refreshCurrentAvatar, and one field has no column at all.
 */
package com.pelmevex.app104275.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.pelmevex.app104275.util.AccountUtil;

@Table(name = "UserData")
public class UserDataEntity extends Model {
    @Column(name = "username")
    private String username;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "faceurl")
    private String faceurl;
    @Column(name = "cover")
    private int cover;
    @Column(name = "gender")
    private int gender;
    @Column(name = "phone")
    private String phone;
    @Column(name = "sign")
    private String sign;
    @Column(name = "birthday")
    private String birthday;
    @Column(name = "email")
    private String email;
    @Column(name = "level")
    private String level;
    /**
     * Money and rvrc are plain ints. They start at 0 on a new object, and nothing here checks
     * their sign or range.
     */
    @Column(name = "money")
    private int money;
    @Column(name = "vipid")
    private int vipid;
    @Column(name = "bbscookiename")
    private String bbscookiename;
    @Column(name = "bbscookievalue")
    private String bbscookievalue;
    @Column(name = "easemob")
    private String easemob;
    @Column(name = "allowpush")
    private int allowpush;
    @Column(name = "follows")
    private int follows;
    @Column(name = "fans")
    private int fans;
    /**
     * Login_token, third_app_token and bbstoken are plain String columns whose getters have no
     * fallback, so they read back null when unset.
     */
    @Column(name = "login_token")
    private String login_token;
    @Column(name = "uid")
    private int uid;
    @Column(name = "third_app_token")
    private String third_app_token;
    @Column(name = "bbstoken")
    private String bbstoken;
    /**
     * The column is named intelcode while the accessors are getIntelCode and setIntelCode. The
     * column name in the annotation, not the method name, decides where the value is stored.
     */
    @Column(name = "intelcode")
    private String intelcode;
    @Column(name = "country")
    private String country;
    @Column(name = "rename_card")
    private String rename_card;

    public String getRename_card() {
        return rename_card;
    }

    public void setRename_card(String rename_card) {
        this.rename_card = rename_card;
    }

    private int has_received;

    public int getHas_received() {
        return has_received;
    }

    public void setHas_received(int has_received) {
        this.has_received = has_received;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getRvrc() {
        return rvrc;
    }

    public void setRvrc(int rvrc) {
        this.rvrc = rvrc;
    }

    /**
     * Rvrc is declared after its accessors but is still a mapped column, because the annotation
     * sits on the field itself.
     */
    @Column(name = "rvrc")
    private int rvrc;

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Stores the URL before calling AccountUtil.refreshCurrentAvatar, so anything that call reads
     * from this object already sees the new value. The call runs even when the URL is unchanged or
     * null.
     */
    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
        AccountUtil.refreshCurrentAvatar();
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEasemob(String easemob) {
        this.easemob = easemob;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }

    public void setBbscookiename(String bbscookiename) {
        this.bbscookiename = bbscookiename;
    }

    public void setBbscookievalue(String bbscookievalue) {
        this.bbscookievalue = bbscookievalue;
    }

    public void setAllowpush(int allowpush) {
        this.allowpush = allowpush;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setThird_app_token(String third_app_token) {
        this.third_app_token = third_app_token;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns "" for a null faceurl, so an avatar that is unset or set through setFaceurl(null)
     * reads back as "" rather than null.
     */
    public String getFaceurl() {
        if (faceurl != null) {
            return faceurl;
        }
        return "";
    }

    public int getCover() {
        return cover;
    }

    public int getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getSign() {
        return sign;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getLevel() {
        return level;
    }

    public String getEasemob() {
        return easemob;
    }

    public int getFollows() {
        return follows;
    }

    public int getFans() {
        return fans;
    }

    public int getVipid() {
        return vipid;
    }

    /**
     * Like getFaceurl, both cookie getters swap null for "". The other string getters, such as
     * getPhone or getEmail, return null as stored.
     */
    public String getBbscookiename() {
        if (bbscookiename != null) {
            return bbscookiename;
        }
        return "";
    }

    public String getBbscookievalue() {
        if (bbscookievalue != null) {
            return bbscookievalue;
        }
        return "";
    }

    public int getAllowpush() {
        return allowpush;
    }

    public String getLogin_token() {
        return login_token;
    }

    public int getUid() {
        return uid;
    }

    public String getThird_app_token() {
        return third_app_token;
    }

    public String getBbstoken() {
        return bbstoken;
    }

    public void setBbstoken(String bbstoken) {
        this.bbstoken = bbstoken;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIntelCode() {
        return intelcode;
    }

    public void setIntelCode(String intelcode) {
        this.intelcode = intelcode;
    }
}
