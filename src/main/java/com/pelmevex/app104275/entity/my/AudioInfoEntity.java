/*
 * Holds an attach_time, a status, a txt string, a url string and an is_delete int in a mutable
 * Serializable bean. Both EditInfoEntity and MakeFriendsData embed it as their audio field.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class AudioInfoEntity implements Serializable {
    /**
     * This is an int with no unit fixed here, and it defaults to 0.
     */
    private int attach_time;
    /**
     * Defaults to 0, and this class assigns no meaning to its values.
     */
    private int status;
    private String txt;
    private String url;
    private int is_delete;

    public int getAttach_time() {
        return attach_time;
    }

    public void setAttach_time(int attach_time) {
        this.attach_time = attach_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }
}
