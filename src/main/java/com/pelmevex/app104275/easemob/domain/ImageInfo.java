/*
 * Mutable holder for one image's type, URL, title, width and height.
 */
package com.pelmevex.app104275.easemob.domain;

public class ImageInfo {

    public int type;
    public String url;
    public String title;
    public int width;
    public int height;
}
