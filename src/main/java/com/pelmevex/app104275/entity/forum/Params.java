/*
 * Gathers the parameters that PostData carries beside its message string. These are the thread and
 * forum ids, title, reply and page counts, share text, link and image, favourite and delete flags,
 * an edit address, and WxParams for a mini program. Each getter and setter reads or writes one
 * public field with no checks, so fields and accessors are interchangeable.
 */
package com.pelmevex.app104275.entity.forum;

import com.pelmevex.app104275.entity.WxParams;

/**
 * Counts and flags are ints that default to 0 when never set, and strings default to null. No
 * getter here swaps null for "", unlike getUrl in CommonAttachEntity.
 */
public class Params {
    public String threadTitle;
    public String allow_edit_url;
    public int replies;
    public String direct;
    /**
     * fid is an int here, while SubForumEntity stores fid as a String, so moving a forum id
     * between them needs a conversion such as Integer.parseInt. That call throws
     * NumberFormatException on non-numeric text.
     */
    public int fid;
    public String sharecontent;
    public int package_id;
    public int is_can_del;
    public int package_status;
    public int isfavor;
    public String sharelink;
    public int touid;//为0则是发帖,不为0是回复对应uid
    public int is_delete;
    public int tid;
    public String shareimg;
    public int isping;
    /**
     * totalpages defaults to 0, so a page loop bounded by it runs zero times when the value was
     * never set.
     */
    public int totalpages;
    public int pingnum;

    public String getAllow_edit_url() {
        return allow_edit_url;
    }

    public String getDirect() {
        return direct;
    }

    public int getFid() {
        return fid;
    }

    public int getIs_can_del() {
        return is_can_del;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public int getIsfavor() {
        return isfavor;
    }

    public int getIsping() {
        return isping;
    }

    public int getPackage_id() {
        return package_id;
    }

    public int getPackage_status() {
        return package_status;
    }

    public int getPingnum() {
        return pingnum;
    }

    public int getReplies() {
        return replies;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public String getShareimg() {
        return shareimg;
    }

    public String getSharelink() {
        return sharelink;
    }

    public String getThreadTitle() {
        return threadTitle;
    }

    public int getTid() {
        return tid;
    }

    public int getTotalpages() {
        return totalpages;
    }

    public int getTouid() {
        return touid;
    }

    public void setAllow_edit_url(String allow_edit_url) {
        this.allow_edit_url = allow_edit_url;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setIs_can_del(int is_can_del) {
        this.is_can_del = is_can_del;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public void setIsfavor(int isfavor) {
        this.isfavor = isfavor;
    }

    public void setIsping(int isping) {
        this.isping = isping;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public void setPackage_status(int package_status) {
        this.package_status = package_status;
    }

    public void setPingnum(int pingnum) {
        this.pingnum = pingnum;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }

    public void setShareimg(String shareimg) {
        this.shareimg = shareimg;
    }

    public void setSharelink(String sharelink) {
        this.sharelink = sharelink;
    }

    public void setThreadTitle(String threadTitle) {
        this.threadTitle = threadTitle;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTotalpages(int totalpages) {
        this.totalpages = totalpages;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    /**
     * Declared after the methods and capitalized, unlike the other fields. Its setter calls its
     * argument params but assigns this field, and getWxMiniProgram returns null until it is set.
     */
    public WxParams WxMiniProgram;
    public WxParams getWxMiniProgram() {
        return WxMiniProgram;
    }

    public void setWxMiniProgram(WxParams params) {
        WxMiniProgram = params;
    }
}
