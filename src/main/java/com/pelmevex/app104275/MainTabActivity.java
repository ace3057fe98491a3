package com.pelmevex.app104275;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.api.HomeApi;
import com.pelmevex.app104275.api.SystemApi;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.Chat.RadarActivity;
import com.pelmevex.app104275.activity.Forum.ForumPublishActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.MyCollectionActivity;
import com.pelmevex.app104275.activity.My.MyDraftActivity;
import com.pelmevex.app104275.activity.My.MyMeetActivity;
import com.pelmevex.app104275.activity.My.PersonDetailActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.My.RedPacketListActivity;
import com.pelmevex.app104275.activity.My.gift.MyGiftActivity;
import com.pelmevex.app104275.activity.My.myFriends.MyFriendActivity;
import com.pelmevex.app104275.activity.My.myforums.MyForumActivity;
import com.pelmevex.app104275.activity.My.mypai.MyPaiActivity;
import com.pelmevex.app104275.activity.My.privateMessage.MyPrivateMsgActivity;
import com.pelmevex.app104275.activity.My.wallet.MyWalletDetailActivity;
import com.pelmevex.app104275.activity.Pai.PaiNearActivity;
import com.pelmevex.app104275.activity.Pai.PaiPublishActivity;
import com.pelmevex.app104275.activity.SettingActivity;
import com.pelmevex.app104275.activity.photo.CaptureActivity;
import com.pelmevex.app104275.activity.video.RecordVideoActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.BaseFragment;
import com.pelmevex.app104275.base.HttpDownloader;
import com.pelmevex.app104275.base.RetainLazyFragment;
import com.pelmevex.app104275.data.UserInfoRefreshEvent;
import com.pelmevex.app104275.data.GoldLevelUpdatedEvent;
import com.pelmevex.app104275.data.FlagHolder;
import com.pelmevex.app104275.data.NicknameChangedEvent;
import com.pelmevex.app104275.data.GoldLevelRefreshEvent;
import com.pelmevex.app104275.data.EasemobLoginEvent;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.data.LogoutEvent;
import com.pelmevex.app104275.data.TextHolder;
import com.pelmevex.app104275.data.NameEvent;
import com.pelmevex.app104275.data.chat.ChatUnreadEvent;
import com.pelmevex.app104275.data.pai.PaiPlaceholder;
import com.pelmevex.app104275.data.chat2.EnabledFlag;
import com.pelmevex.app104275.data.upload.UploadPlaceholder;
import com.pelmevex.app104275.entity.BaseStringEntity;
import com.pelmevex.app104275.entity.CheckVersionEntity;
import com.pelmevex.app104275.entity.PosEntity;
import com.pelmevex.app104275.entity.ResultCallback;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.gold.ResultGoldLevelEntity;
import com.pelmevex.app104275.entity.home.BaseSettingEntity;
import com.pelmevex.app104275.entity.home.StartAdEntity;
import com.pelmevex.app104275.entity.login.UserLoginEntity;
import com.pelmevex.app104275.entity.login.UserStatusEntity;
import com.pelmevex.app104275.entity.my.JoinMeetEntity;
import com.pelmevex.app104275.entity.my.MyDraftEntity;
import com.pelmevex.app104275.fragment.ChatFragment;
import com.pelmevex.app104275.fragment.HomeFragment;
import com.pelmevex.app104275.js.AndroidJsUtil;
import com.pelmevex.app104275.js.CookieUtil;
import com.pelmevex.app104275.js.system.SystemCookieUtil;
import com.pelmevex.app104275.util.pos.PosHelper;
import com.pelmevex.app104275.util.AccountUtil;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.DateUtil;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.PermissionUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.DragLayout;
import com.pelmevex.app104275.wedgit.UserLevelLayout;
import com.pelmevex.app104275.wedgit.PublishChoiceDialog;
import com.pelmevex.app104275.wedgit.dialog.NotificationDialog;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.pelmevex.app104275.wedgit.TabFragmentFactory;
import com.pelmevex.app104275.wedgit.dialog.UpdateDialog;
import com.pelmevex.app104275.easemob.EaseMobHelper;
import com.pelmevex.app104275.easemob.utils.ChatMessageSender;
import com.pelmevex.app104275.service.DraftService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.sdu.didi.openapi.DIOpenSDK;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainTabActivity extends BaseActivity implements OnClickListener {

    /**
     * Request codes matched in onRequestPermissionsResult. REQUEST_GROUP starts PosHelper once
     * location is granted. REQUEST_DIDI opens the DIOpenSDK page after the location request made
     * from the didi deep-link paths. REQUEST_CODE_CAMERA is the code requestRecordVideoPermissions
     * uses before launching RecordVideoActivity.
     */
    private static final int REQUEST_GROUP = 124;
    private static final int REQUEST_DIDI = 128;
    private static final int REQUEST_CODE_CAMERA = 0;
    public static int EMOJI_TAB_CONTENT;
    private static final String TAG = "MainTabActivity";

    /**
     * Each of the five bottom slots has an icon, a label and a container. updateTabVisibility sets
     * the container's visibility once from R.array.tab_arrays, and onClick, resetTabIcons and
     * getRealTabIndex later read that visibility to translate between compact positions and slot
     * indices.
     */
    private ImageView homeTabIcon;
    private TextView homeTabText;
    private RelativeLayout homeTab;

    private ImageView forumTabIcon;
    private TextView forumTabText;
    private RelativeLayout forumTab;

    private ImageView paiTabIcon;
    private TextView paiTabText;
    private RelativeLayout paiTab;

    private ImageView chatTabIcon;
    private TextView chatTabText;
    private RelativeLayout chatTab;

    private ImageView discoveryTabIcon;
    private TextView discoveryTabText;
    private RelativeLayout discoveryTab;

    private FragmentManager fragmentManager;
    /**
     * One fragment per configured tab type that TabFragmentFactory could build, in slot order. A
     * null factory result is skipped, so later fragments move down one position. Indices into this
     * list are compact positions, not slot numbers. It stays null until initFragments runs, which
     * happens only on a normal start.
     */
    private List<RetainLazyFragment> fragments = null;

    /**
     * Holds the inverse of whether the status-bar helper applied the requested icon mode in
     * initData. When it is true, setupClickListeners gives the drawer's tab layout a black
     * background.
     */
    private boolean statusBarDark = true;

    private LinearLayout leftUserInfoLayout;

    private TextView settingText;
    private TextView fansText;
    private TextView localCircleText;
    private TextView myForumText;
    private TextView collectText;
    private TextView privateMsgText;
    private TextView myLikeText;
    private View privateMsgDivider;
    private SimpleDraweeView headImage;
    private TextView usernameText;
    private UserLevelLayout userLevelView;
    private TextView signatureText;
    private LinearLayout tryLayout;
    private TextView jinbiText;
    private TextView jinbiNumText;
    private TextView userLevelText;
    private TextView userLevelNumText;
    private LinearLayout jinbiLayout;
    private LinearLayout userLevelLayout;
    private LinearLayout signLayout;
    private TextView signTitleText;
    private TextView signDaysText;
    private TextView shoppingMallText;
    private RelativeLayout redPacketLayout;
    private TextView inviteFriendText;
    private RelativeLayout backLayout;
    private ImageView vipIcon;
    private TextView userHomepageText;
    private ImageView giftPointIcon;
    private RelativeLayout myGiftLayout;
    private LinearLayout leftTabLayout;

    private LinearLayout draftLayout;
    private TextView draftUnreadText;
    private TextView draftReadText;
    private ImageView draftIcon;

    private LinearLayout walletLayout;
    private TextView walletNumText;
    private TextView walletText;
    private View walletDivider;

    private LinearLayout h5BlockLayout;
    private View myForumDivider;
    private View myPaiDivider;

    private View redPacketDivider;
    private ImageView redPacketPointIcon;
    private RelativeLayout topBarLayout;

    private View topTryDivider;
    private View tryLeftDivider;
    private View tryRightDivider;

    private View topFirstDivider;
    private View topSecondDivider;

    private ImageView tabIcon1;
    private ImageView tabIcon2;
    private ImageView tabIcon3;
    private ImageView tabIcon4;
    private ImageView tabIcon5;

    /**
     * Local copy of the application-wide gold/level record, reloaded by updateGoldLevelViews. The
     * jinbi, level and sign click handlers take their target URLs from it and do nothing while it
     * is null.
     */
    private ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity;

    /**
     * API helpers. Three of them are created on first use and reused for later calls.
     * requestBaseSettings replaces baseSettingRequest with a new object on every call.
     */
    private AccountApi<UserStatusEntity> userStatusRequest;
    private SystemApi<CheckVersionEntity> versionCheckRequest;
    private HomeApi<BaseSettingEntity> baseSettingRequest;
    private UserApi2<BaseStringEntity> tokenRequest;

    /**
     * Guards against stacking a second conflict or removed dialog. Both the initData and
     * onNewIntent branches check them, and the dialog button handlers reset them.
     */
    private boolean conflictDialogShowing;
    private boolean accountRemovedDialogShowing;

    private AlertDialog.Builder removedDialogBuilder;
    private AlertDialog.Builder tokenConflictDialogBuilder;

    /**
     * Update state. newVersionName, downloadUrl and updateContent come from the version check.
     * downloadCall lets a FlagHolder event cancel a running APK download. localApkPath holds
     * either the first file found in the APK folder or the path the downloader reported.
     */
    private String newVersionName;
    private Call downloadCall;
    private boolean hasNewerLocalApk;
    private String localApkPath;
    private int deepshareType;
    private boolean dragOpened;
    /**
     * Time of the last back press that showed the press-again toast. A second press within 2000 ms
     * of it exits.
     */
    private long lastBackPressTime;
    private ConfirmDialog exitDialog;
    /**
     * Cached copy of R.array.tab_publish_button_arrays, read through getTabs_publish and indexed
     * by slot. Any positive value gives the slot a floating icon. A value of 1 picks the forum
     * image and makes the icon open app settings; 2 picks the pai image and opens the publish
     * chooser.
     */
    private int[] tabsPublish;


    /**
     * Compact position of the fragment being shown. It indexes fragments, not the five view slots,
     * so per-slot code passes it through getRealTabIndex first.
     */
    private int currentTab;
    private UserApi2<ResultGoldLevelEntity> goldLevelRequest = null;
    /**
     * Created eagerly, unlike the other request helpers, because requestJoinMeet runs on every
     * onResume while a session exists.
     */
    private UserApi2<JoinMeetEntity> joinMeetRequest = new UserApi2<>();
    private String downloadUrl = null;
    private String updateContent = null;
    /**
     * Set when the version check returns ret 0. The next back press clears it and shows the update
     * dialog instead of the exit toast.
     */
    private boolean hasUpdate = false;
    private int userLevelNum = 0;
    private String userLevelName = "";
    /**
     * Both flags are written by onSaveInstanceState, so a recreated activity goes to login instead
     * of rebuilding the tabs. accountRemoved also keeps showAccountRemovedDialog from running its
     * teardown twice in one instance.
     */
    private boolean accountRemoved = false;
    public boolean isConflict = false;
    /**
     * A static handler that holds the activity through a weak reference, so queued alias messages
     * and delayed runnables do not keep a destroyed activity reachable. Messages that arrive after
     * the activity has been collected are dropped.
     */
    private MainHandler mainHandler = new MainHandler(this);
    public boolean getCurrentAccountRemoved() {
        return accountRemoved;
    }

    /**
     * Side drawer that wraps the tab content. It is assigned only in setupDragLayout, so it stays
     * null on the restore paths of initData; showshawdon and closeshawdon check for that.
     */
    public DragLayout dragLayout;

    /**
     * Left empty. All view setup happens in the normal-start branch of initData, after
     * setContentView.
     */
    @Override
    protected void initView() {
        //占位方法
    }

    /**
     * Entry point called by BaseActivity. When there is a saved state it never builds the UI: a
     * saved account-removed flag logs out and opens login, a saved conflict flag opens login, and
     * any other saved state relaunches the app. Only a fresh start inflates the layout and runs
     * the init sequence. That order matters: bindViews must come before updateTabVisibility, and
     * both must come before initFragments, because its getRealTabIndex call reads the slot
     * visibility they set.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarHelper.setTransparentStatusBar(this);
        setBarStatus(false);
        // The config flag chooses light or dark status-bar icons for this screen.
        // setupDragLayout's close handler applies the same choice again whenever the drawer
        // closes.
        if (ScreenUtil.getBoolean(R.bool.is_maintab_status_dark_mode)) {
            statusBarDark = !StatusBarHelper.setLightStatusBar(MainTabActivity.this);
        } else {
            statusBarDark = !StatusBarHelper.setDarkStatusBar(MainTabActivity.this);
        }
        // Cleared before any branch, so the restore paths also mark the cold start as over.
        MyApplication.getInstance().setColdStart(false);
        // Restored states are handled before any view exists. None of the view-touching helpers
        // further down may run on these paths.
        if (savedInstanceState != null
                && savedInstanceState.getBoolean("account_removed", false)) {
            AppManager.getInstance().logout(true, null);
            finish();
            startActivity(new Intent(MainTabActivity.this, LoginActivity.class));
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else if (savedInstanceState != null) {
            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            LogUtil.i("应用在后台时被清，重新启动");

        } else {
            LogUtil.i("应用正常启动");
            setIsShowLoadingView(false);
            setContentView(R.layout.activity_maintab);

            // The real screen height is measured once and cached on the application. Later starts
            // skip the measurement while the cached value is positive.
            if (MyApplication.getInstance().getScreenRealHeight() <= 0) {
                MyApplication.getInstance().setScreenRealHeight(ScreenUtil.getScreenRealHeight(getWindowManager()));
            }

            // Registration comes before the requests below, because their follow-up events (for
            // example the EnabledFlag from requestGoldLevel) arrive through this class's onEvent
            // handlers. onDestroy unregisters.
            MyApplication.getBus().register(this);

            // loadGlobalAd only reads intent extras and routes. Its should_chat switch is posted
            // with a 1500 ms delay on the main looper, so it cannot run before initData returns
            // and initFragments has filled the list.
            loadGlobalAd();
            bindViews();
            updateTabVisibility();
            setupDragLayout();
            setupClickListeners();

            LogUtil.i("MainTabInit initViews" + System.currentTimeMillis());
            // Only the first matching flag is handled, in this order: conflict shown as type 0,
            // account removal, then a conflict with unknown reason shown as type 1. Each is
            // skipped while its own dialog guard is set.
            if (getIntent().getBooleanExtra("conflict", false)
                    && !conflictDialogShowing) {
                showConflictDialog(0);
            } else if (getIntent().getBooleanExtra("account_removed", false)
                    && !accountRemovedDialogShowing) {
                showAccountRemovedDialog();
            } else if (getIntent().getBooleanExtra("conflict_unknown_reason", false)
                    && !conflictDialogShowing) {
                LogUtil.d("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(1);
            }

            // Fragments are built once the slot visibility is final. checkLoginStatus(1) then
            // leads to gold level, base settings and the chat login, or to logout when the server
            // reports an expired login.
            initFragments();
            LogUtil.i("MainTabInit initFragment" + System.currentTimeMillis());
            refreshUserInfo();
            checkLoginStatus(1);
            // Queues both push-alias messages on mainHandler. The user-id alias is added only when
            // a session exists; the group alias is added in every case.
            sendPushAliasMessages();
            cacheStartAd();
            checkAppUpdate();
            LogUtil.i("MainTabInit end" + System.currentTimeMillis());
            // The notification check runs one second after startup, on mainHandler, so nothing
            // runs if the activity has been collected by then.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkNotificationPrompt();
                }
            }, 1000);

            // Registers for the SDK's client callbacks. onStop removes this listener again.
            EMClient.getInstance().addClientListener(clientListener);

            // DIOpenSDK is registered only when the configured key string is non-empty. Otherwise
            // a toast asks for the key to be filled in the config file.
            if (!ScreenUtil.getString(R.string.didi_app_key).equals("")) {
                DIOpenSDK.registerApp(this, ScreenUtil.getString(R.string.didi_app_key), ScreenUtil.getString(R.string.didi_message_secret));
            } else {
                Toast.makeText(this, "请在config文件中填写滴滴打车key", Toast.LENGTH_SHORT).show();
            }

            // Deep links and launcher shortcuts run last, after fragments and listeners exist, so
            // the screens they open sit on top of a fully built main screen.
            handleDeepLink();
            handleShortcutIntent();
        }
    }


    /**
     * open banner or chat
     */
    private void loadGlobalAd() {
        // A non-empty direct extra goes to ScreenUtil.openDirect, with the need_login boolean
        // passed as 1 or 0.
        if (getIntent() != null) {
            deepshareType = getIntent().getIntExtra("deepshare_type", 0);

            String direct = getIntent().getStringExtra("direct");
            if (!TextUtils.isEmpty(direct)) {
                ScreenUtil.openDirect(MainTabActivity.this, direct, getIntent().getBooleanExtra("need_login", false) ? 1 : 0);
            }

            // Finds the first slot whose configured type is 4 and switches to it after 1500 ms,
            // using that index as both the fragment position and the colour index. If no slot has
            // type 4, position 0 is used. Example: tab_arrays {1,2,3,4,5} gives index 3.
            if (getIntent().getBooleanExtra("should_chat", false)) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        int[] tabs = getResources().getIntArray(R.array.tab_arrays);
                        int chatIndex = 0;
                        for (int i = 0; i < tabs.length; i++) {
                            if (tabs[i] == 4) {
                                chatIndex = i;
                                break;
                            }
                        }
                        switchTab(chatIndex, chatIndex);
                    }
                }, 1500);
            }
        }
    }

    /**
     * Runs the two push-alias registrations on the main thread. Message 1577 adds the signed-in
     * user's uid under the user-id alias type. Message 1578 adds a group alias from 0 to 9, taken
     * from ScreenUtil.getRandom. Both swallow exceptions, and the callbacks log only failures that
     * carry a message.
     */
    static class MainHandler extends Handler {
        private WeakReference<MainTabActivity> activityRef;

        public MainHandler(MainTabActivity activity) {
            this.activityRef = new WeakReference<MainTabActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Resolving the weak reference first means messages queued for a destroyed activity
            // are ignored instead of touching the push agent through a dead activity.
            MainTabActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1577:
                        try {
                            if (UserSession.getInstance().isLoggedIn()) {
                                //这里以用户的账号ID作为用户的唯一标识
                                MyApplication.getInstance().getmPushAgent().addAlias("" + UserSession.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean b, String s) {
                                        if (!b && s != null) {
                                            Log.e(TAG, "addAlias--->" + s);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1578:
                        try {
                            //这里以 %10为区域标示标识将所有的用户分别分成十类用户群组
                            MyApplication.getInstance().getmPushAgent().addAlias("" + Math.abs(ScreenUtil.getRandom() % 10), "groupid", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean b, String s) {
                                    if (!b && s != null) {
                                        Log.e(TAG, "addAlias--->" + s);
                                    }
                                }
                            });
                            LogUtil.d("", "" + Math.abs(ScreenUtil.getRandom() % 10));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Tracks how long ScreenUtil.isNetworkAvailable has been reporting false. The first such check
     * stores the current time. Later checks show NotificationDialog once at least 14 days have
     * passed, then restart the clock. Any check that finds the network available stores 0, so the
     * next false result starts a new period.
     */
    private void checkNotificationPrompt() {
        if (!ScreenUtil.isNetworkAvailable(context)) {
            long lastPromptTime = AppConfig.getInstance().getLong("notificationTime");
            long currentTime;

            boolean shouldPrompt = false;
            if (lastPromptTime == 0) {
                currentTime = System.currentTimeMillis();
                AppConfig.getInstance().putLong("notificationTime", currentTime);
            } else {
                // 1209600000 ms is 14 × 24 × 3600 × 1000. Example: with the time stored on day 0,
                // a check on day 13 does nothing, while a check on day 14 shows the dialog and
                // stores the new time.
                currentTime = System.currentTimeMillis();
                // 14 天
                if (currentTime - 1209600000L >= lastPromptTime) {
                    shouldPrompt = true;
                    AppConfig.getInstance().putLong("notificationTime", currentTime);
                }
            }

            if (shouldPrompt) {
                NotificationDialog notificationDialog = new NotificationDialog(context);
                notificationDialog.show();
            }
        } else {
            // Resetting to 0 sends the next offline check into the first-time branch above, which
            // only records the time and shows nothing.
            AppConfig.getInstance().putLong("notificationTime", 0L);
        }
    }


    /**
     * initialize views
     */
    private void bindViews() {
        // Plain lookups against activity_maintab. This must run after setContentView and before
        // every method that touches these fields, including updateTabVisibility,
        // setupClickListeners and onResume.
        homeTabIcon = (ImageView) findViewById(R.id.imv_home);
        homeTabText = (TextView) findViewById(R.id.tv_home);
        homeTab = (RelativeLayout) findViewById(R.id.ll_home);

        forumTabIcon = (ImageView) findViewById(R.id.imv_forum);
        forumTabText = (TextView) findViewById(R.id.tv_forum);
        forumTab = (RelativeLayout) findViewById(R.id.ll_forum);

        paiTabIcon = (ImageView) findViewById(R.id.imv_pai);
        paiTabText = (TextView) findViewById(R.id.tv_pai);
        paiTab = (RelativeLayout) findViewById(R.id.ll_pai);

        chatTabIcon = (ImageView) findViewById(R.id.imv_chat);
        chatTabText = (TextView) findViewById(R.id.tv_chat);
        chatTab = (RelativeLayout) findViewById(R.id.ll_chat);

        discoveryTabIcon = (ImageView) findViewById(R.id.imv_discovery);
        discoveryTabText = (TextView) findViewById(R.id.tv_discovery);
        discoveryTab = (RelativeLayout) findViewById(R.id.ll_discovery);

        leftUserInfoLayout = (LinearLayout) findViewById(R.id.ll_left_userinfo);
        settingText = (TextView) findViewById(R.id.tv_setting);

        fansText = (TextView) findViewById(R.id.tv_fans);
        localCircleText = (TextView) findViewById(R.id.tv_local_circle);
        myForumText = (TextView) findViewById(R.id.tv_myforum);
        collectText = (TextView) findViewById(R.id.tv_collect);
        privateMsgText = (TextView) findViewById(R.id.tv_private_msg);
        privateMsgDivider = findViewById(R.id.view_private_msg);
        myLikeText = (TextView) findViewById(R.id.tv_my_like);

        headImage = (SimpleDraweeView) findViewById(R.id.img_head);
        usernameText = (TextView) findViewById(R.id.tv_username);
        userLevelView = (UserLevelLayout) findViewById(R.id.user_level);
        signatureText = (TextView) findViewById(R.id.tv_signature);

        tryLayout = (LinearLayout) findViewById(R.id.ll_try);
        jinbiText = (TextView) findViewById(R.id.tv_jinbi);
        jinbiNumText = (TextView) findViewById(R.id.tv_jinbi_num);
        userLevelText = (TextView) findViewById(R.id.tv_user_level);
        userLevelNumText = (TextView) findViewById(R.id.tv_user_level_num);
        jinbiLayout = (LinearLayout) findViewById(R.id.ll_jinbi);
        userLevelLayout = (LinearLayout) findViewById(R.id.ll_user_level);
        signLayout = (LinearLayout) findViewById(R.id.ll_sign);
        signTitleText = (TextView) findViewById(R.id.tv_sign_title);
        signDaysText = (TextView) findViewById(R.id.tv_sign_days);

        shoppingMallText = (TextView) findViewById(R.id.tv_shopping_mall);
        redPacketLayout = (RelativeLayout) findViewById(R.id.rl_red_packet);
        inviteFriendText = (TextView) findViewById(R.id.tv_invite_friend);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        vipIcon = (ImageView) findViewById(R.id.icon_vip);
        userHomepageText = (TextView) findViewById(R.id.tv_user_homepage);
        giftPointIcon = (ImageView) findViewById(R.id.imv_gift_point);
        myGiftLayout = (RelativeLayout) findViewById(R.id.rl_my_gift);

        leftTabLayout = (LinearLayout) findViewById(R.id.ll_left_tab);
        draftLayout = (LinearLayout) findViewById(R.id.ll_draft);
        draftUnreadText = (TextView) findViewById(R.id.tv_draft_unread);
        draftReadText = (TextView) findViewById(R.id.tv_draft_read);
        draftIcon = (ImageView) findViewById(R.id.iv_draft);

        walletLayout = (LinearLayout) findViewById(R.id.ll_wallet);
        walletNumText = (TextView) findViewById(R.id.tv_wallet_num);
        walletText = (TextView) findViewById(R.id.tv_wallet);
        walletDivider = findViewById(R.id.view_wallet);

        h5BlockLayout = (LinearLayout) findViewById(R.id.ll_h5_block);

        redPacketDivider = findViewById(R.id.divider_red_packet);


        topBarLayout = (RelativeLayout) findViewById(R.id.rl_top_bar);

        topTryDivider = findViewById(R.id.view_top_try_horizontal);
        tryLeftDivider = findViewById(R.id.view_try_vertical_left);
        tryRightDivider = findViewById(R.id.view_try_vertical_right);

        topFirstDivider = findViewById(R.id.view_top_horizontal_first);
        topSecondDivider = findViewById(R.id.view_top_horizontal_second);

        // The five floating publish icons overlay their slots. updateTabVisibility picks their
        // images, and updateTabPublishIcon and resetTabIcons swap them with the slot labels.
        tabIcon1 = (ImageView) findViewById(R.id.imv_tab_1);
        tabIcon2 = (ImageView) findViewById(R.id.imv_tab_2);
        tabIcon3 = (ImageView) findViewById(R.id.imv_tab_3);
        tabIcon4 = (ImageView) findViewById(R.id.imv_tab_4);
        tabIcon5 = (ImageView) findViewById(R.id.imv_tab_5);

        myForumDivider = findViewById(R.id.divider_myforum);
        myPaiDivider = findViewById(R.id.divider_mypai);

        redPacketPointIcon = (ImageView) findViewById(R.id.imv_red_packet_point);
    }

    /**
     * Acts only on ACTION_VIEW intents whose data host is pos or didi. Below API 23 the action
     * starts at once. From API 23 it starts only if the location check passes; the didi check
     * passes REQUEST_DIDI, so a later grant opens the page through onRequestPermissionsResult.
     */
    private void handleDeepLink() {
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            if (data != null && data.getHost() != null && (data.getHost().equals("pos") || data.getHost().equals("didi"))) {
                if (data.getHost().equals("pos")) {
                    if (Build.VERSION.SDK_INT < 23) {
                        PosHelper.getInstance().start(this);
                    } else {
                        if (PermissionUtil.checkLocationPermission(this)) {
                            PosHelper.getInstance().start(this);
                        }
                    }
                }else if (data.getHost().equals("didi")){
                    if(Build.VERSION.SDK_INT<23){
                        HashMap<String, String> options = new HashMap<>();
                        // The DIOpenSDK page is opened with an empty options map, both here and in
                        // the permission-result path.
                        DIOpenSDK.showDDPage(context,options);
                    }else{
                        if (PermissionUtil.checkLocationPermission(this, REQUEST_DIDI)){
                            HashMap<String, String> options = new HashMap<>();
                            DIOpenSDK.showDDPage(context,options);
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否已加入约合
     */
    private int isJoinMeet;
    /**
     * Called from onResume while logged in. It asks the server whether the current uid has joined.
     * On ret 0 the value is kept in isJoinMeet, which the settings click passes as the
     * IS_JOIN_MEET extra, and is copied to the application.
     */
    private void requestJoinMeet() {
           joinMeetRequest.checkJoinMeet(UserSession.getInstance().getUid(), new ApiResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    handleJoinMeet((JoinMeetEntity) obj);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                // onSuccess forwards here with a cast. The entity goes to the base callback's
                // onSuccess before the ret check, the same pattern the other request handlers in
                // this class follow.
                public void handleJoinMeet(JoinMeetEntity joinMeetEntity) {
                    super.onSuccess(joinMeetEntity);
                    if (joinMeetEntity.getRet() == 0) {
                        isJoinMeet = joinMeetEntity.getData();
                        MyApplication.getInstance().setIsJoinMeet(isJoinMeet);
                    }
                }
            });
       }

    /**
     * Sends the group alias message first, then the user alias. Both run later on the main looper,
     * not inside this call.
     */
    private void sendPushAliasMessages() {

        mainHandler.sendEmptyMessage(1578);

        mainHandler.sendEmptyMessage(1577);
    }

    /**
     * Only these two flags survive recreation. initData reads them back to choose between the
     * logout, login and relaunch paths.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", accountRemoved);
        super.onSaveInstanceState(outState);
    }

    /**
     * Logs into the chat SDK with the uid as username and the stored easemob value as password. If
     * the SDK reports an earlier login, it only reloads push config, groups and conversations.
     * Nothing happens without a session or when ChatMessageSender.canSend refuses. allowRefresh
     * permits one token refresh: error 204 fetches a new value and retries with allowRefresh
     * false, so a second 204 does not start another refresh.
     */
    private void loginEasemob(final boolean allowRefresh) {
        if (!UserSession.getInstance().isLoggedIn()) {
            LogUtil.d(TAG, "未登录，暂不连接聊天服务器");
            return;
        }

        // ChatMessageSender.canSend is consulted before any credentials are read, so a refusal
        // leaves the SDK untouched.
        if (!ChatMessageSender.canSend(this)) {
            return;
        }
        String currentUsername = "" + UserSession.getInstance().getUid();
        String currentPassword = "" + UserSession.getInstance()
                .getEasemob();
        LogUtil.d(TAG, "uid==>" + currentUsername);
        if (TextUtils.isEmpty(currentUsername)) {
            Toast.makeText(MainTabActivity.this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(currentPassword)) {
            Toast.makeText(MainTabActivity.this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // isLoggedInBefore picks between a real login and restoring a session the SDK already
        // holds.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            // 调用sdk登陆方法登陆聊天服务器
            EMClient.getInstance().login(currentUsername,
                    currentPassword, new EMCallBack() {

                        // Groups and conversations are loaded into memory before the unread total
                        // is computed. The no-push group list is copied into EaseMobHelper first,
                        // because getUnreadMsgCountTotal uses it to exclude muted groups.
                        @Override
                        public void onSuccess() {
                            LogUtil.d(TAG, "环信登录成功");
                            try {
                                MyApplication.getInstance().setEaseLogin(true);
                                // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();

                                EMClient.getInstance().pushManager().getPushConfigsFromServer();
                                EaseMobHelper.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                                afterEaseLogin();

                                // Alias messages are queued again now that the chat login has
                                // succeeded.
                                mainHandler.sendEmptyMessage(1578);
                                mainHandler.sendEmptyMessage(1577);

                                //自定义用户昵称
                                if (!EMClient.getInstance().pushManager().updatePushNickname("" + UserSession.getInstance().getUsername())) {
                                    LogUtil.d(TAG, "update current user nick fail==>username=>" + UserSession.getInstance().getUsername());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 更新新未读数
                            final int unreadMsgCountTotal = getUnreadMsgCountTotal();
                            // The badge is updated through runOnUiThread because the SDK may
                            // deliver this callback off the main thread. unreadMsgText is null
                            // when no slot has type 4.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (unreadMsgText == null) {
                                        return;
                                    }
                                    if (unreadMsgCountTotal > 0) {
                                        unreadMsgText.setText(String.valueOf(unreadMsgCountTotal));
                                        unreadMsgText.setVisibility(View.VISIBLE);
                                    } else {
                                        unreadMsgText.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(final int code, final String message) {
                            LogUtil.d(TAG, "" + message);
                            MyApplication.getInstance().setEaseLogin(false);
                            // With error code 204 and allowRefresh set, refreshToken is called;
                            // every other error only posts to the UI thread. The easeLogin flag on
                            // the application is cleared in both cases.
                            if(code == 204 && allowRefresh) {
                                refreshToken();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (context != null) {
                                            Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });
        } else {
            // 恢复之前的环信登录状态
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            // The restore path reloads on a one-off single-thread executor. The shutdown call
            // below lets this queued task finish and then lets the thread end.
            executorService.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        try {
                            EMClient.getInstance().pushManager().getPushConfigsFromServer();
                            EaseMobHelper.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }

                        mainHandler.sendEmptyMessage(1578);
                        mainHandler.sendEmptyMessage(1577);

                        // 更新新未读数
                        final int unreadMsgCountTotal = getUnreadMsgCountTotal();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (unreadMsgText == null) {
                                        return;
                                    }
                                    if (unreadMsgCountTotal > 0) {
                                        unreadMsgText.setText(String.valueOf(unreadMsgCountTotal));
                                        unreadMsgText.setVisibility(View.VISIBLE);
                                    } else {
                                        unreadMsgText.setVisibility(View.INVISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // 更新推送昵称
                        EMClient.getInstance().pushManager().updatePushNickname("" + UserSession.getInstance().getUsername());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // shutdown does not cancel the task submitted above; it only stops the executor from
            // taking new work.
            executorService.shutdown();
        }
    }

    /**
     * Asks the server to register a new chat password. On ret 0 the value is stored in the session
     * and loginEasemob runs with allowRefresh false, which limits the 204 retry cycle to one
     * round.
     */
    private void refreshToken() {
        if(tokenRequest == null) {
            tokenRequest = new UserApi2<>();
        }
        tokenRequest.registerEasemob(new ApiResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleDefaultConfig((BaseStringEntity) obj);
            }

            public void handleDefaultConfig(BaseStringEntity baseStringEntity) {
                super.onSuccess(baseStringEntity);
                if(baseStringEntity.getRet() == 0) {
                    UserSession.getInstance().setEasemob(baseStringEntity.getData());
                    loginEasemob(false);
                }
            }
        });
    }

    /**
     * Handles intents delivered to the running instance. Both cookie stores are cleared first, and
     * setIntent makes later getIntent calls see the new intent. The steps run in order: account
     * dialogs, pos/didi hosts (which return), should_login, toggle_pai (which returns), exactly
     * one tab switch, and finally an optional restart. Exceptions from any step are swallowed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        CookieUtil.removeCookie(this);
        SystemCookieUtil.removeCookie(this);


        setIntent(intent);
        try {
            LogUtil.d(TAG, "");
            deepshareType = getIntent().getIntExtra("deepshare_type", 0);

            // Same priority as in initData: conflict type 0, then account removal, then the
            // unknown-reason conflict as type 1.
            if (intent.getBooleanExtra("conflict", false)
                    && !conflictDialogShowing) {
                LogUtil.d("onNewIntent","执行了账号在异地登录");
                showConflictDialog(0);
            } else if (intent.getBooleanExtra("account_removed", false)
                    && !accountRemovedDialogShowing) {
                showAccountRemovedDialog();
            } else if (intent.getBooleanExtra("conflict_unknown_reason", false)
                    && !conflictDialogShowing) {
                LogUtil.d("onNewIntent","执行了账号在异地登录");
                showConflictDialog(1);
            }
            // Unlike handleDeepLink, this branch does not check for ACTION_VIEW. Any data URI with
            // host pos or didi is handled here, and the method then returns without any tab
            // switch.
            Uri uri = intent.getData();
            if (uri != null && uri.getHost() != null) {
                if (uri.getHost().equals("pos")) {
                    if (Build.VERSION.SDK_INT < 23) {
                        PosHelper.getInstance().start(this);
                    } else {
                        if (PermissionUtil.checkLocationPermission(this)) {
                            PosHelper.getInstance().start(this);
                        }
                    }
                    return;
                }else if (uri.getHost().equals("didi")) {
                    if(Build.VERSION.SDK_INT<23){
                        HashMap<String, String> options = new HashMap<>();
                        DIOpenSDK.showDDPage(context,options);
                    }else {
                        if (PermissionUtil.checkLocationPermission(this, REQUEST_DIDI)) {
                            HashMap<String, String> options = new HashMap<>();
                            DIOpenSDK.showDDPage(context, options);
                        }
                    }
                    return;
                }
            }

            // The drawer is closed first, and LoginActivity opens 600 ms later on mainHandler.
            if (intent.getBooleanExtra("should_login", false)) {
                dragLayout.close();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent loginIntent = new Intent(MainTabActivity.this, LoginActivity.class);
                        context.startActivity(loginIntent);
                    }
                },600);
            }

            // toggle_pai switches to compact position 2 after 500 ms and returns, so the
            // should_chat, restart and default tab logic below do not run.
            if (intent.getBooleanExtra("toggle_pai", false)) {
                LogUtil.d("onNewIntent","toggle_pai");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        switchTab(2, 2);
                    }
                }, 500);
                return;
            }

            // Only one tab switch is posted. should_chat goes to the type-4 slot after 1500 ms,
            // closing an open drawer first. An intent with no data returns to position 0 after
            // 1500 ms. A VIEW intent that carries data switches to 0 on the next loop pass.
            if (intent.getBooleanExtra("should_chat", false)) {
                LogUtil.d("onNewIntent","should_chat");
                if (dragOpened) {
                    dragLayout.close();
                }
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        int[] tabs = getResources().getIntArray(R.array.tab_arrays);
                        int chatIndex = 0;
                        for (int i = 0; i < tabs.length; i++) {
                            if (tabs[i] == 4) {
                                chatIndex = i;
                                break;
                            }
                        }
                        switchTab(chatIndex, chatIndex);
                    }
                }, 1500);
            } else if (intent.getData() == null) {
                // main tab
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        switchTab(0, 0);
                    }
                }, 1500);

            } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        switchTab(0, 0);
                    }
                });
            }

            // The restart extra finishes this instance and starts the same new intent again. It is
            // reached only when no pos/didi host and no toggle_pai returned earlier.
            if (intent.getBooleanExtra("restart", false)) {
                Intent restartIntent = getIntent();
                finish();
                startActivity(restartIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the delayed intent handlers. index is a compact fragment position and tabIndex is
     * passed on to updateTabColors. The previous fragment gets onPause and the target is shown, or
     * added if it was never attached. Unlike selectTab, reselecting does not call onReselected and
     * the floating publish icon is not refreshed. A null list or an out-of-range index is absorbed
     * by the catch.
     */
    private void switchTab(int index, int tabIndex) {
        try {
            if (currentTab != index) {
                // isAdded tells a fragment that was shown before (show/hide only) apart from one
                // that still needs an add transaction.
                if (fragments.get(index).isAdded()) {
                    fragments.get(currentTab).onPause();
                    showFragment(index);
                } else {
                    addFragment(index);
                }
                currentTab = index;
            }

            updateTabColors(tabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts drafts for the drawer entry from DraftService's getDrafts and getLocalDrafts results.
     * If the first list has entries, the sum of both is shown in the unread style. If only local
     * drafts exist, their count is shown in the read style. With none, the plain icon shows.
     * Logged out counts as zero. Example: 2 and 3 show 5 unread; 0 and 3 show 3 read.
     */
    public void initDraftNumber() {
        int neDraftsSize = 0;
        int localDraftsNum = 0;
        if (UserSession.getInstance().isLoggedIn()) {
            List<MyDraftEntity> drafts = DraftService.getDrafts();
            if (drafts != null && drafts.size() != 0) {
                neDraftsSize += drafts.size();
            }

            List<MyDraftEntity> localDrafts = DraftService.getLocalDrafts();
            if (localDrafts != null && localDrafts.size() != 0) {
                localDraftsNum += localDrafts.size();
            }
        }

        if (neDraftsSize > 0) {
            draftIcon.setVisibility(View.GONE);
            draftReadText.setVisibility(View.GONE);
            draftUnreadText.setVisibility(View.VISIBLE);
            draftUnreadText.setText(String.valueOf(neDraftsSize + localDraftsNum));
        } else if (localDraftsNum > 0) {
            draftIcon.setVisibility(View.GONE);
            draftUnreadText.setVisibility(View.GONE);
            draftReadText.setVisibility(View.VISIBLE);
            draftReadText.setText(String.valueOf(localDraftsNum));
        } else {
            draftIcon.setVisibility(View.VISIBLE);
            draftUnreadText.setVisibility(View.GONE);
            draftReadText.setVisibility(View.GONE);
        }
    }

    /**
     * Opening the drawer forces dark status-bar icons. Closing it restores the configured mode and
     * tells the current fragment it is visible again. onDrag is a no-op. The listener indexes
     * fragments, so it relies on initFragments having run before the first drag.
     */
    private void setupDragLayout() {
        dragLayout = (DragLayout) findViewById(R.id.dl);
        dragLayout.setDragListener(new DragLayout.DragListener() {

            @Override
            public void onOpen() {
                dragOpened = true;
                StatusBarHelper.setDarkStatusBar(MainTabActivity.this);
            }

            @Override
            public void onClose() {
                dragOpened = false;
                if (ScreenUtil.getBoolean(R.bool.is_maintab_status_dark_mode)) {
                    StatusBarHelper.setLightStatusBar(MainTabActivity.this);
                } else {
                    StatusBarHelper.setDarkStatusBar(MainTabActivity.this);
                }
                // The isAdded check skips fragments that were never attached.
                // setUserVisibleHint(true) re-marks the current fragment as visible after the
                // drawer covered it.
                if (fragments.get(currentTab).isAdded()) {
                    fragments.get(currentTab).setUserVisibleHint(true);
                }
            }

            @Override
            public void onDrag(float percent) {
            }
        });
    }

    /**
     * 获取Status Bar高度
     */
    private int getStatusBarHeight() {
        // Reads the framework's status_bar_height dimen by name. If the lookup returns id 0, it
        // falls back to 25 dp converted to pixels for this display.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            LogUtil.d("DevK", "" + statusBarHeight);
        }else{
            //获取不到高度
            statusBarHeight = ScreenUtil.dp2px(this, 25.0F);
        }
       return statusBarHeight;

    }

    private void setupClickListeners() {
        // From KitKat on, the drawer column is padded by the status-bar height so its content
        // begins below the transparent status bar set in initData.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            leftTabLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        if (statusBarDark) {
            leftTabLayout.setBackgroundColor(Color.BLACK);
        }

        // The gift red dot stays visible until the gift page has been opened once; the rl_my_gift
        // click stores the read flag.
        if (AppConfig.getInstance().isGiftRead()) {
            giftPointIcon.setVisibility(View.GONE);
        } else {
            giftPointIcon.setVisibility(View.VISIBLE);
        }

        homeTab.setOnClickListener(this);
        forumTab.setOnClickListener(this);
        paiTab.setOnClickListener(this);
        chatTab.setOnClickListener(this);
        discoveryTab.setOnClickListener(this);
        leftUserInfoLayout.setOnClickListener(this);
        // Settings has its own listener. It disables itself on click, and onResume re-enables it,
        // so repeated taps before the new screen appears open settings only once. The join-meet
        // value fetched in requestJoinMeet travels along as an extra.
        settingText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                settingText.setClickable(false);
                Intent intent = new Intent(MainTabActivity.this, SettingActivity.class);
                //传递是否加入约合的值
                intent.putExtra("IS_JOIN_MEET",isJoinMeet);
                startActivity(intent);
            }
        });
        fansText.setOnClickListener(this);
        localCircleText.setOnClickListener(this);
        myForumText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        privateMsgText.setOnClickListener(this);
        jinbiLayout.setOnClickListener(this);
        userLevelLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        shoppingMallText.setOnClickListener(this);
        redPacketLayout.setOnClickListener(this);
        inviteFriendText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        userHomepageText.setOnClickListener(this);
        myGiftLayout.setOnClickListener(this);
        draftLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        myLikeText.setOnClickListener(this);
        tabIcon1.setOnClickListener(this);
        tabIcon2.setOnClickListener(this);
        tabIcon3.setOnClickListener(this);
        tabIcon4.setOnClickListener(this);
        tabIcon5.setOnClickListener(this);
    }

    /**
     * Walks R.array.tab_arrays by slot. A positive value shows the slot; zero or a negative value
     * makes it GONE, which shifts compact positions. The slot whose value is 4 supplies
     * unreadMsgText as its badge. Floating icons get the forum image for publish value 1 and the
     * pai image for other positive values, but every shown slot starts with the icon INVISIBLE.
     * Only slots 0–4 have cases, so later array entries are ignored.
     */
    private void updateTabVisibility() {
        final int[] tabs = getResources().getIntArray(R.array.tab_arrays);
        for (int i = 0; i < tabs.length; i++) {
            switch (i) {
                case 0:
                    if (tabs[0] > 0) {
                        homeTab.setVisibility(View.VISIBLE);
                        if (tabs[0] == 4) {
                            // Each slot has its own badge view id, so the badge follows whichever
                            // slot is configured with type 4.
                            unreadMsgText = (TextView) findViewById(R.id.unread_msg_number_1);
                        }
                        if (getTabs_publish()[0] > 0) {

                            if (getTabs_publish()[0] == 1) {
                                tabIcon1.setImageResource(R.mipmap.icon_bottom_forum_publish);
                            } else {
                                tabIcon1.setImageResource(R.mipmap.icon_bottom_pai_publish);
                            }
                        }
                        // INVISIBLE rather than GONE keeps the icon's space in the layout, so
                        // showing it later in updateTabPublishIcon does not shift the slot.
                        tabIcon1.setVisibility(View.INVISIBLE);
                    } else {
                        homeTab.setVisibility(View.GONE);
                        tabIcon1.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (tabs[1] > 0) {
                        forumTab.setVisibility(View.VISIBLE);
                        if (tabs[1] == 4) {
                            unreadMsgText = (TextView) findViewById(R.id.unread_msg_number_2);
                        }
                        if (getTabs_publish()[1] > 0) {
                            if (getTabs_publish()[1] == 1) {
                                tabIcon2.setImageResource(R.mipmap.icon_bottom_forum_publish);
                            } else {
                                tabIcon2.setImageResource(R.mipmap.icon_bottom_pai_publish);
                            }
                        }
                        tabIcon2.setVisibility(View.INVISIBLE);
                    } else {
                        forumTab.setVisibility(View.GONE);
                        tabIcon2.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (tabs[2] > 0) {
                        paiTab.setVisibility(View.VISIBLE);
                        if (tabs[2] == 4) {
                            unreadMsgText = (TextView) findViewById(R.id.unread_msg_number_3);
                        }

                        if (getTabs_publish()[2] > 0) {
                            if (getTabs_publish()[2] == 1) {
                                tabIcon3.setImageResource(R.mipmap.icon_bottom_forum_publish);
                            } else {
                                tabIcon3.setImageResource(R.mipmap.icon_bottom_pai_publish);
                            }
                        }
                        tabIcon3.setVisibility(View.INVISIBLE);
                    } else {
                        paiTab.setVisibility(View.GONE);
                        tabIcon3.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (tabs[3] > 0) {
                        chatTab.setVisibility(View.VISIBLE);
                        if (tabs[3] == 4) {
                            unreadMsgText = (TextView) findViewById(R.id.unread_msg_number_4);
                        }
                        if (getTabs_publish()[3] > 0) {
                            if (getTabs_publish()[3] == 1) {
                                tabIcon4.setImageResource(R.mipmap.icon_bottom_forum_publish);
                            } else {
                                tabIcon4.setImageResource(R.mipmap.icon_bottom_pai_publish);
                            }
                        }
                        tabIcon4.setVisibility(View.INVISIBLE);
                    } else {
                        chatTab.setVisibility(View.GONE);
                        tabIcon4.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    if (tabs[4] > 0) {
                        discoveryTab.setVisibility(View.VISIBLE);
                        if (tabs[4] == 4) {
                            unreadMsgText = (TextView) findViewById(R.id.unread_msg_number_5);
                        }
                        if (getTabs_publish()[4] > 0) {
                            if (getTabs_publish()[4] == 1) {
                                tabIcon5.setImageResource(R.mipmap.icon_bottom_forum_publish);
                            } else {
                                tabIcon5.setImageResource(R.mipmap.icon_bottom_pai_publish);
                            }
                        }
                        tabIcon5.setVisibility(View.INVISIBLE);
                    } else {
                        discoveryTab.setVisibility(View.GONE);
                        tabIcon5.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Builds one fragment per configured type through TabFragmentFactory, in slot order. It then
     * attaches position 0, colours its slot and shows its floating icon if it has one. Any failure
     * is swallowed; for example, an empty list makes addFragment(0) throw, leaving no fragment
     * attached.
     */
    private void initFragments() {
        try {
            fragmentManager = getSupportFragmentManager();
            if (fragments == null) {
                fragments = new ArrayList<RetainLazyFragment>();
            }
            // Clearing lets this method be called again without duplicating fragments in the list.
            // Fragments already added to the manager stay there.
            fragments.clear();
            final int[] tabArrays = getResources().getIntArray(R.array.tab_arrays);
            if (tabArrays != null && tabArrays.length > 0) {
                RetainLazyFragment fragment = null;
                for (int i = 0; i < tabArrays.length; i++) {
                    int type = tabArrays[i];
                    fragment = TabFragmentFactory.create(context, type, i);
                    if (fragment != null) {
                        fragments.add(fragment);
                    }
                }
            }
            currentTab = 0;

            addFragment(currentTab);
            selectTab(currentTab, false);

            // Position 0 maps to the first visible slot. For example, with home hidden the
            // floating icon of slot 1 is the one considered.
            updateTabPublishIcon(getRealTabIndex(currentTab));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the fragment to fl_maintab and then calls showFragment so every other fragment is
     * hidden. commitAllowingStateLoss lets the transaction commit even after state has been saved;
     * a transaction committed that late is not part of the saved state.
     */
    private void addFragment(int position) {
        fragmentManager.beginTransaction().add(R.id.fl_maintab, fragments.get(position)).commitAllowingStateLoss();
        showFragment(position);
    }

    /**
     * The target fragment's onResume is called directly before its show transaction, and every
     * other fragment gets its own hide transaction, so this runs one transaction per fragment.
     */
    private void showFragment(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                fragments.get(i).onResume();
                fragmentManager.beginTransaction().show(fragments.get(i)).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().hide(fragments.get(i)).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Returns true when no more than 1000 ms have passed since the previous call. Every call,
     * including rejected ones, moves the reference time. Example: taps at t, t+900 and t+1800 give
     * false, true, true, because each tap is measured only against the one just before it.
     */
    long lastClickTime = 0;

    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 1000;
    }

    /**
     * Bottom-bar clicks turn a slot into a compact position by counting the visible slots before
     * it: start at 1, drop to 0 when home is hidden, then add one for each visible slot between
     * home and the clicked one. Example: home and forum hidden, chat clicked gives 0, plus 1 for
     * pai, so position 1. Drawer entries that need an account send logged-out users to
     * LoginActivity.
     */
    @Override
    public void onClick(View v) {
        int currentIndex = 1;
        switch (v.getId()) {
            case R.id.ll_home:
                selectTab(0 , false);
                break;

            case R.id.ll_forum:
                if (!(homeTab.getVisibility() == View.VISIBLE)) {
                    currentIndex = 0;
                }
                selectTab(currentIndex , false);
                break;

            case R.id.ll_pai:
                if (!(homeTab.getVisibility() == View.VISIBLE)) {
                    currentIndex = 0;
                }

                if (forumTab.getVisibility() == View.VISIBLE) {
                    currentIndex++;
                }
                selectTab(currentIndex , false);
                break;
            case R.id.ll_chat:
                if (!(homeTab.getVisibility() == View.VISIBLE)) {
                    currentIndex = 0;
                }
                if (forumTab.getVisibility() == View.VISIBLE) {
                    currentIndex++;
                }
                if (paiTab.getVisibility() == View.VISIBLE) {
                    currentIndex++;
                }
                selectTab(currentIndex , false);
                break;
            case R.id.ll_discovery:
                if (!(homeTab.getVisibility() == View.VISIBLE)) {
                    currentIndex = 0;
                }
                if (forumTab.getVisibility() == View.VISIBLE) {
                    currentIndex++;
                }
                if (paiTab.getVisibility() == View.VISIBLE) {
                    currentIndex++;
                }
                if (chatTab.getVisibility() == View.VISIBLE) {
                    currentIndex++;
                }
                selectTab(currentIndex ,false);
                break;
            case R.id.ll_left_userinfo:
                // Disabled here to stop a double launch; onResume makes it clickable again.
                leftUserInfoLayout.setClickable(false);
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, PersonDetailActivity.class));
                } else {
                    gotoLogin();
                }
                break;
            case R.id.rl_back:
                dragLayout.close();
                break;
            case R.id.tv_fans:
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, MyFriendActivity.class));
                } else {
                    gotoLogin();
                }

                break;
            case R.id.tv_local_circle:
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, MyPaiActivity.class));  //跳转至本地圈
                } else {
                    gotoLogin();
                }

                break;
            case R.id.tv_myforum:
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, MyForumActivity.class));
                } else {
                    gotoLogin();
                }

                break;
            case R.id.tv_collect:
                if (UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(this, MyCollectionActivity.class);
                    intent.putExtra("uid", "" + UserSession.getInstance().getUid());
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.tv_private_msg:
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, MyPrivateMsgActivity.class));
                } else {
                    gotoLogin();
                }
                break;
            case R.id.rl_my_gift: // 我的礼物
                // Opening the gift page hides the red dot and stores the read flag, so
                // setupClickListeners keeps the dot hidden on later starts.
                if (isFastDoubleClick())
                    return;
                if (UserSession.getInstance().isLoggedIn()) {
                    giftPointIcon.setVisibility(View.GONE);
                    AppConfig.getInstance().setGiftRead(true);

                    startActivity(new Intent(context, MyGiftActivity.class));

                } else {
                    gotoLogin();
                }

                break;

            // The gold, level and sign entries open URLs taken from goldLevelEntity, so they do
            // nothing until requestGoldLevel has filled the application record and
            // updateGoldLevelViews has copied it here.
            case R.id.ll_jinbi:
                if(isFastDoubleClick())return;
                if (goldLevelEntity != null) {
                    String scoreUrl = "" + goldLevelEntity.getGold_url();
                    if (!StringUtils.isEmpty(scoreUrl)) {
                        UrlOpener.openUrl(context, scoreUrl, null);
                    }
                }
                break;

            case R.id.tv_user_homepage: {
                if (isFastDoubleClick()) return;
                if (UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + UserSession.getInstance().getUid());
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
            }
            break;

            case R.id.ll_user_level:
                if(isFastDoubleClick())return;
                if (goldLevelEntity != null) {
                    String levelUrl = "" + goldLevelEntity.getLevel_url();
                    if (!StringUtils.isEmpty(levelUrl)) {
                        UrlOpener.openUrl(context, levelUrl, null);
                    }
                }
                break;
            case R.id.ll_sign:
                if (isFastDoubleClick())
                    return;
                // ScreenUtil.checkPermission is called with argument 4. If it returns false, the
                // sign page is not opened.
                if (!ScreenUtil.checkPermission(this, 4)) {
                    return;
                }
                if (goldLevelEntity != null) {
                    String signUrl = "" + goldLevelEntity.getAssign_url();
                    if (!StringUtils.isEmpty(signUrl)) {
                        UrlOpener.openUrl(context, signUrl, null);
                    }
                }
                break;
            case R.id.tv_shopping_mall: {
                if (isFastDoubleClick()) return;
                // Prefixing with "" turns a missing URL into text before the emptiness check; shop
                // and invite URLs come from AppConfig2 settings, not from the gold record.
                String shopUrl = "" + AppConfig2.getInstance().getShoppingUrl();
                if (!StringUtils.isEmpty(shopUrl)) {
                    UrlOpener.openUrl(context, shopUrl, null);
                }
            }
            break;
            case R.id.rl_red_packet: {
                if (isFastDoubleClick()) return;
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, RedPacketListActivity.class));
                } else {
                    gotoLogin();
                }
            }
            break;
            case R.id.tv_invite_friend: {
                if (isFastDoubleClick()) return;
                String inviteUrl = "" + AppConfig2.getInstance().getInviteUrl();
                if (!StringUtils.isEmpty(inviteUrl)) {
                    UrlOpener.openUrl(context, inviteUrl, null);
                }
            }
            break;
            case R.id.ll_draft: {
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, MyDraftActivity.class));
                } else {
                    gotoLogin();
                }
            }
            break;
            case R.id.ll_wallet: {//我的钱包
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, MyWalletDetailActivity.class));
                } else {
                    gotoLogin();
                }
            }
            break;

            case R.id.tv_my_like:
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, MyMeetActivity.class));
                } else {
                    gotoLogin();
                }
                break;

            // The floating icons use fixed slot indices 0–4 into the publish array, not compact
            // positions, so no visibility mapping is needed here.
            case R.id.imv_tab_1: {

                if (getTabs_publish()[0] == 1) {
                    goToPermissionSettings();
                } else if (getTabs_publish()[0] == 2) {
                    showPublishDialog();
                }
            }
            break;

            case R.id.imv_tab_2: {
                if (getTabs_publish()[1] == 1) {
                    goToPermissionSettings();
                } else if (getTabs_publish()[1] == 2) {

                    showPublishDialog();
                }
            }
            break;

            case R.id.imv_tab_3: {

                if (getTabs_publish()[2] == 1) {
                    goToPermissionSettings();
                } else if (getTabs_publish()[2] == 2) {
                    showPublishDialog();
                }
            }
            break;

            case R.id.imv_tab_4: {
                if (getTabs_publish()[3] == 1) {
                    goToPermissionSettings();
                } else if (getTabs_publish()[3] == 2) {
                    showPublishDialog();
                }
            }
            break;

            case R.id.imv_tab_5: {
                if (getTabs_publish()[4] == 1) {
                    goToPermissionSettings();
                } else if (getTabs_publish()[4] == 2) {
                    showPublishDialog();
                }
            }
            break;

            default:
                break;
        }
    }


    /**
     * Every call in this class passes false for showPublishDialog, so the login redirect branch
     * does not run. Switching pauses the old fragment, shows or adds the new one and updates the
     * floating icon of its real slot. Reselecting calls onReselected unless it comes within 1000
     * ms of the previous reselect; in that case both times are cleared, so the next tap counts
     * afresh. Example: reselects at 0, 0.5 and 0.8 s refresh, skip, refresh. Colours are refreshed
     * in every branch.
     */
    private void selectTab(int index, boolean showPublishDialog) {

        if (showPublishDialog && !UserSession.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            MainTabActivity.this.startActivity(intent);
            return;
        } else if (currentTab != index) {
            if (fragments.get(index).isAdded()) {
                fragments.get(currentTab).onPause();
                showFragment(index);
            } else {
                addFragment(index);
            }
            currentTab = index;
            updateTabPublishIcon(getRealTabIndex(index));
        } else if (currentTab == index) {

            // 一秒内再次点击当前标签时不刷新
            prevTabClickTime = lastTabClickTime;
            // prevTabClickTime takes the old last-click time before it is overwritten, so the
            // difference below measures the gap between two reselects of the same tab.
            lastTabClickTime = System.currentTimeMillis();
            if ((lastTabClickTime - prevTabClickTime) < 1000) {
                prevTabClickTime = 0;
                lastTabClickTime = 0;
            } else {
                fragments.get(index).onReselected();
            }
        }

        updateTabColors(index);

    }

    long lastTabClickTime = 0;
    long prevTabClickTime = 0;

    /**
     * Logged-out users are sent to login instead. Both choices first pass
     * ScreenUtil.checkPermission with argument 2 and, when it fails, return with the dialog still
     * open. The first choice goes to the video-recording permission flow; the second opens
     * PaiPublishActivity. The dialog is dismissed only after a choice proceeds.
     */
    private void showPublishDialog() {

        if (UserSession.getInstance().isLoggedIn()) {
            // 底部弹窗选择发布帖子还是拍
            final PublishChoiceDialog dialog = new PublishChoiceDialog(this);
            dialog.setOnClickListeners(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!ScreenUtil.checkPermission(MainTabActivity.this, 2)) {
                                            return;
                                        }
                                        requestRecordVideoPermissions();
                                        dialog.dismiss();
                                    }
                                }, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!ScreenUtil.checkPermission(MainTabActivity.this, 2)) {
                                            return;
                                        }
                                        Intent intent = new Intent(MainTabActivity.this, PaiPublishActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                }
            );
            dialog.show();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            MainTabActivity.this.startActivity(intent);
        }

    }

    /**
     * Publish value 1 on a floating icon leads here: the system settings page for this app is
     * opened through ScreenUtil.
     */
    private void goToPermissionSettings() {
        ScreenUtil.openAppSettings(this);
    }

    /**
     * Returns every visible slot to label shown and floating icon invisible. Hidden slots keep
     * their GONE state because they are skipped.
     */
    private void resetTabIcons() {
        if (homeTab.getVisibility() == View.VISIBLE) {
            tabIcon1.setVisibility(View.INVISIBLE);
            homeTabText.setVisibility(View.VISIBLE);
        }

        if (forumTab.getVisibility() == View.VISIBLE) {
            tabIcon2.setVisibility(View.INVISIBLE);
            forumTabText.setVisibility(View.VISIBLE);
        }

        if (paiTab.getVisibility() == View.VISIBLE) {
            tabIcon3.setVisibility(View.INVISIBLE);
            paiTabText.setVisibility(View.VISIBLE);
        }

        if (chatTab.getVisibility() == View.VISIBLE) {
            tabIcon4.setVisibility(View.INVISIBLE);
            chatTabText.setVisibility(View.VISIBLE);
        }

        if (discoveryTab.getVisibility() == View.VISIBLE) {
            tabIcon5.setVisibility(View.INVISIBLE);
            discoveryTabText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loaded once and cached. updateTabVisibility reads indices 0–4 for every shown slot, so the
     * array needs an entry for each of those slots.
     */
    public int[] getTabs_publish() {
        if (tabsPublish == null) {
            tabsPublish = getResources().getIntArray(R.array.tab_publish_button_arrays);
        }
        return tabsPublish;
    }

    /**
     * Takes a slot index; callers map compact positions through getRealTabIndex first. After the
     * reset, a slot with a positive publish value hides its label and shows its floating icon. A
     * slot index of 5 or more would throw here if the publish array is shorter.
     */
    private void updateTabPublishIcon(int index) {
        resetTabIcons();

        if (getTabs_publish()[index] <= 0) {
            return;
        }
        switch (index) {
            case 0: {
                tabIcon1.setVisibility(View.VISIBLE);
                homeTabText.setVisibility(View.INVISIBLE);
            }
            break;
            case 1: {
                tabIcon2.setVisibility(View.VISIBLE);
                forumTabText.setVisibility(View.INVISIBLE);
            }
            break;
            case 2: {
                tabIcon3.setVisibility(View.VISIBLE);
                paiTabText.setVisibility(View.INVISIBLE);
            }
            break;
            case 3: {
                tabIcon4.setVisibility(View.VISIBLE);
                chatTabText.setVisibility(View.INVISIBLE);
            }
            break;
            case 4: {
                tabIcon5.setVisibility(View.VISIBLE);
                discoveryTabText.setVisibility(View.INVISIBLE);
            }
            break;
        }
    }

    private void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Maps a compact position back to a slot index by stepping past hidden slots in order.
     * Example: home and pai GONE, position 1: home pushes it to 2, forum is visible, pai pushes it
     * to 3, chat is visible, so slot 3. Discovery is never checked because no slot follows it.
     */
    private int getRealTabIndex(int index) {
        int newIndex = index;
        if (homeTab.getVisibility() == View.GONE && newIndex >= 0) {
            newIndex++;
        }

        if (forumTab.getVisibility() == View.GONE && newIndex >= 1) {
            newIndex++;
        }

        if (paiTab.getVisibility() == View.GONE && newIndex >= 2) {
            newIndex++;
        }

        if (chatTab.getVisibility() == View.GONE && newIndex >= 3) {
            newIndex++;
        }

        return newIndex;
    }

    /**
     * Receives a compact position and converts it to a slot index first. All labels and icons are
     * reset to the unpressed look, then the selected slot gets the pressed pair; with
     * is_bottom_icon_tint set, the icons are tinted copies made by tintDrawable. A slot index
     * beyond 4 falls back to highlighting home. Any exception here finishes the activity.
     */
    private void updateTabColors(int index) {
        try {
            index = getRealTabIndex(index);
            homeTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font_unpress));
            forumTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font_unpress));
            paiTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font_unpress));
            chatTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font_unpress));
            discoveryTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font_unpress));

            if (ScreenUtil.getBoolean(R.bool.is_bottom_icon_tint)) {
                homeTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_unpress), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                forumTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_2_unpress), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                paiTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_3_unpress), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                chatTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_4_unpress), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                discoveryTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_5_unpress), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));

                switch (index) {
                    case 0:
                        homeTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        homeTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_press), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 1:
                        forumTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        forumTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_2_press), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 2:
                        paiTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        paiTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_3_press), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 3:
                        chatTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        chatTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_4_press), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 4:
                        discoveryTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        discoveryTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_5_press), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    default:
                        homeTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        homeTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_press), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                }
            } else {
                homeTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_unpress));
                forumTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_2_unpress));
                paiTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_3_unpress));
                chatTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_4_unpress));
                discoveryTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_5_unpress));
                switch (index) {
                    case 0:
                        homeTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        homeTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_press));
                        break;
                    case 1:
                        forumTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        forumTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_2_press));
                        break;
                    case 2:
                        paiTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        paiTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_3_press));
                        break;
                    case 3:
                        chatTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        chatTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_4_press));
                        break;
                    case 4:
                        discoveryTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        discoveryTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_5_press));
                        break;
                    default:
                        homeTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        homeTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_press));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Full refresh on this bus event: gold level, drawer profile, chat login with a token refresh
     * allowed, and base settings.
     */
    public void onEvent(OffsetHolder holder) {
        requestGoldLevel();
        refreshUserInfo();
        loginEasemob(true);
        requestBaseSettings();
    }

    /**
     * Bus-triggered chat login; allowRefresh is true, so one token refresh may follow an error
     * 204.
     */
    public void onEvent(EasemobLoginEvent holder) {
        loginEasemob(true);
    }

    /**
     * Uses the name carried by the event, whereas the NicknameChangedEvent handler reads the
     * nickname from the session.
     */
    public void onEvent(NameEvent nameEvent) {
        usernameText.setText(nameEvent.getName());
    }

    /**
     * Runs only with a session; the username is sent in the sessionId argument. On ret 0 with
     * data, the record is stored on the application and an EnabledFlag carrying the new-envelope
     * flag is posted, which onEvent(EnabledFlag) turns into the red-packet dot. The drawer is
     * redrawn from the stored record on any ret 0, even when data is null.
     */
    private void requestGoldLevel() {
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }

        String uid = "" + UserSession.getInstance().getUid();
        String sessionId = "" + UserSession.getInstance().getUsername();
        if(goldLevelRequest == null) {
            goldLevelRequest = new UserApi2<>();
        }
        goldLevelRequest.getGoldLevel(uid, sessionId, new
                ApiResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleGoldLevel((ResultGoldLevelEntity) obj);
                    }

                    @Override
                    public void onError(Request request, Exception e, int statusCode) {
                        LogUtil.d("RequestGoldLevel_Error", "request_goldLevel_error...");
                    }

                    public void handleGoldLevel(ResultGoldLevelEntity goldLevelEntity) {
                        super.onSuccess(goldLevelEntity);
                        try {
                            if (goldLevelEntity.getRet() == 0) {
                                if(goldLevelEntity.getData() != null) {
                                    MyApplication.getInstance().setGoldLevelEntity(goldLevelEntity.getData());
                                    EnabledFlag enabledFlag = new EnabledFlag();
                                    enabledFlag.setEnabled(goldLevelEntity.getData().isHas_new_envelope());
                                    MyApplication.getBus().post(enabledFlag);
                                }
                                updateGoldLevelViews();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void refreshUserInfo() {
        try {
            if (UserSession.getInstance().isLoggedIn()) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        UserDataEntity userDataEntity = UserSession.getInstance().getCurrentUser();
                        Uri uri = Uri.parse(userDataEntity.getFaceurl());
                        ImageLoader2.loadImage(headImage, uri);
                        usernameText.setText(userDataEntity.getUsername());
                        if (StringUtils.isEmpty(userDataEntity.getSign())) {
                            signatureText.setText(getString(R.string.empty_signature_tip));
                        } else {
                            signatureText.setText(userDataEntity.getSign());
                        }
                        if (userDataEntity.getVipid() > 0) {
                            vipIcon.setVisibility(View.VISIBLE);
                        } else {
                            vipIcon.setVisibility(View.GONE);
                        }
                        tryLayout.setVisibility(View.VISIBLE);
                        try {
                            updateGoldLevelViews();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Uri uri = Uri.parse("res://" + getString(R.string.package_name) + "/" + R.mipmap.unlogin_avatar);
                            ImageLoader2.loadImage(headImage, uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        usernameText.setText(context.getResources().getString(R.string.click_for_login));
                        signatureText.setText(context.getResources().getString(R.string.login_for_more_operation));
                        tryLayout.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                        userLevelView.setVisibility(View.GONE);

                    }
                });
            }
            handler.sendEmptyMessage(1001);
            // The private-message entry and its divider follow the isshow_private_msg string
            // resource, compared with the literal text true.
            if (getString(R.string.isshow_private_msg).equals("true")) {
                privateMsgText.setVisibility(View.VISIBLE);
                privateMsgDivider.setVisibility(View.VISIBLE);
            } else {
                privateMsgText.setVisibility(View.GONE);
                privateMsgDivider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the application's gold record into the drawer. A null record or gold mode 1 hides the
     * whole gold area and returns. Empty names become empty text, and an empty gold name forces
     * the shown count to 0. The sign title gets the highlight colour when is_assign is 0. The
     * level number is shown only when it parses to a value from 1 to 20; otherwise 0 is shown.
     */
    private void updateGoldLevelViews() {
        String gold_num_str = null;
        String user_level_num_str = null;
        String assign_num_str = null;
        try {
            goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();

            if (goldLevelEntity == null || AppConfig2.getInstance().getGoldMode() == 1) {
                tryLayout.setVisibility(View.GONE);
                return;
            }

            // The wallet balance is written before the gold area is made visible, and the wallet
            // label is set to empty text on every call.
            walletNumText.setText(goldLevelEntity.getBalance());

            walletText.setText("");


            tryLayout.setVisibility(View.VISIBLE);
            String jinbiStr = goldLevelEntity.getGold_name();
            gold_num_str = goldLevelEntity.getGold_num();
            if (StringUtils.isEmpty(jinbiStr)) {
                jinbiStr = "";
            }
            if (StringUtils.isEmpty(jinbiStr)) {
                gold_num_str = "0";
            }
            jinbiText.setText(jinbiStr);
            jinbiNumText.setText(gold_num_str);

            String userLevelStr = goldLevelEntity.getLevel_name();
            if (StringUtils.isEmpty(userLevelStr)) {
                userLevelStr = "";
            }
            userLevelText.setText(userLevelStr);

            String signStr = goldLevelEntity.getAssign_name();
            assign_num_str = goldLevelEntity.getAssign_str();
            if (StringUtils.isEmpty(signStr)) {
                signStr = "";
            }
            if (StringUtils.isEmpty(assign_num_str)) {
                assign_num_str = "";
            }
            signTitleText.setText(signStr);
            signDaysText.setText(assign_num_str);
            if (goldLevelEntity.getIs_assign() == 0) {
                signTitleText.setTextColor(ContextCompat.getColor(context, R.color.color_ea6665));
            } else {
                signTitleText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            }
            userLevelView.setVisibility(View.VISIBLE);
            user_level_num_str = goldLevelEntity.getU_level_num();
            userLevelName = goldLevelEntity.getU_level_name();
            if (StringUtils.isEmpty(userLevelName)) {
                userLevelName = "";
            }

            if (StringUtils.isEmpty(user_level_num_str)) {
                user_level_num_str = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsing sits outside the first try, so a null or non-numeric string ends in the catch
        // and shows 0. Example: 25 parses but falls outside 1–20, so 0 is shown while userLevelNum
        // keeps 25.
        try {
            userLevelNum = Integer.valueOf(user_level_num_str);
            if (userLevelNum > 0 && userLevelNum < 21) {
                userLevelNumText.setText(user_level_num_str);
            } else {
                userLevelNumText.setText("0");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            userLevelNum = 0;
            userLevelNumText.setText("0");
            LogUtil.d("ValueOfUserLevelNum_Str_Error", "user_level_num_str===>" + user_level_num_str);
        }
        // setUserLevel runs whatever the parse result was, using the raw level, the level name,
        // the session gender and the join flag.
        userLevelView.setUserLevel(goldLevelEntity.getU_level(),
                userLevelName, UserSession.getInstance().getGender(), goldLevelEntity.getIs_join());
    }

    public void onEvent(UserInfoRefreshEvent event) {
        refreshUserInfo();
    }

    /**
     * GoldLevelRefreshEvent and PaiPlaceholder both fetch the record again from the server, while
     * GoldLevelUpdatedEvent only redraws from the copy already stored on the application.
     */
    public void onEvent(GoldLevelRefreshEvent event) {
        requestGoldLevel();
    }

    public void onEvent(NicknameChangedEvent event) {
        usernameText.setText(UserSession.getInstance().getNickname());
    }

    public void onEvent(GoldLevelUpdatedEvent event) {
        try {
            updateGoldLevelViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEvent(PaiPlaceholder event) {
        requestGoldLevel();
    }

    /**
     * Public drawer open and close; both do nothing before setupDragLayout has assigned
     * dragLayout.
     */
    public void showshawdon() {
        if (dragLayout != null) {
            dragLayout.open();
        }
    }



    public void closeshawdon() {
        if (dragLayout != null) {
            dragLayout.close();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Runs on every return to the screen. It re-checks join status, recounts drafts, re-enables
     * the two click-guarded entries, refreshes the unread badge, registers with AppManager, resets
     * the chat notifier and re-adds the message listener that onStop removes. It then recolours
     * the drawer dividers and redraws the profile before super.onResume.
     */
    @Override
    protected void onResume() {
        if (UserSession.getInstance().isLoggedIn()) {
            requestJoinMeet();
        }
        initDraftNumber();
        try {
            if (!settingText.isClickable()) {
                settingText.setClickable(true);
            }

            leftUserInfoLayout.setClickable(true);
            updateUnreadLabel();

            AppManager.getInstance().addActivity(MainTabActivity.this);
            EaseMobHelper.getInstance().getNotifier().reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Added here and removed in onStop, so chat messages update the badge only while the
            // screen is started and visible.
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        } catch (Exception e) {
            e.printStackTrace();
        }


        topFirstDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_e4e4e4));
        topSecondDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f5f5f5));
        walletDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_default_divder));

        topTryDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_default_divder));
        tryLeftDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_default_divder));
        tryRightDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_default_divder));
        refreshUserInfo();
        super.onResume();
    }

    @Override
    protected void onStop() {

        try {
            // The start-ad cache is refreshed on each stop, so the next launch can show an ad
            // chosen from the latest list.
            cacheStartAd();
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            EMClient.getInstance().removeClientListener(clientListener);
            AppManager.getInstance().removeActivity(MainTabActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }


    /**
     * Unregisters from the application bus that initData registered on; a failure here finishes
     * the activity before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            MyApplication.getBus().unregister(this);

        } catch (Exception e) {
            finish();
        }

        super.onDestroy();
    }

    /**
     * A plain main-thread handler, separate from mainHandler. Message 1001 from refreshUserInfo
     * makes the name view request a layout pass. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001: {
                    try {
                        if (usernameText != null) {
                            usernameText.requestLayout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            return false;
        }
    });

    /**
     * New, command and recalled messages trigger refreshUI; read, delivered and changed
     * notifications are ignored.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // notify new message
            refreshUI();

        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshUI();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
            refreshUI();
        }
    };
    /**
     * Refreshes the badge after the SDK reports a successful data migration from 2.x to 3.x; a
     * failed migration is only logged.
     */
    EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            LogUtil.d(TAG, "onUpgradeFrom 2.x to 3.x " + (success ? "success" : "fail"));
            if (success) {
                refreshUI();
            }
        }
    };

    /**
     * Listener callbacks can arrive on SDK threads, so the badge update is posted with
     * runOnUiThread. Nothing is done without a session.
     */
    private void refreshUI() {
        LogUtil.d("refreshUI", "refreshUI");
        if (UserSession.getInstance().isLoggedIn()) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    updateUnreadLabel();
                }
            });
        }
    }

    /**
     * Shows the total from getUnreadMsgCountTotal when both the app session and the SDK login
     * exist and the total is positive; otherwise the badge is INVISIBLE. It returns at once when
     * no slot has type 4, since unreadMsgText is then null.
     */
    public void updateUnreadLabel() {
        LogUtil.d(TAG, "执行了updateUnreadLabel");
        try {
            if (unreadMsgText == null) {
                return;
            }
            if (UserSession.getInstance().isLoggedIn() && EMClient.getInstance().isLoggedInBefore()) {
                int count = getUnreadMsgCountTotal();
                if (count > 0) {
                    unreadMsgText.setText(String.valueOf(count));
                    unreadMsgText.setVisibility(View.VISIBLE);
                } else {
                    unreadMsgText.setVisibility(View.INVISIBLE);
                }
            } else {
                unreadMsgText.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Badge view of the slot configured with type 4, set in updateTabVisibility; null when no slot
     * has that type.
     */
    TextView unreadMsgText;

    /**
     * Returns the SDK's unread total minus the unread counts of conversations whose last message
     * came from the user named notice or was sent to a group in EaseMobHelper's no-push list.
     * Example: total 12, a notice conversation with 3 and a muted group with 4 gives 5. On an
     * exception, whatever was gathered before it is used.
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int noticeNumber = 0;
        try {
            unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMessageCount();
            for (EMConversation ec : EMClient.getInstance().chatManager().getAllConversations().values()) {
                if (ec.getLastMessage() != null && !TextUtils.isEmpty(ec.getLastMessage().getUserName())
                        && ec.getLastMessage().getUserName().equals("notice")) {
                    noticeNumber += ec.getUnreadMsgCount();
                }
                if (ec.getLastMessage() != null && EaseMobHelper.getInstance().isNoPushGroup(ec.getLastMessage().getTo())) {
                    noticeNumber += ec.getUnreadMsgCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreadMsgCountTotal - noticeNumber;
    }

    /**
     * Forced logout when the account is signed in elsewhere. With a session it clears both cookie
     * stores and removes the user-id push alias. If no conflict dialog is up, it clears drafts,
     * base settings and the forum list, posts LogoutEvent, marks the uid logged out, logs out
     * through AppManager and deletes stored UserDataEntity rows. It then shows a non-cancelable
     * ConfirmDialog2: cancel opens login, and confirm switches back to the saved login record for
     * the same uid, or opens login with a toast when none exists.
     */
    private void showConflictDialog(int conflictHintType) {
        LogUtil.d("showConflictDialog", "执行了showConflictDialog");
        // The uid is captured before the session is cleared, so the confirm button can still look
        // up the saved login record for that account.
        final int uid = UserSession.getInstance().getUid();
        // == if 已登录
        if (UserSession.getInstance().getUid() != 0) {
            //清除cookie
            CookieUtil.removeCookie(this);
            SystemCookieUtil.removeCookie(this);

            try {
                MyApplication.getInstance().getmPushAgent().deleteAlias("" + UserSession.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        if (!b && s != null) {
                            Log.e(TAG, "removeAlias--->" + s);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        // The guard is raised before any teardown, so a second conflict intent that arrives
        // meanwhile skips both the cleanup and the dialog.
        if (!conflictDialogShowing) {
            conflictDialogShowing = true;

            // == 清除本地缓存
            DraftService.clearDrafts();
            AppConfig2.getInstance().clearBaseSettings();
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new LogoutEvent());
            // == 清除登录标识
            AccountUtil.markLoggedOut(uid);

            AppManager.getInstance().logout(true, null);
            // Only when stored user rows exist are they deleted through ActiveAndroid, the session
            // cleared and the header redrawn as logged out.
            if (new Select().from(UserDataEntity.class).execute().size() > 0) {
                new Delete().from(UserDataEntity.class).execute();
                UserSession.getInstance().clearSession();
                MyApplication.getInstance().getParentForumsList().clear();
                refreshUserInfo();
            }

            getResources().getString(
                    R.string.Logoff_notification);
            // == 提示 冲突Dio
            if (!MainTabActivity.this.isFinishing()) {
                // ensure to avoid window leaked exception
                try {
                    final ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
                    // Type 1, the unknown-reason case, shows the dialog without the current time;
                    // type 0 includes DateUtil.getCurrentTime.
                    if (conflictHintType == 1) {
                        confirmDialog.showInfo("", "", "", "");
                    } else {
                        confirmDialog.showInfo("",
                                "" + DateUtil.getCurrentTime() + "",
                                "", "");
                    }
                    confirmDialog.getContentView().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
                    confirmDialog.getCancelButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    confirmDialog.getCancelButton().setOnClickListener(
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // 登录页
                                    confirmDialog.dismiss();
                                    updateUnreadLabel();
                                    conflictDialogShowing = false;
                                    // == 强制进入登录页
                                    MainTabActivity.this
                                            .context
                                            .startActivity(new Intent(MainTabActivity.this.context,
                                                    LoginActivity.class));
                                }
                            });
                    // The spinner is shown while switchAccount works and is dismissed on its
                    // start, success or error callback.
                    final ProgressDialog progressBar = new ProgressDialog(context);
                    progressBar.setMessage("");
                    progressBar
                            .setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    confirmDialog.getConfirmButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    confirmDialog.getConfirmButton().setOnClickListener(
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Both buttons reset the guard, so a later conflict can show
                                    // the dialog again.
                                    conflictDialogShowing = false;
                                    // == 从数据库获取临时用户信息
                                    UserLoginEntity userSession = AccountUtil.getLoginRecord(uid);

                                    // == 如果存在登录记录
                                    if (userSession != null) {
                                        progressBar.show();

                                        // == 切换登录
                                        AccountUtil.switchAccount(context,
                                                userSession,
                                                new AccountUtil.LoginCallback() {
                                                    @Override
                                                    public void onStart() {
                                                        progressBar
                                                                .dismiss();
                                                    }

                                                    @Override
                                                    public void onSuccess() {
                                                        progressBar.dismiss();
                                                    }

                                                    @Override
                                                    public void onError(String message) {
                                                        progressBar.dismiss();
                                                    }
                                                });
                                    } else {
                                        // go to login activity
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                Toast.makeText(
                                                        MainTabActivity.this.context,
                                                        "自动登录失败,请重新登录",
                                                        Toast.LENGTH_SHORT).show();
                                                MainTabActivity.this.context.startActivity(new Intent(MainTabActivity.this.context, LoginActivity.class));
                                            }
                                        });
                                    }

                                    confirmDialog.dismiss();
                                }
                            });
                    confirmDialog.setCancelable(false);

                    confirmDialog.show();
                    // Set after the dialog is shown, so onSaveInstanceState can route a recreated
                    // activity to login.
                    isConflict = true;
                } catch (Exception e) {
                    com.hyphenate.util.EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
                }
            }
        }
    }

    /**
     * Teardown for a removed account. With a session it clears cookies, removes the push alias and
     * calls checkLoginStatus(0). It then clears drafts, settings and the forum list, posts
     * LogoutEvent, logs out through AppManager and, if stored users exist, clears the session.
     * Unlike the conflict path, it neither deletes the UserDataEntity rows nor marks the uid
     * logged out. The non-cancelable AlertDialog's positive button opens login.
     */
    private void showAccountRemovedDialog() {
        LogUtil.d("showAccountRemovedDialog", "执行了showAccountRemovedDialog");
        if (UserSession.getInstance().getUid() != 0) {
            //清除cookie
            CookieUtil.removeCookie(this);
            SystemCookieUtil.removeCookie(this);

            try {
                MyApplication.getInstance().getmPushAgent().deleteAlias("" + UserSession.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        if (!b && s != null) {
                            Log.e(TAG, "removeAlias--->" + s);
                        }
                    }
                });
            } catch (Exception e) {
            }
            checkLoginStatus(0);
        }

        // The gate is accountRemoved rather than the showing flag, so once the dialog has been
        // shown, later calls in the same instance skip the teardown too.
        if (!accountRemoved) {
            accountRemovedDialogShowing = true;

            // == 清除本地缓存
            DraftService.clearDrafts();
            AppConfig2.getInstance().clearBaseSettings();
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new LogoutEvent());

            AppManager.getInstance().logout(true, null);
            if (new Select().from(UserDataEntity.class).execute().size() > 0) {
                UserSession.getInstance().clearSession();
                MyApplication.getInstance().getParentForumsList().clear();
                refreshUserInfo();
            }

            // == 提示 冲突Dio
            String st = getResources().getString(R.string.Remove_the_notification);

            if (!MainTabActivity.this.isFinishing()) {
                // ensure to avoid window leaked exception
                try {
                    // The builder is reused if one is still held and dropped again by either
                    // button, so each dialog is built with fresh listeners.
                    if (removedDialogBuilder == null) {
                        removedDialogBuilder = new AlertDialog.Builder(MainTabActivity.this);
                    }
                    removedDialogBuilder.setTitle(st);
                    removedDialogBuilder.setMessage(R.string.em_user_remove);
                    removedDialogBuilder.setNegativeButton(
                            "",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateUnreadLabel();
                                    dialog.dismiss();
                                    accountRemovedDialogShowing = false;
                                    removedDialogBuilder = null;
                                }
                            });
                    removedDialogBuilder.setPositiveButton(
                            "",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 重新登录
                                    updateUnreadLabel();
                                    dialog.dismiss();
                                    accountRemovedDialogShowing = false;
                                    removedDialogBuilder = null;
                                    startActivity(new Intent(MainTabActivity.this, LoginActivity.class));
                                }
                            });

                    // The builder's OnDismissListener needs API 17; on older devices only the two
                    // button handlers clear the showing flag.
                    if (Build.VERSION.SDK_INT >= 17) {
                        removedDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                accountRemovedDialogShowing = false;
                            }
                        });
                    }
                    removedDialogBuilder.setCancelable(false);
                    removedDialogBuilder.create().show();
                    accountRemoved = true;
                } catch (Exception e) {
                    com.hyphenate.util.EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
                }
            }
        }
    }


    /**
     * Clears the cached base settings and fetches them again with a new request object. On ret 0
     * with data, it stores the DNS and X5 switches, the settings and the admin flag, turns search
     * on 2.5 s later when a search URL exists, shows or hides the wallet and red-packet entries,
     * renames the mall, hides the shop block when is_need_hide is 1, rebuilds launcher shortcuts
     * and downloads the JS bundle for the reported version.
     */
    private void requestBaseSettings() {
        AppConfig2.getInstance().clearBaseSettings();
        baseSettingRequest = new HomeApi<>();
        baseSettingRequest.getBaseSetting(new ApiResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleBaseSetting((BaseSettingEntity) obj);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleBaseSetting(BaseSettingEntity baseSettingEntity) {
                super.onSuccess(baseSettingEntity);

                try {
                    if (baseSettingEntity.getRet() == 0) {
                        if (baseSettingEntity.getData() != null) {
                            //是否开启域名加速
                            if (baseSettingEntity.getData().getOpen_happy_dns() == 0) {
                                AppConfig.getInstance().setHappyDnsEnabled(false);
                            } else {
                                AppConfig.getInstance().setHappyDnsEnabled(true);
                            }

                            // X5 is turned on only for the exact value 1, while happy DNS is
                            // turned on for any value other than 0.
                            if (baseSettingEntity.getData().getUse_x5_core() == 1) {
                                AppConfig.getInstance().setX5CoreEnabled(true);
                            } else {
                                AppConfig.getInstance().setX5CoreEnabled(false);
                            }

                            AppConfig2.getInstance().setBaseSetting(baseSettingEntity.getData());
                            MyApplication.getInstance().setIsAdmin(baseSettingEntity.getData().getIs_admin());
                            // Turning search on waits 2500 ms, while turning it off happens at
                            // once.
                            if (!StringUtils.isEmpty(baseSettingEntity.getData().getSearch_url())) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppConfig.getInstance().setSearchEnabled(true);
                                        MyApplication.getInstance().setIsHasSearch(1);
                                    }
                                }, 2500);
                            } else {
                                MyApplication.getInstance().setIsHasSearch(0);
                                AppConfig.getInstance().setSearchEnabled(false);
                            }

                            if (baseSettingEntity.getData() != null && baseSettingEntity.getData().getOpen_pay() > 0) {
                                walletLayout.setVisibility(View.VISIBLE);
                                walletDivider.setVisibility(View.VISIBLE);
                            } else {
                                walletLayout.setVisibility(View.GONE);
                            }
                            if (baseSettingEntity.getData() != null && baseSettingEntity.getData().getOpen_envelope() == 1) {
                                redPacketLayout.setVisibility(View.VISIBLE);
                                redPacketDivider.setVisibility(View.VISIBLE);
                            } else {
                                redPacketLayout.setVisibility(View.GONE);
                                redPacketDivider.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(baseSettingEntity.getData().getMall_name())) {
                                shoppingMallText.setText(baseSettingEntity.getData().getMall_name());
                            }

                            if (baseSettingEntity.getData().getIs_need_hide() == 1) {
                                hideShopEntries();
                            }
                            // Shortcuts are rebuilt after the settings are stored, so the nearby
                            // shortcut reads the current radar switch from AppConfig2.
                            updateShortcuts();
                            AppConfig.getInstance().putString("js_version", baseSettingEntity.getData().getJs_version());
                            // The version is stored first; the download is skipped when a file for
                            // that version already exists.
                            downloadJsBundle("" + baseSettingEntity.getData().getJs_version(), "" + baseSettingEntity.getData().getJs_android_url());
                        }
                    } else {
                        LogUtil.d("getBaseSetting", "getBaseSetting失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Skips when the version or URL is empty, or when a file named after the version already
     * exists under androidJsPath. Otherwise DownloadApkTask fetches it in the background. Example:
     * version 12 checks for androidJsPath followed by 12.
     */
    private void downloadJsBundle(String js_version, String js_android_url) {
        if (TextUtils.isEmpty(js_version) || TextUtils.isEmpty(js_android_url))
            return;

        //js文件已存在时不下载
        String jsPath = AppConstants.androidJsPath + js_version;
        if (FileUtil.exists(jsPath)) {
            return;
        }

        new DownloadApkTask().execute(js_version, js_android_url);
    }

    /**
     * Hides the H5 block together with the wallet entry and its divider.
     */
    private void hideShopEntries() {
        h5BlockLayout.setVisibility(View.GONE);
        walletLayout.setVisibility(View.GONE);
        walletDivider.setVisibility(View.GONE);
    }

    /**
     * Order of back handling: a home fragment with its channel panel open gets a click_back bus
     * event; an open drawer closes; a chat fragment with unread messages reloads its list; a
     * showing exit dialog finishes the activity; a pending update shows its dialog once; otherwise
     * the first press shows a toast and a second press within 2000 ms runs checkLoginStatus(0) and
     * finishes. Every back press is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fragments != null && fragments.get(currentTab) instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) fragments.get(currentTab);
                if (homeFragment != null && homeFragment.isChannelShown()) {
                    MyApplication.getBus().post(new TextHolder("click_back"));
                    return true;
                }
            }

            if (dragOpened) {
                dragLayout.close();
            } else if (fragments != null && fragments.get(currentTab) != null
                    && fragments.get(currentTab) instanceof ChatFragment
                    && ((ChatFragment) fragments.get(currentTab)).hasUnreadMessages()) {
                ChatFragment chatFragment = (ChatFragment) fragments.get(currentTab);
                if (chatFragment != null && chatFragment.hasUnreadMessages()) {
                    chatFragment.reloadChats();
                }
            } else if (exitDialog != null && exitDialog.isShowing()) {
                finish();
            } else if (hasUpdate) {
                // hasUpdate is cleared before the dialog is shown, so the update is offered once
                // per check and the next press falls through to the exit toast.
                hasUpdate = false;
                showUpdateDialog();
            } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {

                lastBackPressTime = System.currentTimeMillis();

                MyApplication.getInstance().setOpenApp(true);
                Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();

            } else {
                // Sends a status report with check type 0 before finishing; its callback may
                // arrive after the activity is gone.
                checkLoginStatus(0);
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Fetches start-up ads and stores one, picked at random, in AppConfig for a later launch:
     * target, attachment URL, display time, full-screen and ad flags, start and end times, and
     * type. Types 0 and 1 also preload the attachment image. An empty or missing list clears the
     * URL and the two flags. Called at startup and on every onStop.
     */
    private void cacheStartAd() {
        SystemApi<StartAdEntity> request = new SystemApi<>();
        request.getStartAd(new ApiResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleStartAd((StartAdEntity) obj);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                LogUtil.d("cacheAd", "");
            }

            public void handleStartAd(StartAdEntity startAdEntity) {
                super.onSuccess(startAdEntity);
                try {
                    if (startAdEntity.getRet() == 0) {
                        try {
                            LogUtil.d("cacheAd", "cacheAd请求广告接口成功" + startAdEntity.toString());
                            if (startAdEntity.getData() != null && !startAdEntity.getData().isEmpty()) {
                                Random rand = new Random();
                                // nextInt(size) returns 0 to size−1 and throws for 0, which the
                                // isEmpty check above excludes. Example: 3 ads give index 0, 1 or
                                // 2.
                                int randomInt = rand.nextInt(startAdEntity.getData().size());
                                StartAdEntity.StartAdDataEntity startAdDataEntity = startAdEntity.getData().get(randomInt);
                                LogUtil.d("cacheAd", "当前存储的广告==》\n" + startAdDataEntity.toString());
                                //存储广告时间、连接等数据
                                AppConfig.getInstance().setDirect(startAdDataEntity.getDirect());
                                AppConfig.getInstance().setAttachUrl(startAdDataEntity.getAttach_url());
                                AppConfig.getInstance().setShowTime(startAdDataEntity.getShow_time());

                                AppConfig.getInstance().setIsFullScreen(startAdDataEntity.getIs_full_screen());
                                AppConfig.getInstance().setIsAd(startAdDataEntity.getIs_ad());

                                AppConfig.getInstance().setStartTime(startAdDataEntity.getStart_time());
                                AppConfig.getInstance().setEndTime(startAdDataEntity.getEnd_time());

                                //存储广告类型
                                AppConfig.getInstance().setAdType(startAdDataEntity.getType());
                                switch (startAdDataEntity.getType()) {
                                    case 0: {
                                        ImageLoader.preloadAd(MainTabActivity.this, "" + startAdDataEntity.getAttach_url());
                                    }
                                    break;
                                    case 1: {
                                        ImageLoader.preloadAd(MainTabActivity.this, "" + startAdDataEntity.getAttach_url());
                                    }
                                    break;

                                }
                            } else {
                                AppConfig.getInstance().setAttachUrl("");
                                AppConfig.getInstance().setIsFullScreen(0);
                                AppConfig.getInstance().setIsAd(0);
                                LogUtil.d("cacheAd", "response.getDatas()==null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtil.d("cacheAd", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * After an avatar upload, the face URL is evicted from Fresco's memory and disk caches before
     * reloading, so the new image is fetched instead of a cached copy.
     */
    public void onEvent(UploadPlaceholder uploadPlaceholder) {
        if (UserSession.getInstance().isLoggedIn()) {
            Uri uri = Uri.parse(UserSession.getInstance().getFaceUrl());
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromDiskCache(uri);
            imagePipeline.evictFromCache(uri);
            ImageLoader2.loadImage(headImage, Uri.parse("" + UserSession.getInstance().getFaceUrl()));
        }
    }


    public void onEvent(ChatUnreadEvent chatUnreadEvent) {
        updateUnreadLabel();
    }

    /**
     * Posted by requestGoldLevel with the new-envelope flag; it shows or hides the red-packet dot.
     */
    public void onEvent(EnabledFlag enabledFlag) {
        if (enabledFlag.isEnabled()) {
            redPacketPointIcon.setVisibility(View.VISIBLE);
        } else {
            redPacketPointIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Runs at most once per calendar day through shouldShowUpdateDialog. On ret 0 it stores the
     * URL, notes and version and sets hasUpdate, so the next back press offers the update. When
     * the URL contains .apk and isLocalApkNewer reports that no stored file is at least as new, it
     * starts a Wi-Fi-only download.
     */
    private void checkAppUpdate() {
        if (shouldShowUpdateDialog()) {
            if (versionCheckRequest == null) {
                versionCheckRequest = new SystemApi<>();
            }
            versionCheckRequest.checkVersion("320", ScreenUtil.getString(R.string.versionName), getVersionCode(),
                    new ApiResultCallback() {

                        @Override
                        public void onSuccess(Object obj) {
                            handleVersionCheck((CheckVersionEntity) obj);
                        }

                        public void handleVersionCheck(CheckVersionEntity checkVersionEntity) {
                            super.onSuccess(checkVersionEntity);
                            if (checkVersionEntity == null)
                                return;

                            try {
                                if (checkVersionEntity.getRet() == 0) {
                                    downloadUrl = "" + checkVersionEntity.getData().getUrl();
                                    updateContent = "" + checkVersionEntity.getData().getContent();
                                    newVersionName = "" + checkVersionEntity.getData().getVersion_name();
                                    hasUpdate = true;
                                    if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.contains(".apk")) {
                                        if (isLocalApkNewer(newVersionName)) {
                                            startDownloadUpdate();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 是否需要显示升级对话框，每天提示一次
     */
    private boolean shouldShowUpdateDialog() {
        // Every true result stores today's date in yyyy-MM-dd form, so a second call on the same
        // day returns false and the first call on a later day returns true.
        String showTime = AppConfig.getInstance().getString("key_time_download_show", "");
        if (TextUtils.isEmpty(showTime)) {
            showTime = DateUtil.format("yyyy-MM-dd");
            AppConfig.getInstance().putString("key_time_download_show", showTime);
            return true;
        } else if (DateUtil.isToday(showTime)) {
            return false;
        } else {
            showTime = DateUtil.format("yyyy-MM-dd");
            AppConfig.getInstance().putString("key_time_download_show", showTime);
            return true;
        }
    }

    /**
     * 查看本地APK是否需要更新
     */
    private boolean isLocalApkNewer(String serverVersionName) {
        // Returns true, meaning a download is wanted, when the APK folder is missing or empty,
        // when the first file's path ends in .apk.1, or when the server version sorts after the
        // version cut from that file's name. The version is the part after the first underscore
        // and before .apk. Comparison is String.compareTo, so ordering is by character, not by
        // number. A parsing failure returns false.
        try {
            File file = new File(AppConstants.apkPath);
            if (!file.exists()) {
                return true;
            }
            File files[] = file.listFiles();
            if (files.length <= 0) {
                return true;
            }
            localApkPath = files[0].getPath();
            if (localApkPath.endsWith(".apk.1")) {
                file.delete();
                return true;
            }
            LogUtil.w("loaclAppPath:" + localApkPath);
            //获取本地版本号
            String loacalVersionStr = files[0].getName().split("_")[1].split(".apk")[0];
            // An empty server version skips the comparison, and the method returns false.
            if (!StringUtils.isEmpty(serverVersionName)) {
                if (serverVersionName.compareTo(loacalVersionStr) > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * On Wi-Fi it deletes old files, clears the downloaded flag and starts the download into
     * apkPath, keeping the Call so a FlagHolder event can cancel it. Success stores the path, sets
     * the flag and shows the install dialog; an error deletes the partial files. Off Wi-Fi it only
     * deletes old files.
     */
    private void startDownloadUpdate() {
        if (isWifiConnected()) {
            deleteUpdateFiles();
            AppConfig.getInstance().setDownloadState(false);
            if (!StringUtils.isEmpty(downloadUrl)) {
                downloadCall = HttpDownloader.getInstance().download(downloadUrl,
                        MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin), newVersionName, AppConstants.apkPath, new ResultCallback() {
                            @Override
                            public void onError(Request request, Exception e, int statusCode) {
                                deleteUpdateFiles();
                            }

                            @Override
                            public void onSuccess(Object obj) {
                                try {
                                    LogUtil.w("response : " + obj.toString());
                                    String aczPath = obj.toString();
                                    if (!StringUtils.isEmpty(aczPath) && aczPath.endsWith(".apk.1")) {
                                        aczPath.replace(".apk.1", ".apk");
                                    }
                                    localApkPath = obj.toString();
                                    AppConfig.getInstance().setDownloadState(true);
                                    UpdateDialog updateDialog = new UpdateDialog(MainTabActivity.this.context);
                                    updateDialog.showInstall(updateContent, aczPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } else {
            deleteUpdateFiles();
        }
    }

    private boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfoArray = connectivityManager
                    .getAllNetworkInfo();
            if (networkInfoArray != null) {
                for (NetworkInfo ni : networkInfoArray) {
                    // A network counts only if its type name equals WIFI and it reports connected;
                    // mobile data returns false.
                    if (ni.getTypeName().equals("WIFI") && ni.isConnected()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * check_type is sent as given: 1 at startup and 0 from account removal and exit. When ret is 0
     * and login_status is 0, the login is treated as expired: settings are cleared, the chat flag
     * reset, logout runs if a session exists, and settings are fetched again. Any other response,
     * including a nonzero ret, goes on to gold level, settings and the chat login.
     */
    private void checkLoginStatus(int check_type) {
        if (userStatusRequest == null) {
            userStatusRequest = new AccountApi<>();
        }

        userStatusRequest.setStatus(check_type, new ApiResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleUserStatus((UserStatusEntity) obj);
            }

            public void handleUserStatus(UserStatusEntity userStatusEntity) {
                super.onSuccess(userStatusEntity);
                try {
                    if (userStatusEntity.getRet() == 0 && userStatusEntity.getData().getLogin_status() == 0) {
                        Log.e(TAG, "登录状态过期");
                        AppConfig2.getInstance().clearBaseSettings();
                        MyApplication.getInstance().setEaseLogin(false);
                        if (UserSession.getInstance().isLoggedIn()) {
                            logout();
                        }
                        requestBaseSettings();
                    } else {
                        requestGoldLevel();
                        requestBaseSettings();
                        loginEasemob(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Offers to install a stored APK when its file-name version sorts after the installed
     * versionName and localApkPath is already set. Otherwise it shows the download variant with
     * downloadUrl. The comparison is character order, as in isLocalApkNewer.
     */
    private void showUpdateDialog() {
        String numberVersion = getVersionName();
        File file = new File(AppConstants.apkPath);
        if (file.exists()) {
            File files[] = file.listFiles();
            if (files.length > 0) {
                String currentNumberVersion = files[0].getName().split("_")[1].split(".apk")[0];
                if (!StringUtils.isEmpty(currentNumberVersion)) {
                    if (currentNumberVersion.compareTo(numberVersion) > 0) {
                        hasNewerLocalApk = true;
                    } else {
                        hasNewerLocalApk = false;
                    }
                }
            } else {
                hasNewerLocalApk = false;
            }
        } else {
            hasNewerLocalApk = false;
        }
        UpdateDialog updateDialog = new UpdateDialog(context);
        if (hasNewerLocalApk && !StringUtils.isEmpty(localApkPath)) {
            updateDialog.showInstall(updateContent, localApkPath);
        } else {
            updateDialog.showUpdate(updateContent, downloadUrl);
        }
    }

    /**
     * Falls back to the versionCode string resource when the package lookup fails; the result is
     * sent as text to the version check.
     */
    private String getVersionCode() {
        String versionCode = "";
        try {
            versionCode = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "" + ScreenUtil.getString(R.string.versionCode);
        }

        return versionCode;
    }

    private String getVersionName() {
        String versionName = "";
        try {
            versionName = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "" + ScreenUtil.getString(R.string.versionName);
        }

        return versionName;
    }

    /**
     * Local logout after an expired login. It clears settings and the forum list, posts
     * LogoutEvent and logs out through AppManager. If stored users exist, it marks the uid logged
     * out, clears the session and redraws. It then shows a non-cancelable token dialog whose OK
     * button clears cookies and refreshes the badge and profile. At the outer level only resource
     * lookup failures are caught.
     */
    private void logout() {

        try {
            // == 清除本地缓存
            AppConfig2.getInstance().clearBaseSettings();

            MyApplication.getInstance().getParentForumsList().clear();

            MyApplication.getBus().post(new LogoutEvent());

            AppManager.getInstance().logout(true, null);
            if (new Select().from(UserDataEntity.class).execute().size() > 0) {
                // == 清除登录标识
                AccountUtil.markLoggedOut(UserSession.getInstance().getUid());
                UserSession.getInstance().clearSession();
                MyApplication.getInstance().getParentForumsList().clear();
                refreshUserInfo();
            }

            // == 提示 冲突Dio
            String st = getResources().getString(
                    R.string.token_notification);
            if (!MainTabActivity.this.isFinishing()) {
                // ensure to avoid window leaked exception
                try {
                    // The builder is reused while held and dropped in the OK handler.
                    if (tokenConflictDialogBuilder == null) {
                        tokenConflictDialogBuilder = new AlertDialog.Builder(MainTabActivity.this);
                    }
                    tokenConflictDialogBuilder.setTitle(st);
                    tokenConflictDialogBuilder.setMessage(R.string.token_conflict);
                    tokenConflictDialogBuilder.setPositiveButton(
                            R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    //清除cookie
                                    CookieUtil.removeCookie(MainTabActivity.this.context);
                                    SystemCookieUtil.removeCookie(MainTabActivity.this.context);
                                    updateUnreadLabel();
                                    refreshUserInfo();
                                    dialog.dismiss();
                                    tokenConflictDialogBuilder = null;
                                }
                            });
                    tokenConflictDialogBuilder.setCancelable(false);
                    tokenConflictDialogBuilder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Tints a fresh copy taken from the constant state, then calls mutate, so the tint does not
     * reach other drawables loaded from the same resource. Bounds are set to 28 × 28 pixels before
     * the tint is applied.
     */
    private Drawable tintDrawable(Drawable drawable, int colors) {
        Drawable.ConstantState drawableState = drawable.getConstantState();
        if (drawableState != null) {
            drawable = drawableState.newDrawable();
        }
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        wrappedDrawable.setBounds(0, 0, 28, 28);
        DrawableCompat.setTint(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * Starts PosHelper on the activity the application reports as current, or on this one when
     * none is recorded.
     */
    public void onEvent(PosEntity posEntity) {
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            PosHelper.getInstance().start(MyApplication.getInstance().getCurrentActivity());
        } else {
            PosHelper.getInstance().start(this);
        }
    }

    /**
     * Handles three request codes. REQUEST_GROUP starts PosHelper on a grant. REQUEST_DIDI opens
     * the DIOpenSDK page. REQUEST_CODE_CAMERA launches recording only when every requested
     * permission was granted. Each denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_GROUP) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PosHelper.getInstance().start(this);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }

        if(requestCode == REQUEST_DIDI){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                HashMap<String, String> options = new HashMap<>();
                DIOpenSDK.showDDPage(context,options);
            } else{
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == REQUEST_CODE_CAMERA) {
            // Starting from length > 0 makes an empty result array, which Android delivers when a
            // request is interrupted, count as denied.
            boolean isGranted = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }

            if (isGranted) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        }
        else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Used by downloadJsBundle, not for APKs: params[0] is the version and params[1] the URL,
     * passed with the JS folder to AndroidJsUtil.downLoadFile. It returns true whatever the
     * download does, and nothing reads the result.
     */
    class DownloadApkTask extends AsyncTask<String, Integer, Boolean> {

        private Boolean downloadApk(String... fileNames) {
            AndroidJsUtil.downLoadFile("" + AppConstants.androidJsPath, "" + fileNames[0], fileNames[1]);
            return true;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return downloadApk(params);
        }
    }


    /**
     * Permissions checked before recording: camera, microphone and external storage write.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private List<String> pendingPermissions = new ArrayList<>();
    /**
     * Before API 23 permissions are granted at install time, so recording starts at once. From 23,
     * only the missing permissions are requested with REQUEST_CODE_CAMERA, and
     * onRequestPermissionsResult launches the recorder when all of them are granted. The pending
     * list is cleared first so repeated calls do not pile up entries.
     */
    private void requestRecordVideoPermissions() {
        pendingPermissions.clear();
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < permissions.length; i++) {
                //如果没有这个权限
                if (ActivityCompat.checkSelfPermission(MainTabActivity.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(permissions[i]);
                }
            }

            if (pendingPermissions.size() == 0) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), REQUEST_CODE_CAMERA);
            }

        } else {
            startActivity(new Intent(this, RecordVideoActivity.class));
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 100 that carry a non-empty errInfo show it as a toast.
        if (requestCode == 100 && data != null) {
            String errInfo = data.getStringExtra("errInfo");
            String errCode = data.getStringExtra("errCode");
            if(!TextUtils.isEmpty(errInfo))
            {
                errCode.equals("0000");
                Toast.makeText(MainTabActivity.this, errInfo, Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Enabled: cancels any running download and runs the update check again, which does nothing if
     * a check already ran today. Disabled: cancels the download and deletes the APK folder's files
     * unless a finished download was recorded.
     */
    public void onEvent(FlagHolder flagHolder) {
        if (flagHolder.isEnabled()) {
            LogUtil.w("");
            if (downloadCall != null) {
                downloadCall.cancel();
            }
            checkAppUpdate();
        } else {
            LogUtil.w("");
            if (downloadCall != null){
                downloadCall.cancel();
                LogUtil.w("");
            }
            if (!AppConfig.getInstance().isDownloadState()) {
                deleteUpdateFiles();
            }
        }
    }

    /**
     * Deletes each entry directly inside apkPath; errors, such as a missing or unreadable folder,
     * are ignored.
     */
    private void deleteUpdateFiles() {
        try {
            File file = new File(AppConstants.apkPath);
            if (file.exists()) {
                File files[] = file.listFiles();
                for (File delFile : files) {
                    delFile.delete();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 动态添加Shortcuts
     */
    private void updateShortcuts() {
        // From API 25, replaces the launcher's dynamic shortcuts with four that reopen this
        // activity carrying a shortcuts extra: 0 post, 1 publish pai, 2 or 3 for nearby depending
        // on AppConfig2.isRadarOpen, and 4 scan. handleShortcutIntent maps those numbers to
        // screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            Intent forumIntent = new Intent("publishForum", Uri.EMPTY, this, MainTabActivity.class);
            forumIntent.putExtra("shortcuts", 0);
            ShortcutInfo forumShortcut = new ShortcutInfo.Builder(this, "forumPublish")
                    .setShortLabel("发帖")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_post))
                    .setIntents(
                            new Intent[]{
                                    forumIntent,
                            })
                    .build();

            Intent paiIntent = new Intent("publishPai", Uri.EMPTY, this, MainTabActivity.class);
            paiIntent.putExtra("shortcuts", 1);
            ShortcutInfo paiShortcut = new ShortcutInfo.Builder(this, "publishPai")
                    .setShortLabel("发布" + getString(R.string.pai_name))
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_pai))
                    .setIntents(
                            new Intent[]{
                                    paiIntent,
                            })
                    .build();
            Intent nearbyIntent;
            if (AppConfig2.getInstance().isRadarOpen()) {
                nearbyIntent = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                nearbyIntent.putExtra("shortcuts", 2);
            } else {
                nearbyIntent = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                nearbyIntent.putExtra("shortcuts", 3);
            }

            ShortcutInfo nearbyShortcut = new ShortcutInfo.Builder(this, "nearby")
                    .setShortLabel("附近")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_nearby))
                    .setIntents(
                            new Intent[]{
                                    nearbyIntent,
                            })
                    .build();

            Intent scanIntent = new Intent("QrCode", Uri.EMPTY, this, MainTabActivity.class);
            scanIntent.putExtra("shortcuts", 4);
            ShortcutInfo scanShortcut = new ShortcutInfo.Builder(this, "QrCode")
                    .setShortLabel("扫一扫")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_scan))
                    .setIntents(
                            new Intent[]{
                                    scanIntent,
                            })
                    .build();

            List<ShortcutInfo> shortcutInfos = new ArrayList<>();
            shortcutInfos.add(forumShortcut);
            shortcutInfos.add(paiShortcut);
            shortcutInfos.add(nearbyShortcut);
            shortcutInfos.add(scanShortcut);
            // getSystemService can return null for this class on some devices, so the list is set
            // only when a manager exists.
            if (shortcutManager != null) {
                shortcutManager.setDynamicShortcuts(shortcutInfos);
            }
        }
    }


    /**
     * Reads the shortcuts extra written by updateShortcuts, with -1 when it is absent. Values
     * outside 0–4 do nothing. Value 2 opens RadarActivity and 3 opens PaiNearActivity, matching
     * the radar switch at the time the shortcut was built.
     */
    private void handleShortcutIntent() {
        int shoutcuts = getIntent().getIntExtra("shortcuts", -1);
        switch (shoutcuts) {
            case 0:
                startActivity(new Intent(this, ForumPublishActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, PaiPublishActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, RadarActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, PaiNearActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, CaptureActivity.class));
                break;
        }


    }

    /**
     * Called from the success path of a fresh chat login; its body is empty.
     */
    private void afterEaseLogin() {
    }

    /**
     * LogoutEvent is posted by this class during teardown; this handler does nothing with it.
     */
    public void onEvent(LogoutEvent event) {
    }

}
