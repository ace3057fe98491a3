/*
 * Serializable bean of ten fields whose attaches list reuses InfoFlowEntity.AttacheEntity from the
 * home package, so that nested class is shared between the two entities. Accessors store and
 * return values unchanged with no validation. Int fields default to 0, while strings and the list
 * default to null.
 */
package com.pelmevex.app104275.entity.infoflowmodule;

import com.pelmevex.app104275.entity.home.InfoFlowEntity;
import java.io.Serializable;
import java.util.List;

public class InfoFlowListEntity implements Serializable {
    private int advert_id;
    /**
     * attach_num is stored separately from attaches and is not derived from its size, so the two
     * can disagree, for example attach_num 3 with a two-element list.
     */
    private int attach_num;
    /**
     * Serializing this entity also serializes each AttacheEntity in the list, including its String
     * height and width.
     */
    private List<InfoFlowEntity.AttacheEntity> attaches;
    private String desc;
    private String direct;
    private int id;
    private int need_login;
    private String publishState;
    private String time_text;
    private String title;

    public int getAdvert_id() {
        return advert_id;
    }

    public void setAdvert_id(int advert_id) {
        this.advert_id = advert_id;
    }

    public int getAttach_num() {
        return attach_num;
    }

    public void setAttach_num(int attach_num) {
        this.attach_num = attach_num;
    }

    public List<InfoFlowEntity.AttacheEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<InfoFlowEntity.AttacheEntity> attaches) {
        this.attaches = attaches;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public String getPublishState() {
        return publishState;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
