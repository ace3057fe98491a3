/*
 * Shows one user's profile page. The target uid comes from the "uid" query parameter of a VIEW
 * deep link or from an intent extra, and loadUserInfo fetches the profile. The response then fills
 * the header, counters, gift strip, blacklist banner and a three-tab pager. Follow, blacklist,
 * say-hi, remark, report and gift actions call their APIs and update the shared userInfo,
 * followState and view state when they succeed. Blacklist results pass through a Handler message
 * delayed by one second. Event-bus onEvent methods refresh single views or reload the whole
 * profile; the bus is registered in clearCurrentActivity and unregistered in onDestroy.
 */
package com.pelmevex.app104275.activity.My;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.ReportActivity;
import com.pelmevex.app104275.activity.adapter.GiftAdapter;
import com.pelmevex.app104275.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.CoverChangedEvent;
import com.pelmevex.app104275.data.GenderChangedEvent;
import com.pelmevex.app104275.data.ListPagingInfo;
import com.pelmevex.app104275.data.ListPagingState;
import com.pelmevex.app104275.data.NameEvent;
import com.pelmevex.app104275.data.NicknameChangedEvent;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.data.RefreshUserInfoEvent;
import com.pelmevex.app104275.data.UserInfoChangedEvent;
import com.pelmevex.app104275.data.info.PagingState;
import com.pelmevex.app104275.data.info.TextHolder;
import com.pelmevex.app104275.data.gift.GiftItem;
import com.pelmevex.app104275.data.pai.PaiGreetEvent;
import com.pelmevex.app104275.easemob.utils.ChatMessageSender;
import com.pelmevex.app104275.entity.AttachesEntity;
import com.pelmevex.app104275.entity.PrivacyEntity;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.chat.Chat_BadManEntity;
import com.pelmevex.app104275.entity.gift.GiftDataEntity;
import com.pelmevex.app104275.entity.gift.GiftSourceEntity;
import com.pelmevex.app104275.entity.my.ResultUserCheckRelationEntity;
import com.pelmevex.app104275.entity.my.ResultUserInformationEntity;
import com.pelmevex.app104275.entity.pai.PaiChatEntity;
import com.pelmevex.app104275.entity.pai.PaiHiEntity;
import com.pelmevex.app104275.fragment.person.AlbumFragment;
import com.pelmevex.app104275.fragment.person.DataListFragment;
import com.pelmevex.app104275.fragment.person.DynamicFragment;
import com.pelmevex.app104275.util.BlackListStore;
import com.pelmevex.app104275.util.DrawableTintUtil;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.AddBlacklistDialog;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;
import com.pelmevex.app104275.wedgit.UserLevelLayout;
import com.pelmevex.app104275.wedgit.dialog.PaiHiDialog;
import com.pelmevex.app104275.wedgit.dialog.gift.GiftDialog;
import com.pelmevex.app104275.wedgit.dialog.gift.GiftDisplayManager;
import com.pelmevex.app104275.wedgit.share.ShareMenuDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 个人主页活动界面
 */
