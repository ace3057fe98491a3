/*
 * Holds one entry of the list carried by GroupInformEntity.DataEntity. An entry has an apply_id,
 * text content, a creation time, an int gid, an int type, and a nested GroupEntity with a cover,
 * eid and name. gid and group are separate fields and nothing here keeps them in agreement. group
 * can be null while gid reads 0.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;

public class GroupInformData implements Serializable {
    private String apply_id;
    private String content;
    private String created_at;
    private int gid;
    private GroupInformData.GroupEntity group;
    private int type;

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public GroupInformData.GroupEntity getGroup() {
        return group;
    }

    public void setGroup(GroupInformData.GroupEntity group) {
        this.group = group;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Declared static and Serializable, so writing a GroupInformData also writes its group object.
     */
    public static class GroupEntity implements Serializable {
        private String cover;
        private String eid;
        private String name;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
