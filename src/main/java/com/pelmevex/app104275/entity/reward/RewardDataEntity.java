/*
 * Serializable bag of reward settings. It holds two float arrays, cashStep and goldStep, and two
 * booleans, openCash and openGold. Strings hold the default reply, description, face URL, target
 * link and user name, and ints hold the target source, tid, type and toUid. The class does no
 * computation, and every getter returns its field as last set.
 */
package com.pelmevex.app104275.entity.reward;

import java.io.Serializable;

public class RewardDataEntity implements Serializable {
    /**
     * The array getters and setters hand the same array reference in and out, so writing
     * cashStep[0] = 5f through an array returned by getCashStep changes the array stored here as
     * well.
     */
    private float[] cashStep;
    private String defaultReply;
    private String desc;
    private String faceUrl;
    private float[] goldStep;
    /**
     * Both flags default to false, so a fresh instance reports neither openCash nor openGold until
     * a setter changes them.
     */
    private boolean openCash;
    private boolean openGold;
    private String targetLink;
    /**
     * The four int target fields read 0 when unset, and nothing here ties their values to each
     * other.
     */
    private int targetSource;
    private int targetTid;
    private int targetType;
    private int toUid;
    private String userName;

    public float[] getCashStep() {
        return cashStep;
    }

    public void setCashStep(float[] cashStep) {
        this.cashStep = cashStep;
    }

    public String getDefaultReply() {
        return defaultReply;
    }

    public void setDefaultReply(String defaultReply) {
        this.defaultReply = defaultReply;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public float[] getGoldStep() {
        return goldStep;
    }

    public void setGoldStep(float[] goldStep) {
        this.goldStep = goldStep;
    }

    public boolean isOpenCash() {
        return openCash;
    }

    public void setOpenCash(boolean openCash) {
        this.openCash = openCash;
    }

    public boolean isOpenGold() {
        return openGold;
    }

    public void setOpenGold(boolean openGold) {
        this.openGold = openGold;
    }

    public String getTargetLink() {
        return targetLink;
    }

    public void setTargetLink(String targetLink) {
        this.targetLink = targetLink;
    }

    public int getTargetSource() {
        return targetSource;
    }

    public void setTargetSource(int targetSource) {
        this.targetSource = targetSource;
    }

    public int getTargetTid() {
        return targetTid;
    }

    public void setTargetTid(int targetTid) {
        this.targetTid = targetTid;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
