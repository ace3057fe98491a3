/*
 * Pairs an Android SpannableStringBuilder with a list of TopicEntity.DataEntity items. The setters
 * keep the given references without copying, so later edits to the builder or the list show
 * through the getters.
 */
package com.pelmevex.app104275.entity;

import android.text.SpannableStringBuilder;

import com.pelmevex.app104275.entity.pai.TopicEntity;

import java.util.List;

public class PublishMatchTopicEntity {
    private SpannableStringBuilder spannableStringBuilder;
    /**
     * This field is package-private, so classes in this package can read or replace the list
     * directly.
     */
    List<TopicEntity.DataEntity> topics;

    public SpannableStringBuilder getSpannableString() {
        return spannableStringBuilder;
    }

    public void setSpannableString(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
    }

    public List<TopicEntity.DataEntity> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicEntity.DataEntity> topics) {
        this.topics = topics;
    }
}
