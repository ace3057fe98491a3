/*
 * Plain data holder for a titled block of BaiduInfoItem entries plus description text and
 * display-style numbers.
 */
package com.pelmevex.app104275.entity;

import com.pelmevex.app104275.entity.baiduflow.BaiduInfoItem;

import java.util.List;

public class BaiduInfolEntity {
    public String desc_content;
    public String desc_direst;
    public int    desc_status;
    public int    feed_num;
    public List<BaiduInfoItem> items;
    public int    show_title;
    public int    style;
    public String title;
}
