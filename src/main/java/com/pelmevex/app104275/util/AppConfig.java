/*
 * Wraps one private SharedPreferences file behind a singleton that is created on first use. Most
 * values have a key constant and a typed getter/setter pair that goes through the private get/put
 * helpers, so each value's default is set in its getter and a missing key returns that default.
 * Every write uses apply(), so the new value can be read at once while the disk write runs in the
 * background. Screens that pass values to each other through this store, such as the splash ad,
 * only see what was written earlier; before that they get the defaults.
 */
package com.pelmevex.app104275.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;

/**
 * The app's settings store (SharedPreferences "app_config"). Besides plain key access it keeps the
 * cached splash ad (written by MainTabActivity, read by StartActivity), font and notification
 * settings, the last recorded audio, draft ids and a few "already shown" flags.
 */
public class AppConfig {

    /**
     * Renaming the file starts from an empty store, because values in the old file would no longer
     * be read.
     */
    private static final String PREFS_NAME = "app_config";

    /**
     * Each ad field has a single key, so storing a new ad overwrites the old one and only one ad
     * is kept at a time.
     */
    private static final String KEY_AD_DIRECT = "ad_direct";
    private static final String KEY_AD_ATTACH_URL = "ad_attach_url";
    private static final String KEY_AD_SHOW_TIME = "ad_show_time";
    private static final String KEY_AD_START_TIME = "ad_start_time";
    private static final String KEY_AD_END_TIME = "ad_end_time";
    private static final String KEY_AD_FULL_SCREEN = "ad_full_screen";
    private static final String KEY_AD_IS_AD = "ad_is_ad";
    private static final String KEY_AD_TYPE = "ad_type";

    /**
     * Changing any key string makes the value stored under the old key unreachable, and its getter
     * falls back to its default.
     */
    private static final String KEY_AUDIO_PATH = "audio_path";
    private static final String KEY_AUDIO_DURATION = "audio_duration";
    private static final String KEY_VIDEO_PATH = "video_path";
    private static final String KEY_POST_IN_DB_ID = "post_in_db_id";
    private static final String KEY_AUTHOR_ID = "author_id";
    private static final String KEY_SORT_TYPE_JSON = "sort_type_json";
    private static final String KEY_CLASSIFY_INFO_JSON = "classify_info_json";
    private static final String KEY_PUBLISH_TITLE = "publish_title";
    private static final String KEY_TEMP_CONTENT = "temp_content";
    private static final String KEY_CURRENT_TAG = "current_tag";
    private static final String KEY_WEATHER_CITY = "weather_city";
    private static final String KEY_COLUMN_OPEN = "column_open";
    private static final String KEY_KEEP_LOCAL_COLUMN_ORDER = "keep_local_column_order";
    private static final String KEY_LAST_OPEN_DATE = "last_open_date";
    private static final String KEY_GLOBAL_AD_SHOWN = "global_ad_shown";
    private static final String KEY_FONT_SIZE_SET = "font_size_set";
    private static final String KEY_NOTIFICATION_SOUND = "notification_sound";
    private static final String KEY_NOTIFICATION_VIBRATE = "notification_vibrate";
    private static final String KEY_GIFT_READ = "gift_read";
    private static final String KEY_PAI_FRIEND_RED_POINT_READ = "pai_friend_red_point_read";
    private static final String KEY_RED_PACKET_SHOWN = "red_packet_shown";
    private static final String KEY_SHARE_HINT_SHOWN = "share_hint_shown";
    private static final String KEY_SHOW_NEARBY_NOTICE = "show_nearby_notice";
    private static final String KEY_LOCATION_SHARED = "location_shared";
    private static final String KEY_SEARCH_ENABLED = "search_enabled";
    private static final String KEY_HAPPY_DNS_ENABLED = "happy_dns_enabled";
    private static final String KEY_X5_CORE_ENABLED = "x5_core_enabled";
    private static final String KEY_DOWNLOAD_STATE = "download_state";
    private static final String KEY_SYNC_PROMPT_STATE = "sync_prompt_state";
    private static final String KEY_VIDEO_SETTING = "video_setting";
    private static final String KEY_NEED_LOAD = "need_load";
    private static final String KEY_THEME_MODE = "theme_mode";

    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static AppConfig instance;

