/*
 * Stand-in for ShareSDK's entry point (MobTech ShareSDK, not served): getPlatform(name) gives the
 * Platform of that name (one object per name for the process). The platforms cannot share or sign
 * in here; see Platform.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private ShareSDK() {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
