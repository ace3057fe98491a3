/*
 * Holds a post's reward block: a count, prompt and default texts, a summary, an int format, a user
 * list and two lists of option strings for cash and gold. Every field is public and mirrored by a
 * getter and setter.
 */
package com.pelmevex.app104275.entity.pai.newpai;

import com.pelmevex.app104275.entity.common.CommonUserEntity;

import java.util.List;

public class PaiRewardEntity {

    public int reward_num;
    public String reward_beg_txt;
    /**
     * Options are kept as Strings, so any numeric use needs parsing by the caller; the getter
     * returns this list itself, not a copy.
     */
    public List<String> cash_cfg;
    /**
     * Same shape as cash_cfg and set independently of it; either may be null when absent.
     */
    public List<String> gold_cfg;
    public int format;
    public List<CommonUserEntity> users;
    public String reward_default_txt;
    public String summary;

    public int getReward_num() {
        return reward_num;
    }

    public void setReward_num(int reward_num) {
        this.reward_num = reward_num;
    }

    public String getReward_beg_txt() {
        return reward_beg_txt;
    }

    public void setReward_beg_txt(String reward_beg_txt) {
        this.reward_beg_txt = reward_beg_txt;
    }

    public List<String> getCash_cfg() {
        return cash_cfg;
    }

    public void setCash_cfg(List<String> cash_cfg) {
        this.cash_cfg = cash_cfg;
    }

    public List<String> getGold_cfg() {
        return gold_cfg;
    }

    public void setGold_cfg(List<String> gold_cfg) {
        this.gold_cfg = gold_cfg;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public List<CommonUserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<CommonUserEntity> users) {
        this.users = users;
    }

    public String getReward_default_txt() {
        return reward_default_txt;
    }

    public void setReward_default_txt(String reward_default_txt) {
        this.reward_default_txt = reward_default_txt;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
