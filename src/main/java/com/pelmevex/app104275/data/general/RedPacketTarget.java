/*
 * Pairs a red packet target type from SendPacketEntity with an int target id. Both are fixed at
 * construction and have no getters.
 */
package com.pelmevex.app104275.data.general;

import com.pelmevex.app104275.entity.packet.SendPacketEntity;

public class RedPacketTarget {
    private SendPacketEntity.RedPacketTargetType targetType;
    private int targetId;

    public RedPacketTarget(SendPacketEntity.RedPacketTargetType targetType, int targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }
}
