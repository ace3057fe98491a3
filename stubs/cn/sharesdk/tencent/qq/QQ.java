/*
 * Stand-in for ShareSDK's QQ platform class (MobTech ShareSDK, not served): only its NAME, the
 * key ShareSDK.getPlatform takes. The stand-in platform cannot share or sign in (see
 * cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
