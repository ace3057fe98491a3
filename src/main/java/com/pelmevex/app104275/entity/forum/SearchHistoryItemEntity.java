/*
 * Stores one search keyword and a long time value as a row in the ActiveAndroid table
 * SearchHistoryItem; Model supplies the persistence, and the accessors only set or read the two
 * fields.
 */
package com.pelmevex.app104275.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

@Table(name = "SearchHistoryItem")
public class SearchHistoryItemEntity extends Model implements Serializable {
    @Column(name = "keyword")
    private String keyword;
    @Column(name = "time")
    private long time;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
