/*
 * Form for publishing to a forum thread. The tid and a position are fixed at construction, while
 * content, summary and a list of publish entities are added later through setters, which can be
 * called in any order.
 */
package com.pelmevex.app104275.data.upload;

import com.pelmevex.app104275.entity.forum.ForumPublishEntity;
import java.util.List;

public class ForumPublishForm {
    /**
     * Readable but has no setter, so it keeps the value given to the constructor.
     */
    private int position;
    private String tid;
    private String content;
    private List<ForumPublishEntity> forumEntities;
    private String summary;

    public ForumPublishForm(String tid, int position) {
        this.tid = tid;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getTid() {
        return tid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through this
     * form.
     */
    public void setForumEntities(List<ForumPublishEntity> forumEntities) {
        this.forumEntities = forumEntities;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
