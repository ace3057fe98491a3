/*
 * Video play count, size and duration, each kept as a string.
 */
package com.pelmevex.app104275.entity.baiduflow;

public class BaiduInfoVideo {
    public String play_counts; //视频播放次数

    public String video_size; //视屏尺寸

    public String duration; //视频时长

}
