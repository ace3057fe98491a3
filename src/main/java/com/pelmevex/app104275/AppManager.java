package com.pelmevex.app104275;

import android.app.Activity;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.pelmevex.app104275.easemob.EaseHXSDKModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat-side state of the app: the chat settings model, the screens in the foreground (new messages
 * are then not shown as notifications), and the chat logout.
 */
public class AppManager {

    private static AppManager instance;

    private final List<Activity> foregroundActivities = new ArrayList<>();
    private EaseHXSDKModel hxSdkModel;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * The chat settings (sound, vibration, speaker).
     */
    public synchronized EaseHXSDKModel getHXSDKModel() {
        if (hxSdkModel == null) {
            hxSdkModel = new EaseHXSDKModel(MyApplication.getInstance());
        }
        return hxSdkModel;
    }

    /**
     * A screen came to the foreground.
     */
    public synchronized void addActivity(Activity activity) {
        if (!foregroundActivities.contains(activity)) {
            foregroundActivities.add(0, activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        foregroundActivities.remove(activity);
    }

    /**
     * True while one of the tracked screens is in the foreground.
     */
    public synchronized boolean hasForegroundActivities() {
        return !foregroundActivities.isEmpty();
    }

    /**
     * Logs the chat account out; unbindDeviceToken also stops its pushes to this device.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                MyApplication.getInstance().setEaseLogin(false);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }
}
