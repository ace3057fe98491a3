/*
 * Wraps an int ret and a list of CountryDataEntity groups. Each group pairs a letter string with
 * its own list of CountryDetailEntity, which gives a two-level structure of groups and entries.
 */
package com.pelmevex.app104275.entity.login;

import java.io.Serializable;
import java.util.List;

public class SelectCountryEntity implements Serializable {
    private List<SelectCountryEntity.CountryDataEntity> data;
    private int ret;

    public List<SelectCountryEntity.CountryDataEntity> getData() {
        return data;
    }

    public void setData(List<SelectCountryEntity.CountryDataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class CountryDataEntity implements Serializable {
        private String letter;
        /**
         * Null until setList is called; getList hands back this same list rather than a copy.
         */
        private List<CountryDetailEntity> list;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<CountryDetailEntity> getList() {
            return list;
        }

        public void setList(List<CountryDetailEntity> list) {
            this.list = list;
        }
    }
}
