/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMFileMessageBody: a message body backed by a file.
 * There is no file server in the in-process chat replacement: when a message is sent, a body
 * without a remote URL gets the file:// URI of its local file as remote URL, so a receiver in the
 * same process can open it.
 */
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    private String localUrl;
    private String remoteUrl;
    private String fileName;

    protected EMFileMessageBody(File localFile) {
        if (localFile != null) {
            localUrl = localFile.getAbsolutePath();
            fileName = localFile.getName();
        }
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    void publishLocalFile() {
        if (remoteUrl == null && localUrl != null) {
            remoteUrl = Uri.fromFile(new File(localUrl)).toString();
        }
    }
}
