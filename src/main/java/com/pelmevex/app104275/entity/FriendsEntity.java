/*
 * Serializable holder for one person in a list. It carries strings for ids, names, face, sign,
 * group and level, and ints for gender, is_follow and vipid, each with a getter and setter and no
 * checks. Unset ints read as 0 and unset strings as null.
 */
package com.pelmevex.app104275.entity;

import java.io.Serializable;

public class FriendsEntity implements Serializable {
    private String face;
    /**
     * An int, so an unset gender is 0 and cannot be told apart from a 0 that was set.
     */
    private int gender;
    private String group_color;
    private String group_name;
    /**
     * An int flag rather than a boolean; the code gives no meaning to its values.
     */
    private int is_follow;
    private String show_name;
    private String sign;
    /**
     * The level is a String here even though other numeric fields are ints.
     */
    private String u_level;
    private String u_level_name;
    /**
     * uid is a String, so compare it with equals, not ==.
     */
    private String uid;
    private String username;
    private int vipid;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getGroup_color() {
        return group_color;
    }

    public void setGroup_color(String group_color) {
        this.group_color = group_color;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getU_level() {
        return u_level;
    }

    public void setU_level(String u_level) {
        this.u_level = u_level;
    }

    public String getU_level_name() {
        return u_level_name;
    }

    public void setU_level_name(String u_level_name) {
        this.u_level_name = u_level_name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getVipid() {
        return vipid;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }
}
