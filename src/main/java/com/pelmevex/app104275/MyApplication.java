/*
 * Runs once per process in onCreate, which stores the instance, builds a private event bus and
 * then starts image loading, the database, the chat client, push and the location service in that
 * order. The static helpers that read instance therefore work only after onCreate. Screens share
 * state in two ways: static lists whose getters hand out the live list, filled or cleared in
 * place, and plain instance fields set and read through accessors. A tapped push message becomes
 * an intent for MainTabActivity. The device id and the network type are worked out on demand, and
 * the id is cached after the first call.
 */
package com.pelmevex.app104275;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.DatabaseInitializer;
import com.pelmevex.app104275.easemob.EaseMobHelper;
import com.pelmevex.app104275.entity.chat.MyGroupEntity;
import com.pelmevex.app104275.entity.chat.ResultContactsEntity;
import com.pelmevex.app104275.entity.forum.AddImgTextEntity;
import com.pelmevex.app104275.entity.forum.ForumListActivityEntity;
import com.pelmevex.app104275.entity.forum.ResultAllForumEntity;
import com.pelmevex.app104275.entity.gold.JudgeNewGiftEntity;
import com.pelmevex.app104275.entity.gold.ResultGoldLevelEntity;
import com.pelmevex.app104275.entity.my.TagsData;
import com.pelmevex.app104275.service.LocationService;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import de.greenrobot.event.EventBus;

/**
 * The application: sets up images (Fresco), the database (ActiveAndroid), the chat client and push,
 * and holds the state that screens share (event bus, selected images, cached forum lists, gold and
 * contacts data, the current activity).
 */
public class MyApplication extends Application {

    /**
     * Preferences file and key that hold the generated device id, used when the system gives no
     * usable ANDROID_ID.
     */
    private static final String TAG = "MyApplication";
    private static final String PREFS_DEVICE = "device";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Set in onCreate; getDeviceId_2 and getNetworkType dereference it, so they need onCreate to
     * have run first.
     */
    private static MyApplication instance;
    /**
     * Only reachable through getBus; subscribers on the library's default bus never see events
     * posted here, so screens must register on this instance.
     */
    private static EventBus bus;

    /**
     * Paths of the images picked in the photo picker, shared by the publish screens.
     */
    private static List<String> mSeletedImg = new ArrayList<>();
    /**
     * Every attachment path added to the thread being written (limit: AppConfig2.getMaxAttachmentNum).
     */
    private static List<String> allImageList = new ArrayList<>();
    /**
     * Threads whose publishing failed, shown at the top of the forum lists.
     */
    private static List<ForumListActivityEntity.DataEntity.ThreadEntity> uploadFailedList = new ArrayList<>();
    /**
     * The image/text blocks of the thread being published.
     */
    private static List<AddImgTextEntity> forumPTList = new ArrayList<>();
    /**
     * The user's selected character tags.
     */
    public static List<TagsData> mTags = new ArrayList<>();
    /**
     * Avatar paths written and read by other screens through the static accessors below.
     */
    private static String init_avatar_path;
    private static String sync_avatar_path;
    /**
     * Cache for getDeviceId_2; null means the id has not been resolved yet in this process.
     */
    private static String deviceId;

    public LocationService locationService;

