package com.pelmevex.app104275.util;

import com.pelmevex.app104275.api.HomeApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.entity.home.BaseSettingEntity;
import com.squareup.okhttp.Request;

/**
 * The site's base settings (home/base-setting): switches, limits and addresses the screens read.
 * They are fetched once and kept until cleared (login, logout); a screen that needs them registers
 * a BaseSettingListener, which hears at once when they are there, or after the request otherwise.
 */
public class AppConfig2 {

    private static final String TAG = "AppConfig2";

    private static AppConfig2 instance;

    private BaseSettingDataEntity baseSetting;
    private BaseSettingListener listener;
    private boolean requesting;

    /**
     * Told when the base settings are there (true) or could not be loaded (false).
     */
    public interface BaseSettingListener {
        void onBaseSettingSucceed(boolean success);
    }

    public static synchronized AppConfig2 getInstance() {
        if (instance == null) {
            instance = new AppConfig2();
        }
        return instance;
    }

    /**
     * Registers the screen waiting for the settings (null unregisters). With settings present it
     * is told at once; otherwise they are requested.
     */
    public void setBaseSettingListener(BaseSettingListener listener) {
        this.listener = listener;
        if (listener == null) {
            return;
        }
        if (baseSetting != null) {
            listener.onBaseSettingSucceed(true);
        } else {
            requestBaseSetting();
        }
    }

    /** Unregisters this listener, but only if it is still the registered one. */
    public void removeBaseSettingListener(BaseSettingListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * The settings, or null while they are not loaded (a request is then started).
     */
    public BaseSettingDataEntity getBaseSettingData() {
        if (baseSetting == null) {
            requestBaseSetting();
        }
        return baseSetting;
    }

    public void setBaseSetting(BaseSettingDataEntity baseSetting) {
        this.baseSetting = baseSetting;
    }

    /**
     * Forgets the settings (some depend on the user), so the next reader fetches them again.
     */
    public void clearBaseSettings() {
        baseSetting = null;
    }

    /**
     * Fetches the settings from the server; the registered listener hears the result.
     */
    public void requestBaseSetting() {
        if (requesting) {
            return;
        }
        requesting = true;
        new HomeApi<BaseSettingEntity>().getBaseSetting(new ApiResultCallback<BaseSettingEntity>() {
            @Override
            public void onSuccess(BaseSettingEntity response) {
                requesting = false;
                if (response != null && response.getRet() == 0 && response.getData() != null) {
                    baseSetting = response.getData();
                    notifyListener(true);
                } else {
                    LogUtil.w(TAG, "base setting refused: " + (response == null ? "no answer" : response.getRet()));
                    notifyListener(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                requesting = false;
                LogUtil.w(TAG, "base setting failed: " + e);
                notifyListener(false);
            }
        });
    }

    private void notifyListener(boolean success) {
        if (listener != null) {
            listener.onBaseSettingSucceed(success);
        }
    }

    // ---- values read from the settings (defaults while they are not loaded) ----

    private BaseSettingDataEntity data() {
        return baseSetting;
    }

    /**
     * Name of the site's coin (e.g. 金币).
     */
    public String getGoldName() {
        return data() == null || StringUtils.isEmpty(data().getGold_name()) ? "金币" : data().getGold_name();
    }

    /**
     * 1 = a third-party login binds a phone number, 0 = it asks for a user name.
     */
    public int getBindPhoneMode() {
        return data() == null ? 0 : data().getBind_phone_mode();
    }

    /**
     * 0 = log in with phone or user name, 1 = user name only.
     */
    public int getLoginMode() {
        return data() == null ? 0 : data().getLogin_mode();
    }

    public String getDefaultFid() {
        return data() == null ? "" : data().getDefault_fid();
    }

    public String getDefaultFname() {
        return data() == null ? "" : data().getDefault_fname();
    }

    /**
     * Most pictures/attachments one thread may carry.
     */
    public int getMaxAttachmentNum() {
        return data() == null || data().getAttach_max_num() <= 0 ? 9 : data().getAttach_max_num();
    }

    public int getTopicMaxCount() {
        return data() == null || data().getTopic_max_count() <= 0 ? 1 : data().getTopic_max_count();
    }

    /**
     * 1 = phone numbers of other countries are accepted.
     */
    public int getOpenNational() {
        return data() == null ? 0 : data().getOpen_national();
    }

    public int getAllowModifyUsername() {
        return data() == null ? 0 : data().getAllow_modify_username();
    }

    public String getModifyUsernameUrl() {
        return data() == null ? "" : data().getModify_username_url();
    }

    public int getHideNextButton() {
        return data() == null ? 0 : data().getHide_next_button();
    }

    public String getBbsHost() {
        return data() == null ? "" : data().getBbs_host();
    }

    public String getWapHost() {
        return data() == null ? "" : data().getWap_host();
    }

    /**
     * JPEG quality ("0.8") pictures are compressed with before upload.
     */
    public String getImageSalt() {
        return data() == null ? "" : data().getImage_quality();
    }

    /**
     * Forum that the feedback of the settings screen is posted to.
     */
    public String getForumId() {
        return data() == null ? "" : data().getFeedback_fid();
    }

    public String getForumName() {
        return data() == null ? "" : data().getFeedback_fname();
    }

    /**
     * Default order of the forum lists ("hits", "new", ...).
     */
    public String getForumSortType() {
        return data() == null ? "" : data().getForum_sort_type();
    }

    /**
     * 1 hides the gold/level area of the drawer.
     */
    public int getGoldMode() {
        return data() == null ? 0 : data().getGold_mode();
    }

    public String getInviteUrl() {
        return data() == null ? "" : data().getInvite_url();
    }

    public String getShoppingUrl() {
        return data() == null ? "" : data().getMall_url();
    }

    public String getWalletUrl() {
        return data() == null ? "" : data().getWallet_url();
    }

    /**
     * Smallest recharge amount (yuan).
     */
    public float getMinCharge() {
        return data() == null ? 0f : data().getMin_charge();
    }

    public int getPaiBlockClose() {
        return data() == null ? 0 : data().getPai_block_close();
    }

    public int getPaiFriendMode() {
        return data() == null ? 0 : data().getPai_friend_mode();
    }

    public String getPaiFriendUrl() {
        return data() == null ? "" : data().getPai_friend_url();
    }

    public int getRewardSwitch() {
        return data() == null ? 0 : data().getReward_switch();
    }

    public int getTitleRequired() {
        return data() == null ? 0 : data().getTitle_required();
    }

    /**
     * 1 = X5 web views, otherwise the system web view.
     */
    public int getWebviewType() {
        return data() == null ? 0 : data().getWebview_type();
    }

    /**
     * True: "nearby" opens the radar, false: the nearby list.
     */
    public boolean isRadarOpen() {
        return data() != null && data().getOpen_radar() == 1;
    }
}
