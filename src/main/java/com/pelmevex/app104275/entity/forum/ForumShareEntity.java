/*
 * Carries the values a share action needs in one mutable object: text fields, a link and image
 * URL, several int values and an optional in-memory Bitmap. The constructor fills twelve fields at
 * once, and the remaining fields are left to setters. Unlike the other types in this package, it
 * does not implement Serializable.
 */
package com.pelmevex.app104275.entity.forum;

public class ForumShareEntity {
    /**
     * The constructor does not set this field, so it stays null until setBitmap is called. A
     * Bitmap held here keeps its pixel memory reachable for as long as this object is.
     */
    private android.graphics.Bitmap bitmap;
    private String content;
    private String direct;
    private int from;
    private String imageUrl;
    /**
     * isCollect and authorId are also outside the constructor, so both start at 0.
     */
    private int isCollect;
    private String link;
    private int pid;
    private int redPacketStatus;
    private int shareType;
    private String tid;
    private String title;
    private int authorId;

    private int canDelete;
    private int fid;

    /**
     * The compiler cannot catch swapped arguments within the four adjacent Strings title, link,
     * content and imageUrl, or within the int run from, canDelete, fid, pid, redPacketStatus,
     * shareType. Note that tid arrives as a String while fid and pid are ints.
     */
    public ForumShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int canDelete, int fid, int pid, int redPacketStatus, int shareType, String direct) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.canDelete = canDelete;
        this.fid = fid;
        this.pid = pid;
        this.redPacketStatus = redPacketStatus;
        this.shareType = shareType;
        this.direct = direct;
    }

    public android.graphics.Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(android.graphics.Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }
}
