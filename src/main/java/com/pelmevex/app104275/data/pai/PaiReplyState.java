package com.pelmevex.app104275.data.pai;

import com.pelmevex.app104275.entity.pai.PaiDetailsEntity;

/**
 * Accumulates the state of a reply action. Tag and function name come from the constructor;
 * amount, reply, pay info, error message, reward content and type, status and target type are
 * filled through setters. Only state can be read back.
 */
public class PaiReplyState {
    /**
     * Nothing here assigns it, so getState returns 0 unless the value is set from outside this
     * class.
     */
    private int state;
    /**
     * Stored as a float, so a value such as 0.1 is held as the nearest float rather than exactly.
     */
    private float amount;
    private String errorMessage;
    private String payInfo;
    private PaiDetailsEntity.DataEntity.RepliesEntity reply;
    private String rewardContent;
    private int rewardType;
    private int status;
    private int targetType;

    private String tag;
    private String functionName;

    /**
     * Sets only tag and functionName; every other field keeps its default (null, 0 or 0.0f) until
     * its setter runs, so the setters can be called in any order.
     */
    public PaiReplyState(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
    }

    public int getState() {
        return state;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setReply(PaiDetailsEntity.DataEntity.RepliesEntity reply) {
        this.reply = reply;
    }

    public void setRewardContent(String rewardContent) {
        this.rewardContent = rewardContent;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }
}
