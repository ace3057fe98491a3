/*
 * Paging descriptor with an item count, page number and page size, plus a name and timestamp that
 * can only be written here.
 */
package com.pelmevex.app104275.data.forum;

public class PageInfo {
    /**
     * All int fields start at 0, and nothing ties count, pageNumber and pageSize together, so
     * callers must keep them consistent.
     */
    private int count;
    private int pageNumber;
    private int pageSize;
    private String name;
    /**
     * Held as a long, so it can take values beyond the int range.
     */
    private long timestamp;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
