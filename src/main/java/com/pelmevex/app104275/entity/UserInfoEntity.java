/*
 * Holds the account state the server returns for a user: admin, enterprise, forbid, meeting and
 * login flags as ints, a service flag as a boolean, token strings, a phone_limit object and the
 * video length limit. Unlike QfAdEntity, none of its getters substitutes a default. String getters
 * therefore return null when a field is absent, and int fields read 0. All fields are public, so a
 * getter and direct field access give the same value.
 */
package com.pelmevex.app104275.entity;

public class UserInfoEntity {

    /**
     * is_enterprise : 0
     * is_admin : 1
     * third_app_token :
     * is_forbid : 1
     * forbid_reason :
     * is_service : true
     */
    public String wapToken;
    public String forbid_reason;
    public int is_admin;
    public int is_enterprise;
    public int is_forbid;
    public int is_join_meet;
    /**
     * This is a boolean rather than an int, and it is read through getIs_service, which gives
     * false when unset.
     */
    public boolean is_service;
    public int login_status;
    /**
     * This nested object stays null when absent, and getPhone_limit returns it unchanged.
     */
    public PhoneLimitEntity phone_limit;
    public String third_app_token;
    public int video_time_max; // 上传的视频时间上限


    public int getVideo_time_max() {
        return video_time_max;
    }

    public void setVideo_time_max(int video_time_max) {
        this.video_time_max = video_time_max;
    }

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }

    public void setIs_forbid(int is_forbid) {
        this.is_forbid = is_forbid;
    }

    public int getLogin_status() {
        return login_status;
    }

    public void setLogin_status(int login_status) {
        this.login_status = login_status;
    }

    public PhoneLimitEntity getPhone_limit() {
        return phone_limit;
    }

    public void setPhone_limit(PhoneLimitEntity phone_limit) {
        this.phone_limit = phone_limit;
    }

    public String getWapToken() {
        return wapToken;
    }

    public void setWapToken(String wapToken) {
        this.wapToken = wapToken;
    }

    public int getIs_enterprise() {
        return is_enterprise;
    }

    public void setIs_enterprise(int is_enterprise) {
        this.is_enterprise = is_enterprise;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public String getThird_app_token() {
        // May return null, so check the token before using it.
        return third_app_token;
    }

    public void setThird_app_token(String third_app_token) {
        this.third_app_token = third_app_token;
    }

    public int getIs_forbid() {
        return is_forbid;
    }

    public String getForbid_reason() {
        return forbid_reason;
    }

    public void setForbid_reason(String forbid_reason) {
        this.forbid_reason = forbid_reason;
    }

    public boolean getIs_service() {
        return is_service;
    }

    public void setIs_service(boolean is_service) {
        this.is_service = is_service;
    }
}
