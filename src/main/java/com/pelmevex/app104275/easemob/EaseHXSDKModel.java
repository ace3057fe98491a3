/*
 * Keeps three chat switches in one app-private SharedPreferences file. Each getter reads its own
 * key with a default of true, so all three are on until the user changes them. Each setter writes
 * only its own key. The methods share nothing but the preferences object, so they can be called in
 * any order and on separate instances built from the same context.
 */
package com.pelmevex.app104275.easemob;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat settings kept on the device: sound and vibration for new messages, speaker for voice
 * messages.
 */
public class EaseHXSDKModel {

    /**
     * Renaming this file name or any key below makes the saved choices unreadable, and they fall
     * back to the true default.
     */
    private static final String PREFS_NAME = "chat_settings";
    private static final String KEY_SOUND = "msg_sound";
    private static final String KEY_VIBRATE = "msg_vibrate";
    private static final String KEY_SPEAKER = "msg_speaker";

    private final SharedPreferences preferences;

    public EaseHXSDKModel(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isMsgSoundOn() {
        return preferences.getBoolean(KEY_SOUND, true);
    }

    public void setMsgSoundOn(boolean on) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so an
        // immediate isMsgSoundOn sees the new value even before the write finishes.
        preferences.edit().putBoolean(KEY_SOUND, on).apply();
    }

    public boolean isMsgVibrateOn() {
        return preferences.getBoolean(KEY_VIBRATE, true);
    }

    public void setMsgVibrateOn(boolean on) {
        preferences.edit().putBoolean(KEY_VIBRATE, on).apply();
    }

    public boolean isMsgSpeakerOn() {
        return preferences.getBoolean(KEY_SPEAKER, true);
    }

    public void setMsgSpeakerOn(boolean on) {
        preferences.edit().putBoolean(KEY_SPEAKER, on).apply();
    }
}
