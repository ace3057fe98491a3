/*
 * Plain data holder for one ad entry: an attachment, several int settings, a nullable Long and a
 * link string. Each value is reachable either through its public field or through the matching
 * getter and setter, and both routes use the same storage.
 */
package com.pelmevex.app104275.entity.pai.newpai;

import com.pelmevex.app104275.entity.common.CommonAttachEntity;

public class PaiAdEntity {

    public CommonAttachEntity attach;
    public int time;
    public int full_screen;
    public int start_at;
    /**
     * Boxed Long, unlike the int fields here: it stays null when never set, while time,
     * full_screen, start_at and show_ad fall back to 0.
     */
    public Long expire_at;
    public String direct;
    public int show_ad;

    public CommonAttachEntity getAttach() {
        return attach;
    }

    public void setAttach(CommonAttachEntity attach) {
        this.attach = attach;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getFull_screen() {
        return full_screen;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public int getStart_at() {
        return start_at;
    }

    public void setStart_at(int start_at) {
        this.start_at = start_at;
    }

    public Long getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(Long expire_at) {
        this.expire_at = expire_at;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }
}
