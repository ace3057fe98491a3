/*
 * Holds an int ret and a GoldLevelEntity payload whose fields are named for assign, gold and level
 * values. Almost all of these are Strings, alongside two int flags and one boolean. Nothing is
 * parsed or validated here, and each getter returns exactly what was set. Any numeric meaning of
 * balance, gold_num, u_level or u_level_num therefore has to be derived by the caller.
 */
package com.pelmevex.app104275.entity.gold;

import java.io.Serializable;

public class ResultGoldLevelEntity implements Serializable {
    private ResultGoldLevelEntity.GoldLevelEntity data;
    private int ret;

    public ResultGoldLevelEntity.GoldLevelEntity getData() {
        return data;
    }

    public void setData(ResultGoldLevelEntity.GoldLevelEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Nested payload held in data. Its fields fall into prefix groups, assign_, gold_, level_ and
     * u_level, and each group pairs a name or count with a URL or text.
     */
    public static class GoldLevelEntity implements Serializable {
        private String assign_name;
        private String assign_str;
        private String assign_url;
        /**
         * balance is a String, so arithmetic on it needs parsing and must handle null when it was
         * never set.
         */
        private String balance;
        private String gold_name;
        private String gold_num;
        private String gold_url;
        /**
         * has_new_envelope is the only boolean field and defaults to false; its accessor uses the
         * isX form rather than getX.
         */
        private boolean has_new_envelope;
        /**
         * is_assign and is_join are int flags rather than booleans and default to 0.
         */
        private int is_assign;
        private int is_join;
        private String level_name;
        private String level_url;
        private String reward_txt;
        /**
         * u_level, u_level_name and u_level_num are all Strings. Even the level number must be
         * parsed before comparing, since string order puts "10" before "9".
         */
        private String u_level;
        private String u_level_name;
        private String u_level_num;

        public String getAssign_name() {
            return assign_name;
        }

        public void setAssign_name(String assign_name) {
            this.assign_name = assign_name;
        }

        public String getAssign_str() {
            return assign_str;
        }

        public void setAssign_str(String assign_str) {
            this.assign_str = assign_str;
        }

        public String getAssign_url() {
            return assign_url;
        }

        public void setAssign_url(String assign_url) {
            this.assign_url = assign_url;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getGold_name() {
            return gold_name;
        }

        public void setGold_name(String gold_name) {
            this.gold_name = gold_name;
        }

        public String getGold_num() {
            return gold_num;
        }

        public void setGold_num(String gold_num) {
            this.gold_num = gold_num;
        }

        public String getGold_url() {
            return gold_url;
        }

        public void setGold_url(String gold_url) {
            this.gold_url = gold_url;
        }

        public boolean isHas_new_envelope() {
            return has_new_envelope;
        }

        public void setHas_new_envelope(boolean has_new_envelope) {
            this.has_new_envelope = has_new_envelope;
        }

        public int getIs_assign() {
            return is_assign;
        }

        public void setIs_assign(int is_assign) {
            this.is_assign = is_assign;
        }

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getLevel_url() {
            return level_url;
        }

        public void setLevel_url(String level_url) {
            this.level_url = level_url;
        }

        public String getReward_txt() {
            return reward_txt;
        }

        public void setReward_txt(String reward_txt) {
            this.reward_txt = reward_txt;
        }

        public String getU_level() {
            return u_level;
        }

        public void setU_level(String u_level) {
            this.u_level = u_level;
        }

        public String getU_level_name() {
            return u_level_name;
        }

        public void setU_level_name(String u_level_name) {
            this.u_level_name = u_level_name;
        }

        public String getU_level_num() {
            return u_level_num;
        }

        public void setU_level_num(String u_level_num) {
            this.u_level_num = u_level_num;
        }
    }
}
