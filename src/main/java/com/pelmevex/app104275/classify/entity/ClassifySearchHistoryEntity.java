/*
 * ActiveAndroid table row for one saved search: keyword holds the word and type the search source
 * it belongs to.
 */
package com.pelmevex.app104275.classify.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

@Table(name = "ClassifySearchHistory")
public class ClassifySearchHistoryEntity extends Model implements Serializable {
    @Column(name = "keyword")
    private String keyword;
    /**
     * No getter; SearchHistoryHelper filters on this column by name in its queries.
     */
    @Column(name = "type")
    private int type;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(int type) {
        this.type = type;
    }
}
