/*
 * Serializable record that bundles a ForumReplyEntity reference with a localCompressionPath string
 * and an int list index plus a long map key named for a forum reply path.
 */
package com.pelmevex.app104275.entity.service;

import com.pelmevex.app104275.entity.forum.ForumReplyEntity;
import java.io.Serializable;

public class ForumReplyUploadFileEntity implements Serializable {
    private ForumReplyEntity forumReplyEntity;
    /**
     * Both default to 0, and since 0 is also the first list position and a possible key, an unset
     * index or key cannot be told apart from one set to 0.
     */
    private int forumReplyPathListIndex;
    private long forumReplyPathMapKey;
    private String localCompressionPath;

    public ForumReplyEntity getForumReplyEntity() {
        return forumReplyEntity;
    }

    public void setForumReplyEntity(ForumReplyEntity forumReplyEntity) {
        this.forumReplyEntity = forumReplyEntity;
    }

    public int getForumReplyPathListIndex() {
        return forumReplyPathListIndex;
    }

    public void setForumReplyPathListIndex(int forumReplyPathListIndex) {
        this.forumReplyPathListIndex = forumReplyPathListIndex;
    }

    public long getForumReplyPathMapKey() {
        return forumReplyPathMapKey;
    }

    public void setForumReplyPathMapKey(long forumReplyPathMapKey) {
        this.forumReplyPathMapKey = forumReplyPathMapKey;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }
}
