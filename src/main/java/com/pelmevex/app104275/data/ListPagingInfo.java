/*
 * Mutable paging and selection state for a list: a loading flag, a page index and page size,
 * pressed and selected item indexes, and a total count. All are read and written through plain
 * accessors. The class enforces no ranges and no relation between the fields. A fresh instance
 * therefore reports page 0, page size 0, total 0 and not loading until a caller sets them.
 */
package com.pelmevex.app104275.data;

public class ListPagingInfo {
    private boolean loading;
    private int pageIndex;
    private int pageSize;
    private int pressedIndex;
    private int selectedIndex;
    private int totalCount;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPressedIndex() {
        return pressedIndex;
    }

    public void setPressedIndex(int pressedIndex) {
        this.pressedIndex = pressedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
