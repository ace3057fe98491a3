/*
 * Stand-in for ShareSDK's SinaWeibo platform class (MobTech ShareSDK, not served): only its NAME, the
 * key ShareSDK.getPlatform takes. The stand-in platform cannot share or sign in (see
 * cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
