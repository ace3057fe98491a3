/*
 * Stand-in for Umeng push's PushAgent (com.umeng.umsdk:push; left out because there is no push
 * service). One agent per process. onAppStart is logged; the settings (resource package,
 * notification click handler, sound and vibration switches, enabled) are kept. Registering the
 * device, switching push on or off and binding aliases need Umeng's server, so register, enable,
 * disable, addAlias and deleteAlias answer their callback with failure and the reason. No push
 * message ever arrives.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private String resourcePackageName;
    private UmengNotificationClickHandler notificationClickHandler;
    private int notificationPlaySound = MsgConstant.NOTIFICATION_PLAY_SERVER;
    private int notificationPlayVibrate = MsgConstant.NOTIFICATION_PLAY_SERVER;
    private boolean enabled = true;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new PushAgent(appContext);
        }
        return instance;
    }

    public void onAppStart() {
        Log.d("PushAgent", "app start recorded for " + context.getPackageName() + " (no push service)");
    }

    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public void setNotificationPlaySound(int mode) {
        this.notificationPlaySound = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        this.notificationPlayVibrate = mode;
    }

    public void register(IUmengRegisterCallback callback) {
        String reason = "register failed: the Umeng push service is not available";
        Log.w("PushAgent", reason);
        if (callback != null) {
            callback.onFailure("-1", reason);
        }
    }

    public void enable(IUmengCallback callback) {
        switchPush(true, callback);
    }

    public void disable(IUmengCallback callback) {
        switchPush(false, callback);
    }

    private void switchPush(boolean enable, IUmengCallback callback) {
        enabled = enable;
        String reason = (enable ? "enable" : "disable") + " kept locally only: the Umeng push service is not available";
        Log.w("PushAgent", reason);
        if (callback != null) {
            callback.onFailure("-1", reason);
        }
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        answerUnavailable("addAlias " + aliasType + "=" + alias, callback);
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        answerUnavailable("deleteAlias " + aliasType + "=" + alias, callback);
    }

    private void answerUnavailable(String what, UTrack.ICallBack callback) {
        String reason = what + " failed: the Umeng push service is not available";
        Log.w("PushAgent", reason);
        if (callback != null) {
            callback.onMessage(false, reason);
        }
    }
}
