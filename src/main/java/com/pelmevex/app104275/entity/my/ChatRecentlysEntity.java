/*
 * Wraps a list of ChatRecentlyEntity that is set through either the one-argument constructor or
 * setList; the no-argument constructor leaves it null.
 */
package com.pelmevex.app104275.entity.my;

import com.pelmevex.app104275.entity.chat.ChatRecentlyEntity;
import java.io.Serializable;
import java.util.List;

public class ChatRecentlysEntity implements Serializable {
    private List<ChatRecentlyEntity> list;

    public ChatRecentlysEntity() {
    }

    /**
     * Stores the given list reference directly, so later changes to that list are visible here.
     */
    public ChatRecentlysEntity(List<ChatRecentlyEntity> list) {
        this.list = list;
    }

    public List<ChatRecentlyEntity> getList() {
        return list;
    }

    public void setList(List<ChatRecentlyEntity> list) {
        this.list = list;
    }
}
