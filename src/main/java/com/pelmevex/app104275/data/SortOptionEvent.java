/*
 * Read-only carrier of three int codes, filter type, sort order and sort type, plus a tag string.
 * This class defines no meaning for the code values.
 */
package com.pelmevex.app104275.data;

public class SortOptionEvent {
    private int filterType;
    private int sortOrder;
    private int sortType;
    private String tag;

    public int getFilterType() {
        return filterType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getSortType() {
        return sortType;
    }

    public String getTag() {
        return tag;
    }
}
