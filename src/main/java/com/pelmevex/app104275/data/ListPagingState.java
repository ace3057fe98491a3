package com.pelmevex.app104275.data;

/**
 * Paging state with more fields than ListPagingInfo: it adds hasMore, needUpdate, refreshing,
 * position, size and state. Access differs by field. pageIndex, pageSize, pressedIndex,
 * selectedIndex, totalCount and hasMore have both getter and setter. needUpdate, position,
 * refreshing, size and state have a getter only, and loading has a setter only. No value is
 * checked against any other, so for example selectedIndex may exceed totalCount.
 */
public class ListPagingState {
    private boolean hasMore;
    private boolean needUpdate;
    private int pageIndex;
    private int pageSize;
    private int position;
    private int pressedIndex;
    private boolean refreshing;
    private int selectedIndex;
    private int size;
    /**
     * A bare int code; this class gives its values no meaning.
     */
    private int state;
    private int totalCount;
    /**
     * Can be written through setLoading but has no getter in this class.
     */
    private boolean loading;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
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

    public int getPosition() {
        return position;
    }

    public int getPressedIndex() {
        return pressedIndex;
    }

    public void setPressedIndex(int pressedIndex) {
        this.pressedIndex = pressedIndex;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSize() {
        return size;
    }

    public int getState() {
        return state;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
