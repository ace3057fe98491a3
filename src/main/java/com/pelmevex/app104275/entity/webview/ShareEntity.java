/*
 * Serializable holder for the data one share action needs: ids, title, link, body text, image URL,
 * source, share type and a direct value, plus optional red-packet, webview and WxParams details.
 * Either constructor fills the core fields. The longer one also takes pid and a red-packet status,
 * and the shorter one leaves both at 0. webviewUrl and wxParams are never set by a constructor, so
 * they stay null until their setters run. Because the class is Serializable, any WxParams attached
 * is serialized along with it.
 */
package com.pelmevex.app104275.entity.webview;

import com.pelmevex.app104275.entity.WxParams;

import java.io.Serializable;

public class ShareEntity implements Serializable {
    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    /**
     * Only set through setWebviewUrl; neither constructor touches it.
     */
    private String webviewUrl;
    private int from;
    private int pid;
    private int redPacketStatus;//红包状态
    private int shareType;//分享类型
    /**
     * Free-form string passed through to whoever reads the share; it is stored and returned
     * unchanged.
     */
    private String direct;

    /**
     * Optional; null unless setWxParams is called, and it is not part of toString.
     */
    private WxParams wxParams;

    public WxParams getWxParams() {
        return wxParams;
    }

    public void setWxParams(WxParams wxParams) {
        this.wxParams = wxParams;
    }

    /**
     * Short form: pid and redPacketStatus keep their int default of 0, so callers that need them
     * must use the longer constructor or the setters.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int shareType, String direct) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.shareType = shareType;
        this.from = from;
        this.direct = direct;
    }

    /**
     * The status argument is stored as redPacketStatus; the other arguments map to the fields of
     * the same name.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int pid, int status, int shareType, String direct) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.pid = pid;
        this.redPacketStatus = status;
        this.shareType = shareType;
        this.direct = direct;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTid() {
        return tid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }


    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    public void setTid(String tid) {
        this.tid = tid;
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

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    @Override
    public String toString() {
        // Lists every field except wxParams; string fields are wrapped in single quotes except
        // direct, which is printed bare.
        return "ShareEntity{" +
                "tid='" + tid + '\'' +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", content='" + content + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", from=" + from +
                ", webviewUrl='" + webviewUrl + '\'' +
                ", pid=" + pid +
                ", redPacketStatus=" + redPacketStatus +
                ", shareType=" + shareType +
                ", direct=" + direct +
                '}';
    }

}
