/*
 * A flat bean with the same desc, icon, id and name Strings as
 * PaiMyTopicActivityEntity.DataEntity.TopicEntity, plus a long type, so one object can carry a
 * topic together with a type value.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;

public class PaiMyTopicActivity_AdapterEntity implements Serializable {
    private String desc;
    private String icon;
    private String id;
    private String name;
    /**
     * A long that defaults to 0 when setType is never called; this class gives no meaning to any
     * value.
     */
    private long type;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }
}