    private PushAgent mPushAgent;
    private BaseActivity currentActivity;
    /**
     * Final and refilled in place by addAllForumData, so a list reference obtained earlier from
     * getParentForumsList stays current.
     */
    private final List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumsList = new ArrayList<>();
    private ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity;
    private ResultContactsEntity.DataEntity contactsDataEntity;
    private List<MyGroupEntity.MyGroupList.MyGroupData> groupEntityList;
    private JudgeNewGiftEntity.DataEntity judgeNewData;
    /**
     * Unlike the static lists, setImagPathInPhone swaps this reference, so a list obtained earlier
     * keeps its old contents.
     */
    private List<String> imagPathInPhone = new ArrayList<>();
    private int isAdmin;
    private int isJoinMeet;
    private int isHasSearch;
    private int hasaffair;
    private int screenRealHeight;
    private boolean comressing;
    private boolean easeLogin;
    private boolean openApp = true;
    private boolean coldStart = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so code run by the init calls below can already reach the application
        // through getInstance.
        instance = this;
        // Events posted with no subscriber are neither logged nor reposted as a no-subscriber
        // event, so posting to an empty audience is silent.
        bus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
        initFresco();
        DatabaseInitializer.initDatabase(this);
        initChat();
        initPush();
        // Created last, with the application context, and kept in a public field for screens to
        // use.
        locationService = new LocationService(getApplicationContext());
    }

    /**
     * Images: downsampling on, so large pictures are decoded at the size they are shown.
     */
    protected void initFresco() {
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);
    }

    private void initChat() {
        EMOptions options = new EMOptions();
        // Invitations are not accepted automatically by the chat SDK.
        options.setAcceptInvitationAlways(false);
        EMClient.getInstance().init(this, options);
        // The helper is initialised only after EMClient.init has run with these options.
        EaseMobHelper.getInstance().init(this);
    }

    private void initPush() {
        mPushAgent = PushAgent.getInstance(this);
        // A tapped notification that carries a custom action goes to dealWithUmengMessage; false
        // marks it as not coming through the vendor proxy.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage message) {
                dealWithUmengMessage(context, message, false);
            }
        });
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The device token is only logged here and is not kept.
                LogUtil.d(TAG, "push registered: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.e(TAG, "push register failed: " + s + " " + s1);
            }
        });
        // Reapplies the stored sound and vibration choices on each start. This must follow the
        // PushAgent assignment above, because both setters call into mPushAgent; they also write
        // the same values back to AppConfig.
        enableNotificationSound(AppConfig.getInstance().isNotificationSoundEnabled());
        enableNotificationVibrate(AppConfig.getInstance().isNotificationVibrateEnabled());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static EventBus getBus() {
        return bus;
    }

    // ---- push ----

    public PushAgent getmPushAgent() {
        return mPushAgent;
    }

    /**
     * Push on or off.
     */
    public void enableNotification(boolean enable) {
        // Null callbacks: the outcome of enabling or disabling is not observed.
        if (enable) {
            mPushAgent.enable(null);
        } else {
            mPushAgent.disable(null);
        }
    }

    public void enableNotificationSound(boolean enable) {
        // Saved first so that initPush restores the choice on the next start, then handed to the
        // push SDK as its play-sound constant.
        AppConfig.getInstance().setNotificationSoundEnabled(enable);
        mPushAgent.setNotificationPlaySound(enable ? MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE : MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
    }

    public void enableNotificationVibrate(boolean enable) {
        // Same pattern as sound: persisted for initPush, then applied to the agent.
        AppConfig.getInstance().setNotificationVibrateEnabled(enable);
        mPushAgent.setNotificationPlayVibrate(enable ? MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE : MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
    }

    /**
     * A tapped push message: its "direct" extra (a link) is handed to MainTabActivity, which
     * opens it (ScreenUtil.openDirect); without one the main screen just comes up.
     */
    public static void dealWithUmengMessage(Context context, UMessage message, boolean fromProxy) {
        Intent intent = new Intent(context, MainTabActivity.class);
        // NEW_TASK allows starting from a non-activity context such as the application. CLEAR_TOP
        // with SINGLE_TOP brings an existing MainTabActivity forward and closes the screens above
        // it, instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A null message, or one without extras, still opens the main screen, only without a link.
        Map<String, String> extra = message == null ? null : message.extra;
        if (extra != null) {
            String direct = extra.get("direct");
            if (!StringUtils.isEmpty(direct)) {
                intent.putExtra("direct", direct);
                // need_login is true only for the exact text "1"; both extras are added only when
                // direct is non-empty.
                intent.putExtra("need_login", "1".equals(extra.get("need_login")));
            }
        }
        LogUtil.d(TAG, "push message opened" + (fromProxy ? " through the vendor proxy" : ""));
        context.startActivity(intent);
    }

    /**
     * Result code reported back to the application by a screen (e.g. 2006: overlay permission
     * granted in the system settings).
     */
    public void dealwith_ret(int ret) {
        LogUtil.d(TAG, "dealwith_ret " + ret);
    }

    // ---- device and network ----

    /**
     * The device id: the system's ANDROID_ID, or a random id kept in the preferences when the
     * system has none.
     */
    public static synchronized String getDeviceId_2() {
        // Resolved once per process. ANDROID_ID is used unless it is empty or equals the one value
        // the code excludes. Otherwise an id saved in the preferences is reused, and a new one is
        // made only when none is saved.
        if (deviceId == null) {
            String androidId = Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!StringUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                deviceId = androidId;
            } else {
                SharedPreferences preferences = instance.getSharedPreferences(PREFS_DEVICE, MODE_PRIVATE);
                deviceId = preferences.getString(KEY_DEVICE_ID, null);
                if (deviceId == null) {
                    // A random UUID with its dashes removed (32 hex characters), stored with apply
                    // so the same id comes back after restarts.
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                    preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
                }
            }
        }
        return deviceId;
    }

    /**
     * 0 = no network, 1 = Wi-Fi, 2 = 2G, 3 = 3G, 4 = 4G, 5 = other mobile.
     */
    public static int getNetworkType() {
        // No connectivity service and no connected active network both give 0.
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Wi-Fi is checked before the subtype, so a phone on Wi-Fi reports 1 whatever its cellular
        // generation.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any connected network that is neither Wi-Fi nor mobile, such as Ethernet, reports 5.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 5;
        }
        // Mobile subtypes are grouped by generation. For example, HSPAP gives 3 and LTE gives 4,
        // while any subtype not listed falls to 5.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * "none", "wifi", "2g", "3g", "4g" or "mobile".
     */
    public static String getNetworkName() {
        // 5 and any unexpected value both map to "mobile", so a connection that is neither Wi-Fi
        // nor mobile is also named "mobile".
        switch (getNetworkType()) {
            case 0:
                return "none";
            case 1:
                return "wifi";
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "4g";
            default:
                return "mobile";
        }
    }

    public boolean isWebViewDebug() {
        // Only the exact resource text "true" turns this on; any other text, including "TRUE",
        // leaves it off.
        return "true".equals(ScreenUtil.getString(R.string.debug));
    }

    // ---- images picked for publishing ----

    public static List<String> getmSeletedImg() {
        return mSeletedImg;
    }

    public static void setmSeletedImg(List<String> selected) {
        // Copies into the existing list instead of replacing it, so code holding the list from
        // getmSeletedImg sees the new selection; null leaves the list empty.
        mSeletedImg.clear();
        if (selected != null) {
            mSeletedImg.addAll(selected);
        }
    }

    public static void removemSeletedImg() {
        mSeletedImg.clear();
    }

    /**
     * Returns the live shared list; callers add to it and clear it directly, as the other static
     * list getters here also allow.
     */
    public static List<String> getAllImageList() {
        return allImageList;
    }

    public static List<ForumListActivityEntity.DataEntity.ThreadEntity> getUploadFailedList() {
        return uploadFailedList;
    }

    public static List<AddImgTextEntity> getForumPTList() {
        return forumPTList;
    }

    public List<String> getImagPathInPhone() {
        return imagPathInPhone;
    }

    public void setImagPathInPhone(ArrayList<String> paths) {
        // Keeps the caller's list itself, so later changes the caller makes to it show through
        // getImagPathInPhone.
        imagPathInPhone = paths;
    }

    public boolean isComressing() {
        return comressing;
    }

    public void setComressing(boolean comressing) {
        this.comressing = comressing;
    }

    public static String getInit_avatar_path() {
        return init_avatar_path;
    }

    public static void setInit_avatar_path(String path) {
        init_avatar_path = path;
    }

    public static String getSync_avatar_path() {
        return sync_avatar_path;
    }

    public static void setSync_avatar_path(String path) {
        sync_avatar_path = path;
    }

    // ---- forums ----

    public List<ResultAllForumEntity.DataEntity.ForumsEntity> getParentForumsList() {
        return parentForumsList;
    }

    /**
     * Replaces the cached forum tree.
     */
    public void addAllForumData(List<ResultAllForumEntity.DataEntity.ForumsEntity> forums) {
        // Clears before adding, so null or an empty list leaves no forums cached.
        parentForumsList.clear();
        if (forums != null) {
            parentForumsList.addAll(forums);
        }
    }

    /**
     * Keeps the cached forum tree in step after the user (un)follows forum fid (favor 1 = follows).
     */
    public void followForumPlate(String fid, int favor) {
        // Only subforums are matched, never the parent forums. Parents with no subforum list are
        // skipped, and every subforum whose fid matches is updated. Example: fid "12" matches a
        // subforum whose getFid() is 12, because both sides are compared as text.
        for (ResultAllForumEntity.DataEntity.ForumsEntity parent : parentForumsList) {
            if (parent.getSubforum() == null) {
                continue;
            }
            for (ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity sub : parent.getSubforum()) {
                if (String.valueOf(sub.getFid()).equals(fid)) {
                    sub.setIsfavor(favor);
                }
            }
        }
    }

    // ---- user data cached for the session ----

    public ResultGoldLevelEntity.GoldLevelEntity getGoldLevelEntity() {
        return goldLevelEntity;
    }

    public void setGoldLevelEntity(ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity) {
        this.goldLevelEntity = goldLevelEntity;
    }

    public ResultContactsEntity.DataEntity getContactsDataEntity() {
        return contactsDataEntity;
    }

    public void setContactsDataEntity(ResultContactsEntity.DataEntity contactsDataEntity) {
        this.contactsDataEntity = contactsDataEntity;
    }

    public List<MyGroupEntity.MyGroupList.MyGroupData> getGroupEntityList() {
        return groupEntityList;
    }

    public void setGroupEntityList(List<MyGroupEntity.MyGroupList.MyGroupData> groupEntityList) {
        this.groupEntityList = groupEntityList;
    }

    /**
     * New-user gift found while logged out; kept until the login finishes.
     */
    public void setJudgeNewData(JudgeNewGiftEntity.DataEntity data) {
        judgeNewData = data;
    }

    public boolean getIsAdmin() {
        // Only the value 1 counts; 0, 2 or any other number reads as not admin.
        return isAdmin == 1;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsJoinMeet(int isJoinMeet) {
        this.isJoinMeet = isJoinMeet;
    }

    /**
     * 1 when the site has search switched on.
     */
    public int getIsHasSearch() {
        return isHasSearch;
    }

    public void setIsHasSearch(int isHasSearch) {
        this.isHasSearch = isHasSearch;
    }

    /**
     * Non-zero while a task reward replaces the plain "done" toast after publishing.
     */
    public int getHasaffair() {
        return hasaffair;
    }

    public void setEaseLogin(boolean easeLogin) {
        this.easeLogin = easeLogin;
    }

    // ---- screens ----

    public BaseActivity getCurrentActivity() {
        // Null until a screen calls setCurrentActivity; afterwards it holds whichever screen set
        // it last.
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity activity) {
        currentActivity = activity;
    }

    public int getScreenRealHeight() {
        return screenRealHeight;
    }

    public void setScreenRealHeight(int screenRealHeight) {
        this.screenRealHeight = screenRealHeight;
    }

    /**
     * True until the first global-ad answer of this run arrives.
     */
    public boolean isOpenApp() {
        return openApp;
    }

    public void setOpenApp(boolean openApp) {
        this.openApp = openApp;
    }

    /**
     * True until MainTabActivity has been created once in this process.
     */
    public boolean isColdStart() {
        return coldStart;
    }

    public void setColdStart(boolean coldStart) {
        this.coldStart = coldStart;
    }
}
