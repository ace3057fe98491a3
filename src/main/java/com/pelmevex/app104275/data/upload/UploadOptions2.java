/*
 * Mutable options: an enabled flag, a title and a subtitle that can be read and written, plus an
 * index and a total that are write-only here.
 */
package com.pelmevex.app104275.data.upload;

public class UploadOptions2 {
    private boolean enabled;
    private String subtitle;
    private String title;
    /**
     * Plain int with no check against total; for example, setIndex(5) followed by setTotal(3) is
     * accepted as is.
     */
    private int index;
    private int total;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
