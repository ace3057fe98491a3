/*
 * Holds a ret int and a DataEntity with one allforum item and a forums list. Both use the
 * ForumHotPlatEntity type, which is nested inside ForumAllPlatEntity. ForumAllPlatEntity declares
 * no fields or methods besides that nested class, so references to it always go through the longer
 * qualified name.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;
import java.util.List;

public class ResultForumHotPlatEntity implements Serializable {
    private ResultForumHotPlatEntity.DataEntity data;
    private int ret;

    public ResultForumHotPlatEntity.DataEntity getData() {
        return data;
    }

    public void setData(ResultForumHotPlatEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        /**
         * allforum is a single entry kept apart from the forums list. Nothing here adds it to the
         * list, so code showing both must combine them itself.
         */
        private ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity allforum;
        private List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> forums;

        public ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity getAllforum() {
            return allforum;
        }

        public void setAllforum(ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity allforum) {
            this.allforum = allforum;
        }

        public List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> getForums() {
            return forums;
        }

        public void setForums(List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> forums) {
            this.forums = forums;
        }
    }

    public static class ForumAllPlatEntity implements Serializable {
        public static class ForumHotPlatEntity implements Serializable {
            /**
             * fid is an int here, defaulting to 0 when unset, while ForumEntity, ForumsEntity and
             * SubForumEntity keep fid as a String.
             */
            private int fid;
            private String logo;
            private String name;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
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
}
