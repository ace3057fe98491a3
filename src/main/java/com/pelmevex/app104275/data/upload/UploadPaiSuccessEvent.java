/*
 * Result of a successful upload. The sid, share URL, share image and direct come from the
 * constructor; the cover URL, video URL and publishAgainIndex are set afterwards. Only sid can be
 * read back.
 */
package com.pelmevex.app104275.data.upload;

public class UploadPaiSuccessEvent {
    private String sid;
    private String coverUrl;
    /**
     * Defaults to 0 until setPublishAgainIndex is called; the other setter-filled fields stay null
     * until their setters run.
     */
    private int publishAgainIndex;
    private String videoUrl;

    private String shareUrl;
    private String shareImg;
    private String direct;

    public UploadPaiSuccessEvent(String sid, String shareUrl, String shareImg, String direct) {
        this.sid = sid;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
        this.direct = direct;
    }

    public String getSid() {
        return sid;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setPublishAgainIndex(int publishAgainIndex) {
        this.publishAgainIndex = publishAgainIndex;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
