/*
 * Persists a post being composed as an ActiveAndroid row in Forum_Publish, with its images as
 * separate ForumImagePath rows that point back to it. imagePaths() reads those child rows by
 * querying ForumImagePath for a forumPublish column equal to this row's id. The parent therefore
 * needs an id from save() before children can reference it. Each child must be saved after
 * setForumPublish for it to be returned.
 */
package com.pelmevex.app104275.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;
import java.util.List;

@Table(name = "Forum_Publish")
public class Forum_PublishEntity extends Model implements Serializable {
    @Column(name = "cid")
    private String cid;
    @Column(name = "fid")
    private int fid;
    @Column(name = "fname")
    private String fname;
    @Column(name = "forumContent")
    private String forumContent;
    @Column(name = "forumTitle")
    private String forumTitle;
    @Column(name = "sortid")
    private int sortid;
    @Column(name = "typeid")
    private int typeid;
    @Column(name = "uid")
    private String uid;

    public List<Forum_PublishEntity.ForumImagePathEntity> imagePaths() {
        return getMany(Forum_PublishEntity.ForumImagePathEntity.class, "forumPublish");
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getForumContent() {
        return forumContent;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Table(name = "ForumImagePath")
    public static class ForumImagePathEntity extends Model implements Serializable {
        @Column(name = "aid")
        private String aid;
        @Column(name = "localImagePath")
        private String localImagePath;
        /**
         * ActiveAndroid stores the referenced Forum_PublishEntity by its row id in this column,
         * and imagePaths() follows that link.
         */
        @Column(name = "forumPublish")
        private Forum_PublishEntity forumPublish;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getLocalImagePath() {
            return localImagePath;
        }

        public void setLocalImagePath(String localImagePath) {
            this.localImagePath = localImagePath;
        }

        public void setForumPublish(Forum_PublishEntity forumPublish) {
            this.forumPublish = forumPublish;
        }
    }
}
