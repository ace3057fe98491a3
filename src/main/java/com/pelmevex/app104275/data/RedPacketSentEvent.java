/*
 * Read-only carrier of an int target id and a SendPacketEntity target type, exposed only through
 * getters.
 */
package com.pelmevex.app104275.data;

import com.pelmevex.app104275.entity.packet.SendPacketEntity;

public class RedPacketSentEvent {
    private int targetId;
    private SendPacketEntity.RedPacketTargetType targetType;

    public int getTargetId() {
        return targetId;
    }

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }
}
