/*
 * Holds a ret int and a list of SubForumEntity items, each with favors, fid, isfavor, logo and
 * name. Nothing is derived or checked, and getData returns the stored list itself, so changing
 * that list changes this object.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;
import java.util.List;

public class ResultSubForumEntity implements Serializable {
    private List<ResultSubForumEntity.SubForumEntity> data;
    private int ret;

    public List<ResultSubForumEntity.SubForumEntity> getData() {
        return data;
    }

    public void setData(List<ResultSubForumEntity.SubForumEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class SubForumEntity implements Serializable {
        /**
         * favors is a String and isfavor an int, kept in separate fields. Setting one never
         * changes the other, so code that changes one must decide about the other itself.
         */
        private String favors;
        private String fid;
        private int isfavor;
        private String logo;
        private String name;

        public String getFavors() {
            return favors;
        }

        public void setFavors(String favors) {
            this.favors = favors;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public int getIsfavor() {
            return isfavor;
        }

        public void setIsfavor(int isfavor) {
            this.isfavor = isfavor;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
