/*
 * Wraps an int ret and one GroupPendData that holds a cover, desc, eid, name, an int status and a
 * String text. Its group fields match those of MyGroupData in MyGroupEntity and Group in
 * GroupInfoEntity. The three are separate classes with no shared base, so none can be passed where
 * another is expected.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;

public class GroupPendEntity implements Serializable {
    private GroupPendEntity.GroupPendData data;
    private int ret;

    public GroupPendEntity.GroupPendData getData() {
        return data;
    }

    public void setData(GroupPendEntity.GroupPendData data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class GroupPendData implements Serializable {
        private String cover;
        private String desc;
        private String eid;
        private String name;
        /**
         * status reads 0 when unset. text is stored separately from it, and this class does not
         * keep the two in step.
         */
        private int status;
        private String text;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
