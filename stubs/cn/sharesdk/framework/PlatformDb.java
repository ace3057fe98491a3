/*
 * Stand-in for ShareSDK's PlatformDb (MobTech ShareSDK, not served): the account a platform
 * authorised. The stand-in Platform never authorises anyone, so the id, name and icon stay null.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    void clear() {
        userId = null;
        userName = null;
        userIcon = null;
    }
}
