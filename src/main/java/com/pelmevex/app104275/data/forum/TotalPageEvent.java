package com.pelmevex.app104275.data.forum;

/**
 * Read-only carrier of a like count, a total page count and a tag; the ints default to 0 and the
 * tag to null.
 */
public class TotalPageEvent {
    private int likeCount;
    private String tag;
    private int totalPages;

    public int getLikeCount() {
        return likeCount;
    }

    public String getTag() {
        return tag;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
