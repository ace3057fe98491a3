/*
 * Describes one sub-forum by fid, name, logo, a favors string and an isfavor int, and the
 * accessors pass each public field through unchanged. fid and favors are Strings, so numeric use
 * needs parsing, while isfavor defaults to 0 when unset.
 */
package com.pelmevex.app104275.entity.forum;

public class SubForumEntity {

    public String favors;
    public String fid;
    public int isfavor;
    public String logo;
    public String name;

    public String getFavors() {
        return favors;
    }

    public String getFid() {
        return fid;
    }

    public int getIsfavor() {
        return isfavor;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public void setFavors(String favors) {
        this.favors = favors;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setIsfavor(int isfavor) {
        this.isfavor = isfavor;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
