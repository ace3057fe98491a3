/*
 * Serializable bean that combines the int values fid, is_sort and isfavor, logo and name strings,
 * a list of ForumPlateFilterEntity and one ThemeTypeEntity. Each accessor is a direct field read
 * or write, so the sort list and the type object are shared by reference with whoever set them.
 * Serialization needs both referenced types to be Serializable.
 */
package com.pelmevex.app104275.entity.infoflowmodule;

import com.pelmevex.app104275.entity.forum.ForumPlateFilterEntity;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;
import java.io.Serializable;
import java.util.List;

public class InfoFlowForumExtEntity implements Serializable {
    private int fid;
    private int is_sort;
    private int isfavor;
    private String logo;
    private String name;
    /**
     * Null until setSort runs; is_sort is a separate int that this class never relates to this
     * list's contents.
     */
    private List<ForumPlateFilterEntity> sort;
    private ThemeTypeEntity type;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getIs_sort() {
        return is_sort;
    }

    public void setIs_sort(int is_sort) {
        this.is_sort = is_sort;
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

    public List<ForumPlateFilterEntity> getSort() {
        return sort;
    }

    public void setSort(List<ForumPlateFilterEntity> sort) {
        this.sort = sort;
    }

    public ThemeTypeEntity getType() {
        return type;
    }

    public void setType(ThemeTypeEntity type) {
        this.type = type;
    }
}
