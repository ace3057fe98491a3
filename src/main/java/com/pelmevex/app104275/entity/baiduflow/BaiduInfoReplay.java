/*
 * Wraps a single comment count, kept as text.
 */
package com.pelmevex.app104275.entity.baiduflow;

public class BaiduInfoReplay {
    public String reply_num; //评论总数

}
