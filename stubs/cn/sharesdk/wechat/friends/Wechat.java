/*
 * Stand-in for ShareSDK's Wechat platform class (MobTech ShareSDK, not served): its NAME (the key
 * ShareSDK.getPlatform takes) and the share types of Platform.ShareParams.setShareType. The
 * stand-in platform cannot share or sign in (see cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;

    private Wechat() {
    }
}
