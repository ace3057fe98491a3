/*
 * Mutable bundle of home column data: the columns entity, a list of column edit entries, an
 * editable flag, a position and a title, each behind a plain getter and setter. The setters store
 * references as given, so a list passed to setEditList is the same object the caller holds.
 * Changes made through either side show up in both.
 */
package com.pelmevex.app104275.data;

import com.pelmevex.app104275.entity.column.ColumnEditEntity;
import com.pelmevex.app104275.entity.column.HomeColumnsEntity;
import java.util.List;

public class HomeColumnsState {
    private HomeColumnsEntity columns;
    private List<ColumnEditEntity> editList;
    private boolean editable;
    /**
     * Starts at 0 until setPosition runs, and the class applies no range check.
     */
    private int position;
    private String title;

    public HomeColumnsEntity getColumns() {
        return columns;
    }

    public void setColumns(HomeColumnsEntity columns) {
        this.columns = columns;
    }

    public List<ColumnEditEntity> getEditList() {
        return editList;
    }

    public void setEditList(List<ColumnEditEntity> editList) {
        this.editList = editList;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
