/*
 * Holds one pushed message from a service account's message list: an id, a type, pushAt as text,
 * and the ServiceItemEntity items it shows. The accessors pass the public fields through
 * unchanged, and items stays null until set.
 */
package com.pelmevex.app104275.entity.chat.service;

import java.util.List;

public class ServiceMessageEntity {

    public int messageId;
    public String pushAt;
    public int type;
    public List<ServiceItemEntity> items;

    public List<ServiceItemEntity> getItems() {
        return items;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getPushAt() {
        return pushAt;
    }

    public int getType() {
        return type;
    }

    public void setItems(List<ServiceItemEntity> items) {
        this.items = items;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setPushAt(String pushAt) {
        this.pushAt = pushAt;
    }

    public void setType(int type) {
        this.type = type;
    }
}
