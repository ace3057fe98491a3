/*
 * Read-only bundle of share settings: title, content, image, link, direct, an int share type, tag,
 * function name and a fromNewJs flag. No constructor or setter fills them here.
 */
package com.pelmevex.app104275.data.js;

public class SetShareInfoEvent {
    private String content;
    private String direct;
    /**
     * Defaults to false, so an event whose flag was never assigned counts as not fromNewJs.
     */
    private boolean fromNewJs;
    private String functionName;
    private String image;
    private String link;
    /**
     * An int code defaulting to 0; this class does not define what its values mean.
     */
    private int shareType;
    private String tag;
    private String title;

    public String getContent() {
        return content;
    }

    public String getDirect() {
        return direct;
    }

    public boolean isFromNewJs() {
        return fromNewJs;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public int getShareType() {
        return shareType;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
