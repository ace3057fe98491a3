/*
 * Assembles a reply: fid and pid strings, a list of FlashAttEntity attachment ids and a list of
 * ReplyImageEntity items, where each image holds a path, a binary string and its own
 * FlashAttEntity. The two lists are separate; linking an image to an attachment only stores the
 * reference, so the same FlashAttEntity may appear in flashatt and in an image without being
 * copied.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;
import java.util.List;

public class ForumReplyEntity implements Serializable {
    private String fid;
    private List<ForumReplyEntity.FlashAttEntity> flashatt;
    private String pid;
    private List<ForumReplyEntity.ReplyImageEntity> replyImageList;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public List<ForumReplyEntity.FlashAttEntity> getFlashatt() {
        return flashatt;
    }

    public void setFlashatt(List<ForumReplyEntity.FlashAttEntity> flashatt) {
        this.flashatt = flashatt;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<ForumReplyEntity.ReplyImageEntity> getReplyImageList() {
        return replyImageList;
    }

    public void setReplyImageList(List<ForumReplyEntity.ReplyImageEntity> replyImageList) {
        this.replyImageList = replyImageList;
    }

    public static class FlashAttEntity implements Serializable {
        private String aid;

        public void setAid(String aid) {
            this.aid = aid;
        }
    }

    public static class ReplyImageEntity implements Serializable {
        /**
         * The nested classes take values through setters only; ReplyImageEntity and FlashAttEntity
         * have no getters, so their fields cannot be read back through these classes.
         */
        private String binary;
        private ForumReplyEntity.FlashAttEntity flashAttEntity;
        private String path;

        public void setBinary(String binary) {
            this.binary = binary;
        }

        public void setFlashAttEntity(ForumReplyEntity.FlashAttEntity flashAttEntity) {
            this.flashAttEntity = flashAttEntity;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
