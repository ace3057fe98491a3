/*
 * Extra data for a feed item; holds only its video details.
 */
package com.pelmevex.app104275.entity.baiduflow;

public class BaiduInfoExtend {
    public BaiduInfoVideo video;
}