public class PersonHomeActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Request code for the ranking screen opened from tv_list. onActivityResult opens the gift
     * dialog only when that screen returns RESULT_OK.
     */
    public static final int REQUEST_CODE_LIST = 0x00000123;

    public static final String TAG = PersonHomeActivity.class.getSimpleName();

    /**
     * Same key serves as the deep-link query parameter, the incoming extra and the extra passed to
     * the ranking screen. The value is a String when it comes in and an int when it goes out to
     * the ranking screen.
     */
    public static final String USER_ID = "uid";

    /**
     * Session's current user. It is re-read from UserSession by several events and supplies the
     * signature and avatar on the viewer's own page.
     */
    UserDataEntity myUserData;

    /**
     * Profile of the viewed user. It stays null until the first successful load, so most click
     * handlers return early while it is null.
     */
    ResultUserInformationEntity.UserInformationEntity userInfo;

    /**
     * Logged-in uid as a String. Comparing it with uid decides whether this is the viewer's own
     * page; the OffsetHolder and TextHolder events refresh it.
     */
    String myUid;

    /**
     * Kept non-null: fillUserInfo replaces a missing level name with "" before updateUserLevel
     * reads it.
     */
    private String levelName = "";

    private String level;

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;

    @BindView(R.id.divider_bottom)
    View divider_bottom;

    @BindView(R.id.root_userinfo)
    ScrollableLayout root_userinfo;

    @BindView(R.id.rv_gift_list)
    RecyclerView rv_gift_list;

    @BindView(R.id.tv_gift_null)
    TextView tv_gift_null;

    /**
     * Twelve header backgrounds. updateHeaderBg maps cover values 1 to 12 onto index cover-1, for
     * example cover 5 to bg_webp_5, and falls back to the first entry for any other value.
     */
    private int[] headerBgResIds = {
            R.mipmap.bg_webp_1,
            R.mipmap.bg_webp_2,
            R.mipmap.bg_webp_3,
            R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5,
            R.mipmap.bg_webp_6,
            R.mipmap.bg_webp_7,
            R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9,
            R.mipmap.bg_webp_10,
            R.mipmap.bg_webp_11,
            R.mipmap.bg_webp_12,
    };// 个人主页头部资源id数组
    /**
     * Feeds the horizontal gift strip. handleUserInfo calls setGifts only when the profile returns
     * a non-empty gift list.
     */
    private GiftAdapter giftAdapter;

    // is_join 字段
    private int isJoin;

    // in_her_blacklist 字段
    private int inHerBlacklist;

    // 记录当前的Tab项
    private int currentTab;

    // 数据模型
    private ForumApi<Chat_BadManEntity> blacklistRequest;
    private UserApi2<ResultUserCheckRelationEntity> relationRequest;
    private UserApi2<ResultUserInformationEntity> userInfoRequest;
    private UserApi2<SimpleReplyEntity> followRequest;

    // 用来显示正在关注和取消关注的进度条
    private ProgressDialog followProgressDialog;

    // 黑名单操作的进度条
    private ProgressDialog blacklistProgressDialog;

    /**
     * Null until the first profile arrives. The scroll delegate reports "cannot scroll" while it
     * is null.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * Built once in clearCurrentActivity. Its blacklist rows are wired once in loadGlobalAd, while
     * the report and remark rows are rewired on each open of the menu.
     */
    private ShareMenuDialog sharePopup;// 更多菜单

    /**
     * Focusable popup whose content is unfollowView. Tapping that view dismisses the popup and
     * calls followUser(0).
     */
    private PopupWindow unfollowPopup;
    private View unfollowView;

    // Tab 标题
    private List<String> tabTitles;

    /**
     * Read from the default display at the end of initData.
     */
    private int screenWidth, screenHeight;

    // 打招呼时的进度框
    private ProgressDialog sayHiProgressDialog;

    // 打招呼对话框
    private PaiHiDialog paiHiDialog;

    /**
     * Created lazily on the first sayHi call and reused after that.
     */
    private ForumApi2<PaiHiEntity> paiHiRequest;

    // 打招呼聊天请求
    private ForumApi2<PaiChatEntity> paiChatRequest;

    // 是否已关注该用户（isattention）
    private int followState;

    // is_be_followed 字段
    private int beFollowedState;

    /**
     * Created on the first add-to-blacklist tap and reused. Its confirm and cancel listeners are
     * replaced each time it is shown.
     */
    private AddBlacklistDialog blackDialog;

    // 备注名
    private String showName;

    private GiftDialog giftDialog;

    /**
     * Set by blacklistUser before the request. The result toast appends "成功" or "失败" to it.
     */
    String blacklistMessage = "";// 处理黑名单的提示信息

    private String faceUrl = "";// 头像的URL地址

    private String avatarUrl = "";// 大图头像的URL地址

    /**
     * Target user's id as a String. initData replaces null with "", so the many uid.equals(...)
     * calls never see null.
     */
    private String uid = null;

    /**
     * Defaults to 1 until a profile arrives. After that it comes from the profile, or from the
     * session on the viewer's own page when GenderChangedEvent fires.
     */
    private int gender = 1;

    private long lastTimeA = 0L;

    private long lastTimeB = 0L;

    // 待提交的数量
    private int pendingCount = 0;

    // 提交统计的任务
    private PostStatsTask postStatsTask = new PostStatsTask();

    private boolean enterFrom24Active = false;// 是从24小时活跃界面进入的个人主页

    private boolean enterFromTotalActive = false;// 是从总活跃界面进入的个人主页

    private boolean enterFromZanActive = false;//是从总赞美界面进入的个人主页

    /**
     * Sent back as the page index of the follow broadcast so the source list can find the affected
     * row.
     */
    private int activePosition = -1;// 从活跃界面进入个人主页时传入的position

    /**
     * Each of the three fragments is created once per activity. TabPagerAdapter returns these same
     * instances every time it is asked.
     */
    private DynamicFragment dynamicFragment = new DynamicFragment();

    private DataListFragment dataListFragment = new DataListFragment();

    private AlbumFragment albumFragment = new AlbumFragment();

    private boolean isGoToMain = false;// 返回时是否回到主界面

    private boolean isActive = true;

    /**
     * -1 until the profile's home_page_privacy supplies a value. It is passed to the dynamic and
     * album fragments and repeated in follow broadcasts.
     */
    private int userListWho = -1;

    private int userListHowLong = -1;

    /**
     * Taken from the "from_type" extra. When true, onResume opens the gift dialog once after one
     * second and clears the flag.
     */
    private boolean fromType = false;

    /**
     * Parsed from the profile's cover string. Text that is not a number gives 0, which selects the
     * default background.
     */
    private int cover = 0;// 个人背景封面

    @BindView(R.id.img_head)
    SimpleDraweeView img_head;

    @BindView(R.id.rl_person_share)
    RelativeLayout rl_person_share;

    @BindView(R.id.icon_vip)
    ImageView icon_vip;

    @BindView(R.id.user_level_layout)
    UserLevelLayout userLevelLayout;

    @BindView(R.id.sdv_header)
    SimpleDraweeView sdv_header;

    @BindView(R.id.tv_username)
    TextView tv_username;

    @BindView(R.id.tv_title_username)
    TextView tv_title_username;

    @BindView(R.id.tv_title_bakname)
    TextView tv_title_bakname;

    @BindView(R.id.tv_bak_name)
    TextView tv_bak_name;

    @BindView(R.id.tv_sign)
    TextView tv_sign;

    @BindView(R.id.ll_fans)
    LinearLayout ll_fans;

    @BindView(R.id.tv_fans_num)
    TextView tv_fans_num;

    @BindView(R.id.tv_like_num)
    TextView tv_like_num;

    @BindView(R.id.ll_like)
    LinearLayout ll_like;

    @BindView(R.id.ll_renqi)
    LinearLayout ll_renqi;

    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;

    @BindView(R.id.tv_follow_num)
    TextView tv_follow_num;

    @BindView(R.id.rl_rootview)
    RelativeLayout rl_rootview;

    @BindView(R.id.fl_layout)
    FrameLayout fl_layout;

    @BindView(R.id.ll_userinfo_operation)
    LinearLayout ll_userinfo_operation;

    @BindView(R.id.ll_follow_operation)
    LinearLayout ll_follow_operation;

    @BindView(R.id.ll_unfollow_operation)
    LinearLayout ll_unfollow_operation;

    @BindView(R.id.ll_userinfo_edit)
    LinearLayout ll_userinfo_edit;

    @BindView(R.id.ll_sayhi)
    LinearLayout ll_sayhi;

    @BindView(R.id.tv_chat_operation)
    LinearLayout tv_chat_operation;

    @BindView(R.id.ll_blacklist)
    LinearLayout ll_blacklist;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.pager_sliding_tab_strip)
    PagerSlidingTabStrip mPagerSlidingTabStrip;

    @BindView(R.id.iv_edit)
    ImageView iv_edit;

    @BindView(R.id.icon_more)
    ImageView icon_more;

    @BindView(R.id.tv_edit)
    TextView tv_edit;

    @BindView(R.id.tv_black_msg)
    TextView tv_black_msg;

    @BindView(R.id.rl_face_img)
    RelativeLayout rl_face_img;

    @BindView(R.id.img_large_userface)
    SimpleDraweeView img_large_userface;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.icon_arrow_left)
    ImageView icon_arrow_left;

    @BindView(R.id.tv_distance)
    TextView tv_distance;

    // 排行榜
    @BindView(R.id.tv_list)
    TextView tv_list;


    /**
     * Order matters here. The layout is set first, then uid and the entry flags are resolved, then
     * clearCurrentActivity binds the views that loadGlobalAd and initGiftList attach listeners and
     * adapters to, and only then does the network load start.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personhome);
        setSlidrCanBack();
        // For a VIEW deep link the uid is read from the URI. isGoToMain is true only when this
        // activity is the task root, so onBackPressed goes to the main tab instead of finishing
        // the only screen in the task.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            try {
                Uri iBundle = getIntent().getData();
                if (null != iBundle) {
                    uid = iBundle.getQueryParameter(USER_ID);
                    if (isTaskRoot()) {
                        isGoToMain = true;// 记录从哪里来的标识
                    } else {
                        isGoToMain = false;
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the link leaves an empty uid, so the profile request
                // below is skipped.
                uid = "";
                e.printStackTrace();
            }
        } else if (null != getIntent()) {
            // The uid is read only when extras exist. The isGoToMain and from_type booleans
            // default to false when they are missing.
            if (null != getIntent().getExtras())
                uid = getIntent().getStringExtra(USER_ID);
            isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
            fromType = getIntent().getBooleanExtra("from_type", false);
        }
        myUserData = UserSession.getInstance().getCurrentUser();
        // Appending "" turns the numeric uid into a String so it can be compared with the String
        // uid. For example, 42 becomes "42".
        myUid = UserSession.getInstance().getUid() + "";
        LogUtil.i("isGoToMain:" + isGoToMain);
        if (isGoToMain) {

        }
        // Normalizing null to "" lets every later equals call on uid run without a null check.
        if (uid == null) {
            uid = "";
        }
        // 判断是否为自己的主页
        if (uid.equals(myUid)) {
            isActive = false;
        } else {
            isActive = true;
        }
        // Binds the views and registers the event bus. It must come before loadGlobalAd, which
        // uses those bound views and the sharePopup created there.
        clearCurrentActivity();
        loadGlobalAd();
        initGiftList();
        // With an empty uid no request is sent; the loading view is disabled and the page stays
        // unfilled.
        if (!StringUtils.isEmpty(uid)) {
            loadingView.showLoading(false);
            loadUserInfo();
        } else {
            loadingView.setEnabled(false);
        }

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    /**
     * Prepares shared state before any data arrives. It binds the views, registers the bus once,
     * sets the initial visibility for the viewer's own page, makes the title bar transparent,
     * builds the progress dialogs, share menu, API objects and unfollow popup, reads the
     * entry-source extras and installs the scroll delegate.
     */
    private void clearCurrentActivity() {
        ButterKnife.bind(this);
        // The check prevents registering twice if this method runs again on the same instance.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // 是否为自己的主页
        if (myUid.equals(uid)) {
            ll_sayhi.setVisibility(View.GONE);
        } else {
            ll_sayhi.setVisibility(View.VISIBLE);
        }
        // 标题栏初始透明
        if (rl_title != null && rl_title.getBackground() != null) rl_title.getBackground().setAlpha(0);
        // mutate() gives this view its own drawable state, so setting alpha does not change other
        // views that share the same resource drawable.
        divider_bottom.getBackground().mutate().setAlpha(0);
        tv_title_username.setVisibility(View.GONE);
        tv_title_bakname.setVisibility(View.GONE);

        // 关注进度框
        followProgressDialog = new ProgressDialog(context);
        followProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        followProgressDialog.setMessage("正在关注...");

        // 黑名单进度框
        blacklistProgressDialog = new ProgressDialog(context);
        blacklistProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        blacklistProgressDialog.setCanceledOnTouchOutside(false);
        sharePopup = new ShareMenuDialog(context);
        userInfoRequest = new UserApi2<>();
        followRequest = new UserApi2<>();
        relationRequest = new UserApi2<>();
        // These entry flags decide which event type followUser posts after a successful follow or
        // unfollow, and to which row it applies.
        enterFrom24Active = getIntent().getBooleanExtra("enter_from_24_active", false);
        enterFromTotalActive = getIntent().getBooleanExtra("enter_from_total_active", false);
        activePosition = getIntent().getIntExtra("active_position", -1);
        enterFromZanActive = getIntent().getBooleanExtra("enter_from_zan_active", false);
        unfollowView = LayoutInflater.from(context).inflate(R.layout.item_unfollow_user, null);
        // The final true makes the popup focusable. Its transparent background drawable is set
        // just below.
        unfollowPopup = new PopupWindow(unfollowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        unfollowPopup.setContentView(unfollowView);
        unfollowPopup.setTouchable(true);
        ColorDrawable mColorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        unfollowPopup.setBackgroundDrawable(mColorDrawable);
        // ScrollableLayout asks whether the current tab's content can still scroll before it moves
        // the header. The answer comes from the current fragment through the adapter, and any
        // exception, such as a failed cast, counts as "cannot scroll".
        root_userinfo.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                try {
                    if (pagerAdapter != null) {
                        return pagerAdapter.canScrollVertically(mViewPager.getCurrentItem(), direction);
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        });
        // The edit label and icon are tinted with the main colour. The icon goes through
        // DrawableTintUtil so it matches the text.
        tv_edit.setTextColor(getResources().getColor(R.color.color_main));
        iv_edit.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(
                context, R.mipmap.edit_info),
                ContextCompat.getColor(context, R.color.color_main)));
    }

    /**
     * Attaches every click handler for the header, action bar and share-menu rows, plus the scroll
     * listener that switches the title bar. These handlers read userInfo and the flags when they
     * run, not when they are attached.
     */
    private void loadGlobalAd() {

        tv_sign.setOnClickListener(new View.OnClickListener() {// 修改个性签名
            @Override
            public void onClick(View v) {
                if (null == userInfo) {
                    return;
                }
                // Only the viewer's own page opens the signature editor, pre-filled with the
                // session's current signature.
                if (userInfo.getUid() == UserSession.getInstance().getUid()) {
                    Intent singintent = new Intent(context, SignatureActivity.class);
                    singintent.putExtra("signature", myUserData.getSign());
                    context.startActivity(singintent);
                }
            }
        });

        // Builds the share content from the profile and sets which menu rows are visible before
        // each display. The row listeners are attached afterwards so they capture the current
        // userInfo.
        rl_person_share.setOnClickListener(new View.OnClickListener() {// 更多
            @Override
            public void onClick(View v) {
                if (null == userInfo) {
                    return;
                }
                String uid = "" + userInfo.getUid();
                String shareTitle = userInfo.getShare_title();
                // Fallback chain. The title is share_title, otherwise "来自<username>的个人主页". The
                // content is share_content, otherwise the signature, otherwise the default share
                // string resource.
                if (StringUtils.isEmpty(shareTitle)) {
                    shareTitle = "来自" + userInfo.getUsername() + "的个人主页";
                }
                String shareContent = userInfo.getShare_content();
                if (StringUtils.isEmpty(shareContent)) {
                    shareContent = "" + userInfo.getSign();
                }
                if (StringUtils.isEmpty(shareContent)) {
                    shareContent = getString(R.string.share_default_content);
                }
                String shareUrl = "" + userInfo.getShare_url();
                String sharePic = "" + userInfo.getShare_pic();
                sharePopup.showShare(uid, shareTitle, shareUrl, shareContent,
                        sharePic, 2, 1, userInfo.getDirect());
                // The report row is made visible only on another user's page.
                if (UserSession.getInstance().getUid() != userInfo.getUid()) {
                    sharePopup.setReportVisibility(View.VISIBLE);
                }

                // The remark row appears only when the viewer looks at someone else and currently
                // follows them (followState 1).
                if (UserSession.getInstance().getUid() != userInfo.getUid() &&
                        followState == 1) {
                    sharePopup.setRemarkVisibility(View.VISIBLE);
                } else {
                    sharePopup.setRemarkVisibility(View.GONE);
                }

                // A logged-out viewer sees "add to blacklist", whose handler sends them to login.
                // On the viewer's own page both blacklist rows are hidden and the return skips
                // wiring the report and remark rows below.
                if (!UserSession.getInstance().isLoggedIn()) {
                    sharePopup.setBlacklistAddVisibility(View.VISIBLE);
                    sharePopup.setBlacklistRemoveVisibility(View.GONE);
                } else {
                    if (uid.equals(myUid)) {
                        sharePopup.setBlacklistRemoveVisibility(View.GONE);
                        sharePopup.setBlacklistAddVisibility(View.GONE);
                        return;
                    }
                    // in_blacklist 1 offers removal, and any other value offers adding.
                    if (userInfo.getIn_blacklist() == 1) {
                        sharePopup.setBlacklistRemoveVisibility(View.VISIBLE);
                        sharePopup.setBlacklistAddVisibility(View.GONE);
                    } else {
                        sharePopup.setBlacklistAddVisibility(View.VISIBLE);
                        sharePopup.setBlacklistRemoveVisibility(View.GONE);
                    }
                }

                // The report row sends logged-out users to login. For another user's page it opens
                // ReportActivity with that user's uid and belong_type 0.
                sharePopup.getReportLayout().setOnClickListener(new View.OnClickListener() {// 举报
                    @Override
                    public void onClick(View v) {
                        if (!UserSession.getInstance().isLoggedIn()) {// 判断用户是否已经登录
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            if (UserSession.getInstance().getUid() != userInfo.getUid()) {
                                Intent intent = new Intent(PersonHomeActivity.this, ReportActivity.class);
                                intent.putExtra("user_id", userInfo.getUid());
                                intent.putExtra("belong_type", 0);
                                sharePopup.dismiss();
                                context.startActivity(intent);
                            }
                        }
                    }
                });

                // With no remark yet (tv_bak_name hidden), the editor gets the username and
                // first_enter true; otherwise it gets the current remark and false.
                sharePopup.getRemarkLayout().setOnClickListener(new View.OnClickListener() {// 修改备注
                    @Override
                    public void onClick(View v) {
                        if (!UserSession.getInstance().isLoggedIn()) {
                            gotoLogin();
                        } else {
                            String userName = "";
                            boolean isFirst = false;
                            if (tv_bak_name.getVisibility() == View.GONE) {
                                isFirst = true;
                                userName = userInfo.getUsername();
                            } else {
                                isFirst = false;
                                userName = showName;
                            }
                            Intent setBakNameIntent = new Intent(PersonHomeActivity.this, SetBakNameActivity.class);
                            setBakNameIntent.putExtra("user_name", userName);
                            setBakNameIntent.putExtra("user_id", userInfo.getUid());
                            setBakNameIntent.putExtra("first_enter", isFirst);
                            startActivity(setBakNameIntent);
                            sharePopup.dismiss();
                        }
                    }
                });

            }
        });

        // Opens the photo viewer with a one-item list whose normal and big URLs are both the
        // avatar URL. That URL is "" until a profile has loaded.
        img_head.setOnClickListener(new View.OnClickListener() {// 大图头像
            @Override
            public void onClick(View v) {
                ArrayList<AttachesEntity> imageInfos = new ArrayList<AttachesEntity>();

                AttachesEntity imageInfoEntity = new AttachesEntity();
                imageInfoEntity.setBig_url(avatarUrl);
                imageInfoEntity.setUrl(avatarUrl);
                imageInfos.add(imageInfoEntity);

                Intent intent = new Intent(PersonHomeActivity.this, PhotoSeeAndSaveActivity.class);
                intent.putExtra("photo_list", imageInfos);
                intent.putExtra("view_avator", true);
                startActivity(intent);

            }
        });

        // The overlay is hidden at once. It stays disabled while the exit animation plays, so
        // repeated taps during the animation are ignored.
        rl_face_img.setOnClickListener(new View.OnClickListener() {// 大图头像取消按钮
            @Override
            public void onClick(View v) {
                Animation anim = null;
                anim = AnimationUtils.loadAnimation(context, R.anim.dialog_exit_anim);
                rl_face_img.startAnimation(anim);
                rl_face_img.setVisibility(View.GONE);

                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_face_img.setEnabled(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_face_img.setEnabled(true);
                    }
                });
            }
        });
        //退出界面
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A logged-in viewer goes to EditPersonInfoActivity (type 3) when isJoin is 1 and to
        // PersonDetailActivity otherwise; a logged-out viewer goes to login.
        ll_userinfo_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().isLoggedIn()) {
                    if (isJoin == 1) {
                        Intent intent = new Intent(context, EditPersonInfoActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PersonDetailActivity.class);
                        startActivity(intent);
                    }
                } else {
                    gotoLogin();
                }
            }
        });
        // Following needs a loaded profile and a login. It is refused with a toast when the viewer
        // is in the other user's blacklist.
        ll_follow_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    if (UserSession.getInstance().isLoggedIn()) {
                        // 在对方黑名单中时不能关注
                        if (inHerBlacklist == 1) {
                            Toast.makeText(PersonHomeActivity.this,
                                    "对方拒绝了你的关注",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            followProgressDialog.setMessage("正在关注...");
                            followUser(1);
                        }
                    } else {
                        gotoLogin();
                    }
                }
            }
        });

        // Places the confirm popup above the unfollow button. x centres the popup within half the
        // screen width, starting from the button's left edge: with the button at 540, a screen
        // width of 1080 and a popup width of 200, x = 540 + (540 - 200) / 2 = 710. y puts the
        // popup's bottom at the button's top.
        ll_unfollow_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int location[] = new int[2];
                ll_unfollow_operation.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                // UNSPECIFIED specs let the popup content report its natural size before it is
                // ever shown.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);

                unfollowView.measure(w, h);
                int popupHeight = unfollowView.getMeasuredHeight();
                int popupWidth = unfollowView.getMeasuredWidth();

                // 设置popupWindow显示位置
                int popupWindow_location_x = location[0] + (AppConstants.screenWidth / 2 - popupWidth) / 2;
                LogUtil.d("location", "location[0]===>" + location[0] + "\nlocation[1]===>" + location[1] + "\nSCREENWIDTH===>" + AppConstants.screenWidth + "\npopWindow_location_x===>" + popupWindow_location_x
                        + "\npopWindow_height===>" + popupHeight + "\npopWindow_widht===>" + popupWidth);
                unfollowPopup.showAtLocation(root_userinfo, Gravity.NO_GRAVITY, popupWindow_location_x, location[1] - popupHeight);
                unfollowPopup.showAsDropDown(ll_unfollow_operation);
            }
        });

        // Opens the chat with the viewed user's uid, username and face URL, each turned into a
        // String.
        tv_chat_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().isLoggedIn()) {
                    Intent i = new Intent(context, ChatActivity.class);
                    i.putExtra("uid", "" + userInfo.getUid());
                    i.putExtra("nickname", "" + userInfo.getUsername());
                    i.putExtra("headimagename", "" + userInfo.getFaceurl());
                    startActivity(i);
                } else {
                    gotoLogin();
                }
            }
        });

        // Dismisses the popup before the request, then followUser(0) performs the unfollow.
        unfollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    if (UserSession.getInstance().isLoggedIn()) {
                        followProgressDialog.setMessage("正在取消关注...");
                        unfollowPopup.dismiss();
                        followUser(0);
                    } else {
                        gotoLogin();
                    }
                }
            }
        });

        // Only a logged-in viewer on their own page can open the background picker. A later
        // CoverChangedEvent redraws the header.
        sdv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.getInstance().isLoggedIn()
                        || !uid.equals(UserSession.getInstance().getUid() + "")) {
                    return;
                }
                Intent intent = new Intent(context, PersonBgActivity.class);
                startActivity(intent);
            }
        });


        // Adding to the blacklist needs a confirmation. The menu closes first, and the dialog's
        // confirm button calls blacklistUser(0, uid).
        sharePopup.getBlacklistAddLayout().setOnClickListener(new View.OnClickListener() {// 拉黑
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
                if (!UserSession.getInstance().isLoggedIn()) {
                    gotoLogin();
                } else {
                    if (isInitializing) {
                        Toast.makeText(context, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (blackDialog == null)
                        blackDialog = new AddBlacklistDialog(context);
                    blackDialog.showInfo(userInfo.getUsername(), "确定", "取消");
                    // Listeners are replaced on each display so they capture the current userInfo.
                    blackDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            blacklistUser(0, String.valueOf(userInfo.getUid()));
                            blackDialog.dismiss();
                        }
                    });
                    blackDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            blackDialog.dismiss();
                        }
                    });
                }
            }
        });

        // Removal runs at once with action 1, with no confirmation dialog.
        sharePopup.getBlacklistRemoveLayout().setOnClickListener(new View.OnClickListener() {// 移出黑名单
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
                if (!UserSession.getInstance().isLoggedIn()) {// 判断用户是否已经登录
                    gotoLogin();
                } else {
                    if (isInitializing) {
                        Toast.makeText(context, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //移出黑名单
                    blacklistUser(1, String.valueOf(userInfo.getUid()));
                }
            }
        });

        // The title bar has only two states. alpha = 255 * y / maxY, and only a fully collapsed
        // header (y == maxY, alpha 255) shows the opaque bar, dark icons and title names. For
        // example, y 300 and maxY 600 give 127, which keeps it transparent.
        root_userinfo.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                float percent = (float) y / maxY;
                int alpha = (int) (255 * percent);
                if (alpha == 255) {
                    rl_title.getBackground().setAlpha(alpha);
                    divider_bottom.setVisibility(View.VISIBLE);
                    divider_bottom.getBackground().setAlpha(alpha);
                    icon_arrow_left.setBackgroundResource(R.mipmap.icon_arrow_left);
                    icon_more.setImageResource(R.mipmap.icon_share_collapse);
                    tv_title_username.setVisibility(View.VISIBLE);
                    // The remark appears in the title only when the title remark text is
                    // non-empty.
                    if (StringUtils.isEmpty(tv_title_bakname.getText().toString())) {
                        tv_title_bakname.setVisibility(View.GONE);
                    } else {
                        tv_title_bakname.setVisibility(View.VISIBLE);
                    }
                } else {
                    rl_title.getBackground().setAlpha(0);
                    divider_bottom.getBackground().setAlpha(0);
                    divider_bottom.setVisibility(View.GONE);
                    icon_arrow_left.setBackgroundResource(R.mipmap.icon_arrow_left_expand);
                    icon_more.setImageResource(R.mipmap.icon_share_collapse_white);
                    tv_title_username.setVisibility(View.GONE);
                    tv_title_bakname.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the like counter opens the gift dialog for the viewed user; logged-out viewers
        // go to login.
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().isLoggedIn()) {
                    showGiftDialog();
                } else {
                    gotoLogin();
                }
            }
        });
        try {
            // The viewed user's numeric uid goes to sayHi, and nothing happens before a profile
            // has loaded.
            ll_sayhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        int User_Init = userInfo.getUid();
                        sayHi(User_Init);
                    }
                }
            });
        } catch (Exception e) {
        }

        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ll_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ll_renqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 排行榜
        tv_list.setOnClickListener(new View.OnClickListener() {
            // Opens the ranking list for the viewed user, passing the int uid under USER_ID. A
            // RESULT_OK return opens the gift dialog through onActivityResult.
            @Override
            public void onClick(View view) {
                if (null == userInfo) {
                    return;
                }
                Intent i = new Intent(PersonHomeActivity.this, PopularityListActivity.class);

                i.putExtra(USER_ID, userInfo.getUid());
                /*让Activity在销毁的时候能够回调返回的数据*/
                startActivityForResult(i, REQUEST_CODE_LIST);
            }
        });

    }

    /**
     * Only REQUEST_CODE_LIST is handled. Any other request code, or a result other than RESULT_OK,
     * does nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LIST:
                if (resultCode == Activity.RESULT_OK) {
                    showGiftDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a gift to the viewed user. uid is parsed to an int: an empty uid gives 0, and a
     * non-numeric uid aborts without showing anything. Setting giftDialog to null after show makes
     * every call build a fresh dialog.
     */
    private void showGiftDialog() {
        if (giftDialog == null)
            giftDialog = new GiftDialog();
        GiftSourceEntity source = new GiftSourceEntity();
        source.setType(4);
        int _uid = 0;
        if (!StringUtils.isEmpty(uid)) {
            try {
                _uid = Integer.valueOf(uid);
            } catch (NumberFormatException e) {
                return;
            }
        }
        source.setToUid(_uid);//礼物受赠人
        source.setTargetId(_uid);//目标ID
        giftDialog.show(getSupportFragmentManager(), source);
        giftDialog = null;
    }

    /**
     * Horizontal list for received gifts. The data arrives later through setGifts in
     * handleUserInfo.
     */
    private void initGiftList() {
        LinearLayoutManager giftListLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        giftAdapter = new GiftAdapter(this);
        rv_gift_list.setLayoutManager(giftListLayoutManager);
        rv_gift_list.setAdapter(giftAdapter);
    }

    /**
     * Copies the loaded profile into the header views and must run after userInfo is set.
     * Everything is inside one try, so an exception part way through leaves the rest of the header
     * as it was.
     */
    private void fillUserInfo() {
        try {
            gender = userInfo.getGender();
            // The viewer's own page swaps the follow and chat bar for the edit button. Otherwise
            // updateFollowButton picks follow or unfollow.
            if (uid.equals(myUid)) {
                ll_userinfo_operation.setVisibility(View.GONE);
                ll_userinfo_edit.setVisibility(View.VISIBLE);
            } else {
                ll_userinfo_operation.setVisibility(View.VISIBLE);
                updateFollowButton();
            }

            if (userInfo.getVipid() == 0) {
                icon_vip.setVisibility(View.GONE);
            } else {
                icon_vip.setVisibility(View.VISIBLE);
            }

            faceUrl = userInfo.getFaceurl();
            avatarUrl = userInfo.getAvatar();

            // Null or empty URLs become "" so Uri.parse always gets a non-null string.
            if (StringUtils.isEmpty(faceUrl)) {
                faceUrl = "";
            }

            if (StringUtils.isEmpty(avatarUrl)) {
                avatarUrl = "";
            }

            // The face URI is evicted from memory, disk and all caches before loading, so an
            // avatar replaced at the same URL is fetched fresh.
            Uri imageUri = Uri.parse(faceUrl);
            ImagePipeline request = Fresco.getImagePipeline();
            request.evictFromMemoryCache(imageUri);
            request.evictFromDiskCache(imageUri);
            request.evictFromCache(imageUri);
            ImageLoader2.loadImage(img_head, imageUri);

            tv_fans_num.setText(userInfo.getFans() + "");

            tv_username.setText(userInfo.getUsername() + "");

            tv_title_username.setText(userInfo.getUsername() + "");
            String text = userInfo.getSign();

            // A pencil icon is set by default, and the branches below keep or remove it.
            Drawable editDrawable = getResources().getDrawable(R.mipmap.edit_sign);
            editDrawable.setBounds(0, 0, editDrawable.getMinimumWidth(), editDrawable.getMinimumHeight());
            tv_sign.setCompoundDrawables(null, null, editDrawable, null);
            // Four cases: own page without a signature shows tip1 with the pencil; another user
            // without one shows the no-info text without it; own page with text keeps the pencil;
            // another user with text drops it.
            if (StringUtils.isEmpty(text)) {
                //自己没有个性签名
                if (userInfo.getUid() == UserSession.getInstance().getUid()) {
                    text = getString(R.string.empty_signature_tip1);
                    tv_sign.setCompoundDrawables(null, null, editDrawable, null);
                } else {
                    //查看别人没有个性签名  不显示铅笔图标
                    tv_sign.setCompoundDrawables(null, null, null, null);
                    text = getString(R.string.person_no_activity_info);
                }
            } else {
                if (userInfo.getUid() == UserSession.getInstance().getUid()) {
                    tv_sign.setCompoundDrawables(null, null, editDrawable, null);
                } else {
                    tv_sign.setCompoundDrawables(null, null, null, null);
                }
            }
            tv_sign.setText(text);
            tv_like_num.setText(userInfo.getHot() + "");
            tv_follow_num.setText(userInfo.getFollows() + "");
            // Non-numeric or missing cover text falls back to 0, which updateHeaderBg turns into
            // the first background.
            try {
                cover = Integer.valueOf(userInfo.getCover());
            } catch (Exception e) {
                LogUtil.d(TAG, e.getMessage());
                cover = 0;
            }
            // Level and level name are stored first because updateUserLevel reads them from
            // fields, not from userInfo.
            userLevelLayout.setVisibility(View.VISIBLE);
            // 记录level和等级名字信息
            levelName = userInfo.getLevel_name();
            if (StringUtils.isEmpty(levelName))
                levelName = "";
            level = userInfo.getLevel();

            updateUserLevel();
            updateHeaderBg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isattention 0 shows the follow button, and any other value shows the unfollow button.
     * userInfo must be non-null when this runs.
     */
    private void updateFollowButton() {
        LogUtil.d("setFollowButtonStatus", "attention===>" + userInfo.getIsattention());
        if (userInfo.getIsattention() == 0) {
            ll_follow_operation.setVisibility(View.VISIBLE);
            ll_unfollow_operation.setVisibility(View.GONE);
        } else {
            ll_follow_operation.setVisibility(View.GONE);
            ll_unfollow_operation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the profile for uid. On error the loading view shows a failure state whose tap shows
     * loading again and reissues this same request.
     */
    private void loadUserInfo() {
        userInfoRequest.getProfile(uid + "", new ApiResultCallback() {
            @Override
            public void onSuccess(Object res) {
                handleUserInfo((ResultUserInformationEntity) res);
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
            public void onError(Request request, Exception e, int id) {
                try {
                    loadingView.showFailed(false, id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            loadUserInfo();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Handles the three outcomes. ret 0 with data fills the whole page; ret 1100 shows the
            // empty state with a "user does not exist" message; any other ret only dismisses the
            // loading view.
            public void handleUserInfo(ResultUserInformationEntity response) {
                super.onSuccess(response);
                try {
                    if (response != null && response.getRet() == 0) {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        userInfo = response.getData();
                        if (userInfo != null) {
                            // followState and beFollowedState are copied out because later code
                            // reads them instead of userInfo, for example the pager arguments and
                            // the follow broadcasts.
                            followState = userInfo.getIsattention();

                            beFollowedState = userInfo.getIs_be_followed();

                            // A remark appears in full-width parentheses in the title and, with a
                            // prefix, under the name, and setSignMargin(1) tightens the spacing.
                            // Without a remark both views are cleared and the wider 14dp spacing
                            // is used.
                            showName = userInfo.getShow_name();
                            if (!StringUtils.isEmpty(showName)) {
                                tv_title_bakname.setText("（" + userInfo.getShow_name() + "）");
                                tv_bak_name.setVisibility(View.VISIBLE);
                                tv_bak_name.setText(getResources().getString(R.string.text_bak_name) + userInfo.getShow_name());
                                setSignMargin(1);
                            } else {
                                tv_title_bakname.setText("");
                                tv_bak_name.setText("");
                                tv_bak_name.setVisibility(View.GONE);
                                tv_title_bakname.setVisibility(View.GONE);
                                setSignMargin(0);
                            }
                            // 拉黑字段刷新
                            if (userInfo.getIn_blacklist() == 1) {
                                ll_blacklist.setVisibility(View.VISIBLE);
                                ll_sayhi.setVisibility(View.GONE);
                                tv_black_msg.setText(getResources().getString(R.string.put_in_blacklist));
                                root_userinfo.setScrollingLocked(true);
                            } else if (userInfo.getIn_her_blacklist() == 1) {
                                ll_blacklist.setVisibility(View.VISIBLE);
                                ll_sayhi.setVisibility(View.GONE);
                                tv_black_msg.setText(getResources().getString(R.string.in_blacklist));
                                root_userinfo.setScrollingLocked(true);
                            } else {
                                ll_blacklist.setVisibility(View.GONE);
                                root_userinfo.setScrollingLocked(false);
                            }

                            // Without privacy data the previous values stay, which are -1 on the
                            // first load.
                            PrivacyEntity privacyEntity = userInfo.getHome_page_privacy();
                            if (null != privacyEntity) {
                                userListWho = privacyEntity.getUser_list_who();
                                userListHowLong = privacyEntity.getUser_list_how_long();
                            }

                            fillUserInfo();

                            // Both flags are set after fillUserInfo and before initViewPager,
                            // which reads them to choose the tab titles.
                            isJoin = response.getData().getIs_join();
                            inHerBlacklist = response.getData().getIn_her_blacklist();
                            // The pager is rebuilt on every successful load. Each reload therefore
                            // creates a new adapter over the same fragment instances.
                            initViewPager(isJoin);

                            // An empty or missing gift list hides the strip and shows placeholder
                            // text, which differs between the viewer's own page and another
                            // user's.
                            List<GiftDataEntity> giftDatas = userInfo.getGifts();
                            if (giftDatas != null && giftDatas.size() > 0) {
                                tv_gift_null.setVisibility(View.GONE);
                                rv_gift_list.setVisibility(View.VISIBLE);
                                giftAdapter.setGifts(giftDatas);
                            } else {
                                tv_gift_null.setVisibility(View.VISIBLE);
                                if (uid.equals(myUid)) {
                                    tv_gift_null.setText(getResources().getString(R.string.received_gift_no_data));
                                } else {
                                    tv_gift_null.setText(getResources().getString(R.string.person_gift_null));
                                }
                                rv_gift_list.setVisibility(View.GONE);
                            }
                        }
                    } else if (response != null && response.getRet() == 1100) {
                        if (loadingView != null)
                            loadingView.showEmpty("对不起~该用户不存在~");
                    } else {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * type 1 sets 6dp top margins on the level badge and the signature, and any other value sets
     * 14dp. The existing layout-params objects are changed in place.
     */
    private void setSignMargin(int type) {
        LinearLayout.LayoutParams levelParams = (LinearLayout.LayoutParams) userLevelLayout.getLayoutParams();
        LinearLayout.LayoutParams singParams = (LinearLayout.LayoutParams) tv_sign.getLayoutParams();
        if (type == 1) {
            levelParams.topMargin = ScreenUtil.dp2px(this, 6);
            singParams.topMargin = ScreenUtil.dp2px(this, 6);
        } else {
            levelParams.topMargin = ScreenUtil.dp2px(this, 14);
            singParams.topMargin = ScreenUtil.dp2px(this, 14);
        }
    }

    /**
     * Builds the tab titles and adapter, then selects a tab. The offscreen limit of 3 keeps all
     * tabs alive while the user switches between them.
     */
    private void initViewPager(int isJoin) {
        try {
            // The first two titles never change. The third is "交友" only when the viewer is not in
            // the other user's blacklist and isJoin is 1, and "资料" in every other case.
            mViewPager.setOffscreenPageLimit(3);
            tabTitles = new ArrayList<>();
            if (inHerBlacklist == 1) { // 在对方的黑名单中
                tabTitles.add("动态");
                tabTitles.add("相册");
                tabTitles.add("资料");
            } else {
                if (isJoin == 1) {
                    tabTitles.add("动态");
                    tabTitles.add("相册");
                    tabTitles.add("交友");
                } else {
                    tabTitles.add("动态");
                    tabTitles.add("相册");
                    tabTitles.add("资料");
                }
            }

            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles);
            mViewPager.setAdapter(pagerAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mPagerSlidingTabStrip.setOnPageChangeListener(this);

            // The dynamic tab is told about the current privacy and relationship values, so a
            // reload changes its filter without a new fragment.
            if (dynamicFragment != null)
                dynamicFragment.reloadWithFilter(uid, userListWho, userListHowLong
                        , followState, beFollowedState);
            // 根据 enter_type 定位到对应的Tab
            if (getIntent() != null && getIntent().getStringExtra("enter_type") != null) {
                if ("enter_jiayou".equals(getIntent().getStringExtra("enter_type"))) {
                    currentTab = 2;
                    mViewPager.setCurrentItem(2);
                } else {
                    currentTab = 0;
                    mViewPager.setCurrentItem(0);
                }
            } else {
                mViewPager.setCurrentItem(currentTab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the PERSON_HOME extra with value 1 to the login intent.
     */
    private void gotoLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("PERSON_HOME", 1);
        context.startActivity(intent);
    }

    // 关注或取消关注用户
    private void followUser(final int attention) {
        // attention 1 follows and 0 unfollows. onBefore disables all three follow controls and
        // shows the dialog, and onAfter re-enables them and dismisses it, so a second tap cannot
        // start an overlapping request.
        followRequest.followUser(uid + "", attention, new ApiResultCallback() {
            @Override
            public void onSuccess(Object res) {
                handleFollowResult((SimpleReplyEntity) res);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                ll_follow_operation.setEnabled(false);
                ll_unfollow_operation.setEnabled(false);
                unfollowView.setEnabled(false);
                if (null != followProgressDialog) {
                    // A dialog that is already showing is dismissed and shown again rather than
                    // skipped.
                    if (followProgressDialog.isShowing())
                        followProgressDialog.dismiss();
                    followProgressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                ll_follow_operation.setEnabled(true);
                ll_unfollow_operation.setEnabled(true);
                unfollowView.setEnabled(true);
                if (null != followProgressDialog && followProgressDialog.isShowing()) {
                    followProgressDialog.dismiss();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    if (followProgressDialog.isShowing())
                        followProgressDialog.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleFollowResult(final SimpleReplyEntity response) {
                super.onSuccess(response);
                // On success, following also clears the local in_blacklist flag. The new state is
                // stored in userInfo and followState before the button and the source list are
                // updated.
                if (response.getRet() == 0) {
                    if (attention == 1) {
                        userInfo.setIn_blacklist(0);
                    }
                    userInfo.setIsattention(attention);
                    followState = attention;
                    updateFollowButton();
                    // 通知来源列表更新关注状态
                    if (enterFromZanActive) {
                        // Entry from the praise list posts a ListPagingInfo that carries the row
                        // position, the new attention value, the be-followed state and both
                        // privacy values in its paging fields. For example, following from row 3
                        // gives pageIndex 3 and pageSize 1.
                        ListPagingInfo dispatchState = new ListPagingInfo();
                        dispatchState.setPageIndex(activePosition);
                        dispatchState.setPageSize(attention);
                        dispatchState.setLoading(enterFromZanActive);
                        dispatchState.setTotalCount(beFollowedState);
                        dispatchState.setPressedIndex(userListHowLong);
                        dispatchState.setSelectedIndex(userListWho);
                        MyApplication.getBus().post(dispatchState);
                    } else if (enterFrom24Active || enterFromTotalActive) {
                        // Entry from either activity list posts a ListPagingState instead. loading
                        // and hasMore carry which of the two lists the user came from, and the
                        // other fields match the praise-list case.
                        ListPagingState dispatchState = new ListPagingState();

                        dispatchState.setPageIndex(activePosition);
                        dispatchState.setLoading(enterFrom24Active);
                        dispatchState.setHasMore(enterFromTotalActive);
                        dispatchState.setPageSize(attention);
                        dispatchState.setTotalCount(beFollowedState);
                        dispatchState.setPressedIndex(userListHowLong);
                        dispatchState.setSelectedIndex(userListWho);
                        MyApplication.getBus().post(dispatchState);
                    }
                }
            }
        });
    }

    /**
     * Only the viewer's own page refreshes the signature, showing "暂无签名" when the session
     * signature is empty.
     */
    public void onEvent(UserInfoChangedEvent event) {
        myUserData = UserSession.getInstance().getCurrentUser();
        if (uid.equals(myUid)) {
            tv_sign.setText(StringUtils.isEmpty(myUserData.getSign()) ? "暂无签名" : myUserData.getSign());
        }
    }

    /**
     * On the viewer's own page gender comes from the session user, so the level badge follows the
     * change without a reload. Another user's page keeps that user's gender.
     */
    public void onEvent(GenderChangedEvent event) {
        myUserData = UserSession.getInstance().getCurrentUser();
        if (uid.equals(myUid)) {
            gender = myUserData.getGender();
            updateUserLevel();
        }
    }

    /**
     * Copies the session nickname into myUserData. No view is updated by this handler.
     */
    public void onEvent(NicknameChangedEvent event) {
        myUserData.setNickname(UserSession.getInstance().getNickname());
        StringUtils.isEmpty(myUserData.getNickname());
    }

    /**
     * Only the viewer's own page redraws the header, using the cover stored in the session user.
     */
    public void onEvent(CoverChangedEvent event) {
        myUserData = UserSession.getInstance().getCurrentUser();
        if (uid.equals(myUid)) {
            cover = myUserData.getCover();
            updateHeaderBg();
        }
    }

    /**
     * Shows the loading view and refetches the whole profile, which also rebuilds the pager.
     */
    public void onEvent(RefreshUserInfoEvent event) {
        loadingView.showLoading(false);
        loadUserInfo();
    }

    /**
     * Only a gift item whose id is 1 triggers a profile reload.
     */
    public void onEvent(GiftItem giftItem) {
        if (giftItem.getGiftId() == 1) loadUserInfo();
    }

    /**
     * Updates the name under the avatar only. The collapsed title keeps its old text until the
     * next load.
     */
    public void onEvent(NameEvent nameEvent) {
        tv_username.setText(nameEvent.getName());
    }

    private void updateHeaderBg() {
        if (cover > 0 && cover < 13) {
            ImageLoader2.loadImage(sdv_header, Uri.parse("res:///" + headerBgResIds[cover - 1]));
        } else {
            ImageLoader2.loadImage(sdv_header, Uri.parse("res:///" + headerBgResIds[0]));
        }
    }

    /**
     * Unregisters the bus and cancels pending gift displays, so no event or delayed gift work
     * reaches this activity after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        isActive = false;
        GiftDisplayManager.getInstance().cancelPending();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void initView() {
        // Turns off the base activity's bar status and switches the status bar to its light style.
        setBarStatus(false);
        StatusBarHelper.setLightStatusBar(PersonHomeActivity.this);
    }

    /**
     * On the viewer's own page with a profile loaded, the avatar is reloaded from the session's
     * face URL each time the page returns to the foreground. The from_type gift dialog opens one
     * second after resume and only once, because the runnable clears fromType.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        try {
            if (myUserData != null) {
                if (UserSession.getInstance().isLoggedIn()
                        && userInfo != null) {
                    if (userInfo.getUid() == UserSession.getInstance().getUid()) {
                        faceUrl = UserSession.getInstance().getFaceUrl() + "";
                        // 设置用户的头像
                        myUserData.setFaceurl(faceUrl);
                        ImageLoader2.loadImage(
                                context, img_head, faceUrl);
                    }
                }
            }
            if (fromType)
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fromType = false;
                        showGiftDialog();
                    }
                }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换ViewPager事件监听
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onBackPressed() {
        // Pages opened as the task root by a deep link return to the main tab instead of
        // finishing.
        if (isGoToMain) {
            returnToMainTab();
        } else {
            finish();
        }
    }

    /**
     * Records the tab for restoring after a reload and reapplies the own-page visibility of the
     * say-hi button and action bar. Any exception here finishes the activity.
     */
    @Override
    public void onPageSelected(int position) {
        try {
            currentTab = position;

            if (myUid.equals(uid)) {
                ll_sayhi.setVisibility(View.GONE);
            } else {
                ll_sayhi.setVisibility(View.VISIBLE);
            }

            if (myUid.equals(uid)) {
                ll_userinfo_edit.setVisibility(View.VISIBLE);
                ll_userinfo_operation.setVisibility(View.GONE);
            } else {
                ll_userinfo_edit.setVisibility(View.GONE);
                ll_userinfo_operation.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Uses the level and levelName stored by fillUserInfo together with the current gender, so a
     * gender change can redraw the badge without reloading the profile.
     */
    private void updateUserLevel() {
        try {
            String group_name = userInfo.getGroup_name();
            String group_color = userInfo.getGroup_color();
            userLevelLayout.setUserLevel(level, levelName,
                    gender, userInfo.getIs_join(), group_name, group_color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the toast prefix and the dialog text for the action, then sends the request. Every
     * outcome is posted to handler as message 1001 one second later, and the handler dismisses the
     * dialog and updates the banner.
     */
    private void blacklistUser(final int action, final String targetUid) { //1:移除黑名单,0:拉进黑名单
        if (blacklistRequest == null) {
            blacklistRequest = new ForumApi<>();
        }
        if (action == 1) {
            blacklistMessage = "移出黑名单";
            blacklistProgressDialog.setMessage("正在移出黑名单...");
        } else if (action == 0) {
            blacklistMessage = "拉进黑名单";
            blacklistProgressDialog.setMessage("正在加入黑名单...");
        }
        blacklistRequest.setBadman(String.valueOf(action), targetUid, new ApiResultCallback() {
            @Override
            public void onSuccess(Object res) {
                handleBlacklistResult((Chat_BadManEntity) res);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // The share button stays unclickable until the handler processes the result
                    // message.
                    rl_person_share.setClickable(false);
                    blacklistProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            // A network error sends only the failure text with no BLACK_LIST code, so the handler
            // reads 0 and leaves the banner as it is.
            @Override
            public void onError(Request request, Exception e, int id) {
                Message message = new Message();
                message.what = 1001;
                message.obj = context.getString(R.string.http_request_failed);
                handler.sendMessageDelayed(message, 1000L);
            }

            // Possible codes in the bundle: 1 after a removal, 2 after an add, -1 on an exception;
            // a non-zero ret sends the server text with no code. Adding also resets the local
            // follow state to 0, because being blacklisted implies no longer following.
            public void handleBlacklistResult(Chat_BadManEntity chat_BadManEntity) {
                super.onSuccess(chat_BadManEntity);

                Message message = new Message();
                message.what = 1001;
                Bundle bundle = new Bundle();
                try {
                    if (chat_BadManEntity.getRet() == 0) {
                        if (action == 1) {
                            // 从黑名单移除
                            BlackListStore.remove(targetUid);
                            userInfo.setIn_blacklist(0);
                            bundle.putInt("BLACK_LIST", 1);
                        } else if (action == 0) {
                            // 拉进黑名单
                            BlackListStore.add(targetUid);
                            userInfo.setIn_blacklist(1);
                            userInfo.setIsattention(0);
                            followState = 0;
                            bundle.putInt("BLACK_LIST", 2);
                        }
                        message.obj = blacklistMessage + "成功";
                    } else {
                        message.obj = "" + chat_BadManEntity.getText();
                    }
                } catch (Exception e) {
                    message.obj = blacklistMessage + "失败";
                    bundle.putInt("BLACK_LIST", -1);
                    e.printStackTrace();
                } finally {
                    // Sending in finally guarantees a message on every path, so the progress
                    // dialog is always dismissed.
                    message.setData(bundle);
                    handler.sendMessageDelayed(message, 1000L);
                }
            }
        });

    }

    /**
     * Processes only message 1001. It dismisses the blacklist dialog, applies the banner for the
     * BLACK_LIST code, unlocks the share button, refreshes the follow button and toasts msg.obj.
     * Returning false still lets the Handler's own handleMessage run, as the Callback contract
     * allows.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                try {
                    Bundle bundle = msg.getData();
                    if (null != blacklistProgressDialog && blacklistProgressDialog.isShowing()) {
                        blacklistProgressDialog.dismiss();
                    }
                    int what = 0;
                    //黑名单逻辑
                    if (bundle != null)
                        what = bundle.getInt("BLACK_LIST");
                    if (what == 2) {//拉黑
                        ll_blacklist.setVisibility(View.VISIBLE);
                        ll_sayhi.setVisibility(View.GONE);
                        tv_black_msg.setText(getResources().getString(R.string.put_in_blacklist));
                        root_userinfo.setScrollingLocked(true);
                    } else if (what == 1) {//移除
                        // After a removal the page can still be blocked if the viewer is in the
                        // other user's blacklist. Only a fully unblocked page unlocks scrolling
                        // and reloads the profile.
                        if (userInfo != null) {
                            //移除黑名单后还需判断自己是否在对方的黑名单里
                            if (userInfo.getIn_her_blacklist() == 1) {
                                ll_blacklist.setVisibility(View.VISIBLE);
                                ll_sayhi.setVisibility(View.GONE);
                                tv_black_msg.setText(getResources().getString(R.string.in_blacklist));
                                root_userinfo.setScrollingLocked(true);
                            } else {
                                ll_blacklist.setVisibility(View.GONE);
                                ll_sayhi.setVisibility(View.VISIBLE);
                                root_userinfo.setScrollingLocked(false);
                                loadingView.showLoading(false);
                                loadUserInfo();
                            }
                        } else {
                            ll_blacklist.setVisibility(View.GONE);
                            ll_sayhi.setVisibility(View.VISIBLE);
                            root_userinfo.setScrollingLocked(false);
                            loadingView.showLoading(false);
                            loadUserInfo();
                        }
                    }
                    if (null != rl_person_share) {
                        rl_person_share.setClickable(true);
                    }
                    // Reflects the isattention value of 0 that an add sets, so the follow button
                    // reappears.
                    updateFollowButton();//更新关注按钮

                    String result = (String) msg.obj;
                    Toast.makeText(context,
                            result, Toast.LENGTH_SHORT).show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    });

    /**
     * The blacklist menu rows refuse with a toast while this is true.
     */
    private boolean isInitializing = false;

    /**
     * 向某人打招呼
     *
     * @param User_Init 目标Id
     */
    private void sayHi(final int User_Init) {
        // Fetches the greeting options for the target user. ret 0 with data opens the greeting
        // dialog, ret 0 without data toasts the server text, and 1560 and 1561 are only logged.
        // The dialog and API object are created lazily and reused.
        if (paiHiRequest == null) {
            paiHiRequest = new ForumApi2<>();
        }
        if (sayHiProgressDialog == null) {
            sayHiProgressDialog = new ProgressDialog(this);
            sayHiProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            sayHiProgressDialog.setMessage("正在加载中...");
        }
        paiHiRequest.getHiList(User_Init, new ApiResultCallback() {
            @Override
            public void onSuccess(Object res) {
                handlePaiHi((PaiHiEntity) res);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (null != sayHiProgressDialog) {
                    sayHiProgressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                //发起打招呼失败
                if (null != sayHiProgressDialog && sayHiProgressDialog.isShowing()) {
                    sayHiProgressDialog.dismiss();
                }
            }

            public void handlePaiHi(PaiHiEntity response) {
                super.onSuccess(response);
                if (null != sayHiProgressDialog && sayHiProgressDialog.isShowing()) {
                    sayHiProgressDialog.dismiss();
                }

                switch (response.getRet()) {
                    case 0:
                        if (response.getData() != null && response.getData().size() > 0) {
                            if (null == paiHiDialog) {
                                // onEvent(PaiGreetEvent) acts only on events whose tag equals the
                                // TAG given here.
                                paiHiDialog = new PaiHiDialog(context, TAG);
                            }
                            paiHiDialog.show(User_Init, response.getData());
                        } else {
                            Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1560:
                        Log.e(TAG, "判断总次数，当天总次数超过限定");
                        break;
                    case 1561:
                        Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Refreshes myUid from the session before reloading, so the own-page checks that run after the
     * load use the current login.
     */
    public void onEvent(OffsetHolder holder) {
        LogUtil.d("PersonHomeOnEvent", "LoginEvent");
        myUid = UserSession.getInstance().getUid() + "";

        loadingView.showLoading(false);

        loadUserInfo();

    }

    /**
     * Applies a new remark with the same layout rules as handleUserInfo: parentheses in the title,
     * a prefix under the name and margins set by setSignMargin.
     */
    public void onEvent(TextHolder holder) {
        showName = holder.getText();
        myUid = UserSession.getInstance().getUid() + "";
        if (!StringUtils.isEmpty(holder.getText())) {
            tv_title_bakname.setText("（" + showName + "）");
            tv_bak_name.setVisibility(View.VISIBLE);
            tv_bak_name.setText(getResources().getString(R.string.text_bak_name) + showName);
            setSignMargin(1);
        } else {
            tv_bak_name.setVisibility(View.GONE);
            tv_title_bakname.setVisibility(View.GONE);
            tv_title_bakname.setText("");
            tv_bak_name.setText("");
            setSignMargin(0);
        }
    }

    /**
     * 打招呼事件
     *
     * @param event
     */
    public void onEvent(PaiGreetEvent event) {
        // The dialog is dismissed for any greeting event. The chat request is sent only when the
        // event's tag matches this activity's TAG.
        if (null != paiHiDialog && paiHiDialog.isShowing()) {
            paiHiDialog.dismiss();
        }
        LogUtil.d(TAG, "PaiGreetEvent");
        if (event.getTag().equals(TAG)) {
            sendPaiChat(event.getUid(), event.getTargetUid());
        }
    }

    /**
     * Only a PagingState with startIndex 3 updates the distance text, which is taken from the
     * event's label.
     */
    public void onEvent(PagingState event) {
        if (event.getStartIndex() == 3) {
            tv_distance.setText(event.getLabel());
        }
    }

    /**
     * Sends the chosen greeting from uid to targetUid. On ret 0 the returned data goes to
     * ChatMessageSender and a success toast appears; other results are silent.
     */
    private void sendPaiChat(int uid, int targetUid) {
        if (paiChatRequest == null) {
            paiChatRequest = new ForumApi2<>();
        }
        paiChatRequest.sayHi(uid, targetUid, new ApiResultCallback() {
            @Override
            public void onSuccess(Object res) {
                handlePaiChat((PaiChatEntity) res);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handlePaiChat(PaiChatEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    ChatMessageSender.sendGreeting(response.getData());
                    Toast.makeText(context, "打招呼成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts a PagingState with startIndex 2 and endIndex set to pendingCount, then resets the
     * count so the next run reports only what came after.
     */
    class PostStatsTask implements Runnable {
        @Override
        public void run() {
            PagingState dispatchState = new PagingState();
            dispatchState.setStartIndex(2);
            dispatchState.setEndIndex(pendingCount);
            MyApplication.getBus().post(dispatchState);
            pendingCount = 0;
        }
    }

    /**
     * Position 0 returns the dynamic fragment, 1 the album fragment, and 2 or any higher position
     * the data-list fragment. The same field instances are returned on every call, and arguments
     * are set only while a fragment is not yet added, because setArguments on an added fragment
     * throws.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The dynamic and album tabs receive the uid, both privacy values and both
                    // relationship states under the "user_list_*" keys.
                    Bundle dynamicArgs = new Bundle();
                    dynamicArgs.putInt("position", position);
                    dynamicArgs.putString("uid", uid);
                    dynamicArgs.putInt("user_list_who", userListWho);
                    dynamicArgs.putInt("user_list_how_long", userListHowLong);
                    dynamicArgs.putInt("user_list_is_follow", followState);
                    dynamicArgs.putInt("user_list_is_fan", beFollowedState);
                    if (!dynamicFragment.isAdded()) {
                        dynamicFragment.setArguments(dynamicArgs);
                    } else {
                        LogUtil.i("dynamicFragment is not add cycycy");
                    }

                    return dynamicFragment;
                case 1:
                    Bundle albumArgs = new Bundle();
                    albumArgs.putInt("position", position);
                    albumArgs.putString("uid", uid);
                    albumArgs.putInt("user_list_who", userListWho);
                    albumArgs.putInt("user_list_how_long", userListHowLong);
                    albumArgs.putInt("user_list_is_follow", followState);
                    albumArgs.putInt("user_list_is_fan", beFollowedState);
                    if (!albumFragment.isAdded()) {
                        albumFragment.setArguments(albumArgs);
                    }

                    return albumFragment;

                case 2:
                    Bundle dataListArgs = new Bundle();
                    dataListArgs.putInt("position", position);
                    // The data-list tab receives the whole profile object serialized under
                    // "bundle_userinfo".
                    dataListArgs.putSerializable("bundle_userinfo", userInfo);
                    if (!dataListFragment.isAdded()) {
                        dataListFragment.setArguments(dataListArgs);
                    }
                    return dataListFragment;
            }

            // Positions above 2 fall through to the same data-list fragment with the same
            // arguments.
            Bundle bundle_other = new Bundle();
            bundle_other.putInt("position", position);
            bundle_other.putSerializable("bundle_userinfo", userInfo);
            if (!dataListFragment.isAdded()) {
                dataListFragment.setArguments(bundle_other);
            }
            return dataListFragment;
        }

        /**
         * Every fragment returned by getItem(pos) must implement CanScrollVerticallyDelegate; the cast
         * fails otherwise. The caller catches that and treats it as "cannot scroll".
         */
        public boolean canScrollVertically(int pos, int direction) {
            return ((CanScrollVerticallyDelegate) getItem(pos)).canScrollVertically(direction);
        }

    }
}
