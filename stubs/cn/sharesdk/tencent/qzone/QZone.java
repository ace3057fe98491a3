/*
 * Stand-in for ShareSDK's QZone platform class (MobTech ShareSDK, not served): only its NAME, the
 * key ShareSDK.getPlatform takes. The stand-in platform cannot share or sign in (see
 * cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";

    private QZone() {
    }
}
