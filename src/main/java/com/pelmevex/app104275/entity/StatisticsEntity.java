/*
 * Maps one row of the ActiveAndroid table Statistics, storing an int item_id and a long timestamp
 * in columns of the same names.
 */
package com.pelmevex.app104275.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Statistics")
public class StatisticsEntity extends Model {
    @Column(name = "item_id")
    private int item_id;
    @Column(name = "timestamp")
    private long timestamp;

    /**
     * ActiveAndroid creates instances through this no-argument constructor when it loads rows. The
     * two-argument one fills both columns when building a new row.
     */
    public StatisticsEntity() {
    }

    public StatisticsEntity(int item_id, long timestamp) {
        this.item_id = item_id;
        this.timestamp = timestamp;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
