/*
 * Holds an int ret and a DataEntity with a hot_king String, a list of GiftHotListEntity rows under
 * rank, and one more GiftHotListEntity under user_send.
 */
package com.pelmevex.app104275.entity.gift;

import java.io.Serializable;
import java.util.List;

public class HotListEntity implements Serializable {
    private HotListEntity.DataEntity data;
    private int ret;

    public HotListEntity.DataEntity getData() {
        return data;
    }

    public void setData(HotListEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private String hot_king;
        private List<GiftHotListEntity> rank;
        /**
         * user_send uses the same row type as the rank entries, so the same code can read it; it
         * is null when never set.
         */
        private GiftHotListEntity user_send;

        public String getHot_king() {
            return hot_king;
        }

        public void setHot_king(String hot_king) {
            this.hot_king = hot_king;
        }

        public List<GiftHotListEntity> getRank() {
            return rank;
        }

        public void setRank(List<GiftHotListEntity> rank) {
            this.rank = rank;
        }

        public GiftHotListEntity getUser_send() {
            return user_send;
        }

        public void setUser_send(GiftHotListEntity user_send) {
            this.user_send = user_send;
        }
    }
}
