/*
 * Shows one forum thread as server-rendered HTML in a WebView and connects that page to native
 * controls for liking, collecting, replying, paging, sharing, rewards and file picking. initData
 * reads the thread id from a deep link or from extras. Only with a non-empty id does it build the
 * views, configure the WebView and call loadBaseSettings, which fetches settings when needed and
 * then calls loadPostContent; that response loads the HTML and copies the thread params into
 * fields. The page talks back through JavaScript interfaces that post bus events, and the onEvent
 * handlers answer by calling named JavaScript functions.
 */
package com.pelmevex.app104275.activity.Forum;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.api.HomeApi;
import com.pelmevex.app104275.api.ThreadApi2;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.Forum.adapter.PostAlbumAdapter;
import com.pelmevex.app104275.activity.Forum.adapter.PostFragmentAdapter;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.ReportActivity;
import com.pelmevex.app104275.activity.WebviewActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.activity.video.RecordVideoActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.data.CaptureEvent;
import com.pelmevex.app104275.event.LoginEvent;
import com.pelmevex.app104275.data.RedPacketSentEvent;
import com.pelmevex.app104275.data.RewardJumpEvent;
import com.pelmevex.app104275.data.SortOptionEvent;
import com.pelmevex.app104275.data.WebviewLoginEvent;
import com.pelmevex.app104275.data.forum.ClosePageEvent;
import com.pelmevex.app104275.data.forum.CommentThreadEvent;
import com.pelmevex.app104275.data.forum.CurrentPageEvent;
import com.pelmevex.app104275.data.forum.FollowUserEvent;
import com.pelmevex.app104275.data.forum.LegacyForumEvent;
import com.pelmevex.app104275.data.forum.ReplyCommentEvent;
import com.pelmevex.app104275.data.request.ReplySuccessEvent;
import com.pelmevex.app104275.data.forum.ReportEvent;
import com.pelmevex.app104275.data.forum.RewardListEvent;
import com.pelmevex.app104275.data.forum.ThreadLikeEvent;
import com.pelmevex.app104275.data.forum.TotalPageEvent;
import com.pelmevex.app104275.data.gift.GiftSendEvent;
import com.pelmevex.app104275.data.js.ForumPublishCallbackEvent;
import com.pelmevex.app104275.data.js.IdCallbackEvent;
import com.pelmevex.app104275.data.js.JumpBindMobileEvent;
import com.pelmevex.app104275.data.js.JumpNewWebviewEvent;
import com.pelmevex.app104275.data.js.MenuStateEvent;
import com.pelmevex.app104275.data.js.OpenShareDialogEvent;
import com.pelmevex.app104275.data.js.OpenShareEvent;
import com.pelmevex.app104275.data.js.PageStateEvent;
import com.pelmevex.app104275.data.js.PaiPublishCallbackEvent;
import com.pelmevex.app104275.data.js.RefreshEvent;
import com.pelmevex.app104275.data.js.SetOutOpenEvent;
import com.pelmevex.app104275.data.js.SetSharableEvent;
import com.pelmevex.app104275.data.js.SetShareInfoEvent;
import com.pelmevex.app104275.data.js.ShareFailedEvent;
import com.pelmevex.app104275.data.js.ShareSuccessEvent;
import com.pelmevex.app104275.data.packet.RedPacketStatusEvent;
import com.pelmevex.app104275.data.pai.PaiRewardEvent;
import com.pelmevex.app104275.data.pay.PayResultEvent;
import com.pelmevex.app104275.data.pay.RedPacketListEvent;
import com.pelmevex.app104275.data.upload.UploadForumFailedEvent;
import com.pelmevex.app104275.data.upload.UploadPaiFailedEvent;
import com.pelmevex.app104275.data.upload.UploadPaiSuccessEvent;
import com.pelmevex.app104275.data.upload.UploadPublishForumSuccessEvent;
import com.pelmevex.app104275.emoji.entity.EmojiItem;
import com.pelmevex.app104275.entity.RedPacketJsEntity;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.ViewHistoryItemEntity;
import com.pelmevex.app104275.entity.forum.ForumShareEntity;
import com.pelmevex.app104275.entity.forum.ForumViewStateEntity;
import com.pelmevex.app104275.entity.forum.PostStringEntity;
import com.pelmevex.app104275.entity.gift.GiftSourceEntity;
import com.pelmevex.app104275.entity.home.BaseSettingEntity;
import com.pelmevex.app104275.entity.packet.SendPacketEntity;
import com.pelmevex.app104275.entity.webview.ShareEntity;
import com.pelmevex.app104275.js.AndroidJsUtil;
import com.pelmevex.app104275.js.FunctionCallback;
import com.pelmevex.app104275.js.WapAppInterface;
import com.pelmevex.app104275.js.WebAppInterface;
import com.pelmevex.app104275.js.system.SystemCookieUtil;
import com.pelmevex.app104275.scanner.encode.BitmapEncoder;
import com.pelmevex.app104275.service.ViewStateService;
import com.pelmevex.app104275.util.ActivityStack2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ShareManager;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.DrawableTintUtil;
import com.pelmevex.app104275.util.UriUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.webviewvideo.VideoEnabledWebChromeClient;
import com.pelmevex.app104275.webviewvideo.VideoEnabledWebView;
import com.pelmevex.app104275.wedgit.dialog.PhotoDialog;
import com.pelmevex.app104275.wedgit.dialog.RewardDialog;
import com.pelmevex.app104275.wedgit.dialog.gift.GiftDialog;
import com.pelmevex.app104275.wedgit.dialog.PageJumpDialog;
import com.pelmevex.app104275.wedgit.dialog.PageDropdownDialog;
import com.pelmevex.app104275.wedgit.dialog.ImageSaveDialog;
import com.pelmevex.app104275.wedgit.share.ForumShareDialog;
import com.pelmevex.app104275.emoji.util.DisplayRules;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemPostActivity extends BaseActivity {

    /**
     * Request code handled in onActivityResult; both this code and 720 replace the album adapter's
     * photos with the app-wide selected image list.
     */
    public static final int REQUEST_CODE_PHOTO = 520;

    /**
     * Main-thread handler used only to hide the red packet hint after 10000 ms; onDestroy removes
     * its pending callbacks so that hide never runs after teardown.
     */
    private Handler handler = new Handler();
    @BindView(R.id.rel_root)
    LinearLayout rel_root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout rotate_header_web_view_frame;
    /**
     * Not bound by ButterKnife: initData looks it up by id right after binding, and every later
     * step relies on that lookup having happened.
     */
    VideoEnabledWebView webView;
    @BindView(R.id.icon_share)
    RelativeLayout icon_share;
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;
    @BindView(R.id.ll_novideo)
    LinearLayout ll_novideo;
    @BindView(R.id.linBottom)
    LinearLayout linBottom;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.imgWriteComment)
    ImageView imgWriteComment;
    @BindView(R.id.imvComment)
    ImageView imvComment;
    @BindView(R.id.imvLike)
    ImageView imvLike;
    @BindView(R.id.post_zan_num)
    TextView post_zan_num;
    @BindView(R.id.tv_reply_num)
    TextView tv_reply_num;
    @BindView(R.id.rl_forum_detail_like)
    RelativeLayout rl_forum_detail_like;
    @BindView(R.id.rlCollect)
    RelativeLayout rlCollect;
    @BindView(R.id.imvShareNew)
    ImageView imvShareNew;
    @BindView(R.id.rlRedPacketHint)
    RelativeLayout rlRedPacketHint;
    @BindView(R.id.rlRedPacket)
    RelativeLayout rlRedPacket;
    @BindView(R.id.imvRedPacket)
    ImageView imvRedPacket;
    @BindView(R.id.imvCollect)
    ImageView imvCollect;
    /**
     * Overlay that the page dropdown listener fades in and out while the page list is open.
     */
    @BindView(R.id.dian)
    View cover;
    @BindView(R.id.tvPage)
    TextView tvPage;
    private PostAlbumAdapter albumAdapter;
    private PostFragmentAdapter fragmentAdapter;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Looked up in initViews by R.id.imv_like, separate from the bound imvLike; the load response
     * and the like handlers put the selected or unselected drawable on this view.
     */
    ImageView likeIcon;
    @BindView(R.id.post_comment)
    RelativeLayout post_comment;
    @BindView(R.id.post_share)
    RelativeLayout post_share;
    //分享信息是否来自新版js
    private boolean fromNewJs = false;
    //打开的帖子id
    private String threadId = null;
    //定位的回复id
    private String targetReplyId = "0";
    // 点赞、收藏请求
    private ThreadApi<SimpleReplyEntity> likeRequester = new ThreadApi<>();
    // 关注请求
    private UserApi2<SimpleReplyEntity> followRequester = new UserApi2<>();
    // 加载帖子内容
    private static ThreadApi2<PostStringEntity> postRequester;
    /**
     * Created on first need in loadBaseSettings, which only uses it when the cached hosts or the
     * cookie allow-list are missing.
     */
    private HomeApi<BaseSettingEntity> settingRequester;
    // 进度框
    private ProgressDialog progressDialog;
    //论坛id
    private int forumId;
    //作者id
    private int authorId;
    //帖子标题
    private String threadTitle;
    //是否已点赞
    private int isPing;
    //是否收藏
    private int isFavor;
    //分享链接
    private String shareLink;
    //分享图片
    private String shareImage;
    //分享内容
    private String shareContent;
    //回复数
    private String replyCount;
    // 是否可删除
    private int canDelete;
    /**
     * Written only by SetShareInfoEvent and passed into every share entity; it stays 0 until the
     * page supplies share info.
     */
    private int shareType;
    // 标记是否正在请求
    private boolean isRequesting = false;
    // 回复到主贴还是回复评论
    private boolean isReplyingToMain = true;
    /**
     * Post id of the comment being answered, set by ReplyCommentEvent; ReplySuccessEvent passes it
     * to the page only while isReplyingToMain is true, and otherwise sends "0".
     */
    private String replyTargetId = "";
    @SuppressWarnings("unused")
    private String replyTargetTag = "";
    @SuppressWarnings("unused")
    private boolean replyFlag = false;
    //红包id
    private int packageId = 0;
    //红包状态：0无红包，1显示红包及提示，2显示空红包
    private int packageStatus = 0;
    /**
     * Taken from the content params and overwritten by SetShareInfoEvent; passed unchanged into
     * ForumShareEntity and ShareEntity.
     */
    private String direct;
    /**
     * True when a deep link opened this activity as its task root, or when the caller set
     * isGoToMain. initViews passes it to setSlidrCanBackIsGoMain, and onBackPressed then calls
     * returnToMainTab instead of its own finish path.
     */
    private boolean isTaskRootBack = false;
    /**
     * Set from the toComment extra or by the bottom comment button; when onPageFinished sees it,
     * the flag is cleared and the page's client_view_reply hook is called.
     */
    private boolean scrollToComment = false;
    //对话框
    private ForumShareEntity shareEntity;
    /**
     * Created on the first showShareDialog call and reused after that; SetSharableEvent and
     * SetOutOpenEvent return early while it is still null.
     */
    private ForumShareDialog shareDialog;
    private PageJumpDialog jumpPageDialog;
    /**
     * Per-instance tag made of the millisecond clock followed by threadId and set as the WebView
     * tag. Most onEvent handlers drop events whose tag differs, so two open thread pages do not
     * react to each other's page callbacks.
     */
    private String pageTag;
    /**
     * Lets loadPostContent show the full loading view only for the first request; later reloads
     * rely on the progress bar and the pull-to-refresh header.
     */
    private boolean isFirstLoad = true;
    /**
     * Lets onPageFinished apply the saved scroll offset once; later page loads start wherever the
     * new document places them.
     */
    private boolean needScrollRestore = true;
    private boolean pageLoaded = false;
    /**
     * Sort, order and filter values sent as strings with every content request. resetPaging
     * restores 0, 2 and 0, and choosing filter 1 in the share dialog forces order 2.
     */
    private int sortType = 0;
    private int sortOrder = 2;
    private int filterType = 0;
    private ImageSaveDialog longPressDialog;
    /**
     * 1-based page sent to the server. initData may seed it from target_page, and the dropdown,
     * the jump dialog, the share dialog options and CurrentPageEvent change it.
     */
    private int currentPage = 1;
    /**
     * Either derived from the reply count at 10 per page by calcTotalPages, or taken from
     * TotalPageEvent; it is the upper bound for jump dialog input.
     */
    private int totalPages = 1;
    private PageDropdownDialog pageSelectDialog;
    //打赏弹框
    private RewardDialog rewardDialog;
    private VideoChromeClient videoChromeClient;
    /**
     * Read from the point extra and sent unchanged as a content request parameter.
     */
    private int pointValue = 0;
    /**
     * Pending answer for a file input on the page. Every path that answers it also clears it, so
     * the page gets one value per chooser and a newer chooser first answers the older one with
     * null.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    /**
     * When true, dismissing the photo dialog answers the chooser with null. The camera and album
     * buttons set it false before dismissing, so the callback survives until onActivityResult
     * supplies the file.
     */
    private boolean keepFileCallback = true;
    private PhotoDialog photoDialog;
    /**
     * Set by the bottom comment button; while true, VideoChromeClient skips all progress bar,
     * bottom bar and refresh-header updates.
     */
    private boolean suppressProgress = false;
    /**
     * Limits the red packet hint banner to one appearance per activity instance, even though every
     * reload reports the same package status.
     */
    private boolean redPacketHintShown = false;
    // 转义后的回复内容
    private String escapedReply;

    /**
     * Window setup that must come before content is set: requestWindowFeature only takes effect
     * before setContentView, which initData calls.
     */
    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无title标题
        // The hardware acceleration window flag is only set on API 11 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);//硬件加速
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_systempost);
        ButterKnife.bind(this);
        rewardDialog = new RewardDialog();
        longPressDialog = new ImageSaveDialog(context);
        // Deep link path: the thread and reply ids come from the URI query instead of extras.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = this.getIntent().getData();
            if (data != null) {
                try {
                    //通过点击Schema进入app
                    if (isTaskRoot()) {
                        // Opened as the first activity of its task, so leaving the page must go
                        // through returnToMainTab rather than simply finishing.
                        isTaskRootBack = true;
                    } else {
                        isTaskRootBack = false;
                    }
                    // A missing tid becomes an empty string, which skips all page setup below; a
                    // missing replyid stays "0", meaning no reply to jump to.
                    threadId = data.getQueryParameter("tid") == null ? "" : data.getQueryParameter("tid");
                    targetReplyId = data.getQueryParameter("replyid") == null ? "0" : data.getQueryParameter("replyid");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed link clears threadId, so nothing past the layout is initialised.
                    threadId = "";
                }
            }
        } else {
            try {
                // Missing keys fall back to defaults: empty tid, reply "0", page 1, point 0 and no
                // jump to comments. When no extras were passed at all, getExtras() is null, the
                // catch runs and the field defaults stay in place.
                threadId = getIntent().getExtras().getString("tid", "") + "";
                targetReplyId = getIntent().getExtras().getString("reply_id", "0") + "";
                currentPage = getIntent().getExtras().getInt("target_page", 1);
                pointValue = getIntent().getExtras().getInt("point", 0);
                scrollToComment = getIntent().getExtras().getBoolean("toComment", false);
                LogUtil.d("reply_id", "" + targetReplyId);
                LogUtil.d("reply_id", "reply_id==>" + targetReplyId);
                isTaskRootBack = getIntent().getBooleanExtra("isGoToMain", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // This lookup must run after ButterKnife.bind and before initWebView, which configures the
        // view and reads it in every callback.
        webView = (VideoEnabledWebView) findViewById(R.id.webview);
        // 初始化
        if (!StringUtils.isEmpty(threadId)) {
            // pageTag must exist before initViews registers for bus events and initWebView tags
            // the WebView. With an empty id none of this runs, so the layout shows with no content
            // and no event registration.
            pageTag = System.currentTimeMillis() + threadId;
            initViews();
            initWebView();
        }
    }

    /**
     * Built lazily by VideoChromeClient.onShowFileChooser. The three buttons and the dismiss
     * listener together make sure the stored chooser callback is answered exactly once.
     */
    private void initPhotoDialog() {
        // 选择图片对话框
        photoDialog = new PhotoDialog(context);
        photoDialog.setListener(new PhotoDialog.PhotoSelectListener() {
            @Override
            public void onCameraClick(View view) {
                // Clearing the flag before dismiss keeps the dismiss listener from answering null;
                // onActivityResult answers later for request code 3 using the path returned by
                // RecordVideoActivity.
                keepFileCallback = false;

                Intent intent = new Intent(SystemPostActivity.this, RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                intent.putExtra("type_webview", 1);
                startActivityForResult(intent, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View view) {
                // Same hand-off as the camera: the album result arrives in onActivityResult under
                // request code 2, and the first selected image becomes the answer.
                keepFileCallback = false;

                Intent intent = new Intent(SystemPostActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View view) {
                // Cancel answers null directly and clears the callback; with the flag false, the
                // dismiss listener that follows does nothing.
                keepFileCallback = false;

                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + keepFileCallback);

                // Covers a dismissal by the back key or an outside touch, where no button cleared
                // keepFileCallback, so the page is still told no file was chosen.
                if (fileChooserCallback != null && keepFileCallback) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
            }
        });
    }

    /**
     * Configures the WebView once per activity: cookies, user agent, settings, JavaScript bridges,
     * navigation routing, page hooks and long-press image saving. It then starts the first content
     * load through loadBaseSettings.
     */
    private void initWebView() {
        // Remote debugging of web contents is only switched on when the app flag is set and the
        // device runs API 19 or later, where the call exists.
        if (MyApplication.getInstance().isWebViewDebug() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setTag(pageTag);
        // Copies the login cookies for the site domain into the WebView before any request is
        // made; the leading dot makes them match subdomains too.
        SystemCookieUtil.syncBBSCookie(this, "." + ScreenUtil.getString(R.string.site_domain), webView);
        WebSettings settings = webView.getSettings();
        LogUtil.d("initWebview", "系统UA==》" + settings.getUserAgentString());
        LogUtil.d("initWebview", "设置的UA==》" + AppConstants.userAgentDevice);
        // Appends the app's device string to the system user agent with "; " between them; the
        // same string is also sent as a parameter in loadPostContent.
        settings.setUserAgentString(settings.getUserAgentString() + "; " + AppConstants.userAgentDevice);
        LogUtil.d("initWebview", "最终UA=》" + settings.getUserAgentString());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, mixed content is always allowed, so http resources inside the
            // HTML still load.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The font scale from app config becomes a percentage: a stored 1.2 gives 120 and the
        // default 1.0 gives 100. The int cast truncates, so 1.155 gives 115.
        settings.setTextZoom((int) (AppConfig.getInstance().getFloat("font", 1.0f) * 100));
        settings.setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
        }

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every load go to the network even though app cache, database and DOM
        // storage are enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // showShareDialog and OpenShareEvent pass webView.getDrawingCache() as the share bitmap,
        // and that depends on the drawing cache being enabled.
        webView.setDrawingCacheEnabled(true);
        // Two WebAppInterface instances are exposed under two script names, and a WapAppInterface
        // under a third. onDestroy removes the first two names before destroying the view.
        webView.addJavascriptInterface(new WebAppInterface(this, webView, false, threadId), "QFNew");
        webView.addJavascriptInterface(new WebAppInterface(this, webView, false, threadId), "QFH5");
        webView.addJavascriptInterface(new WapAppInterface(this, webView), "QFNewPost");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("bbbbb", "" + url);
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    // 其他app scheme
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", "" + url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.d("aaaa", "" + request.getUrl().toString());
                String url = "" + request.getUrl().toString();
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    // 其他app scheme
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("url", "" + url);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else {
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                //当版本小于5.0
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    //同步cookie
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, "" + url, webView);
                        }
                    });
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                LogUtil.d("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                //当版本大于或者等于5.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    final String url = "" + request.getUrl().toString();
                    //同步cookie
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, url, webView);
                        }
                    });
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    pageLoaded = false;

                    if (icon_share != null) {
                        // 禁用按钮
                        icon_share.setEnabled(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                try {
                    FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidWapJs(context));
                    FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(context));
                    FunctionCallback.loadJavaScript(view, "if(typeof(tell_client_params) != \"undefined\"){tell_client_params();}");
                    FunctionCallback.loadJavaScript(view, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                    rotate_header_web_view_frame.refreshComplete();

                    pageLoaded = true;

                    // 开启按钮
                    icon_share.setEnabled(true);

                    // The flag is cleared before the hook runs, so later reloads do not jump to
                    // the replies again.
                    if (scrollToComment) {
                        scrollToComment = false;

                        FunctionCallback.loadJavaScript(view, "if(typeof(client_view_reply) != \"undefined\"){client_view_reply();}");
                    }

                    // The saved offset is applied with scrollBy, relative to the current position,
                    // and only while needScrollRestore is true. Example: a saved 800 on a page
                    // opened at 0 lands at 800.
                    int scrollY = getSavedScrollY();
                    LogUtil.d("webview scrollY:" + scrollY);

                    if (needScrollRestore) {
                        view.scrollBy(0, scrollY);
                        needScrollRestore = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        videoChromeClient = new VideoChromeClient(ll_novideo, video_fullView, null, webView);
        webView.setWebChromeClient(videoChromeClient);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Image hits, and hit type 8, open the save dialog with the URL from getExtra.
                // Returning false lets the WebView carry on with its own long-press handling.
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                LogUtil.d("长按事件触发,type=====>" + hitTestResult.getType() + "extra=====>" + hitTestResult.getExtra());
                // 如果是图片类型或者是带有图片链接的类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == 8) {
                    longPressDialog.showSaveImage(hitTestResult.getExtra());
                }
                return false;
            }
        });
        // Runs last, so the WebView is fully configured before any HTML arrives.
        loadBaseSettings();
    }

    /**
     * Skips the settings request when both hosts are cached and the cookie allow-list is
     * non-empty; otherwise it fetches settings, stores them, and only then loads the post. Every
     * reload in this class goes through here, so a failed settings fetch blocks content until a
     * retry succeeds.
     */
    private void loadBaseSettings() {
        if (!TextUtils.isEmpty(AppConfig2.getInstance().getBbsHost()) && !TextUtils.isEmpty(AppConfig2.getInstance().getWapHost()) && !SystemCookieUtil.getAllowdomainsIsEmpty()) {
            loadPostContent();
        } else {
            // 请求基础配置
            if (settingRequester == null) {
                settingRequester = new HomeApi<>();
            }
            settingRequester.getBaseSetting(new ApiResultCallback() {
                @Override
                public void onSuccess(Object requestType) {
                    handleResponse((BaseSettingEntity) requestType);
                }

                @Override
                public void onError(Request request, Exception e, int errCode) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(errCode); // 报错
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBaseSettings(); // 重试
                            }
                        });
                    }
                }

                // A non-zero ret shows the failure view with the same retry. An exception while
                // storing settings is only printed, and the content stays unloaded.
                public void handleResponse(BaseSettingEntity response) {
                    super.onSuccess(response);

                    if (response.getRet() == 0) {
                        try {
                            // 设置基础配置
                            AppConfig2.getInstance().setBaseSetting(response.getData());
                            // 加载帖子内容
                            loadPostContent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                            loadingView.showFailed(response.getRet()); // 报错
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadBaseSettings(); // 重试
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests the rendered thread HTML and its params. Guests send an empty token. Every argument
     * is sent as a string, including the current sort, order, filter, target reply, page, point
     * value and an admin flag of 1 or 0; the fixed "2" and "320" are passed as they are.
     */
    private void loadPostContent() {
        try {
            String token = "";
            if (UserSession.getInstance().isLoggedIn()) {
                token = UserSession.getInstance().getBbsToken();
            }
            if (postRequester == null) {
                postRequester = new ThreadApi2<>();
            }

            if (isFirstLoad) {
                if (loadingView != null) {
                    loadingView.showLoading(true);
                }

                isFirstLoad = false;
            }
            boolean isAdmin = MyApplication.getInstance().getIsAdmin();
            postRequester.getThreadDetail(threadId + "", UserSession.getInstance().getUid() + "", token, MyApplication.getDeviceId_2(), "2",
                    ScreenUtil.px2dp(context, AppConstants.screenWidth) + "", AppConstants.userAgentDevice, MyApplication.getNetworkType() + "", "320",
                    AppConstants.theme, sortType + "", sortOrder + "", filterType + "", targetReplyId + "", currentPage + "", pointValue + "", (isAdmin ? 1 : 0) + "", new ApiResultCallback() {
                        @Override
                        public void onSuccess(Object requestType) {
                            handleResponse((PostStringEntity) requestType);
                        }

                        public void handleResponse(PostStringEntity response) {
                            if (response.getRet() == 0) {
                                // Empty HTML leaves the current page untouched but still dismisses
                                // the loading view below; a null webView returns before that
                                // dismissal.
                                if (!TextUtils.isEmpty(response.getData().getData())) {
                                    if (webView == null) {
                                        return;
                                    }
                                    // Using ApiUrls.baseUrl as the base makes relative URLs inside
                                    // the HTML resolve against the API host.
                                    webView.loadDataWithBaseURL("" + ApiUrls.baseUrl, "" + response.getData().getData(), "text/html", "utf-8", null);
                                    // 取参数
                                    PostStringEntity.Data.Params p = response.getData().getParams();
                                    // A deleted thread hides share, collect and the bottom bar and
                                    // skips every field update, so on a first load forumId stays 0
                                    // and the guarded buttons keep showing the loading toast.
                                    if (p.getIs_delete() == 1) {
                                        icon_share.setVisibility(View.GONE);
                                        rlCollect.setVisibility(View.GONE);
                                        ll_bottom.setVisibility(View.GONE);
                                    } else {
                                        icon_share.setVisibility(View.VISIBLE);
                                        rlCollect.setVisibility(View.VISIBLE);
                                        ll_bottom.setVisibility(View.VISIBLE);
                                        // Params are applied only when the returned tid matches
                                        // the requested one, so a response for another thread
                                        // can't overwrite this page's state.
                                        if (threadId.equals(p.getTid() + "")) {
                                            threadId = p.getTid() + "";
                                            forumId = p.getFid();
                                            authorId = p.getTouid();
                                            threadTitle = p.getThreadTitle();
                                            isPing = p.getIsping();
                                            isFavor = p.getIsfavor();
                                            shareLink = p.getSharelink();
                                            shareImage = p.getShareimg();
                                            shareContent = p.getSharecontent();
                                            replyCount = p.getReplies() + "";
                                            canDelete = p.getIs_can_del();
                                            packageId = p.getPackage_id();
                                            packageStatus = p.getPackage_status();
                                            direct = p.getDirect();
                                            // 保存历史记录
                                            saveViewHistory(p);
                                            if (scrollToComment) {
                                                scrollToComment = false;
                                            } else {
                                                // The reply badge shows only for a non-empty count
                                                // other than "0"; INVISIBLE rather than GONE keeps
                                                // its layout space.
                                                if (!TextUtils.isEmpty(replyCount) && !replyCount.equals("0")) {
                                                    tv_reply_num.setVisibility(View.VISIBLE);
                                                    tv_reply_num.setText("" + replyCount);
                                                    positionCountBadges();
                                                } else {
                                                    tv_reply_num.setVisibility(View.INVISIBLE);
                                                }
                                            }

                                            // The page count comes from the reply count at 10 per
                                            // page: 25 replies give 3 pages.
                                            totalPages = calcTotalPages(Integer.parseInt(replyCount));
                                            LogUtil.d("Client_get_paramsEvent", "totalPages==>" + totalPages);

                                            // isPing 1 shows the tinted selected heart and 0 shows
                                            // the plain one; any other value leaves the icon
                                            // unchanged.
                                            if (isPing == 1) {
                                                likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                            } else if (isPing == 0) {
                                                likeIcon.setImageResource(R.mipmap.ic_forum_like_unselected);
                                            }

                                            showPageIndicator(totalPages, currentPage);

                                            if (isFavor == 1) {
                                                imvCollect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                            } else {
                                                imvCollect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                                            }
                                            AppConfig.getInstance().saveAuthorId(authorId);
                                            // The new-share hint appears only for the logged-in
                                            // author, when paid features are on (open_pay 1) and
                                            // the hint has not been dismissed before; tapping the
                                            // share icon records it as shown.
                                            if (UserSession.getInstance().isLoggedIn() && authorId == UserSession.getInstance().getUid() &&
                                                    AppConfig2.getInstance().getBaseSettingData().getOpen_pay() == 1 && !AppConfig.getInstance().isShareHintShown()) {
                                                imvShareNew.setVisibility(View.VISIBLE);
                                            } else {
                                                imvShareNew.setVisibility(View.GONE);
                                            }

                                            //红包的处理
                                            if (packageStatus != 0) {
                                                if (packageStatus == 2) {
                                                    rlRedPacketHint.setVisibility(View.GONE);
                                                    rlRedPacket.setVisibility(View.VISIBLE);
                                                    imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                                                } else if (packageStatus == 1) {
                                                    if (!redPacketHintShown) {
                                                        redPacketHintShown = true;
                                                        rlRedPacketHint.setVisibility(View.VISIBLE);
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                rlRedPacketHint.setVisibility(View.GONE);
                                                            }
                                                        }, 10000);
                                                    } else {
                                                        rlRedPacketHint.setVisibility(View.GONE);
                                                    }

                                                    rlRedPacket.setVisibility(View.VISIBLE);
                                                    imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
                                                }
                                            } else {
                                                rlRedPacket.setVisibility(View.GONE);
                                                rlRedPacketHint.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }

                                LogUtil.d("onResponse", response.getData().getData() + "");
                            }

                            // Runs for every response, including a non-zero ret, so the spinner
                            // never stays up; a non-zero ret shows no error.
                            if (loadingView != null) {
                                loadingView.dismissLoadingView();
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e, int errCode) {
                            if (loadingView != null) {
                                loadingView.dismissLoadingView();
                                loadingView.showFailed(errCode); // 报错
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadPostContent(); // 重试
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Wires the toolbar, pull-to-refresh, page dropdown, collect and share controls, registers for
     * bus events, and then sets up the bottom bar and click listeners, which need jumpPageDialog
     * to exist.
     */
    private void initViews() {
        setSlidrCanBackIsGoMain(isTaskRootBack);
        setSupportActionBar(toolbar);
        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        likeIcon = (ImageView) findViewById(R.id.imv_like);
        pageSelectDialog = new PageDropdownDialog(context);
        jumpPageDialog = new PageJumpDialog(context);
        // 下拉刷新
        final StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, ScreenUtil.dp2px(this, 20), 0, ScreenUtil.dp2px(this, 20));
        header.initWithString(ScreenUtil.getString(R.string.post_string));
        rotate_header_web_view_frame.setDurationToCloseHeader(500);
        rotate_header_web_view_frame.setHeaderView(header);
        rotate_header_web_view_frame.addPtrUIHandler(header);
        rotate_header_web_view_frame.setLastUpdateTimeRelateObject(this);
        // Pull-to-refresh is allowed only while the WebView is at the top (scrollY 0 or 1), so
        // pulling mid-page scrolls the content instead. A refresh saves the scroll, resets to page
        // 1 with default sort, and reloads.
        rotate_header_web_view_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return webView.getScrollY() <= 1;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ll_bottom.setVisibility(View.VISIBLE);
                saveScrollState();
                resetPaging();
                loadBaseSettings();
            }
        });

        tvPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown is anchored to the toolbar and marks currentPage out of totalPages.
                pageSelectDialog.showPages(totalPages, currentPage, toolbar);
            }
        });
        pageSelectDialog.setListener(new PageDropdownDialog.PageDropdownListener() {
            @Override
            public void onHide() {
                cover.startAnimation(pageSelectDialog.getHideAnimation(context));
                cover.setVisibility(View.GONE);

                Drawable nav_up = ContextCompat.getDrawable(context, R.mipmap.ic_forum_drop_down);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, nav_up, null);
            }

            @Override
            public void onShow() {
                cover.setVisibility(View.VISIBLE);
                cover.startAnimation(pageSelectDialog.getShowAnimation(context));

                Drawable nav_up = ContextCompat.getDrawable(context, R.mipmap.ic_forum_drop_up);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, nav_up, null);
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                targetReplyId = "0";
                loadBaseSettings();
            }
        });
        // 收藏事件
        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is created here because toggleCollect's onBefore shows it.
                // The second argument is the new state: 0 removes and 1 adds. parseInt expects
                // threadId to be numeric.
                if (isFavor == 1) {
                    progressDialog = ProgressDialog.show(context, null, "正在取消收藏...");
                    toggleCollect(Integer.parseInt(threadId), 0);
                } else {
                    progressDialog = ProgressDialog.show(context, null, "正在收藏...");
                    toggleCollect(Integer.parseInt(threadId), 1);
                }
            }
        });
        fragmentAdapter = new PostFragmentAdapter(getSupportFragmentManager());
        // Registering here instead of in initData means no onEvent handler runs for a page opened
        // without a thread id; onDestroy unregisters.
        MyApplication.getBus().register(this);

        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
                imvShareNew.setVisibility(View.GONE);
                AppConfig.getInstance().setShareHintShown(true);
            }
        });
        initBottomBar();
        initClickListeners();
    }


    /**
     * forumId is 0 until loadPostContent applies params, so this also checks that the thread has
     * loaded. Each call builds a new entity from the current fields, with the WebView drawing
     * cache as its bitmap; the dialog is created once with listeners and later refreshed with the
     * new entity.
     */
    public void showShareDialog() {
        if (forumId == 0) {
            Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        shareEntity = new ForumShareEntity(threadId, threadTitle + "", shareLink + "", shareContent + "", shareImage + "", 0, canDelete, forumId, packageId, packageStatus, shareType, direct);
        LogUtil.d("PostActivity", shareEntity + "");
        shareEntity.setBitmap(webView.getDrawingCache());
        shareEntity.setIsCollect(isFavor);
        shareEntity.setAuthorId(authorId);
        if (shareDialog == null) {
            shareDialog = new ForumShareDialog(context, shareEntity);
            shareDialog.setListener(new ForumShareDialog.ForumShareListener() {

                // Paging is reset before the scroll is saved and the content reloaded, so the
                // refresh always returns to page 1 with default options.
                @Override
                public void onRefresh() {
                    // 刷新网页
                    resetPaging();
                    saveScrollState();
                    loadBaseSettings();
                }

                @Override
                public void onSortChanged(int sort) {
                    sortType = sort;
                    currentPage = 1;
                    loadBaseSettings();

                }

                @Override
                public void onFilterChanged(int currentOption) {
                    // 筛选点击，筛选当前option
                    filterType = currentOption;
                    if (filterType == 1) {
                        sortOrder = 2;
                    }
                    currentPage = 1;
                    loadBaseSettings();
                }

                @Override
                public void onJumpPage() {
                    // 跳页点击，显示跳页对话框
                    jumpPageDialog.getInputView().setText(null);
                    String footNote = "当前" + currentPage + "/" + totalPages + "页";
                    jumpPageDialog.getPageView().setText(footNote);
                    jumpPageDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    jumpPageDialog.show();
                }

                @Override
                public void onCollectChanged(int collect) {
                    // 收藏状态变化
                    isFavor = collect;
                    if (shareEntity != null) {
                        shareEntity.setIsCollect(collect);
                    }
                    if (isFavor == 1) {
                        imvCollect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    } else {
                        imvCollect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                    }
                }

                @Override
                public void onFinish() {
                    // 关闭当前页面
                    finish();
                }
            });
            shareDialog.show();
        } else {
            shareDialog.refresh(shareEntity); // 刷新帖子信息
            shareDialog.show();
        }
    }

    /**
     * Also creates the album adapter that onActivityResult and ReplySuccessEvent fill and clear.
     */
    private void initBottomBar() {
        staggeredLayoutManager = new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL);
        albumAdapter = new PostAlbumAdapter(this);
        post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A page opened at a specific reply starts a new instance on the same thread with
                // toComment set, so the replies show from the thread's normal position. Otherwise
                // the current page scrolls to its replies through client_view_reply.
                if (!TextUtils.isEmpty(targetReplyId) && !targetReplyId.equals("0")) {
                    if (webView != null) {
                        Intent webIntent = new Intent(SystemPostActivity.this, SystemPostActivity.class);
                        webIntent.putExtra("tid", threadId + "");
                        webIntent.putExtra("toComment", true);
                        startActivity(webIntent);

                    }
                } else {
                    if (webView != null) {
                        scrollToComment = true;
                        suppressProgress = true;
                        // 滚动到评论
                        webView.loadUrl("javascript:client_view_reply();");
                    }
                }

            }
        });
    }

    private void initClickListeners() {
        imgWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the previous one are ignored, so the composer is not
                // opened twice.
                if (isFastDoubleClick()) return;

                if (UserSession.getInstance().isLoggedIn()) {
                    if (forumId == 0) {
                        Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Marks a reply to the thread itself, so ReplySuccessEvent passes "0" as the
                    // reply id to the page.
                    isReplyingToMain = false;
                    // Returns silently when the permission check fails.
                    if (!ScreenUtil.checkPermission(context, 3)) return;

                    Intent intent = new Intent(SystemPostActivity.this, PostPublicActivity.class);
                    intent.putExtra("t_id", threadId);
                    intent.putExtra("p_id", "0");
                    intent.putExtra("fid", forumId + "");
                    intent.putExtra("replyId", Integer.toString(authorId));
                    intent.putExtra("r_Id", Integer.toString(authorId));
                    intent.putExtra("r_Name", "楼主");
                    intent.putExtra("threadtitle", threadTitle + "");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(SystemPostActivity.this, LoginActivity.class));
                }
            }
        });
        //点赞icon的点击事件
        rl_forum_detail_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks a native button like, so a successful request notifies the page through
                // client_ping_thread rather than through a page callback.
                isPingFromEvent = false;

                if (UserSession.getInstance().isLoggedIn()) {
                    if (forumId == 0) {
                        Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 执行点赞动画
                    AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                    animatorSet.setTarget(likeIcon);
                    animatorSet.start();
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            rl_forum_detail_like.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                rl_forum_detail_like.setEnabled(true);
                                if (isPing == 0) {
                                    likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                } else {
                                    imvLike.setImageResource(R.mipmap.ic_forum_like_unselected);
                                }
                                likeForum(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {

                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 页面跳转对话框绑定监听器 按钮点击
        jumpPageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input only shows a toast and keeps the dialog open.
                String input = jumpPageDialog.getInputView().getText().toString();
                if (StringUtils.isEmpty(input.trim())) {
                    Toast.makeText(SystemPostActivity.this, "请输入需要跳转的页数", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A non-numeric entry leaves 0, which the range check rejects. Example with 5
                // pages: "7" and "abc" show the error toast, while "3" sets page 3, hides the
                // keyboard, closes the dialog and reloads.
                int decompose = 0;
                try {
                    decompose = Integer.valueOf(input);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (decompose < 1 || decompose > totalPages) {
                    Toast.makeText(SystemPostActivity.this, "请输入正确的页数", Toast.LENGTH_SHORT).show();
                } else {

                    currentPage = decompose;

                    hideKeyboard(); // 隐藏键盘
                    jumpPageDialog.dismiss(); // 关闭对话框
                    loadBaseSettings();
                }
            }
        });
        // 页面跳转对话框绑定监听器 按钮关闭
        jumpPageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                jumpPageDialog.dismiss(); // 关闭对话框
            }
        });
    }

    /**
     * 登录后重新加载页面，并重置分页
     *
     * @param event
     */
    public void onEvent(LoginEvent event) {
        // Not filtered by pageTag: every open instance reloads from page 1 with default sort after
        // a login, so the new token reaches the server.
        LogUtil.d("onEvent", "收到LoginEvent");

        if (webView != null) {
            resetPaging();
            saveScrollState();
            loadBaseSettings();
        }
    }

    /**
     * 网页内登录未成功时回调js
     *
     * @param event
     */
    public void onEvent(WebviewLoginEvent event) {
        // The named page function is called with 0 and an error object, and only while the user is
        // still logged out.
        if (!event.getTag().equals(pageTag)) return;
        LogUtil.d("onEvent", "收到WebviewLoginEvent");

        if (webView != null) {
            if (!UserSession.getInstance().isLoggedIn() && !TextUtils.isEmpty(event.getFunctionName())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", "登录失败");
                String url = "javascript:" + event.getFunctionName() + "(" + "0," + jsonObject.toString() + ")" + ";";
                webView.loadUrl(url);
            }

        }
    }

    public void onEvent(JumpBindMobileEvent event) {
        // On success the page receives status 1 with uid, name, avatar, device id and phone, and
        // the content reloads; on failure it receives status 0 with an error text.
        if (!pageTag.equals(event.getTag())) return;
        JSONObject result = new JSONObject();
        if (event.isSuccess()) {
            LogUtil.d("QfH5_JumpBindMobileEvent", "bind success");
            String uid = UserSession.getInstance().getUid() + "";
            String username = UserSession.getInstance().getUsername() + "";
            String avatar = UserSession.getInstance().getFaceUrl() + "";
            String deviceId = MyApplication.getDeviceId_2() + "";
            String mobile = UserSession.getInstance().getPhone() + "";
            result.put("uid", uid);
            result.put("etUserName", username);
            result.put("face", avatar);
            result.put("deviceid", deviceId);
            result.put("phone", mobile);
            FunctionCallback.callBack(webView, 1, result.toString(), event.getFunctionName());
            loadBaseSettings();
        } else {
            result.put("error", "绑定手机失败");
            FunctionCallback.callBack(webView, 0, result.toString(), event.getFunctionName());
            LogUtil.d("QfH5_JumpBindMobileEvent", "bind fail");

        }

    }

    /**
     * 给textView定位
     */
    private void positionCountBadges() {
        // One-shot layout listeners that remove themselves first, so the badges are positioned
        // once, after the new text has been measured.
        tv_reply_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_reply_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // The badge straddles the comment icon's right edge and is lifted by a quarter of
                // its height. Example: width 44 and height 20 give an x 20 px left of that edge
                // and a translation of −5.
                tv_reply_num.setX(imvComment.getRight() - tv_reply_num.getWidth() / 2.2f);
                tv_reply_num.setTranslationY(-tv_reply_num.getHeight() / 4);
            }
        });
        post_zan_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                post_zan_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                post_zan_num.setX(imvLike.getRight() - post_zan_num.getWidth() / 2.2f);
                LogUtil.d("post_zan_num_x===>" + post_zan_num.getX() + "post_zan_num_trans===>" + post_zan_num.getTranslationX() + "width===>" + post_zan_num.getWidth());
                // The like badge copies the reply badge's y so both sit on one line.
                post_zan_num.setY(tv_reply_num.getY());
            }
        });
    }

    /**
     * 清空分页数据，每次下拉刷新都要清空
     */
    private void resetPaging() {
        // These defaults go out with the next request; totalPages falls back to 1 until a response
        // or a TotalPageEvent sets it.
        sortType = 0;
        sortOrder = 2;
        filterType = 0;
        currentPage = 1;
        totalPages = 1;

        if (shareDialog != null) {
            shareDialog.updateOptions(sortType, filterType);
        }
    }

    //避免重复点击按钮
    long lastClickTime = 0;

    /**
     * Any two calls within 1000 ms count as a double click, and lastClickTime updates on every
     * call, so steady rapid tapping keeps being rejected. Example: taps at t, t+900 and t+1800
     * return false, true, true.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        }
        return false;
    }

    /**
     * Set true by ThreadLikeEvent and false by the native like button; it picks which JavaScript
     * call reports a successful like.
     */
    private boolean isPingFromEvent = false;

    /**
     * Requests 520 and 720 refresh the album, and 564 with RESULT_OK opens a gift dialog aimed at
     * the author. After that, any pending file chooser gets its answer from this result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                albumAdapter.replacePhotos(MyApplication.getmSeletedImg());
                break;
            case 720:
                albumAdapter.replacePhotos(MyApplication.getmSeletedImg());
                break;
            case 564:
                if (resultCode == Activity.RESULT_OK) {
                    GiftDialog dialog = new GiftDialog();
                    GiftSourceEntity entity = new GiftSourceEntity();
                    entity.setType(1);
                    entity.setToUid(authorId);
                    entity.setTargetId(authorId);
                    dialog.show(getSupportFragmentManager(), entity);
                }
                break;
        }
        // Without a pending chooser the method ends here.
        if (fileChooserCallback == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // finalUris stays null for a cancelled result or any other request code, which tells the
        // page that no file was chosen.
        Uri[] finalUris = null;

        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                // 拍摄
                if (data != null && !data.getStringExtra("photo").equals("")) {
                    // The camera result carries a file path in the photo extra, turned into a
                    // MediaStore content URI.
                    Uri uri = getImageContentUri(context, new File(data.getStringExtra("photo")));
                    finalUris = new Uri[]{uri};
                }
            } else if (requestCode == 2) {
                // 相册上传
                if (MyApplication.getmSeletedImg().size() > 0 && !MyApplication.getmSeletedImg().get(0).equals("")) {
                    // 获得本地路径
                    String localPath = UriUtils.getRealPath(MyApplication.getmSeletedImg().get(0));
                    // 获得MediaStore的URI地址
                    Uri uri = getImageContentUri(context, new File(localPath));
                    finalUris = new Uri[]{uri};
                }
            }
        }

        // The callback is answered and cleared even for an unrelated request code, so any result
        // that arrives while a chooser is pending closes it.
        fileChooserCallback.onReceiveValue(finalUris);
        fileChooserCallback = null;


    }

    // 方法：根据文件路径获取媒体store的URI
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Uses the focused view's window token when there is one, and otherwise the jump dialog's
     * input, which holds the keyboard while that dialog is open.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) SystemPostActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View currentFocusView = SystemPostActivity.this.getCurrentFocus();

            if (currentFocusView != null) {
                if (SystemPostActivity.this.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(SystemPostActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                imm.hideSoftInputFromWindow(jumpPageDialog.getInputView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * 扫一扫之后的处理
     * @param event
     */
    public void onEvent(CaptureEvent event) {
        // Content equal to the fixed marker string goes back as a cancellation with status 2; any
        // other scan result goes back as content with status 1.
        LogUtil.d("onCaptureEvent", "收到了onCaptureEvent" + event.getContent());
        if (!pageTag.equals(event.getTag())) return;
        if (event.getContent().equals("qianfan##1024")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, jsonObject.toString(), event.getFunctionName());
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", event.getContent());
            FunctionCallback.callBack(webView, 1, jsonObject.toString(), event.getFunctionName());
        }
    }

    @OnClick({R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
        }
    }

    /**
     * 回复主题
     *
     * @param event
     */
    public void onEvent(CommentThreadEvent event) {
        // Same flow as the write-comment button, but started from the page and without the
        // double-click guard.
        if (!event.getTag().equals(pageTag)) return;
        if (UserSession.getInstance().isLoggedIn()) {
            isReplyingToMain = false;
            if (forumId == 0) {
                Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!ScreenUtil.checkPermission(context, 3)) return;

            Intent intent = new Intent(SystemPostActivity.this, PostPublicActivity.class);
            intent.putExtra("t_id", threadId);
            intent.putExtra("p_id", "0");
            intent.putExtra("fid", forumId + "");
            intent.putExtra("replyId", Integer.toString(authorId));
            intent.putExtra("r_Id", Integer.toString(authorId));
            intent.putExtra("r_Name", "楼主");
            intent.putExtra("threadtitle", threadTitle + "");
            startActivity(intent);
        } else {
            startActivity(new Intent(SystemPostActivity.this, LoginActivity.class));
        }
    }

    /**
     * 10 replies per page with a partial page rounded up: 0 gives 1, 10 gives 1, 25 gives 3.
     */
    private int calcTotalPages(int replies) {
        if (replies == 0) {
            return 1;
        } else {
            return replies / 10 + (replies % 10 > 0 ? 1 : 0);
        }
    }

    /**
     * Shows current over total, for example "2/3".
     */
    private void showPageIndicator(int totalPages, int currentPage) {
        // 显示分页
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(currentPage + "/" + totalPages);
        tvPage.setVisibility(View.VISIBLE);
    }


    public void onEvent(IdCallbackEvent event) {
        // Passes the id straight back to the named page function with status 1.
        if (!pageTag.equals(event.getTag())) return;
        JSONObject result = new JSONObject();
        result.put("id", event.getId());
        FunctionCallback.callBack(webView, 1, result.toString(), event.getFunctionName());
    }

    /**
     * The page's own page count replaces the reply-based estimate. A like count of 0 hides the
     * like badge; any other value shows it and repositions it.
     */
    public void onEvent(TotalPageEvent event) {
        try {
            if (!event.getTag().equals(pageTag)) return;
            totalPages = event.getTotalPages();
            LogUtil.d("Client_get_totalpageEvent========>totalPages:" + event.getTotalPages());

            if (event.getLikeCount() == 0) {
                post_zan_num.setVisibility(View.GONE);
            } else {
                post_zan_num.setVisibility(View.VISIBLE);
                post_zan_num.setText(event.getLikeCount() + "");
                positionCountBadges();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEvent(PageStateEvent event) {
        if (!event.getTag().equals(pageTag)) return;
    }

    /**
     * 跳转到打赏
     */
    private void jumpToReward() {
        // Asks the page to open its reward section; RewardJumpEvent triggers it.
        String url = "javascript:client_reward_jump()";
        webView.loadUrl(url);
    }

    /**
     * 保存浏览历史
     */
    private void saveViewHistory(PostStringEntity.Data.Params p) {

        // History entries record the thread id, title and reply count, with type 1 and a like
        // count of −1.
        ViewHistoryItemEntity entity = new ViewHistoryItemEntity();
        entity.setUid(UserSession.getInstance().getUid());
        entity.setSide_id(p.getTid());
        entity.setContent(p.getThreadTitle());
        entity.setNum_replay(p.getReplies());
        entity.setType(1);
        entity.setNum_like(-1);
        entity.save();
    }


    // 接收到主题点赞
    public void onEvent(ThreadLikeEvent event) {
        // A like started by the page: the flag and the callback name make likeForum answer through
        // that function.
        if (!event.getTag().equals(pageTag)) return;
        isPingFromEvent = true;
        likeForum(event.getFunctionName() + "");
    }

    /**
     * 打赏
     *
     * @param event
     */
    public void onEvent(RewardJumpEvent event) {
        // Not filtered by pageTag, so every open thread page receives it.
        jumpToReward();
    }

    /**
     * 帖子点赞
     */
    private void likeForum(final String callback) {
        // Dropped while any like or follow request is in flight, because both share isRequesting.
        if (isRequesting) return;

        // Sends the opposite of the current state: isPing 1 requests an unlike (0), and isPing 0
        // requests a like (1).
        int pingType = isPing == 1 ? 0 : 1; // 设置点赞值

        likeRequester.pingThread(pingType, "" + authorId, "" + threadId, threadTitle, 3, new ApiResultCallback() {
            @Override
            public void onSuccess(Object requestType) {
                handleResponse((SimpleReplyEntity) requestType);
            }

            @Override
            public void onBefore(Request request) {
                // Locks out repeat requests and disables the button until onAfter, which runs on
                // success and on failure.
                super.onBefore(request);

                try {
                    isRequesting = true;
                    rl_forum_detail_like.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();

                try {
                    if (rl_forum_detail_like != null) {
                        rl_forum_detail_like.setEnabled(true);
                    }
                    isRequesting = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void handleResponse(SimpleReplyEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        String uid = UserSession.getInstance().getUid() + "";//userId
                        String name = UserSession.getInstance().getUsername() + "";//username
                        String icon = UserSession.getInstance().getFaceUrl() + "";//avatar
                        //修改界面
                        if (isPing == 0) {
                            //处理点赞数量
                            int curLikes;
                            // The badge text is the only stored like count: an empty badge counts
                            // as 0, so a like turns "" into "1" and "5" into "6".
                            String curLikesStr = post_zan_num.getText().toString();
                            if (StringUtils.isEmpty(curLikesStr)) {//是否有赞
                                curLikes = 0;
                            } else {
                                curLikes = Integer.parseInt(post_zan_num.getText().toString());
                            }
                            curLikes++;
                            post_zan_num.setVisibility(View.VISIBLE);
                            post_zan_num.setText(String.valueOf(curLikes));
                        } else {
                            // Unliking expects a number on the badge: "1" becomes 0, which hides
                            // the badge and clears its text so the next like starts from empty.
                            int curLikes = Integer.parseInt(post_zan_num.getText().toString()) - 1;
                            if (curLikes <= 0) {
                                post_zan_num.setVisibility(View.GONE);
                                post_zan_num.setText("");
                            } else {
                                post_zan_num.setVisibility(View.VISIBLE);
                                post_zan_num.setText(String.valueOf(curLikes));
                            }
                        }

                        positionCountBadges();
                        // A page-started like is answered through its callback with uid, quoted
                        // name and quoted avatar; a button like calls client_ping_thread with the
                        // same three values.
                        if (isPingFromEvent) {
                            likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                            FunctionCallback.loadJavaScript(webView, callback + "(" + uid + "," + toJsString(name) + "," + toJsString(icon) + ");");
                        } else {
                            String url = "javascript:client_ping_thread(" + uid + "," + toJsString(name) + "," + toJsString(icon) + ")";
                            webView.loadUrl(url);
                        }

                        // isPing flips only after the count and the page update have used the old
                        // value.
                        if (isPing == 0) {
                            isPing = 1;
                        } else {
                            isPing = 0;
                        }
                    } else {
                        // A non-zero ret puts the icon back to the state before the tap; like
                        // onError, it leaves the badge unchanged.
                        if (isPing == 0) {
                            likeIcon.setImageResource(R.mipmap.ic_forum_like_unselected);
                        } else {
                            likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("requestPingForum", "点赞：" + e.toString());
                }
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                if (isPing == 0) {
                    likeIcon.setImageResource(R.mipmap.ic_forum_like_unselected);
                } else {
                    likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                }
                Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 关注用户
     */
    public void onEvent(final FollowUserEvent event) {
        if (!event.getTag().equals(pageTag)) return;
        // followStatus 1 means already followed and sends 0 (unfollow); anything else sends 1
        // (follow). The page callback later receives this same value.
        final int cancel = event.getFollowStatus() == 1 ? 0 : 1;
        if (isRequesting) return;

        followRequester.followUser(authorId + "", cancel, new ApiResultCallback() {
            @Override
            public void onSuccess(Object requestType) {
                handleResponse((SimpleReplyEntity) requestType);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                try {
                    isRequesting = true;
                    // 弹出进度框
                    if (cancel == 1)
                        progressDialog = ProgressDialog.show(context, null, "正在关注用户...");
                    else if (cancel == 0)
                        progressDialog = ProgressDialog.show(context, null, "正在取消关注用户...");
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                try {
                    // Posted to the main thread because the progress dialog and flag are also
                    // touched from UI code.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isRequesting = false;

                            if (!isFinishing() && progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void handleResponse(SimpleReplyEntity response) {
                super.onSuccess(response);

                if (response.getRet() == 0) {
                    //修改界面
                    FunctionCallback.loadJavaScript(webView, event.getCallbackName() + "(" + cancel + ");");

                    if (cancel == 1) {
                        Toast.makeText(SystemPostActivity.this, "关注用户成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SystemPostActivity.this, "取消关注用户成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * 发表评论后更新评论条数和评论
     *
     * @param shareReplyEvent
     */
    public void onEvent(ReplySuccessEvent shareReplyEvent) {
        try {
            // Appends the new reply to the page without a reload and bumps the reply count. When
            // isReplyingToMain is true, which ReplyCommentEvent sets, the pid in replyTargetId is
            // sent; otherwise "0".
            String replyId = isReplyingToMain ? replyTargetId : "0";
            escapedReply = "" + shareReplyEvent.getContent();
            //处理表情
            String pattern = "\\[s:[0-9]+\\]";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(escapedReply);
            while (m.find()) {
                String g = m.group();//拿到[s:00]
                EmojiItem emojiItem = DisplayRules.getEmojiFromName(g);
                if (emojiItem != null) {
                    int resId = emojiItem.getResId();

                    String emojiUrl = "<img src='data:image/png;base64," + BitmapEncoder.toBase64(BitmapFactory.decodeResource(getResources(), resId)) + "' " +
                            "width='24' height='24' />";
                    escapedReply = escapedReply.replace(g, emojiUrl).replace("\n", "").replace("\r", "");
                }
            }
            String url = "javascript:client_comment_user(" +
                    toJsString("" + replyId) + "," + // 回复UID
                    toJsString("" + UserSession.getInstance().getFaceUrl()) + "," + // 回复头像
                    toJsString("" + UserSession.getInstance().getUsername()) + "," + // 回复名字
                    toJsString(escapedReply) + // 回复内容
                    ")";
            LogUtil.d("ForumReplySuccessEvent", "url: " + url);

            // On API 19 and later the result of the call is logged; older devices use a
            // javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(url, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        logResult(s);
                    }

                    public void logResult(String s) {
                        LogUtil.d("onReceiveValue", "s==>" + s);
                    }
                });
            } else {
                webView.loadUrl(url);
            }

            // The count goes up by one and the page total is recomputed: 20 replies become 21,
            // which is 3 pages.
            int replies = Integer.parseInt(replyCount);

            replies++;

            replyCount = "" + replies;

            tv_reply_num.setText(String.valueOf(replies));

            tv_reply_num.setVisibility(View.VISIBLE);
            positionCountBadges();
            totalPages = calcTotalPages(replies);

            showPageIndicator(totalPages, currentPage);

            // Only type 0 replies show the success toast.
            if (shareReplyEvent.getType() == 0) {
                Toast.makeText(context, "回帖成功", Toast.LENGTH_LONG).show();
            }

            // 清空图片内容，下次返回是不需要保存
            MyApplication.getmSeletedImg().clear();
            // Clears the shared selected-image list and the adapter, so the next composer starts
            // empty.
            albumAdapter.clearPhotos();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 举报
     *
     * @param event
     */
    public void onEvent(ReportEvent event) {
        // Guests go to login. Otherwise the user id, the thread id and the reply id are parsed as
        // integers for the report screen, with fixed belong_type 1 and type 2.
        if (!event.getTag().equals(pageTag)) return;

        if (!UserSession.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }

        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("user_id", Integer.valueOf(event.getUserId()));
        intent.putExtra("belong_type", 1);
        intent.putExtra("type", 2);
        intent.putExtra("belong_id", Integer.valueOf(threadId));
        intent.putExtra("extend_id", Integer.valueOf(event.getReplyId()));
        startActivity(intent);
    }

    /**
     * 得到当前页码
     */
    public void onEvent(CurrentPageEvent pagerUpdateEvent) {
        try {
            // The page's position is accepted only while currentPage does not exceed totalPages;
            // the indicator text is refreshed either way.
            if (!pagerUpdateEvent.getTag().equals(pageTag)) return;
            if (currentPage <= totalPages) {
                currentPage = pagerUpdateEvent.getPage();
            }

            if (tvPage != null) {
                tvPage.setText(currentPage + "/" + totalPages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 回复评论
     *
     * @param event
     */
    public void onEvent(ReplyCommentEvent event) {
        // Opens the composer aimed at one comment: p_id is the comment's pid, and the reply target
        // fields come from the event.
        if (!event.getTag().equals(pageTag)) return;
        if (forumId == 0) {
            Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ScreenUtil.checkPermission(context, 3)) return;

        Intent intent = new Intent(this, PostPublicActivity.class);
        intent.putExtra("t_id", threadId);
        intent.putExtra("p_id", "" + event.getPid());
        intent.putExtra("fid", forumId + "");
        intent.putExtra("replyId", Integer.toString(authorId));
        intent.putExtra("r_Id", event.getReplyUid());
        intent.putExtra("r_Name", event.getReplyName());
        intent.putExtra("r_hint_Name", event.getHintName());
        intent.putExtra("threadtitle", threadTitle);
        startActivity(intent);
        // Marks a comment reply, so ReplySuccessEvent later passes this pid to
        // client_comment_user.
        isReplyingToMain = true;

        replyTargetId = event.getPid();
    }

    /**
     * 打赏列表
     *
     * @param event
     */
    public void onEvent(RewardListEvent event) {
        // Opens the reward ranking for this thread as type 1, with tid 0 when no thread id is
        // known.
        if (!event.getTag().equals(pageTag)) return;
        LogUtil.i("tester", "postActivity rewardlist");

        event.getUserId();
        event.getUserName();
        String header = event.getHeader();

        Intent intent = new Intent(this, RankListActivity.class);
        int tid;
        if (StringUtils.isEmpty(threadId)) {
            tid = 0;
        } else {
            tid = Integer.valueOf(threadId);
        }
        intent.putExtra("tid", tid);
        int type = 1;
        intent.putExtra("type", type);
        intent.putExtra("type_header", header);
        startActivity(intent);
    }

    /**
     * 用户点击刷新
     *
     * @param event
     */
    public void onEvent(RefreshEvent event) {
        // Unlike pull-to-refresh, this does not save the scroll position first.
        if (!pageTag.equals(event.getTag())) return;

        resetPaging();
        loadBaseSettings();
    }

    /**
     * 分享到指定平台
     */
    public void onEvent(OpenShareEvent event) {
        // Builds a ShareManager from the current share fields and the page bitmap. Platform codes
        // 1 to 5 each call one ShareManager share method, and 6 opens the share entity with
        // UrlOpener.
        if (!event.getTag().equals(pageTag)) return;
        LogUtil.d("PostActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        ShareManager shareManager = new ShareManager(context, threadId + "", threadTitle + "", shareLink + "", shareContent + "", shareImage + "", 0, shareType, null);
        shareManager.setBitmap(webView.getDrawingCache());
        switch (event.getPlatform()) {
            case 1:
                shareManager.shareToWechatMoments();
                break;
            case 2:
                shareManager.shareToWechat();
                break;
            case 3:
                shareManager.shareToWeibo();
                break;
            case 4:
                shareManager.shareToQQ();
                break;
            case 5:
                shareManager.shareToQZone();
                break;
            case 6:
                ShareEntity shareEntity = new ShareEntity(threadId + "", threadTitle + "", shareLink + "", shareContent + "", shareImage + "", 0, shareType, direct);
                UrlOpener.openShare(context, shareEntity);
                break;
            default:
                // Any other code reports an error through the stored share callback, when the page
                // has supplied one.
                if (!StringUtils.isEmpty(shareFunctionName)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "" + "分享平台错误，platforum:0不存在");
                    FunctionCallback.callBack(webView, 0, jsonObject.toString(), shareFunctionName);
                }
                break;
        }
    }

    /**
     * Page function named by SetShareInfoEvent; the share result events and the unknown-platform
     * case answer through it.
     */
    private String shareFunctionName;

    /**
     * 为分享提供参数
     */
    public void onEvent(SetShareInfoEvent event) {
        // Overwrites the share fields, threadTitle included, which the reply composer and likes
        // also use. The "" concatenation turns a null value into the text "null".
        if (!event.getTag().equals(pageTag)) return;
        this.threadTitle = "" + event.getTitle();
        this.shareLink = "" + event.getLink();
        this.shareImage = "" + event.getImage();
        this.shareContent = "" + event.getContent();
        shareType = event.getShareType();
        direct = event.getDirect();
        fromNewJs = event.isFromNewJs();
        shareFunctionName = event.getFunctionName();
        LogUtil.d("PostActivity", "QfH5_SetShareInfoEvent===>threadTitle: " + threadTitle + "; shareLink : " + shareLink
                + ": sahreimg: " + shareImage + "; sharecontent: " + shareContent + "; fromNewJs: " + fromNewJs + "; shareFunctionName: " + shareFunctionName);
    }

    /**
     * 分享成功回调js
     */
    public void onEvent(final ShareSuccessEvent event) {
        // Not filtered by pageTag. The 500 ms delay lets the share screen close first, and the
        // page is only called back when its share info came from the newer script.
        if (StringUtils.isEmpty(shareFunctionName)) return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.d("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", event.getType());
                        if (fromNewJs) {
                            FunctionCallback.callBack(webView, 1, jsonObject.toString(), shareFunctionName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * 分享失败回调js
     */
    public void onEvent(final ShareFailedEvent event) {
        // Same 500 ms delay and new-script check as the success case; the reason goes back as an
        // error with status 0.
        if (StringUtils.isEmpty(shareFunctionName)) return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getReason());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "" + event.getReason());
                    if (fromNewJs) {
                        FunctionCallback.callBack(webView, 0, jsonObject.toString(), shareFunctionName);
                    }
                }
            }, 500);
        }
    }

    /**
     * 显示或隐藏分享、收藏按钮
     */
    public void onEvent(MenuStateEvent event) {
        // Only type 2 events toggle the share and collect buttons; other types are ignored.
        if (!event.getTag().equals(pageTag)) return;
        if (event.getType() == 2) {
            if (event.getHide() == 1) {
                icon_share.setVisibility(View.GONE);
                rlCollect.setVisibility(View.GONE);
            } else {
                icon_share.setVisibility(View.VISIBLE);
                rlCollect.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置分享选项是否可用
     *
     * @param event 对内消息
     */
    public void onEvent(SetSharableEvent event) {
        // Ignored until the share dialog exists, so a setting sent before the first opening is
        // lost.
        if (!event.getTag().equals(pageTag)) return;
        LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        if (shareDialog == null) return;

        if (event.getHide() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide");
            shareDialog.hideShareItems();
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>show");
            shareDialog.showShareItems();
        }
    }

    /**
     * 设置外部打开选项是否可见
     */
    public void onEvent(SetOutOpenEvent event) {
        // Same rule as SetSharableEvent: ignored until the share dialog exists.
        if (!event.getTag().equals(pageTag)) return;
        LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());
        if (shareDialog == null) return;
        if (event.getHide() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            shareDialog.hideOutOpen();
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            shareDialog.showOutOpen();
        }
    }

    /**
     * 关闭页面，需要时回到主页
     *
     * @param pageListener
     */
    public void onEvent(ClosePageEvent pageListener) {
        // goMain 1 also starts MainTabActivity in a new task before this page finishes.
        if (!pageListener.getTag().equals(pageTag)) return;
        if (pageListener.getGoMain() == 1) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }


    /**
     * 打赏结果
     */
    public void onEvent(PaiRewardEvent uploadStatus) {
        // Only source type 1 is handled. A successful type 4 reward is answered at once with gold
        // and description. Type 3 stores the order id, amount and sign, and PayResultEvent answers
        // once payment completes. Status 2 returns the error.
        if (!uploadStatus.getTag().equals(pageTag)) return;
        if (uploadStatus.getSourceType() != 1) return;
        if (uploadStatus.getStatus() == 1) {
            if (uploadStatus.getRewardType() == 4) {
                try {
                    String desc = uploadStatus.getReward().getContent();
                    if (StringUtils.isEmpty(desc)) {
                        desc = uploadStatus.getReward().getContent();
                        if (StringUtils.isEmpty(desc)) {
                            desc = "";
                        }
                    }
                    JSONObject result = new JSONObject();
                    result.put("order_id", 0);
                    result.put("cash", 0);
                    result.put("gold", uploadStatus.getGold());
                    result.put("desc", desc);
                    FunctionCallback.callBack(webView, 1, result.toString(), uploadStatus.getFunctionName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (uploadStatus.getRewardType() == 3) {

                // Kept for PayResultEvent, which matches the order id before telling the page.
                rewardRequestId = uploadStatus.getOrderId();
                rewardAmount = uploadStatus.getGold();
                rewardSign = uploadStatus.getSign();
            }
        } else if (uploadStatus.getStatus() == 2) {
            JSONObject result = new JSONObject();
            result.put("error", "" + uploadStatus.getErrorMessage());
            FunctionCallback.callBack(webView, 2, result.toString(), uploadStatus.getFunctionName());
        }
    }

    /**
     * 红包列表
     *
     * @param event the event
     */
    public void onEvent(RedPacketListEvent event) {
        // Not filtered by pageTag. Each packet gets this thread's deep link, "<app
        // scheme>://thread/?tid=<id>", and the whole list goes back as a JSON array with status 0.
        try {
            List<RedPacketJsEntity> list = event.getList();
            for (RedPacketJsEntity payload : list) {
                payload.setScheme("" + ScreenUtil.getString(R.string.app_name_pinyin) + "://thread/?tid=" + threadId);
            }
            FunctionCallback.callBack(webView, 0, JSONArray.toJSON(list).toString(), event.getFunctionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏帖子
     *
     * @param tidInt
     */
    private void toggleCollect(int tidInt, final int cancel) {
        // The caller must assign progressDialog first, because onBefore shows it. The result is
        // applied by flipping isFavor, not by reading the cancel argument.
        likeRequester.setThreadCollect(tidInt, cancel, new ApiResultCallback() {
            @Override
            public void onSuccess(Object requestType) {
                handleResponse((SimpleReplyEntity) requestType);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Shows the dialog that the caller created just before this call.
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }

            public void handleResponse(SimpleReplyEntity response) {
                super.onSuccess(response);

                if (response.getRet() == 0) {
                    // isFavor 0 means the thread was not collected, so success marks it collected;
                    // otherwise success marks it uncollected. The entity, the dialog and the icon
                    // are all updated together.
                    if (isFavor == 0) { // 进入时为取消状态
                        isFavor = 1;
                        if (shareEntity != null) {
                            shareEntity.setIsCollect(1);
                        }
                        if (shareDialog != null) {
                            shareDialog.updateCollectState();
                        }

                        imvCollect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                        Toast.makeText(SystemPostActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else { // 进入时为收藏状态
                        isFavor = 0;
                        if (shareEntity != null) {
                            shareEntity.setIsCollect(0);
                        }
                        if (shareDialog != null) {
                            shareDialog.updateCollectState();
                        }
                        imvCollect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                        Toast.makeText(SystemPostActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // WebView timers are paused and resumed for the whole process, not only for this view, so
        // this pairs with pauseTimers in onPause.
        if (webView != null) {
            webView.resumeTimers();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Stops JavaScript timers while the page is in the background; onResume restarts them.
        super.onPause();

        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    protected void onDestroy() {
        // The scroll position is saved first because it reads the WebView before it is destroyed.
        // After that: shared images cleared, events unregistered, bridges removed, the view
        // destroyed and detached, and pending handler callbacks dropped.
        try {
            try {
                saveScrollState();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyApplication.removemSeletedImg();
            MyApplication.getBus().unregister(this);
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();

            if (webView != null) {
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");

                webView.setVisibility(View.GONE);
                webView.removeAllViews();
            }

            if (webView != null) {
                webView.destroy();
            }

            if (webView != null) {
                rel_root.removeView(webView);
            }

            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    private void saveScrollState() {
        // Stores the current scrollY for this thread, creating a record on first save with 1 as
        // the third argument; parseInt expects a numeric threadId.
        ForumViewStateEntity forumViewStateEntity = ViewStateService.getViewState(Integer.parseInt(threadId));

        if (forumViewStateEntity == null) {
            ViewStateService.saveViewState(Integer.parseInt(threadId), webView.getScrollY(), 1);
        } else {
            forumViewStateEntity.setScrollY(webView.getScrollY());
            forumViewStateEntity.save();
        }
    }

    private static String toJsString(String value) {
        return JSON.toJSONString(value == null ? "" : value).replace("%", "\\u0025");
    }

    private int getSavedScrollY() {
        // Returns 0 when the thread has no saved state.
        ForumViewStateEntity forumViewStateEntity = ViewStateService.getViewState(Integer.parseInt(threadId));

        return forumViewStateEntity == null ? 0 : forumViewStateEntity.getScrollY();
    }

    /**
     * Set by a type 3 PaiRewardEvent and read by PayResultEvent.
     */
    private int rewardRequestId;
    private float rewardAmount;
    private String rewardSign;

    /**
     * 支付成功后通知网页打赏成功
     */
    public void onEvent(PayResultEvent event) {
        // Only result code 9000 with an order id matching the stored reward calls
        // client_reward_success, passing uid, quoted name and avatar, 2, the amount and the quoted
        // sign.
        if (event.getResultCode() == 9000 && rewardRequestId == event.getOrderId()) {
            String url = "javascript:client_reward_success(" +
                    UserSession.getInstance().getUid() + "," +
                    toJsString("" + UserSession.getInstance().getUsername()) + "," +
                    toJsString("" + UserSession.getInstance().getFaceUrl()) + "," +
                    "2," +
                    rewardAmount + "," +// 金额
                    toJsString("" + rewardSign) +
                    ")";

            if (webView != null) {
                webView.loadUrl(url);
            }
        }
    }

    public void onEvent(SortOptionEvent event) {
        // Records the page's current sort options and syncs the dialog without reloading; the next
        // request sends them.
        if (!event.getTag().equals(pageTag)) return;
        sortType = event.getSortType();
        sortOrder = event.getSortOrder();
        filterType = event.getFilterType();

        if (shareDialog != null) {
            shareDialog.updateOptions(sortType, filterType);
        }
    }

    @Override
    public void onBackPressed() {
        // Outside the task-root case, MainTabActivity is started only when ActivityStack2 shows
        // none on the stack, so leaving this page never leaves the user with no app screen.
        if (isTaskRootBack) {
            returnToMainTab();
        } else {
            if (!ActivityStack2.getInstance().hasMainTabActivity()) {
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
        }
    }


    /**
     * 接收到打开分享对话框处理消息
     *
     * @param event
     */
    public void onEvent(OpenShareDialogEvent event) {
        // Opens the same share dialog as the toolbar icon; it shows the loading toast until params
        // are loaded.
        if (!event.getTag().equals(pageTag)) return;
        try {
            showShareDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page function names stored by the publish callback events; the upload events below are not
     * tag-filtered, but each one stays silent until its name is set.
     */
    private String paiCallbackId;
    private String forumCallbackId;

    /**
     * 本地圈发布成功
     *
     * @param entity 本地圈发布完毕
     */
    public void onEvent(UploadPaiSuccessEvent entity) {
        // A successful local-circle upload sends sid and uid with status 1.
        if (TextUtils.isEmpty(paiCallbackId)) {
            return;
        }
        String sid = entity.getSid() + "";
        String uid = UserSession.getInstance().getUid() + "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", sid);
        jsonObject.put("uid", uid);
        FunctionCallback.callBack(webView, 1, jsonObject.toString(), paiCallbackId);
        LogUtil.d("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    /**
     * 本地圈发布失败
     *
     * @param uploadStatus
     */
    public void onEvent(UploadPaiFailedEvent uploadStatus) {
        // A failed upload sends an error text built from the pai_name string with status 0.
        if (TextUtils.isEmpty(paiCallbackId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        String error = context.getString(R.string.pai_name) + "发布失败";
        jsonObject.put("error", "" + error);
        FunctionCallback.callBack(webView, 0, jsonObject.toJSONString(), paiCallbackId);
        LogUtil.d("UploadPaiFailedEvent", "本地圈发布失败");
    }

    /**
     * 存放本地圈发布的回调
     */
    public void onEvent(PaiPublishCallbackEvent event) {
        if (!pageTag.equals(event.getTag())) return;
        paiCallbackId = event.getFunctionName();
    }

    /**
     * A failed thread upload sends status 2 with an error text.
     */
    public void onEvent(UploadForumFailedEvent uploadStatus) {
        if (TextUtils.isEmpty(forumCallbackId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("error", "帖子发布失败");
        FunctionCallback.callBack(webView, 2, jsonObject.toString(), forumCallbackId);
        LogUtil.d("UploadForumFailedlEvent", "帖子发布失败");

    }

    public void onEvent(UploadPublishForumSuccessEvent event) {
        // A successful thread upload sends tid, fid, title and uid with status 1.
        if (TextUtils.isEmpty(forumCallbackId)) {
            return;
        }
        String sid = "" + event.getTid();
        String forumId = "" + event.getFid();
        String subject = "" + event.getTitle();
        String uid = UserSession.getInstance().getUid() + "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tid", sid);
        jsonObject.put("fid", forumId);
        jsonObject.put("title", subject);
        jsonObject.put("uid", uid);

        FunctionCallback.callBack(webView, 1, jsonObject.toString(), forumCallbackId);
        LogUtil.d("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    public void onEvent(JumpNewWebviewEvent event) {
        LogUtil.d("QfH5_jumpNewWebviewEvent", "收到QfH5_jumpNewWebviewEvent 回调");
        // Not filtered by pageTag; the named function is called with status 1 and an empty
        // payload.
        if (TextUtils.isEmpty("" + event.getFunctionName())) {
            return;
        }
        FunctionCallback.callBack(webView, 1, "", event.getFunctionName());
    }

    /**
     * 存放帖子发布的回调
     */
    public void onEvent(ForumPublishCallbackEvent event) {
        if (!pageTag.equals(event.getTag())) return;
        forumCallbackId = event.getFunctionName();
    }

    /**
     * 礼物打赏
     *
     * @param event the event
     */
    public void onEvent(GiftSendEvent event) {
        // Status 1 sends order id, gift name and count; any other status sends an empty object
        // with status 0.
        if (!pageTag.equals(event.getTag())) return;
        JSONObject result = new JSONObject();
        if (event.getStatus() == 1) {
            result.put("order_id", event.getOrderId());
            result.put("name", event.getGift().getGiftName());
            result.put("num", event.getGift().getGiftCount());
            FunctionCallback.callBack(webView, 1, result.toString(), event.getFunctionName());
            LogUtil.i("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, result.toString(), event.getFunctionName());
            LogUtil.i("赠送礼物失败");
        }
    }

    /**
     * 帖子红包发送后刷新页面
     * @param packetSuccessEvent
     */
    public void onEvent(RedPacketSentEvent packetSuccessEvent) {
        // Reloads only for post-type packets whose target id matches this thread's id.
        if (packetSuccessEvent.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST
                && threadId.equals(Integer.toString(packetSuccessEvent.getTargetId()))) {
            loadBaseSettings();
        }
    }


    /**
     * 帖子红包状态变化后刷新页面
     * @param packetSuccessEvent
     */
    public void onEvent(RedPacketStatusEvent packetSuccessEvent) {
        // Same thread match as RedPacketSentEvent; a status change reloads so the packet icon and
        // hint follow the new package_status.
        if (packetSuccessEvent.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST
                && threadId.equals(Integer.toString(packetSuccessEvent.getTargetId()))) {
            loadBaseSettings();
        }
    }

    @Deprecated
    public void onEvent(LegacyForumEvent event) {
    }


    /**
     * Chrome client for this page: full-screen video through the base class, window.open handled
     * in place, progress display, the file chooser and script alerts.
     */
    public class VideoChromeClient extends VideoEnabledWebChromeClient {

        /**
         * ll_novideo holds the normal layout and video_fullView receives full-screen video; no
         * loading view is supplied.
         */
        public VideoChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingVideoView, VideoEnabledWebView webView) {
            super(activityNonVideoView, activityVideoView, loadingVideoView, webView);
        }


        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Hands the same WebView back through the transport, so content a script opens as a
            // new window loads in this page.
            LogUtil.d("onCreateWindow", "执行了onCreateWindow");

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();

            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                // While progress display is allowed, 100 hides the bar, shows the bottom bar and
                // ends any pull-to-refresh; any other value keeps the bar visible.
                if (!suppressProgress) {
                    if (progressbar != null) {
                        progressbar.setProgress(newProgress);
                    }
                    if (newProgress == 100) {
                        progressbar.setVisibility(View.GONE);
                        linBottom.setVisibility(View.VISIBLE);
                        rotate_header_web_view_frame.refreshComplete();
                    } else {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtil.d("onShowFileChooser==>", "执行了");
            // A chooser still waiting gets null before the new one is stored, so the page never
            // has two pending. The shared selected-image list is cleared, so an earlier album pick
            // can't leak into this answer.
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
            }
            fileChooserCallback = filePathCallback;
            keepFileCallback = true;
            if (photoDialog == null) {
                initPhotoDialog();
            }
            photoDialog.show();
            keepFileCallback = true;
            MyApplication.getmSeletedImg().clear();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            LogUtil.d("onJsAlert", "onJsAlert");
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                    SystemPostActivity.this).setTitle("提示").setMessage(message).setPositiveButton("好", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            localBuilder.setCancelable(false);
            localBuilder.create();
            localBuilder.show();
            return true;
        }
    }
}
