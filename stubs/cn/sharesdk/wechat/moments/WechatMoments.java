/*
 * Stand-in for ShareSDK's WechatMoments platform class (MobTech ShareSDK, not served): only its NAME, the
 * key ShareSDK.getPlatform takes. The stand-in platform cannot share or sign in (see
 * cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
