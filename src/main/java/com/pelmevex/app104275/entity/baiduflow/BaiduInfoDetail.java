/*
 * Counters and flags for one feed entry, all kept as strings.
 */
package com.pelmevex.app104275.entity.baiduflow;

public class BaiduInfoDetail {
    public String feed_id;
    public String reply_num;
    public String like_num;
    public String is_like;
    public String reply_url;
}