    /**
     * Opened once in the constructor and shared by every accessor.
     */
    private final SharedPreferences preferences;

    private AppConfig(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * instances with separate preference handles.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * Address of the backend, from the string resource base_url.
     */
    public String getBaseUrl() {
        // Read from the resources on each call, not from the preferences, so putString cannot
        // change it.
        return MyApplication.getInstance().getString(R.string.base_url);
    }

    // ---- plain key access ----

    public String getString(String key, String defaultValue) {
        // These generic accessors take any key, including the constants above; SharedPreferences
        // throws ClassCastException if the stored value has another type.
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk asynchronously, so a
        // read right afterwards sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    /**
     * A missing key reads as 0, and the ad start and end getters inherit that default.
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Private typed helpers keep int and boolean access inside this class; each public getter
     * below passes its own default.
     */
    private int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    // ---- splash ad: MainTabActivity stores it, StartActivity reads it ----

    public void setDirect(String direct) {
        putString(KEY_AD_DIRECT, direct);
    }

    public String getAdDirectUrl() {
        return getString(KEY_AD_DIRECT, "");
    }

    /**
     * Writes the same key as setAdImageUrl, so the two setters do the same thing and the later
     * call wins.
     */
    public void setAttachUrl(String url) {
        putString(KEY_AD_ATTACH_URL, url);
    }

    public void setAdImageUrl(String url) {
        putString(KEY_AD_ATTACH_URL, url);
    }

    public String getAdImageUrl() {
        return getString(KEY_AD_ATTACH_URL, "");
    }

    /**
     * Milliseconds the ad stays on screen.
     */
    public void setShowTime(int showTime) {
        putInt(KEY_AD_SHOW_TIME, showTime);
    }

    /**
     * Returns 0 until setShowTime has stored a value.
     */
    public int getAdShowTime() {
        return getInt(KEY_AD_SHOW_TIME, 0);
    }

    /**
     * Unix seconds.
     */
    public void setStartTime(long startTime) {
        putLong(KEY_AD_START_TIME, startTime);
    }

    /**
     * Before any ad is stored, both this and getAdEndTime return 0.
     */
    public long getAdStartTime() {
        return getLong(KEY_AD_START_TIME);
    }

    /**
     * Unix seconds.
     */
    public void setEndTime(long endTime) {
        putLong(KEY_AD_END_TIME, endTime);
    }

    public long getAdEndTime() {
        return getLong(KEY_AD_END_TIME);
    }

    public void setIsFullScreen(int fullScreen) {
        putInt(KEY_AD_FULL_SCREEN, fullScreen);
    }

    /**
     * Returns 0 until setIsFullScreen has stored a value.
     */
    public int getAdFullScreen() {
        return getInt(KEY_AD_FULL_SCREEN, 0);
    }

    /**
     * 1 = the ad carries the "ad" mark image.
     */
    public void setIsAd(int isAd) {
        putInt(KEY_AD_IS_AD, isAd);
    }

    /**
     * Reads the key that setIsAd writes, even though the two method names differ.
     */
    public int getAdShowImage() {
        return getInt(KEY_AD_IS_AD, 0);
    }

    /**
     * 0/1 = image, 2 = video.
     */
    public void setAdType(int type) {
        putInt(KEY_AD_TYPE, type);
    }

    /**
     * Defaults to 0, which the setter's note counts as an image.
     */
    public int getAdMediaType() {
        return getInt(KEY_AD_TYPE, 0);
    }

    // ---- global ad ----

    /**
     * Day ("yyyy-MM-dd") the global ad was last shown.
     */
    public String getLastOpenDate() {
        // Returns an empty string until setLastOpenDate runs, so on first use it matches no real
        // date.
        return getString(KEY_LAST_OPEN_DATE, "");
    }

    public void setLastOpenDate(String date) {
        putString(KEY_LAST_OPEN_DATE, date);
    }

    public boolean isGlobalAdShown() {
        return getBoolean(KEY_GLOBAL_AD_SHOWN, false);
    }

    public void setGlobalAdShown(boolean shown) {
        putBoolean(KEY_GLOBAL_AD_SHOWN, shown);
    }

    // ---- display and notification settings ----

    public boolean isFontSizeSet() {
        return getBoolean(KEY_FONT_SIZE_SET, false);
    }

    /**
     * Writes the key that isFontSizeSet reads; the flag stays true until it is set to false again.
     */
    public void setFontSizeChanged(boolean changed) {
        putBoolean(KEY_FONT_SIZE_SET, changed);
    }

    /**
     * There is no setter in this class; the getter returns 0 while the key is absent.
     */
    public int getThemeMode() {
        return getInt(KEY_THEME_MODE, 0);
    }

    public boolean isNotificationSoundEnabled() {
        // Sound and vibration both default to on, so notifications use both until the user turns
        // them off.
        return getBoolean(KEY_NOTIFICATION_SOUND, true);
    }

    public void setNotificationSoundEnabled(boolean enabled) {
        putBoolean(KEY_NOTIFICATION_SOUND, enabled);
    }

    public boolean isNotificationVibrateEnabled() {
        return getBoolean(KEY_NOTIFICATION_VIBRATE, true);
    }

    public void setNotificationVibrateEnabled(boolean enabled) {
        putBoolean(KEY_NOTIFICATION_VIBRATE, enabled);
    }

    /**
     * Video autoplay switch (SettingVideoActivity).
     */
    public boolean getVideoSetting() {
        // Defaults to true, so autoplay is on until it is switched off.
        return getBoolean(KEY_VIDEO_SETTING, true);
    }

    public void setVideoSetting(boolean open) {
        putBoolean(KEY_VIDEO_SETTING, open);
    }

    public boolean isSearchEnabled() {
        // Defaults to false, so search stays off until setSearchEnabled(true) runs.
        return getBoolean(KEY_SEARCH_ENABLED, false);
    }

    public void setSearchEnabled(boolean enabled) {
        putBoolean(KEY_SEARCH_ENABLED, enabled);
    }

    public void setHappyDnsEnabled(boolean enabled) {
        putBoolean(KEY_HAPPY_DNS_ENABLED, enabled);
    }

    public void setX5CoreEnabled(boolean enabled) {
        putBoolean(KEY_X5_CORE_ENABLED, enabled);
    }

    // ---- home columns ----

    public int getColumnOpen() {
        // Returns 0 until setColumnOpen stores a value.
        return getInt(KEY_COLUMN_OPEN, 0);
    }

    public void setColumnOpen(int open) {
        putInt(KEY_COLUMN_OPEN, open);
    }

    /**
     * Whether the user's own order of the home columns is kept over the server's.
     */
    public boolean isKeepLocalColumnOrder() {
        // Defaults to true, and this class has no setter for it, so the local order is kept unless
        // the key is written by other means.
        return getBoolean(KEY_KEEP_LOCAL_COLUMN_ORDER, true);
    }

    public boolean isNeedLoad() {
        // Defaults to true while the key is absent; this class has no setter for it.
        return getBoolean(KEY_NEED_LOAD, true);
    }

    // ---- "already seen" flags ----

    public boolean isGiftRead() {
        // This flag and the other "seen" flags below default to false, so each one reads as not
        // yet seen on a fresh install.
        return getBoolean(KEY_GIFT_READ, false);
    }

    public void setGiftRead(boolean read) {
        putBoolean(KEY_GIFT_READ, read);
    }

    public boolean isPaiFriendRedPointRead() {
        return getBoolean(KEY_PAI_FRIEND_RED_POINT_READ, false);
    }

    public void setPaiFriendRedPointRead(boolean read) {
        putBoolean(KEY_PAI_FRIEND_RED_POINT_READ, read);
    }

    public boolean isRedPacketShown() {
        return getBoolean(KEY_RED_PACKET_SHOWN, false);
    }

    public void setRedPacketShown(boolean shown) {
        putBoolean(KEY_RED_PACKET_SHOWN, shown);
    }

    public boolean isShareHintShown() {
        return getBoolean(KEY_SHARE_HINT_SHOWN, false);
    }

    public void setShareHintShown(boolean shown) {
        putBoolean(KEY_SHARE_HINT_SHOWN, shown);
    }

    public boolean isShowNearbyNotice() {
        // Unlike the flags around it, this one defaults to true, because it records whether the
        // notice should still be shown, not whether it was shown.
        return getBoolean(KEY_SHOW_NEARBY_NOTICE, true);
    }

    public void setShowNearbyNotice(boolean show) {
        putBoolean(KEY_SHOW_NEARBY_NOTICE, show);
    }

    public void setLocationShared(boolean shared) {
        putBoolean(KEY_LOCATION_SHARED, shared);
    }

    public int getSyncPromptState() {
        // Returns 0 while no state is stored; callers decide what other values mean.
        return getInt(KEY_SYNC_PROMPT_STATE, 0);
    }

    public void setSyncPromptState(int state) {
        putInt(KEY_SYNC_PROMPT_STATE, state);
    }

    // ---- app update ----

    /**
     * True once the new APK has been downloaded completely.
     */
    public boolean isDownloadState() {
        // Stays true until setDownloadState(false) runs.
        return getBoolean(KEY_DOWNLOAD_STATE, false);
    }

    public void setDownloadState(boolean downloaded) {
        putBoolean(KEY_DOWNLOAD_STATE, downloaded);
    }

    // ---- recorded voice introduction ----

    /**
     * Local path of the last recorded voice (uploaded by UpLoadService).
     */
    public String getLocalAudioPath() {
        // Returns an empty string, not null, when nothing is stored, so callers test for
        // emptiness.
        return getString(KEY_AUDIO_PATH, "");
    }

    public void setAudioUrl(String path) {
        putString(KEY_AUDIO_PATH, path);
    }

    /**
     * Seconds.
     */
    public int getAudioDuration() {
        // Returns 0 until setAudioDuration stores a value.
        return getInt(KEY_AUDIO_DURATION, 0);
    }

    public void setAudioDuration(int seconds) {
        putInt(KEY_AUDIO_DURATION, seconds);
    }

    public String getVideoPath() {
        return getString(KEY_VIDEO_PATH, "");
    }

    public void setVideoPath(String path) {
        putString(KEY_VIDEO_PATH, path);
    }

    // ---- publishing ----

    /**
     * Database id of the draft being published from the forum plate screen (-1 = none).
     */
    public long getDraftId() {
        // Reads the preferences directly to get -1 for a missing key, because getLong would return
        // 0.
        return preferences.getLong(KEY_POST_IN_DB_ID, -1L);
    }

    /**
     * Writes the key that getDraftId reads, even though the two method names differ.
     */
    public void setPostInDbId(long id) {
        putLong(KEY_POST_IN_DB_ID, id);
    }

    public void saveAuthorId(int authorId) {
        putInt(KEY_AUTHOR_ID, authorId);
    }

    public String getSortTypeJson() {
        // Returns an empty string until setSortTypeJson stores a value.
        return getString(KEY_SORT_TYPE_JSON, "");
    }

    public void setSortTypeJson(String json) {
        putString(KEY_SORT_TYPE_JSON, json);
    }

    /**
     * The classified-info values of the thread being published (JSON list of ClassifyInfoEntity),
     * sent as the thread's typeoption.
     */
    public String getClassifyInfoJson() {
        return getString(KEY_CLASSIFY_INFO_JSON, "");
    }

    public void setClassifyInfoJson(String json) {
        putString(KEY_CLASSIFY_INFO_JSON, json);
    }

    /**
     * The title, temporary content, current tag and weather city have setters here but no getters
     * in this class.
     */
    public void setPublishTitle(String title) {
        putString(KEY_PUBLISH_TITLE, title);
    }

    public void setTempContent(String content) {
        putString(KEY_TEMP_CONTENT, content);
    }

    public void setCurrentTag(String tag) {
        putString(KEY_CURRENT_TAG, tag);
    }

    public void setWeatherCity(String city) {
        putString(KEY_WEATHER_CITY, city);
    }
}
