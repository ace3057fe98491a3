/*
 * Holds one private-message conversation summary: a display date, icon, last summary text, plid,
 * and the other party's touid and tousername, all as Strings passed through unchanged.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class PrivateMsgEntity implements Serializable {
    /**
     * friendlyDate is kept as ready-made text and never parsed, so it cannot be ordered as a time
     * here.
     */
    private String friendlyDate;
    private String icon;
    private String lastsummary;
    private String plid;
    /**
     * touid is a String while several records in this package use int ids, so comparisons across
     * them need a conversion.
     */
    private String touid;
    private String tousername;

    public String getFriendlyDate() {
        return friendlyDate;
    }

    public void setFriendlyDate(String friendlyDate) {
        this.friendlyDate = friendlyDate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLastsummary() {
        return lastsummary;
    }

    public void setLastsummary(String lastsummary) {
        this.lastsummary = lastsummary;
    }

    public String getPlid() {
        return plid;
    }

    public void setPlid(String plid) {
        this.plid = plid;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }
}
