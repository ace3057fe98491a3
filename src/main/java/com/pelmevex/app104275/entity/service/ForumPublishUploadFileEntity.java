/*
 * Serializable record that bundles a Forum_PublishEntity reference with a localCompressionPath
 * string, a long entityDBId, an int publish_index, and an int list index plus a long map key named
 * for a forum image path. It only stores values, and nothing checks that the index and key point
 * at an existing entry. The index defaults to 0, which is also a valid list position, so an unset
 * index looks the same as one pointing at the first entry.
 */
package com.pelmevex.app104275.entity.service;

import com.pelmevex.app104275.entity.forum.Forum_PublishEntity;
import java.io.Serializable;

public class ForumPublishUploadFileEntity implements Serializable {
    private long entityDBId;
    private int forumImagePathListIndex;
    private long forumImagePathMapKey;
    /**
     * setForumPublishEntity keeps the passed object rather than a copy, so changes made to that
     * object after the call are visible here.
     */
    private Forum_PublishEntity forumPublishEntity;
    private String localCompressionPath;
    private int publish_index;

    public long getEntityDBId() {
        return entityDBId;
    }

    public void setEntityDBId(long entityDBId) {
        this.entityDBId = entityDBId;
    }

    public int getForumImagePathListIndex() {
        return forumImagePathListIndex;
    }

    public void setForumImagePathListIndex(int forumImagePathListIndex) {
        this.forumImagePathListIndex = forumImagePathListIndex;
    }

    public long getForumImagePathMapKey() {
        return forumImagePathMapKey;
    }

    public void setForumImagePathMapKey(long forumImagePathMapKey) {
        this.forumImagePathMapKey = forumImagePathMapKey;
    }

    public Forum_PublishEntity getForumPublishEntity() {
        return forumPublishEntity;
    }

    public void setForumPublishEntity(Forum_PublishEntity forumPublishEntity) {
        this.forumPublishEntity = forumPublishEntity;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }

    public int getPublish_index() {
        return publish_index;
    }

    public void setPublish_index(int publish_index) {
        this.publish_index = publish_index;
    }
}
