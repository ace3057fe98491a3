/*
 * Stand-in for ShareSDK's PlatformActionListener (MobTech ShareSDK, not served). Receives the
 * outcome of Platform.share / showUser. The stand-in Platform answers onComplete for a share
 * whose platform app is installed, otherwise onError (see Platform).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
