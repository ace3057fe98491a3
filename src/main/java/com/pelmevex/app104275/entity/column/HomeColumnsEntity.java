/*
 * Bundles the home column layout: one DataEntity with an is_open int and three ColumnEditEntity
 * lists, topped, recommend and others, plus an int result code. The lists are independent and held
 * by reference; nothing here moves entries between them or checks that a column appears in only
 * one.
 */
package com.pelmevex.app104275.entity.column;

import java.io.Serializable;
import java.util.List;

public class HomeColumnsEntity implements Serializable {
    private HomeColumnsEntity.DataEntity data;
    private int ret;

    public HomeColumnsEntity.DataEntity getData() {
        return data;
    }

    public void setData(HomeColumnsEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private int is_open;
        /**
         * The elements are ActiveAndroid models, but holding them in this list does not save them;
         * and because ColumnEditEntity equality uses col_id, a contains check on any of these
         * lists matches by id alone.
         */
        private List<ColumnEditEntity> others;
        private List<ColumnEditEntity> recommend;
        private List<ColumnEditEntity> topped;

        public int getIs_open() {
            return is_open;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public List<ColumnEditEntity> getOthers() {
            return others;
        }

        public void setOthers(List<ColumnEditEntity> others) {
            this.others = others;
        }

        public List<ColumnEditEntity> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<ColumnEditEntity> recommend) {
            this.recommend = recommend;
        }

        public List<ColumnEditEntity> getTopped() {
            return topped;
        }

        public void setTopped(List<ColumnEditEntity> topped) {
            this.topped = topped;
        }
    }
}
