/*
 * Couples a topic's data entry with a selected flag, so a list can mark a choice without changing
 * the topic entity itself.
 */
package com.pelmevex.app104275.data.general;

import com.pelmevex.app104275.entity.pai.TopicEntity;

public class TopicSelection {
    private boolean selected;
    /**
     * Starts null until setTopicData is called, and selected starts false.
     */
    private TopicEntity.DataEntity topicData;

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TopicEntity.DataEntity getTopicData() {
        return topicData;
    }

    public void setTopicData(TopicEntity.DataEntity topicData) {
        this.topicData = topicData;
    }
}
