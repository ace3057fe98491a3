/*
 * Pairs a tab label with a source type code taken from the constants below; both are set once,
 * through the constructor.
 */
package com.pelmevex.app104275.entity.baiduflow;

/**
 * @描述：我的自媒体页面Tabbar数据序列化
 */
public class BaiduTabEntity {
    public static final int TYPE_NEW = 0;
    public static final int TYPE_IMAGE = 1;
    /**
     * TYPE_VIDEO and TYPE_INFO_FLOW both equal 2, so a tab with source_type 2 compares equal to
     * either constant.
     */
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_INFO_FLOW = 2;
    public static final int TYPE_FORUM = 3;
    public static final int TYPE_TOPIC = 4;
    public static final int TYPE_PAI = 5;
    public static final int TYPE_FORUM_HOT = 6;
    public static final int TYPE_SPECIAL_TOPIC = 7; //专题
    public static final int TYPE_WEB = 8; //外链
    public static final int TYPE_ACTIVITY = 9; // 活动
    public static final int TYPE_CLASSIFY = 10; //分类信息


    public int source_type;
    public String tabName;

    public BaiduTabEntity(int source_type, String tabName) {
        this.source_type = source_type;
        this.tabName = tabName;
    }

}
