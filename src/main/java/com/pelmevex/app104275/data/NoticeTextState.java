/*
 * Read-only view of a checked flag together with a title and subtitle string.
 */
package com.pelmevex.app104275.data;

public class NoticeTextState {
    private boolean checked;
    private String subtitle;
    private String title;

    public boolean isChecked() {
        return checked;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}
