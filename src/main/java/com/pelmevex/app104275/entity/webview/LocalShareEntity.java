/*
 * Bundles what a share action may need: the link and share text, plus optional fields for source,
 * circle id, blacklist and display names, red packet and collect state, report targets and note
 * details. Four constructors with arguments fill different subsets, from link and text alone up to
 * twelve fields for a note; fields a constructor skips keep Java defaults (null, 0, false). Public
 * fields, setters and a no-argument constructor allow any other mix.
 */
package com.pelmevex.app104275.entity.webview;

/**
 * 分享的实体类
 */
public class LocalShareEntity {

    /**
     * 微信的shortLink
     */
    public String link ;
    /**
     * 发布主贴时候的来源
     * 1 圈子 2 微社区 3 帮集老版
     */
    public int from ;
    /**
     * 圈子
     */
    public String tid ;
    /**
     * 加入黑名单
     */
    public boolean intoBlackList ;
    /**
     * 备注
     */
    public String remarkName ;
    /**
     * 网址名字
     */
    public String otherName ;
    /**
     * 拍 红包大小
     */
    public int redPacketStatus ;

    /**
     * 拍 默认第一条
     */
    public int pid ;
    /**
     * 拍 ----旧版的录屏需要上传视频
     * 0 未设置红包不可以 1 允许其他用户上传视频即可领取红包 2 允许其他用户发笔记即可领取红包
     */
    public int videoAllow ;

    /**
     * 视频分享 分享出去的 url
     */
    public String videoUrl;
    /**
     * 拍 添加收藏 未收藏 0 已经收藏 1
     */
    public int isCollect ;

    /**
     * 举报
     */
    public int reportType ;
    /**
     * No constructor sets reportUid, reportBelongId or reportBelongType; like reportType they stay
     * 0 unless set directly or through their setters.
     */
    public int reportUid ;
    public int reportBelongId ;
    public int reportBelongType ;

    //分享笔记的时候使用
    /**
     * 拍 fid
     */
    public int fid ;
    /**
     * 作者ID
     */
    public int authorId ;
    /**
     * 拍: 编辑分享主体贴
     */
    public String allowEditUrl ;
    /**
     * 拍: 是否主体贴
     */
    public boolean viewMaster ;

    /**
     * 拍: 分享的一级评论排序方式
     */
    public boolean orderDesc ;

    /**
     * 分享内容
     */
    public String shareWord;


    public String getAllowEditUrl() {
        return allowEditUrl;
    }

    public int getAuthorId() {
        return authorId;
    }

    public int getFid() {
        return fid;
    }

    public int getFrom() {
        return from;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public String getLink() {
        return link;
    }

    public String getOtherName() {
        return otherName;
    }

    public int getPid() {
        return pid;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public int getReportBelongId() {
        return reportBelongId;
    }

    public int getReportBelongType() {
        return reportBelongType;
    }


    public int getReportUid() {
        return reportUid;
    }

    public String getShareWord() {
        return shareWord;
    }

    public String getTid() {
        return tid;
    }

    public int getVideoAllow() {
        return videoAllow;
    }

    public int getReportType() {
        return reportType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isIntoBlackList() {
        return intoBlackList;
    }

    public boolean isOrderDesc() {
        return orderDesc;
    }

    public boolean isViewMaster() {
        return viewMaster;
    }

    public void setAllowEditUrl(String allowEditUrl) {
        this.allowEditUrl = allowEditUrl;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    /**
     * Stores any int; only 1, 2 and 3 are listed as sources, and nothing rejects other values.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    public void setIntoBlackList(boolean intoBlackList) {
        this.intoBlackList = intoBlackList;
    }

    /**
     * Takes any int, though only 0 (not collected) and 1 (collected) are described.
     */
    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOrderDesc(boolean orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setReportBelongId(int reportBelongId) {
        this.reportBelongId = reportBelongId;
    }

    public void setReportBelongType(int reportBelongType) {
        this.reportBelongType = reportBelongType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setReportUid(int reportUid) {
        this.reportUid = reportUid;
    }

    public void setShareWord(String shareWord) {
        this.shareWord = shareWord;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Stored without checks; the described codes are 0, 1 and 2.
     */
    public void setVideoAllow(int videoAllow) {
        this.videoAllow = videoAllow;
    }

    /**
     * No constructor sets videoUrl, so this setter or the public field is the only way to give it
     * a value.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public void setViewMaster(boolean viewMaster) {
        this.viewMaster = viewMaster;
    }


    /**
     * Sets only link and shareWord; every other field keeps its default, so from is 0, outside the
     * listed 1 to 3.
     */
    public LocalShareEntity(String link, String shareWord) {
        this.link = link;
        this.shareWord = shareWord;
    }

    /**
     * Adds source, circle id, blacklist flag and both names to link and text; pid, fid, red
     * packet, collect and report fields stay 0.
     */
    public LocalShareEntity(String link, int from, String tid,
                            boolean intoBlackList, String remarkName, String otherName,
                            String shareWord) {
        this.link = link;
        this.from = from;
        this.tid = tid;
        this.intoBlackList = intoBlackList;
        this.remarkName = remarkName;
        this.otherName = otherName;
        this.shareWord = shareWord;
    }

    /**
     * 录屏的时候 使用
     * @param tid
     * @param link
     * @param from
     * @param pid
     * @param redPacketStatus
     * @param isCollect
     * @param shareWord
     */
    public LocalShareEntity(String tid, String link, int from, int pid, int redPacketStatus,
                            int isCollect, String shareWord) {
        // Here tid comes before link, the reverse of the two-string constructor; passing them
        // swapped still compiles and stores the link as tid.
        this.link = link;
        this.from = from;
        this.tid = tid;
        this.pid = pid;
        this.redPacketStatus = redPacketStatus;
        this.isCollect = isCollect;
        this.shareWord = shareWord;
    }

    /**
     * 拍 分享笔记
     * @param tid
     * @param link
     * @param from
     * @param fid
     * @param pid
     * @param redPacketStatus
     * @param allowEditUrl
     * @param isCollect
     * @param authorId
     * @param viewMaster
     * @param orderDesc
     * @param shareWord
     */
    public LocalShareEntity(String tid, String link, int from, int fid, int pid, int redPacketStatus, String allowEditUrl
            , int isCollect, int authorId, boolean viewMaster, boolean orderDesc, String shareWord) {
        // Takes fid and pid as adjacent ints, and viewMaster and orderDesc as adjacent booleans,
        // so swapped arguments compile silently; blacklist, names, videoAllow, videoUrl and report
        // fields keep defaults.
        this.link = link;
        this.from = from;
        this.tid = tid;
        this.pid = pid;
        this.authorId = authorId;
        this.redPacketStatus = redPacketStatus;
        this.fid = fid;
        this.isCollect = isCollect;
        this.allowEditUrl = allowEditUrl;
        this.viewMaster = viewMaster;
        this.orderDesc = orderDesc;
        this.shareWord = shareWord;
    }

    /**
     * Leaves every field at its default, for callers that fill fields one at a time.
     */
    public LocalShareEntity() {
    }
}
