/*
 * Serializable three-level holder. The outer object has an int ret and one DataEntity, and the
 * DataEntity keeps two separate lists, cash and gold, of RewardListItem entries. Each item carries
 * avatar, floor, sign and username strings plus int followed and uid. Reading an item means
 * calling getData().getCash().get(i), and each step of that chain throws NullPointerException
 * while its part is still unset.
 */
package com.pelmevex.app104275.entity.reward;

import java.io.Serializable;
import java.util.List;

public class RewardListEntity implements Serializable {
    private RewardListEntity.DataEntity data;
    private int ret;

    public RewardListEntity.DataEntity getData() {
        return data;
    }

    public void setData(RewardListEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        /**
         * cash and gold are independent lists of the same item type, each kept by reference, so
         * later changes to a list passed to a setter show through the matching getter.
         */
        private List<RewardListEntity.DataEntity.RewardListItem> cash;
        private List<RewardListEntity.DataEntity.RewardListItem> gold;

        public List<RewardListEntity.DataEntity.RewardListItem> getCash() {
            return cash;
        }

        public void setCash(List<RewardListEntity.DataEntity.RewardListItem> cash) {
            this.cash = cash;
        }

        public List<RewardListEntity.DataEntity.RewardListItem> getGold() {
            return gold;
        }

        public void setGold(List<RewardListEntity.DataEntity.RewardListItem> gold) {
            this.gold = gold;
        }

        /**
         * Static nested item class; followed and uid are ints that read 0 when unset, while the
         * four string fields read null.
         */
        public static class RewardListItem implements Serializable {
            private String avatar;
            /**
             * floor is held as a String rather than a number, so it keeps exactly the text that
             * was set.
             */
            private String floor;
            private int followed;
            private String sign;
            private int uid;
            private String username;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public int getFollowed() {
                return followed;
            }

            public void setFollowed(int followed) {
                this.followed = followed;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}
