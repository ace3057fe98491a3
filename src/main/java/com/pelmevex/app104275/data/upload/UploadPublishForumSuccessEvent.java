package com.pelmevex.app104275.data.upload;

/**
 * Read-only fid, tid and title Strings, null until they are assigned from outside this class.
 */
public class UploadPublishForumSuccessEvent {
    private String fid;
    private String tid;
    private String title;

    public String getFid() {
        return fid;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }
}
