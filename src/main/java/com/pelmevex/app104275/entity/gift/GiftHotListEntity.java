/*
 * Holds one ranking row: sender_id and is_vip as ints, and avatar, cash_cost, gold_cost, hot, rank
 * and sender_name as Strings. The getters and setters carry the same underscored names. No value
 * is parsed or checked here.
 */
package com.pelmevex.app104275.entity.gift;

import java.io.Serializable;

public class GiftHotListEntity implements Serializable {
    private String avatar;
    /**
     * The two cost fields, hot and rank are all Strings. A caller that sorts or sums them must
     * parse them first, because as text "10" orders before "9".
     */
    private String cash_cost;
    private String gold_cost;
    private String hot;
    /**
     * is_vip is an int flag rather than a boolean and defaults to 0.
     */
    private int is_vip;
    private String rank;
    private int sender_id;
    private String sender_name;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCash_cost() {
        return cash_cost;
    }

    public void setCash_cost(String cash_cost) {
        this.cash_cost = cash_cost;
    }

    public String getGold_cost() {
        return gold_cost;
    }

    public void setGold_cost(String gold_cost) {
        this.gold_cost = gold_cost;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }
}
