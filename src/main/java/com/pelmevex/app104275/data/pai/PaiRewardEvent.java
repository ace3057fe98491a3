package com.pelmevex.app104275.data.pai;

/**
 * Read-only reward result: status, error message, gold amount, order id, reward type, source type,
 * sign, tag, function name, and a nested reward holding content text. Nothing in this class
 * assigns them.
 */
public class PaiRewardEvent {
    private String errorMessage;
    private String functionName;
    /**
     * A float amount that defaults to 0.0f when never assigned.
     */
    private float gold;
    private int orderId;
    /**
     * Null unless assigned from outside, so check it before calling getContent.
     */
    private PaiRewardEvent.RewardEntity reward;
    private int rewardType;
    private String sign;
    private int sourceType;
    private int status;
    private String tag;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getFunctionName() {
        return functionName;
    }

    public float getGold() {
        return gold;
    }

    public int getOrderId() {
        return orderId;
    }

    public PaiRewardEvent.RewardEntity getReward() {
        return reward;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getSign() {
        return sign;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    /**
     * A static nested holder, so it needs no outer instance; its content is null until assigned.
     */
    public static class RewardEntity {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
