/*
 * Gathers the values of one chat packet entry: a target type and target id, a pid, a status with a
 * failure message and a message, and the user's name, avatar and uid. The constructor fills nine
 * of the eleven fields in one call. It leaves eid and emMessageId null, and they can only be added
 * later through their setters. There is no no-argument constructor, so every instance is built
 * through the full constructor.
 */
package com.pelmevex.app104275.entity.chat;

import com.pelmevex.app104275.entity.packet.SendPacketEntity;
import java.io.Serializable;

public class ChatRedPacketEntity implements Serializable {
    private String eid;
    private String emMessageId;
    private String failureMsg;
    private String msg;
    private int pid;
    private int status;
    private int targetId;
    /**
     * Serializing an instance also writes targetType. SendPacketEntity.RedPacketTargetType must
     * therefore be serializable itself, or writeObject throws NotSerializableException.
     */
    private SendPacketEntity.RedPacketTargetType targetType;
    private int uid;
    private String userAvatar;
    private String userName;

    /**
     * After targetType come three ints, then four Strings, then an int, so a call that swaps two
     * neighbouring arguments still compiles. Each field receives the parameter in exactly the
     * position listed here.
     */
    public ChatRedPacketEntity(SendPacketEntity.RedPacketTargetType targetType, int targetId, int pid, int status, String failureMsg, String msg, String userName, String userAvatar, int uid) {
        this.targetType = targetType;
        this.targetId = targetId;
        this.pid = pid;
        this.status = status;
        this.failureMsg = failureMsg;
        this.msg = msg;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.uid = uid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEmMessageId() {
        return emMessageId;
    }

    public void setEmMessageId(String emMessageId) {
        this.emMessageId = emMessageId;
    }

    public String getFailureMsg() {
        return failureMsg;
    }

    public void setFailureMsg(String failureMsg) {
        this.failureMsg = failureMsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
