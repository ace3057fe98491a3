/*
 * Collects the values for one outgoing item: an eid string, a message, an int target id, a target
 * type from the nested enum, and a recipient's name and head image name.
 */
package com.pelmevex.app104275.entity.packet;

import java.io.Serializable;

public class SendPacketEntity implements Serializable {
    private String eid;
    private String packetMsg;
    private int targetId;
    /**
     * Null until setTargetType runs, so a switch on getTargetType() throws NullPointerException
     * for an unset instance.
     */
    private SendPacketEntity.RedPacketTargetType targetType;
    private String toHeadImageName;
    private String toUserName;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getPacketMsg() {
        return packetMsg;
    }

    public void setPacketMsg(String packetMsg) {
        this.packetMsg = packetMsg;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(SendPacketEntity.RedPacketTargetType targetType) {
        this.targetType = targetType;
    }

    public String getToHeadImageName() {
        return toHeadImageName;
    }

    public void setToHeadImageName(String toHeadImageName) {
        this.toHeadImageName = toHeadImageName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    /**
     * Java serialization writes enum constants by name, so renaming a constant breaks reading
     * earlier serialized objects, while reordering does not.
     */
    public enum RedPacketTargetType {
        RED_PACKET_TARGET_TYPE_POST, RED_PACKET_TARGET_TYPE_PAI, RED_PACKET_TARGET_TYPE_CHAT, RED_PACKET_TARGET_TYPE_GROUP
    }
}
