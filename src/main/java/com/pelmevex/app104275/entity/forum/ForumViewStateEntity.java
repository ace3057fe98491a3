/*
 * Stores a scrollY and page together with a tid as an ActiveAndroid row in the ForumViewState
 * table. Each @Column name maps its field to a column of the same name.
 */
package com.pelmevex.app104275.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

@Table(name = "ForumViewState")
public class ForumViewStateEntity extends Model implements Serializable {
    @Column(name = "scrollY")
    private int scrollY;
    @Column(name = "page")
    private int page;
    @Column(name = "tid")
    private int tid;

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}
