/*
 * Models a response in two layers: an int ret beside a DataEntity, which groups three lists of
 * ModuleItemEntity (feed, head, top) and an ExtEntity carrying forum, share and tabid values.
 * Every level is a mutable bean implementing Serializable, so Java serialization can write the
 * whole tree as long as the referenced forum and share types serialize too. No list is created
 * here, so each one stays null until its setter runs.
 */
package com.pelmevex.app104275.entity.infoflowmodule.base;

import com.pelmevex.app104275.entity.forum.ForumPlateShareEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowForumExtEntity;
import java.io.Serializable;
import java.util.List;

public class ModuleDataEntity implements Serializable {
    private ModuleDataEntity.DataEntity data;
    /**
     * This is a primitive int, so an instance that never had setRet called reports 0.
     */
    private int ret;

    public ModuleDataEntity.DataEntity getData() {
        return data;
    }

    public void setData(ModuleDataEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Static nested class, so it can be built and serialized without an enclosing ModuleDataEntity
     * instance.
     */
    public static class DataEntity implements Serializable {
        private ModuleDataEntity.DataEntity.ExtEntity ext;
        /**
         * The getters return the stored list itself, so changes made through a returned list show
         * up in this entity.
         */
        private List<ModuleItemEntity> feed;
        private List<ModuleItemEntity> head;
        private List<ModuleItemEntity> top;

        public ModuleDataEntity.DataEntity.ExtEntity getExt() {
            return ext;
        }

        public void setExt(ModuleDataEntity.DataEntity.ExtEntity ext) {
            this.ext = ext;
        }

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<ModuleItemEntity> feed) {
            this.feed = feed;
        }

        public List<ModuleItemEntity> getHead() {
            return head;
        }

        public void setHead(List<ModuleItemEntity> head) {
            this.head = head;
        }

        public List<ModuleItemEntity> getTop() {
            return top;
        }

        public void setTop(List<ModuleItemEntity> top) {
            this.top = top;
        }

        public static class ExtEntity implements Serializable {
            private InfoFlowForumExtEntity forum;
            private ForumPlateShareEntity share;
            /**
             * Reads as 0 when it was never set.
             */
            private int tabid;

            public InfoFlowForumExtEntity getForum() {
                return forum;
            }

            public void setForum(InfoFlowForumExtEntity forum) {
                this.forum = forum;
            }

            public ForumPlateShareEntity getShare() {
                return share;
            }

            public void setShare(ForumPlateShareEntity share) {
                this.share = share;
            }

            public int getTabid() {
                return tabid;
            }

            public void setTabid(int tabid) {
                this.tabid = tabid;
            }
        }
    }
}
