/*
 * Screen for composing and publishing a short post made of text, images or one video, an optional
 * place, @-mentions and #topic# tags. Startup happens in two stages: initData reads the intent and
 * registers for the app's base settings, and only onBaseSettingSucceed builds the views,
 * listeners, location lookup and hot-topic request. Selected images are held in the
 * application-wide list reached through MyApplication, which this screen reads, rewrites and
 * clears on destroy, while the video path, size and compression state are kept in fields.
 * Publishing saves a Pai_PublishEntity with its image and video rows plus a DraftService record,
 * then hands the row id to UpLoadService; leaving with content offers to keep it as a draft
 * instead. Topic tags are rematched on every text change and kept in step with the hot-topic view
 * through selectedTopics.
 */
package com.pelmevex.app104275.activity.Pai;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.Pai.adapter.EmojiPagerAdapter;
import com.pelmevex.app104275.activity.Pai.adapter.PhotoGridAdapter;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.activity.photo.SeeSelectedPhotoActivity;
import com.pelmevex.app104275.activity.video.RecordVideoActivity;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.event.ShowKeyboardEvent;
import com.pelmevex.app104275.data.chat2.ContactHeader;
import com.pelmevex.app104275.data.chat2.RedPacketEmpty;
import com.pelmevex.app104275.data.general.EmptyResult;
import com.pelmevex.app104275.data.general.NumberHolder;
import com.pelmevex.app104275.data.general.TopicSelection;
import com.pelmevex.app104275.entity.BaiduEntity;
import com.pelmevex.app104275.entity.PublishMatchTopicEntity;
import com.pelmevex.app104275.entity.my.MyDraftEntity;
import com.pelmevex.app104275.entity.pai.Pai_PublishEntity;
import com.pelmevex.app104275.entity.pai.PublishVideoEntity;
import com.pelmevex.app104275.entity.pai.TopicEntity;
import com.pelmevex.app104275.entity.photo.FileEntity;
import com.pelmevex.app104275.service.DraftService;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.VideoUtil;
import com.pelmevex.app104275.util.LocationHelper;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.UriUtils;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.wedgit.ActionSheetDialog;
import com.pelmevex.app104275.wedgit.CircleIndicator;
import com.pelmevex.app104275.wedgit.MyScrollView;
import com.pelmevex.app104275.wedgit.PasteEditText;
import com.pelmevex.app104275.wedgit.SquareGridView;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.topicview.TopicView;
import com.pelmevex.app104275.wedgit.MentionSpan;
import com.baidu.location.LocationClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the AppConfig2 base-setting listener, which drives setup, and as a click
 * listener that only reacts to the video cover view.
 */
public class PaiPublishActivity extends BaseActivity implements View.OnClickListener, AppConfig2.BaseSettingListener {

    /**
     * Main text box; its text carries #topic# tags and MentionSpan objects, and getAbbContent,
     * getText and getObjects supply the three forms of content saved on publish and in drafts.
     */
    @BindView(com.pelmevex.app104275.R.id.paiPublish_et_input)
    PasteEditText paiPublishEtInput;
    /**
     * Shows photoPaths; showVideoIfExists and compressEditVideo switch between this grid and
     * rlVideo so that only one of them is visible.
     */
    @BindView(com.pelmevex.app104275.R.id.photo_grid)
    SquareGridView photoGrid;
    @BindView(com.pelmevex.app104275.R.id.btn_back)
    Button btnBack;
    @BindView(com.pelmevex.app104275.R.id.tv_title)
    TextView tvTitle;
    @BindView(com.pelmevex.app104275.R.id.btn_publish)
    Button btnPublish;
    @BindView(com.pelmevex.app104275.R.id.myToolbar)
    android.support.v7.widget.Toolbar toolbar;

    /**
     * Bar that closes both the keyboard and the emoji panel; the scroll view's layout listener
     * shows it when the layout shrinks and hides it when the layout grows while the emoji panel is
     * gone.
     */
    @BindView(com.pelmevex.app104275.R.id.ll_hideKeyBoard)
    LinearLayout llHideKeyBoard;
    @BindView(com.pelmevex.app104275.R.id.tv_address)
    TextView tvAddress;
    @BindView(com.pelmevex.app104275.R.id.imv_del_address)
    ImageView imvDelAddress;

    @BindView(com.pelmevex.app104275.R.id.emoji_viewPager)
    ViewPager emojiViewPager;
    @BindView(com.pelmevex.app104275.R.id.imv_face)
    ImageView imvFace;
    @BindView(com.pelmevex.app104275.R.id.ll_face)
    LinearLayout llFace;
    @BindView(com.pelmevex.app104275.R.id.circle_indicator)
    CircleIndicator circleIndicator;
    @BindView(com.pelmevex.app104275.R.id.scrollView)
    MyScrollView scrollView;
    @BindView(com.pelmevex.app104275.R.id.topicView)
    TopicView topicView;
    @BindView(com.pelmevex.app104275.R.id.ll_at)
    LinearLayout llAt;
    @BindView(com.pelmevex.app104275.R.id.tv_topic)
    TextView tvTopic;
    @BindView(com.pelmevex.app104275.R.id.tv_hot_topic)
    TextView tvHotTopic;

    @BindView(com.pelmevex.app104275.R.id.ll_root)
    LinearLayout llRoot;

    /**
     * Video cover image; onClick opens the player from it, but the click listener is only attached
     * once a video path is ready or compression has finished.
     */
    @BindView(com.pelmevex.app104275.R.id.sdv_video_cover)
    SimpleDraweeView sdvCover;
    /**
     * Visible while compressEditVideo's background compression runs, hidden again by
     * showVideoCover.
     */
    @BindView(com.pelmevex.app104275.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.pelmevex.app104275.R.id.imv_play)
    ImageView imvPlay;
    @BindView(com.pelmevex.app104275.R.id.rl_video)
    RelativeLayout rlVideo;

    /**
     * Backing list for the photo grid: the selected image paths followed by the sentinel string
     * "add", which the grid click handler treats as the add-photo tile.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * True only while latitudeText and longitudeText both hold values from the place picker;
     * buildPublishEntity stores the address only when it is set.
     */
    private boolean hasAddress = false;
    private PhotoGridAdapter photoAdapter;
    /**
     * When set, publishing does not open the square screen afterwards and simply finishes.
     */
    private boolean fromWebViewPublish = false;
    /**
     * Allows publishing text with no images and no video, and makes setup open the keyboard after
     * a short delay.
     */
    private boolean longClickPublish;
    /**
     * Marks that an earlier failed publish row (editEntity) is being edited, so publishing reuses
     * that row and leaving can replace it with a draft.
     */
    private boolean isEditingFailed = false;
    private boolean needStartPhotoSelect = true;
    /**
     * Marks that a saved draft (draftEntity) is being edited; writePublishRecord and
     * discardEditState delete that draft.
     */
    private boolean isEditDraft = false;
    /**
     * One-shot flag set by addTopicToText so the next text change skips syncTopicSelection;
     * whichever of the text watcher or the hot-topic response sees it first clears it.
     */
    private boolean skipTopicRefresh = false;

    /**
     * Sent to the upload service and stored as the fromEdit value and the draft's join flag;
     * shared images and drafts can also switch it on.
     */
    private boolean fromInfoEdit = false;

    /**
     * Created in onBaseSettingSucceed; used for delayed keyboard and emoji actions and for the
     * compression-finished message.
     */
    private PublishMessageHandler messageHandler;

    /**
     * Target video size used for compression, playback and the saved video row; compression paths
     * set it to 900 on one side.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Coordinates returned by the place picker; empty strings mean no place, and the
     * delete-address button resets them to empty.
     */
    private String latitudeText = "";
    private String longitudeText = "";
    /**
     * Initial text from the intent, from a failed publish row or from a draft; initViews puts it
     * into the text box with topics styled.
     */
    private String contentText = "";

    /**
     * Topics marked as chosen; addTopicToText adds to it, removeTopicFromText and
     * syncTopicSelection remove from it, and membership depends on DataEntity equality.
     */
    private List<TopicEntity.DataEntity> selectedTopics;

    /**
     * Hot topics from the server, in the same order as the topicView items, so an index in this
     * list is used as the topicView position.
     */
    private List<TopicEntity.DataEntity> hotTopics;
    private ForumApi2<TopicEntity> hotTopicRequest;
    /**
     * Passed through to the video row as its key when a shared video supplies one.
     */
    private String shareVideoKey;

    /**
     * Path of the video to publish; empty means an image or text post, and during compression it
     * stays empty until compression finishes.
     */
    private String videoPath = "";
    /**
     * Cover image location used when no jpg exists beside the video file.
     */
    private String coverPath = "";
    /**
     * Source video that still has to be compressed; a non-empty value starts compression in
     * initViews.
     */
    private String originVideoPath = "";

    /**
     * Id of the failed publish row being edited, taken from the intent or from the draft's pid.
     */
    public String mEditItemDbId = "";

    private Pai_PublishEntity editEntity;
    /**
     * Draft being edited; replaced by DraftService.getDraft when isEditDraft is set, and may come
     * back null.
     */
    private MyDraftEntity draftEntity = new MyDraftEntity();
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Device location from the location client, sent to the upload service separately from the
     * place-picker coordinates.
     */
    private Double pickedLatitude;
    private Double pickedLongitude;

    /**
     * Topics found at the previous text change; a difference from the current match makes the
     * watcher rewrite the styled text.
     */
    private List<TopicEntity.DataEntity> lastTopics;
    private List<TopicEntity.DataEntity> currentTopics = new ArrayList<>();
    private int currentTopicCount = 0;
    /**
     * Stays at Integer.MAX_VALUE, meaning no limit, until the hot-topic response brings a positive
     * maximum.
     */
    private int maxTopicCount = Integer.MAX_VALUE;

    @SuppressLint("HandlerLeak")
    class PublishMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Compression has ended, whether or not it succeeded, and videoPath now points to
                // the file to publish.
                case 1011:
                    // compress successfully;
                    showVideoCover();
                    // Cover file sits beside the video with the same name, for example
                    // /v/acomp.mp4 gives /v/acomp.jpg.
                    final String finalCoverPath = videoPath.replace(".mp4", ".jpg");
                    // Grabbing a frame and writing the bitmap run on a separate thread so the main
                    // thread is not blocked.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtil.saveBitmap(VideoUtil.getVideoFrame(videoPath), finalCoverPath);
                        }
                    }).start();
                    // The cover only becomes clickable now, so playback cannot start before a
                    // playable path exists.
                    sdvCover.setOnClickListener(PaiPublishActivity.this);
                    break;
                case 1012:
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    }

    /**
     * Text shared into the app; applyShareState places it in the text box when it is not empty.
     */
    private String shareText;

    /**
     * When set, leaving the screen goes to the main tab instead of just finishing.
     */
    private boolean goToMain = false;
    /**
     * Orientation of the source video from the intent; 1 selects the fixed-height branch of
     * computeVideoSize.
     */
    private int orientation = 1;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle bundle) {
        setContentView(com.pelmevex.app104275.R.layout.activity_paipublish);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        } else {
            // Only the intent is read here; views stay unset until base settings report success.
            readIntentExtras();
            applyShareState();
        }

    }

    /**
     * Copies every launch extra into fields; missing strings become null, while booleans and ints
     * fall back to the given defaults.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            contentText = getIntent().getStringExtra("content");
            fromWebViewPublish = getIntent().getBooleanExtra("webview_publish_pai", false);
            shareVideoKey = getIntent().getStringExtra("share_video_key");
            longClickPublish = getIntent().getBooleanExtra("long_click_publish_text", false);
            videoPath = getIntent().getStringExtra("path");
            videoWidth = getIntent().getIntExtra("width", 0);
            videoHeight = getIntent().getIntExtra("height", 0);
            orientation = getIntent().getIntExtra("orientation", 1);
            originVideoPath = getIntent().getStringExtra("origin_path");
            shareImagePaths = getIntent().getStringArrayListExtra("share_img_list");
            isEditDraft = getIntent().getBooleanExtra("edit_draft_pai", false);
            needStartPhotoSelect = getIntent().getBooleanExtra("need_start_photo_select_activity", true);
            shareText = getIntent().getStringExtra("share_text");
            coverPath = getIntent().getStringExtra("path_cover");
            fromInfoEdit = getIntent().getBooleanExtra("share_from", false);
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            // For ACTION_VIEW launches, the isGoToMain extra is replaced: go to the main tab only
            // when this screen is the root of its task and so has nothing behind it.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if (isTaskRoot()) {
                    goToMain = true;
                } else {
                    goToMain = false;
                }
            }
        }
    }

    /**
     * Image paths shared into the app; when present they replace the global selection.
     */
    private List<String> shareImagePaths;

    /**
     * Applies shared content, shows loading, and registers for base settings; the rest of setup
     * waits for onBaseSettingSucceed.
     */
    private void applyShareState() {
        // Shared images become the selection and the automatic photo picker is turned off, since
        // the images are already chosen.
        if (shareImagePaths != null) {
            fromInfoEdit = true;
            MyApplication.removemSeletedImg();
            MyApplication.setmSeletedImg(shareImagePaths);
            needStartPhotoSelect = false;
        }
        if (shareText != null && !TextUtils.isEmpty(shareText)) {
            paiPublishEtInput.setText(shareText);
        }
        // Logged-out users get the failure view with code 1122 whose click opens login, and the
        // base-setting listener is not registered.
        if (loadingView != null) {
            loadingView.showLoading(false);
            if (!UserSession.getInstance().isLoggedIn()) {
                loadingView.showFailed(1122);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                return;
            }
        }
        // onResume registers again after a failed load once the user is logged in.
        AppConfig2.getInstance().setBaseSettingListener(this);
    }

    /**
     * Creates the helper and client once and asks for a single location result.
     */
    private void initLocation() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
        }
        if (locationClient == null) {
            locationClient = new LocationClient(this);
        }
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                try {
                    // Coordinates are stored only for error codes 61 or 161; any other result
                    // leaves pickedLatitude and pickedLongitude unchanged, possibly null.
                    if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {
                        pickedLatitude = baiduEntity.getLatitude();
                        pickedLongitude = baiduEntity.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When the upload service is not running, this user's rows in state 1 or 2 are moved to state
     * 4 and saved; with the service running nothing is changed.
     */
    private void markInterruptedUploads() {
        if (!ScreenUtil.isServiceRunning(this, UpLoadService.class.getName())) {
            List<Pai_PublishEntity> list = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", Integer.valueOf(UserSession.getInstance().getUid()))
                    .orderBy(" id desc").execute();
            for (Pai_PublishEntity entity : list) {
                if (entity.getState() == 1 || entity.getState() == 2) {
                    entity.setState(4);
                    entity.save();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        videoPath = intent.getStringExtra("path");
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);
        long videoId = intent.getLongExtra("video_id", 0L);
        if (!StringUtils.isEmpty(videoPath)) {
            //已选择视频
            showVideoIfExists();
            // A positive video id lets CoverLoadTask load a thumbnail for that id in the
            // background.
            if (videoId > 0) {
                FileEntity fileEntity = new FileEntity();
                fileEntity.setPath(videoPath);
                fileEntity.setVideoId(videoId);
                new CoverLoadTask(sdvCover).execute(fileEntity);
            }
            // Both sizes are needed; a zero in either one leaves the previous video size and
            // visibility unchanged.
            if (width != 0 && height != 0) {
                setVideoSizeFromRatio(width, height);
                rlVideo.setVisibility(View.VISIBLE);
            }
        } else {//已选择图片
            refreshSelectedImages();
        }
    }

    /**
     * Shows the play icon and cover and hides the progress bar, the state once a usable video
     * exists.
     */
    private void showVideoCover() {
        imvPlay.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        sdvCover.setVisibility(View.VISIBLE);
    }

    private void initEmojiPager() {
        EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager());
        emojiViewPager.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(emojiViewPager);
    }

    /**
     * Builds the form in order: title and labels, photo grid, restored selection, edit data,
     * initial text, then video handling; all of it runs before bindListeners adds the text
     * watcher, so the setText calls here do not trigger topic syncing.
     */
    private void initViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        tvTitle.setText(ScreenUtil.getString(com.pelmevex.app104275.R.string.pai_name));
        // The grid starts with only the add tile; refreshSelectedImages rebuilds the list when
        // images exist.
        photoPaths.add("add");
        tvHotTopic.setText("热门" + ScreenUtil.getString(com.pelmevex.app104275.R.string.topic_name));
        tvTopic.setText("更多" + ScreenUtil.getString(com.pelmevex.app104275.R.string.topic_name));
        // Clearing the place resets the label, the icon and both coordinates so that
        // buildPublishEntity stores no address.
        imvDelAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imvDelAddress.setVisibility(View.GONE);
                Drawable drawable = ContextCompat.getDrawable(PaiPublishActivity.this, com.pelmevex.app104275.R.mipmap.icon_address_unpress);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAddress.setCompoundDrawables(drawable, null, null, null);
                tvAddress.setText("显示位置");
                hasAddress = false;
                latitudeText = "";
                longitudeText = "";
            }
        });

        photoAdapter = new PhotoGridAdapter(this, photoPaths);
        photoAdapter.setCallback(new PhotoGridAdapter.Callback() {
            @Override
            public void onCallback() {

            }
        });
        photoGrid.setAdapter(photoAdapter);

        // Either condition reloads the grid from the global selection, for example when shared
        // images were placed there by applyShareState.
        if (fromInfoEdit) {
            refreshSelectedImages();
        }

        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
            refreshSelectedImages();
        }
        // Must run after the adapter exists because failed-edit and draft loading call
        // photoAdapter.setData.
        loadEditData();
        // Topics in the initial text are styled by TextFormatUtil.matchTopics, and the cursor is
        // moved to the end.
        if (!StringUtils.isEmpty(contentText)) {
            paiPublishEtInput.setText(TextFormatUtil.matchTopics(this, paiPublishEtInput, contentText).getSpannableString());
            paiPublishEtInput.setSelection(paiPublishEtInput.getText().length());
        }
        try {
            // Compression takes priority; only when no source video is pending is an existing
            // videoPath shown with its cover.
            if (!compressEditVideo()) {
                if (showVideoIfExists()) {
                    String editCoverPath = videoPath.replace(".mp4", ".jpg");
                    // A jpg next to the video wins; otherwise coverPath from the intent is used as
                    // the image URI.
                    if (new File(editCoverPath).exists()) {
                        //cover exists
                        sdvCover.setImageURI(Uri.parse("file://" + videoPath.replace(".mp4", ".jpg")));
                    } else {
                        sdvCover.setImageURI(Uri.parse(coverPath));
                    }
                    // For drafts the video size is read from the cover image's bounds, since
                    // drafts bring no width or height extras.
                    if (isEditDraft) {
                        BitmapFactory.Options options = UriUtils.getImageOptions(videoPath.replace(".mp4", ".jpg"));
                        videoWidth = options.outWidth;
                        videoHeight = options.outHeight;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While a finger is down the parent is asked not to intercept touches, so the text box can
        // scroll its own text inside the scroll view; returning false keeps normal text handling.
        paiPublishEtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 压缩视频
     */
    private boolean compressEditVideo() {
        try {
            // A non-empty source path switches the screen to video mode with a progress bar and
            // starts compression 200 ms later on messageHandler, which therefore must already
            // exist.
            if (!StringUtils.isEmpty(originVideoPath)) {
                LogUtil.d("开始压缩");
                computeVideoSize();
                rlVideo.setVisibility(View.VISIBLE);
                sdvCover.setImageURI(Uri.parse("file://" + originVideoPath));
                progressBar.setVisibility(View.VISIBLE);
                photoGrid.setVisibility(View.GONE);
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        compressVideo(originVideoPath);
                    }
                }, 200);
                return true;
            } else {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Toggles between the video area and the photo grid based on whether videoPath is empty,
     * returning true when a video is shown.
     */
    private boolean showVideoIfExists() {
        if (!StringUtils.isEmpty(videoPath)) {
            showVideoCover();
            sdvCover.setOnClickListener(this);
            rlVideo.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.GONE);
            return true;
        } else {
            rlVideo.setVisibility(View.GONE);
            photoGrid.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Loads a thumbnail for a picked video off the main thread: a placeholder is shown first, then
     * the cached cover file once it exists.
     */
    class CoverLoadTask extends AsyncTask<FileEntity, Void, String> {

        private SimpleDraweeView coverView;

        public CoverLoadTask(SimpleDraweeView view) {
            this.coverView = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Placeholder built as a res: URI from the resource id for the image view to load.
            coverView.setImageURI(new Uri.Builder().scheme("res")
                    .path(String.valueOf(com.pelmevex.app104275.R.mipmap.pictures_no)).build());
        }

        @Override
        protected void onPostExecute(String s) {
            showCover(s);
        }

        @Override
        protected String doInBackground(FileEntity... fileEntities) {
            return loadCover(fileEntities);
        }

        protected String loadCover(FileEntity... fileEntities) {
            // Cache location derived from the video path; when the file already exists no
            // thumbnail is generated.
            String cachePath = FileUtil.getCoverPath(fileEntities[0].getPath());
            if (!FileUtil.exists(cachePath)) {

                // Thumbnail looked up by the media id through the content resolver rather than
                // decoded from the file.
                final Bitmap bitmap = VideoUtil.getVideoThumbnail(MyApplication.getInstance().getContentResolver(), fileEntities[0].getVideoId());
                // Uses the activity's videoPath, not the task's entity path, so the jpg lands
                // beside the current video file.
                final String originCoverPath = videoPath.replace(".mp4", ".jpg");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil.saveBitmap(bitmap, originCoverPath);
                    }
                }).start();
                // The cache copy is written on this background thread before returning, so
                // onPostExecute can load it.
                FileUtil.saveBitmap(bitmap, cachePath);
            }
            return cachePath;
        }

        /**
         * Runs on the main thread; an empty path leaves the placeholder in place.
         */
        protected void showCover(String coverPath) {
            if (!StringUtils.isEmpty(coverPath)) {
                coverView.setImageURI(Uri.parse("file://" + coverPath));
            }
        }
    }

    /**
     * 按视频方向计算压缩后的宽高
     */
    private void computeVideoSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // Orientation 1 fixes the height at 900 and scales the width by the source's
        // height-to-width values; for example 1080 and 1920 give 900 * 1080 / 1920 = 506.
        if (orientation == 1) {
            int videoLength = VideoUtil.getVideoHeight(originVideoPath);
            int videoWidth = VideoUtil.getVideoWidth(originVideoPath);
            this.videoHeight = 900;
            this.videoWidth = (int) (900 * ((float) videoLength / (float) videoWidth));
        } else {
            int videoWidth = VideoUtil.getVideoWidth(originVideoPath);
            int videoHeight = VideoUtil.getVideoHeight(originVideoPath);
            // Any other orientation fixes the width at 900 and scales the height by the same
            // source values, so 1920 by 1080 gives a height of 506.
            this.videoWidth = 900;
            this.videoHeight = (int) (900 * ((float) videoHeight / (float) videoWidth));
        }
    }

    /**
     * Fixes the height at 900 and keeps the width-to-height ratio; 720 by 1280 gives a width of
     * 900 * 0.5625 = 506.
     */
    private void setVideoSizeFromRatio(int width, int height) {
        this.videoHeight = 900;
        this.videoWidth = (int) (900 * ((float) width / (float) height));
    }

    /**
     * Restores state for two edit modes: a failed publish row by database id, or a saved draft,
     * which may itself point at a failed row through its pid.
     */
    private void loadEditData() {
        isEditingFailed = getIntent().getBooleanExtra("edit_publish_failed_pai", false);
        if (isEditingFailed) {
            // Explicit width and height extras override the video size only when both are
            // non-zero.
            if (!StringUtils.isEmpty(videoPath)) {
                int width = getIntent().getIntExtra("width", 0);
                int height = getIntent().getIntExtra("height", 0);
                if (width != 0 && height != 0) {
                    videoWidth = width;
                    videoHeight = height;
                }
            }
            mEditItemDbId = getIntent().getStringExtra("edit_item_database_id");
            // The row is looked up by id and used without a null check, so the id extra must name
            // an existing row.
            editEntity = new Select().from(Pai_PublishEntity.class).where(" id = ? ", mEditItemDbId).executeSingle();
            contentText = editEntity.getAtContent();
            // Mention objects are stored as a JSON array and turned back into MentionSpan objects
            // for the text box.
            for (MentionSpan span : JSON.parseArray(editEntity.getAtUsersArray(), MentionSpan.class)) {
                paiPublishEtInput.setObject(span);
            }
            // The global selection is emptied and refilled from the row's image paths so the grid
            // and publish loop see exactly those images.
            MyApplication.removemSeletedImg();
            for (Pai_PublishEntity.ImagePathEntity entity : editEntity.imagePaths()) {
                MyApplication.getmSeletedImg().add("" + entity.getPath());
            }
            photoAdapter.setData(MyApplication.getmSeletedImg());
        }
        // A missing draft id falls back to 0; if no draft is found nothing is restored.
        if (isEditDraft) {
            draftEntity = DraftService.getDraft(getIntent().getLongExtra("edit_draft_database_id", 0));
            if (draftEntity != null) {
                contentText = draftEntity.getAtContent();
                paiPublishEtInput.setText(TextFormatUtil.matchTopics(this, paiPublishEtInput, contentText).getSpannableString());
                paiPublishEtInput.setSelection(paiPublishEtInput.getText().length());
                MyApplication.getmSeletedImg().clear();
                for (MyDraftEntity.ImageEntity entity : DraftService.getDraftImages(draftEntity.getId())) {
                    MyApplication.getmSeletedImg().add(entity.getImageUrl());
                }
                photoAdapter.setData(MyApplication.getmSeletedImg());
                // A positive pid links the draft to a failed publish row, which then behaves like
                // a failed edit so publishing reuses that row.
                if (draftEntity.getPid() > 0) {
                    mEditItemDbId = String.valueOf(draftEntity.getPid());
                    editEntity = new Select().from(Pai_PublishEntity.class).where(" id = ? ", mEditItemDbId).executeSingle();
                    isEditingFailed = true;
                }
                fromInfoEdit = draftEntity.isJoinMeet();
                for (MentionSpan span : draftEntity.getAtUsersList()) {
                    paiPublishEtInput.setObject(span);
                }
            }
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean isSuccess) {
        if (isSuccess) {
            // Unregisters first so that a later base-setting result does not repeat this setup.
            AppConfig2.getInstance().setBaseSettingListener((AppConfig2.BaseSettingListener) null);
            markInterruptedUploads();
            initLocation();
            // Handler and topic list are created before initViews and bindListeners because both,
            // and the compression step, use them.
            messageHandler = new PaiPublishActivity.PublishMessageHandler();
            selectedTopics = new ArrayList<>();
            initViews();
            initEmojiPager();
            bindListeners();
            loadHotTopics();
            // Long-click text publishing opens the keyboard after 200 ms, once the layout is in
            // place.
            if (longClickPublish) {
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 200);

            }
            // After 300 ms the photo picker opens with request 520 unless it was turned off; the
            // video option is offered only when no images are selected, so images and a video are
            // not mixed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UserSession.getInstance().isLoggedIn() && needStartPhotoSelect) {
                        Intent intent = new Intent(PaiPublishActivity.this, PhotoActivity.class);
                        intent.putExtra("show_take_photo", false);
                        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
                            intent.putExtra("SHOW_VIDEO", false);
                        } else {
                            intent.putExtra("SHOW_VIDEO", true);
                        }
                        startActivityForResult(intent, 520);
                    }
                }
            }, 300);
            if (loadingView != null) {
                loadingView.dismissLoadingView();
            }
        } else {
            // Failure shows code 9998, and a click requests base settings again, which calls back
            // into this method.
            if (loadingView != null) {
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConfig2.getInstance().requestBaseSetting();
                    }
                });
            }
        }
    }

    /**
     * Requests hot topics once; on success the topic view is filled, the limit is applied, and the
     * current text is restyled and synced.
     */
    private void loadHotTopics() {
        if (hotTopicRequest == null) {
            hotTopicRequest = new ForumApi2<>();
        }
        hotTopicRequest.getHotTags(new ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleTopicResponse((TopicEntity) data);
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
            public void onError(Request request, Exception e, int type) {
                if (e != null) {
                    LogUtil.d("get hot topic error:" + e.getMessage());
                }
            }

            // Creates an empty list first so later lookups work even if the server reports an
            // error.
            public void handleTopicResponse(TopicEntity response) {
                super.onSuccess(response);
                if (hotTopics == null) {
                    hotTopics = new ArrayList<>();
                }
                // Only ret 0 is treated as success; any other value keeps the existing topics and
                // limit.
                if (response.getRet() == 0) {
                    int maxSize = AppConfig2.getInstance().getTopicMaxCount();
                    hotTopics = response.getData();
                    topicView.setTopic(hotTopics);
                    // A non-positive maximum leaves the limit unchanged, still Integer.MAX_VALUE
                    // unless set earlier.
                    if (maxSize > 0) {
                        topicView.setMaxSize(maxSize);
                        maxTopicCount = maxSize;
                    }
                    // The watcher is detached while the text is rewritten with topic styling so
                    // that this setText does not run the watcher's logic.
                    paiPublishEtInput.removeTextChangedListener(textWatcher);
                    PublishMatchTopicEntity temp = TextFormatUtil.matchTopics(context, paiPublishEtInput, "" + paiPublishEtInput.getText());
                    paiPublishEtInput.setText(temp.getSpannableString());
                    paiPublishEtInput.setSelection(temp.getSpannableString().length());
                    paiPublishEtInput.addTextChangedListener(textWatcher);
                    List<TopicEntity.DataEntity> matchData = temp.getTopics();
                    // Selection is synced with the matched topics unless addTopicToText has just
                    // set the skip flag, which is consumed here.
                    if (!skipTopicRefresh) {
                        syncTopicSelection(matchData);
                    } else {
                        skipTopicRefresh = false;
                    }
                }
            }
        });
    }


    /**
     * Wires every control; must run after initViews because it adds the text watcher only after
     * the initial text has been set.
     */
    private void bindListeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Empty text, no images and no video let the screen close at once; anything else
                // asks whether to keep a draft.
                if (StringUtils.isEmpty(paiPublishEtInput.getText()
                        .toString().trim()) && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0) && TextUtils.isEmpty(videoPath)) {
                    finishOrGoMain();
                } else {
                    final ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.showInfo(context.getString(com.pelmevex.app104275.R.string.publish_finish_remind_draft),
                            context.getString(com.pelmevex.app104275.R.string.ok),
                            context.getString(com.pelmevex.app104275.R.string.cancel));
                    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            saveAsDraft();
                            finishOrGoMain();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel drops draft or failed-edit records before removing files.
                            discardEditState();
                            // Files are removed only for a compressed video, recognised by the
                            // comp.mp4 suffix: the video, the shared edit-compression path and the
                            // jpg cover.
                            if (!StringUtils.isEmpty(videoPath) && videoPath.endsWith("comp.mp4")) {
                                FileUtil.deleteFile(videoPath);
                                FileUtil.deleteFile(AppConstants.editCompressPath);
                                FileUtil.deleteFile(videoPath.replace(".mp4", ".jpg"));
                                File tempFile = new File(videoPath);
                                // The folder is removed too when the file name contains the
                                // folder's name, for example /v/abc/abccomp.mp4 deletes /v/abc.
                                String fileParent = tempFile.getParentFile().getName();
                                if (tempFile.getName().contains(fileParent)) {
                                    FileUtil.deleteFile(tempFile.getParentFile().getPath());
                                }
                            }
                            dialog.dismiss();
                            finishOrGoMain();
                        }
                    });
                }

            }
        });

        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Checks run in order and each one stops publishing with a toast: login,
                    // pending compression, topic limit, empty content, text length, then missing
                    // images.
                    if (!UserSession.getInstance().isLoggedIn()) {
                        Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, LoginActivity.class));
                        return;
                    }
                    //有视频, 并且在压缩中
                    if (!StringUtils.isEmpty(originVideoPath) && StringUtils.isEmpty(videoPath)) {
                        Toast.makeText(PaiPublishActivity.this, "视频生成中", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Counts topics in the current text again rather than trusting
                    // currentTopicCount.
                    if (exceedsTopicLimit()) {
                        Toast.makeText(context, "最多可添加" + maxTopicCount + "个话题", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Content counts as empty only when the trimmed text is empty, the selection
                    // list exists and is empty, and there is no video.
                    if (StringUtils.isEmpty(paiPublishEtInput.getText().toString().trim())
                            && MyApplication.getmSeletedImg() != null
                            && (MyApplication.getmSeletedImg().isEmpty())
                            && TextUtils.isEmpty(videoPath)) {
                        Toast.makeText(context, "内容不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Text may hold at most 699 characters as counted by getTextLength; 700 is
                    // refused.
                    if (paiPublishEtInput.getTextLength() > 699) {
                        Toast.makeText(context, "字太多啦，不能超过699个字哦", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Without long-click publishing and without a video, at least one image is
                    // required.
                    if (!longClickPublish && StringUtils.isEmpty(videoPath)) {
                        LogUtil.d("PaiPublishActivity", "Publish_Operate_longClickPublishText: " + longClickPublish);
                        if ((MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0)) {
                            Toast.makeText(PaiPublishActivity.this, "请选择需要上传的图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    hideKeyboard();

                    // The entity is saved first so its id exists for the draft record, the image
                    // rows and the upload service.
                    Pai_PublishEntity publishEntity = buildPublishEntity();
                    writePublishRecord(publishEntity.getId(), 1);

                    // One image row per selected path, each linked to the publish entity.
                    for (String url : MyApplication.getInstance().getmSeletedImg()) {
                        Pai_PublishEntity.ImagePathEntity entity = new Pai_PublishEntity.ImagePathEntity();
                        if (url.startsWith("file://")) {
                            url.replace("file://", "");
                        }
                        entity.setPath(url);
                        entity.setPaiPublish(publishEntity);
                        entity.save();
                    }
                    //返回发布状态表的id
                    long upload_entity_id = publishEntity.getId();
                    // Finds the new row's position among this user's rows ordered by descending
                    // id; if none matches, the index stays 0.
                    List<Pai_PublishEntity> list = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", UserSession.getInstance().getUid())
                            .orderBy(" id desc").execute();
                    int currentSendingPosition = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId().equals(publishEntity.getId())) {
                            currentSendingPosition = i;
                            break;
                        }
                    }
                    LogUtil.d("currentSendingPosition====>" + currentSendingPosition);
                    // An index passed by the caller overrides the computed one.
                    int publish_item_sending_index = getIntent().getIntExtra("publish_item_sending_index", currentSendingPosition);
                    Intent intent = new Intent(PaiPublishActivity.this, UpLoadService.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("upload_entity_id", upload_entity_id);
                    intent.putExtra("publish_item_sending_index", publish_item_sending_index);
                    intent.putExtra("upload_video_path", videoPath);
                    intent.putExtra("is_from_info_edit", fromInfoEdit);
                    intent.putExtra("latitude", pickedLatitude);
                    intent.putExtra("longitude", pickedLongitude);
                    // Same condition as buildPublishEntity's state 1: a video path without "comp"
                    // has not been compressed yet.
                    if (!StringUtils.isEmpty(videoPath) && !videoPath.contains("comp")) {
                        //来自视频选择, 发布后需要压缩
                        intent.putExtra("upload_after_comp", true);
                    } else {
                        intent.putExtra("upload_after_comp", false);
                    }
                    startService(intent);

                    // Unless the screen came from a web view, the square screen opens with the
                    // upload id and position so it can show the post being sent.
                    if (!fromWebViewPublish) {
                        Intent intentFlag = new Intent(PaiPublishActivity.this, Pai_NewForumSquareActivity.class);
                        intentFlag.putExtra("has_address", hasAddress);
                        intentFlag.putExtra("enter_after_pai_publish", true);

                        intentFlag.putExtra("upload_entity_id", upload_entity_id);
                        intentFlag.putExtra("publish_item_sending_index", publish_item_sending_index);
                        intentFlag.putExtra("isGoToMain", goToMain);
                        startActivity(intentFlag);
                    }
                    // Posts EmptyResult on the event bus before closing.
                    MyApplication.getBus().post(new EmptyResult());
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
                try {
                    // The add tile opens a choice between the camera and the album; any other tile
                    // opens the preview of that image, and both picker and preview return with
                    // request 520.
                    if (photoPaths.get(position)
                            != null && photoPaths.get(position).equals("add")) {
                        final ActionSheetDialog sheet = new ActionSheetDialog(context);
                        sheet.setItems("拍照", "从手机相册选择");
                        // The first listener goes to the camera through the permission check, the
                        // second to the album picker.
                        sheet.setItemClickListeners(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                checkCameraPermissions();
                                sheet.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(PaiPublishActivity.this,
                                        PhotoActivity.class);
                                intent.putExtra("show_take_photo", false);
                                if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
                                    intent.putExtra("SHOW_VIDEO", false);
                                } else {
                                    intent.putExtra("SHOW_VIDEO", true);
                                }
                                startActivityForResult(intent, 520);
                                sheet.dismiss();
                            }
                        });
                        sheet.show();
                    } else {

                        Intent intent = new Intent(PaiPublishActivity.this,
                                SeeSelectedPhotoActivity.class);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 520);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The topic chooser returns the picked name with request 1314.
        tvTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent intent = new Intent(PaiPublishActivity.this, Pai_Publish_ChooseTopicActivity.class);
                startActivityForResult(intent, 1314);
            }
        });

        // Toggles between emoji panel and keyboard; when opening the panel the keyboard is closed
        // first and the panel appears 100 ms later so both are not visible at once.
        llFace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (emojiViewPager.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                    showKeyboard();
                } else {
                    hideKeyboard();
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEmojiPanel();
                        }
                    }, 100);
                }
            }
        });

        // Tapping the text closes the emoji panel and opens the keyboard.
        paiPublishEtInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.d("selection position===>" + paiPublishEtInput.getSelectionStart());
                int selection = paiPublishEtInput.getSelectionStart();
                for (TopicEntity.DataEntity dataEntity : currentTopics) {
                    if (selection > dataEntity.getStartPosition() && selection < dataEntity.getEndPosition()) {
                        break;
                    }
                }
                hideEmojiPanel();
                showKeyboard();
            }
        });

        // The place chooser returns its result with request 521.
        tvAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(PaiPublishActivity.this, PaiPublishChoosePoiActivity.class);
                startActivityForResult(i, 521);
            }
        });

        paiPublishEtInput.addTextChangedListener(textWatcher);

        llHideKeyBoard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideEmojiPanel();
                hideKeyboard();
            }
        });

        // Bottom shrinking means the keyboard opened, so the hide bar appears; bottom growing with
        // the emoji panel gone means both are closed, so the bar is hidden.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtil.d("oldBottom----->" + oldBottom + "bottom------->" + bottom);
                if ((oldBottom < bottom) && emojiViewPager.getVisibility() == View.GONE) {
                    llHideKeyBoard.setVisibility(View.GONE);
                } else if (oldBottom > bottom) {
                    llHideKeyBoard.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens the contact picker tagged with this class name, which onEvent(ContactHeader)
        // checks when the result comes back.
        llAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlOpener.openAtContacts(PaiPublishActivity.this, PaiPublishActivity.this.getClass().getName(), -1);
            }
        });
    }

    /**
     * Fills and saves the publish row; a failed-edit row is reused after deleting its old drafts
     * and image rows so that the publish loop can add them again.
     */
    private Pai_PublishEntity buildPublishEntity() {
        Pai_PublishEntity publishEntity = new Pai_PublishEntity();
        if (isEditingFailed && editEntity != null) {
            publishEntity = editEntity;
            DraftService.deleteByPid(1, publishEntity.getId());
            new Delete().from(Pai_PublishEntity.ImagePathEntity.class)
                    .where(" PaiPublish = ? ", publishEntity.getId()).execute();
        }
        // Stores both the abbreviated content and the full text with mentions, and the uid as a
        // string.
        publishEntity.setContent("" + paiPublishEtInput.getAbbContent());
        publishEntity.setAtContent("" + paiPublishEtInput.getText().toString());
        publishEntity.setAtUsersArray(paiPublishEtInput.getObjects());
        publishEntity.setUid("" + UserSession.getInstance().getUid());
        // Address and coordinates are stored only when hasAddress is set; otherwise empty strings
        // are saved.
        if (hasAddress) {
            publishEntity.setLatitude("" + latitudeText);
            publishEntity.setLongitude("" + longitudeText);
            publishEntity.setAddress("" + tvAddress.getText().toString());
        } else {
            publishEntity.setLatitude("");
            publishEntity.setLongitude("");
            publishEntity.setAddress("");
        }
        PublishVideoEntity videoEntity = new PublishVideoEntity();
        // A video row is saved first and then linked, so the publish row references a stored video
        // entity.
        if (!TextUtils.isEmpty(videoPath)) {
            videoEntity.setUrl(videoPath);
            videoEntity.setW(videoWidth);
            videoEntity.setH(videoHeight);
            if (!StringUtils.isEmpty(shareVideoKey)) {
                videoEntity.setQiNiukey(shareVideoKey);
            }
            // Duration is read only for local files; a path starting with http gets none.
            if (!videoPath.startsWith("http")) {
                // 本地路径
                videoEntity.setTime_length(VideoUtil.getVideoDuration(videoPath));
            }
            videoEntity.save();
            publishEntity.setVideo(videoEntity);
        }
        if (fromInfoEdit) {
            publishEntity.setFromEdit(1);
        } else {
            publishEntity.setFromEdit(0);
        }

        // State 1 marks an uncompressed video, and every other post, including compressed video or
        // images, gets state 3.
        if (!StringUtils.isEmpty(videoPath) && !videoPath.contains("comp")) {
            publishEntity.setState(1);
        } else {
            publishEntity.setState(3);
        }
        publishEntity.save();
        return publishEntity;
    }

    /**
     * Hides the emoji pager and indicator and restores the expression icon.
     */
    private void hideEmojiPanel() {
        emojiViewPager.setVisibility(View.GONE);
        imvFace.setImageResource(com.pelmevex.app104275.R.mipmap.ic_posting_expression);
        circleIndicator.setVisibility(View.GONE);
    }

    /**
     * Shows the emoji pager and indicator and switches the icon to the text symbol.
     */
    private void showEmojiPanel() {
        emojiViewPager.setVisibility(View.VISIBLE);
        imvFace.setImageResource(com.pelmevex.app104275.R.mipmap.ic_text_on);
        circleIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * True when the current text holds more topics than the limit; with the default limit this is
     * never true.
     */
    private boolean exceedsTopicLimit() {
        return TextFormatUtil.matchTopics(context, paiPublishEtInput, "" + paiPublishEtInput.getText().toString()).getTopics().size() > maxTopicCount;
    }

    /**
     * For a failed edit, a draft replaces the failed row only when something changed; otherwise a
     * new draft is written with pid -1.
     */
    private void saveAsDraft() {
        if (isEditingFailed && editEntity != null) {
            //editing failed
            if (hasUnsavedChanges()) {
                // Old draft records for that row go first so only one draft refers to it, then the
                // failed row is deleted.
                deletePublishRecord(editEntity.getId());
                writePublishRecord(editEntity.getId(), 0);
                new Delete().from(Pai_PublishEntity.class).where(" Id = ? ", editEntity.getId()).execute();
                NumberHolder numberHolder = new NumberHolder();
                // Other screens receive the removed row id through NumberHolder; the id has to fit
                // in an int for parseInt to succeed.
                numberHolder.setNumber(Integer.parseInt(String.valueOf(editEntity.getId())));
                MyApplication.getBus().post(numberHolder);
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            writePublishRecord(Long.parseLong("-1"), 0);
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes whatever record is being edited, a draft or a failed publish row, and broadcasts the
     * removed row id.
     */
    private void discardEditState() {
        if (isEditDraft && draftEntity != null && draftEntity.getId() != null) {
            deleteDraftRecord(draftEntity.getId());
        }
        if (isEditingFailed && editEntity != null && editEntity.getId() != null) {
            deletePublishRecord(editEntity.getId());
            new Delete().from(Pai_PublishEntity.class).where(" Id = ? ", editEntity.getId()).execute();
            NumberHolder numberHolder = new NumberHolder();
            numberHolder.setNumber(Integer.parseInt(String.valueOf(editEntity.getId())));
            MyApplication.getBus().post(numberHolder);
        }
    }


    /**
     * Without a stored row everything counts as changed; otherwise text or image differences
     * count.
     */
    private boolean hasUnsavedChanges() {
        if (editEntity == null) {
            return true;
        }
        if (!editEntity.getAtContent().equals(paiPublishEtInput.getText().toString())) {
            return true;
        }
        if (imagesChanged()) {
            return true;
        }
        return false;
    }

    /**
     * Compares the stored image paths with the current selection in both directions, ignoring
     * order and repeats, so [a, a] against [a] counts as unchanged.
     */
    private boolean imagesChanged() {
        List<Pai_PublishEntity.ImagePathEntity> entities = editEntity.imagePaths();
        List<String> paths = MyApplication.getInstance().getmSeletedImg();
        for (Pai_PublishEntity.ImagePathEntity entity : entities) {
            if (!paths.contains(entity.getPath())) {
                return true;
            }
        }
        for (String path : paths) {
            boolean isFinded = false;
            for (Pai_PublishEntity.ImagePathEntity entity : entities) {
                if (entity.getPath().equals(path)) {
                    isFinded = true;
                }
            }
            if (!isFinded) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Photo picker or preview returned: the grid is rebuilt from the global selection
                // and the keyboard opens after 200 ms.
                case 520:
                    LogUtil.d("PaiPublishActivity", "requestCode==520");
                    refreshSelectedImages();
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboard();
                        }
                    }, 200);
                    break;
                case 521:
                    String poiName = data.getExtras().getString("poi_name");
                    latitudeText = data.getExtras().getString("latitude", "");
                    // The longitude is read from the "lontitude" key exactly as written,
                    // defaulting to an empty string.
                    longitudeText = data.getExtras().getString("lontitude", "");
                    // The label "显示位置" means no place was chosen, so the delete button stays
                    // hidden; any other name shows it.
                    if (poiName.equals("显示位置")) {
                        imvDelAddress.setVisibility(View.GONE);
                        Drawable drawable = ContextCompat.getDrawable(this, com.pelmevex.app104275.R.mipmap.icon_address);
                        drawable.setBounds(0, 0,
                                drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        tvAddress.setCompoundDrawables(drawable, null, null, null);
                        tvAddress.setText("" + poiName);
                    } else {
                        imvDelAddress.setVisibility(View.VISIBLE);
                        Drawable drawable = ContextCompat.getDrawable(this, com.pelmevex.app104275.R.mipmap.icon_address);
                        drawable.setBounds(0, 0,
                                drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        tvAddress.setCompoundDrawables(drawable, null, null, null);
                        tvAddress.setText("" + poiName);
                    }
                    // A place counts only when both coordinates are present.
                    if (StringUtils.isEmpty(latitudeText) || StringUtils.isEmpty(longitudeText)) {
                        hasAddress = false;
                    } else {
                        hasAddress = true;
                    }
                    break;
                case 1314:
                    LogUtil.d("PaiPublishActivity", "requestCode==1314");
                    try {
                        String insertPaiName = data.getExtras().getString("pai_name");
                        TopicEntity.DataEntity topicEntity = new TopicEntity.DataEntity();
                        // The name is stored without '#' characters for comparison, while the raw
                        // returned name is appended to the text.
                        topicEntity.setName(insertPaiName.replace("#", ""));
                        // Refused when the limit is already reached or the topic is already
                        // selected; otherwise the text is restyled and the cursor moved to the
                        // end.
                        if (currentTopicCount >= maxTopicCount) {
                            Toast.makeText(context, "最多可添加" + maxTopicCount + "个话题", Toast.LENGTH_SHORT).show();
                        } else if (selectedTopics.contains(topicEntity)) {
                            Toast.makeText(context, "已添加", Toast.LENGTH_SHORT).show();
                        } else {
                            paiPublishEtInput.setText(TextFormatUtil.matchTopics(this, paiPublishEtInput,
                                    paiPublishEtInput.getText().toString() + insertPaiName).getSpannableString());
                            paiPublishEtInput.setSelection(paiPublishEtInput.getText().toString().length());
                            paiPublishEtInput.requestFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            LogUtil.d("PaiPublishActivity", "resultCode!=RESULT_OK");
        }
    }

    /**
     * Rebuilds photoPaths from the global selection with the images first and the add tile last,
     * for example three images give [a, b, c, "add"].
     */
    private void refreshSelectedImages() {
        photoPaths.clear();
        photoAdapter.refresh();
        // Exactly nine images leave out the add tile, so no further images can be added from the
        // grid.
        if (MyApplication.getInstance().getmSeletedImg().size() == 9) {
            photoPaths.addAll(0, MyApplication.getInstance().getmSeletedImg());
        } else {
            photoPaths.add("add");
            photoPaths.addAll(0, MyApplication.getInstance().getmSeletedImg());
        }
    }

    /**
     * Focuses the text box and forces the soft keyboard open.
     */
    private void showKeyboard() {
        paiPublishEtInput.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(paiPublishEtInput, InputMethodManager.SHOW_FORCED);
    }


    @Override
    public void onBackPressed() {
        if (StringUtils.isEmpty(paiPublishEtInput.getText()
                .toString().trim()) && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0) && TextUtils.isEmpty(videoPath)) {
            finishOrGoMain();
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.showInfo(context.getString(com.pelmevex.app104275.R.string.publish_finish_remind_draft),
                    context.getString(com.pelmevex.app104275.R.string.ok),
                    context.getString(com.pelmevex.app104275.R.string.cancel));
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    saveAsDraft();
                    finishOrGoMain();
                }
            });
            // Unlike the toolbar back button, this cancel path leaves compressed video files on
            // disk.
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    discardEditState();
                    dialog.dismiss();
                    finishOrGoMain();
                }
            });
        }
    }

    /**
     * Follows goToMain to return either to the main tab or to the previous screen.
     */
    private void finishOrGoMain() {
        if (goToMain) {
            returnToMainTab();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (StringUtils.isEmpty(paiPublishEtInput.getText().toString()) &&
                (MyApplication.getmSeletedImg() != null) &&
                MyApplication.getmSeletedImg().isEmpty() &&
                videoPath != null &&
                !StringUtils.isEmpty(videoPath)) {

        }
        // After a failed load, returning logged in retries setup by showing loading again and
        // registering for base settings.
        if (loadingView != null && loadingView.isFailed() && UserSession.getInstance().isLoggedIn()) {
            loadingView.showLoading(false);
            AppConfig2.getInstance().setBaseSettingListener(this);
        }
    }

    @Override
    protected void onPause() {
        // The keyboard is closed whenever the screen pauses or stops.
        hideKeyboard();
        super.onPause();
    }

    @Override
    protected void onStop() {
        hideKeyboard();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared image selection so the next publish screen starts empty, then drops
        // the listener, bus registration and location client.
        MyApplication.removemSeletedImg();
        AppConfig2.getInstance().removeBaseSettingListener(this);
        MyApplication.getBus().unregister(this);
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Writes a draft record with the given status (1 on publish, 0 on saving a draft) and its
     * images; any exception is caught and printed.
     */
    private void writePublishRecord(Long id, int status) {
        try {
            Long pid = id;
            // When editing a draft, the old draft and its images are removed first; a draft pid of
            // -1 takes the given id, and any other pid is kept, so a draft linked to row 42 stays
            // linked to 42.
            if (isEditDraft && draftEntity.getId() != null) {
                DraftService.deleteImages(draftEntity.getId());
                DraftService.deleteDraft(draftEntity.getId());
                if (draftEntity.getPid() == Long.parseLong("-1")) {
                    pid = id;
                } else {
                    pid = draftEntity.getPid();
                }
            }
            String thumbUrl = "";
            // The thumbnail is the first selected image, or empty when nothing is selected.
            if (MyApplication.getInstance().getmSeletedImg().size() > 0) {
                //set media_url as the first image
                thumbUrl = MyApplication.getInstance().getmSeletedImg().get(0);
                if (thumbUrl.startsWith("file://")) {
                    thumbUrl.replace("file://", "");
                }
            }
            int tag = 0;
            // A video replaces the thumbnail with the jpg next to it, for example /v/a.mp4 gives
            // /v/a.jpg, and sets tag 1; if that jpg is missing a frame is saved on a separate
            // thread.
            if (!TextUtils.isEmpty(videoPath)) {
                thumbUrl = videoPath.replace("mp4", "jpg");
                if (!new File(thumbUrl).exists()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtil.saveBitmap(VideoUtil.getVideoFrame(videoPath), videoPath.replace("mp4", "jpg"));
                        }
                    }).start();
                }
                tag = 1;
            }
            boolean isJoinMeet = fromInfoEdit;
            // DraftService returns the new draft id, which links the image rows saved next.
            Long id_ = DraftService.saveDraft(String.valueOf(UserSession.getInstance().getUid()), "",
                    paiPublishEtInput.getAbbContent(), paiPublishEtInput.getText().toString(), 1,
                    "", ScreenUtil.getString(com.pelmevex.app104275.R.string.pai_name), thumbUrl, tag, status, pid,
                    0, tvAddress.getText().toString(), longitudeText, latitudeText, longClickPublish,
                    isJoinMeet, paiPublishEtInput.getObjects());
            for (String url : MyApplication.getmSeletedImg()) {
                if (url.startsWith("file://")) {
                    url.replace("file://", "");
                }
                DraftService.saveDraftImage(url, id_);
            }
            // Posts RedPacketEmpty on the event bus after the draft is saved.
            MyApplication.getBus().post(new RedPacketEmpty());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a draft and its images by the draft id.
     */
    private void deleteDraftRecord(long id) {
        DraftService.deleteImages(id);
        DraftService.deleteDraft(id);
    }

    /**
     * Removes the images under the id and every draft whose pid is this publish row id.
     */
    private void deletePublishRecord(long id) {
        DraftService.deleteImages(id);
        DraftService.deleteByPid(1, id);
    }

    /**
     * Event from the topic view: selecting a hot topic appends its tag, and deselecting strips it
     * from the text.
     */
    public void onEvent(TopicSelection topicSelection) {
        if (topicSelection.getSelected()) {
            addTopicToText(topicSelection.getTopicData());
        } else {
            removeTopicFromText(topicSelection.getTopicData());
        }
    }

    /**
     * Only a contact result tagged with this class name inserts a mention; the emoji panel still
     * closes and the keyboard reopens for any header.
     */
    public void onEvent(ContactHeader header) {
        if (this.getClass().getName().endsWith(header.getName()) && header.getDetail() != null) {
            // The '@' typed just before the cursor opened the picker, so it is deleted before the
            // MentionSpan, which carries its own '@', is inserted.
            int insertPos = paiPublishEtInput.getSelectionStart() - 1;
            String text = paiPublishEtInput.getText().toString();
            if (insertPos >= 0 && insertPos < text.length() && text.charAt(insertPos) == '@') {
                paiPublishEtInput.getText().delete(insertPos, insertPos + 1);
            }
            MentionSpan mentionSpan = new MentionSpan();
            mentionSpan.setMark("@");
            mentionSpan.setNickname(header.getDetail().getNickname());
            mentionSpan.setUserId(header.getDetail().getUser_id());
            paiPublishEtInput.setObject(mentionSpan);
        }
        hideEmojiPanel();
        // The keyboard opens 300 ms later, after the picker screen has closed.
        messageHandler.postDelayed(refreshRunnable, 300);
    }

    /**
     * Another screen asked for the keyboard: the emoji panel closes and the keyboard opens 300 ms
     * later.
     */
    public void onEvent(ShowKeyboardEvent event) {
        hideEmojiPanel();
        messageHandler.postDelayed(refreshRunnable, 300);
    }

    /**
     * Shared runnable so the delayed keyboard requests all use one instance.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };

    /**
     * Keeps topic styling, topic counts, topic selection and the cursor in step with every edit,
     * and opens the contact picker when '@' is typed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.d("onTextChanged", "start=>" + start + "==before==>" + before + "==count==>" + count);
            // The watcher detaches itself because the setText and setSelection calls below would
            // otherwise call it again.
            paiPublishEtInput.removeTextChangedListener(PaiPublishActivity.this.textWatcher);
            PublishMatchTopicEntity matchEntity = TextFormatUtil.matchTopics(context, paiPublishEtInput, "" + s.toString());
            List<TopicEntity.DataEntity> topics = matchEntity.getTopics();
            currentTopicCount = topics.size();
            currentTopics = topics;
            topicView.setmCurrentTopicSize(currentTopicCount);
            // The first change only records the topics, while later changes compare them with the
            // previous set.
            if (lastTopics == null) {
                lastTopics = topics;
            } else {
                // 话题有变化时重新设置带话题样式的文本
                if (!lastTopics.containsAll(topics) || lastTopics.size() != topics.size()) {
                    // Text is rewritten with styled topics only when the set of topics changes,
                    // and a count above the limit warns but keeps the text.
                    paiPublishEtInput.setText(matchEntity.getSpannableString());
                    if (topics.size() > maxTopicCount) {
                        Toast.makeText(context, "最多可添加" + maxTopicCount + "个话题", Toast.LENGTH_SHORT).show();
                    }
                }
                lastTopics = topics;
            }
            // syncTopicSelection is skipped once after addTopicToText appended a tag, and the flag
            // is cleared here.
            if (!skipTopicRefresh) {
                syncTopicSelection(topics);
            } else {
                skipTopicRefresh = false;
            }
            // The cursor goes to the end of the inserted text, clamped to the length if a rewrite
            // shortened the text; typing one character at 5 puts it at 6.
            int end = start + count;
            LogUtil.d("start+count:" + end);
            LogUtil.d("length:" + paiPublishEtInput.getText().length());
            if (end > paiPublishEtInput.getText().length()) {
                paiPublishEtInput.setSelection(paiPublishEtInput.length());
            } else {
                paiPublishEtInput.setSelection(end);
            }
            // A single inserted '@' at the change start opens the contact picker; pasting text
            // that merely contains '@' does not.
            String text = s.toString();
            // 输入@时打开选择@用户页面
            if (!StringUtils.isEmpty(text) && start >= 0 && start < paiPublishEtInput.getText().length()
                    && text.charAt(start) == '@' && count == 1) {
                UrlOpener.openAtContacts(context, PaiPublishActivity.this.getClass().getName(), -1);
            }
            // Reattached last so that later edits are watched again.
            paiPublishEtInput.addTextChangedListener(PaiPublishActivity.this.textWatcher);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Marks the topic as chosen and appends #name# unless that tag is already in the text; the
     * skip flag keeps the resulting watcher run from syncing selection again.
     */
    private void addTopicToText(TopicEntity.DataEntity topic) {
        String text = paiPublishEtInput.getText().toString();
        if (!selectedTopics.contains(topic)) {
            selectedTopics.add(topic);
            if (!paiPublishEtInput.getText().toString().contains("#" + topic.getName() + "#")) {
                skipTopicRefresh = true;
                paiPublishEtInput.setText(text + "#" + topic.getName() + "#");
            }
        }
    }

    /**
     * Removes every occurrence of the tag, for example "a#x#b#x#" becomes "ab", then unselects the
     * topic and rewrites the styled text.
     */
    private void removeTopicFromText(TopicEntity.DataEntity topic) {
        String text = paiPublishEtInput.getText().toString();
        String textToRemove = "#" + topic.getName() + "#";
        int start = 0;
        while (text.contains(textToRemove)) {
            start = text.indexOf(textToRemove);
            LogUtil.d("start position:" + start);
            text = text.substring(0, start) + text.substring(start + textToRemove.length(), text.length());
        }
        selectedTopics.remove(topic);
        paiPublishEtInput.setText(TextFormatUtil.matchTopics(this, paiPublishEtInput, text).getSpannableString());
    }


    /**
     * Two passes over the topics matched in the text: hot topics found there are marked in the
     * topic view, and selected topics no longer in the text are unmarked and dropped.
     */
    private void syncTopicSelection(List<TopicEntity.DataEntity> matchResult) {
        //第一步：匹配热门话题并选中
        for (int i = 0; i < matchResult.size(); i++) {
            TopicEntity.DataEntity topicEntity = matchResult.get(i);
            // Topics already selected keep their id; others get the hot topic's id, or 0 when they
            // are not hot.
            if (!selectedTopics.contains(topicEntity)) {
                int id = matchHotTopic(topicEntity);
                topicEntity.setId(id);
            }
        }
        //第二步：取消多余的已选中
        List<TopicEntity.DataEntity> selected = new ArrayList<>();
        // Removals are collected first and applied after the loop, so selectedTopics is not
        // changed while it is being read.
        for (int i = 0; i < selectedTopics.size(); i++) {
            TopicEntity.DataEntity topicEntity = selectedTopics.get(i);
            if (!matchResult.contains(topicEntity)) {
                selected.add(topicEntity);
                int index = hotTopics.indexOf(topicEntity);
                topicView.setTopicSelected(index, false);
            }
        }
        selectedTopics.removeAll(selected);
    }

    /**
     * Returns the hot topic's id, or 0 when the topic is not in the hot list; the hot list is
     * created empty if it is still missing.
     */
    private int matchHotTopic(TopicEntity.DataEntity topic) {
        if (hotTopics == null) {
            hotTopics = new ArrayList<>();
        }
        if (hotTopics.contains(topic)) {
            int index = hotTopics.indexOf(topic);
            // Above the limit the topic goes through addTopicToText instead of being marked in the
            // view.
            if (currentTopicCount > maxTopicCount) {
                addTopicToText(topic);
            } else {
                topicView.setTopicSelected(index, true);
            }
            return hotTopics.get(index).getId();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pelmevex.app104275.R.id.sdv_video_cover) {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("video_path", videoPath);
            intent.putExtra("width", videoWidth);
            intent.putExtra("height", videoHeight);
            intent.putExtra("show_long_click_dialog", false);
            startActivity(intent);
        }
    }

    /**
     * 后台压缩视频
     */
    private void compressVideo(final String sourcePath) {

        // Compresses the source video on a new thread into a file beside it, showing a snackbar
        // meanwhile; a missing source is only logged.
        new Thread() {
            @Override
            public void run() {
                final File originVideo = new File(sourcePath);
                // 从编辑进入的压缩
                if (originVideo.exists()) {
                    // Output name adds "comp" before the extension, for example /v/a.mp4 becomes
                    // /v/acomp.mp4, which later marks the video as already compressed.
                    String compVideoPath = originVideo.getPath().replace(".mp4", "comp.mp4");
                    final File compFile = new File(compVideoPath);
                    try {
                        File baseDir = new File(getApplicationInfo().dataDir);
                        org.ffmpeg.android.FfmpegController runner = new org.ffmpeg.android.FfmpegController(PaiPublishActivity.this, baseDir);
                        // Integer.MAX_VALUE as the duration keeps the snackbar up until
                        // processComplete dismisses it.
                        final Snackbar snackbar = Snackbar.make(llRoot, "视频正在处理...", Integer.MAX_VALUE);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                snackbar.show();
                            }
                        });
                        // Compresses to the videoWidth and videoHeight values set earlier by
                        // computeVideoSize.
                        runner.compressVideo(originVideo.getCanonicalPath(), compFile.getCanonicalPath(), videoWidth, videoHeight,
                                new org.ffmpeg.android.ShellUtils.ShellCallback() {
                                    @Override
                                    public void shellOut(String output) {
                                        //显示输出
                                        LogUtil.d("shellout", "shellout:" + output);
                                    }

                                    @Override
                                    public void processComplete(int exitCode) {
                                        // This runs whatever the exit code is. On success the
                                        // source file is deleted and videoPath switches to the
                                        // compressed file, so publishing sees a "comp" path and no
                                        // longer asks the upload service to compress. Otherwise
                                        // videoPath keeps the source file.
                                        if (exitCode == 0) {
                                            originVideo.delete();
                                            videoPath = compFile.getPath();
                                        } else {
                                            videoPath = originVideo.getPath();
                                        }
                                        llRoot.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                snackbar.dismiss();
                                            }
                                        });
                                        // Message 1011 tells the handler to show the cover and
                                        // make it clickable.
                                        messageHandler.sendEmptyMessage(1011);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    LogUtil.d("没有找到原视频文件");
                }
            }


        }.start();
    }


    /**
     * Permissions needed before the camera screen opens.
     */
    private String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private List<String> missingPermissions = new ArrayList<>();

    /**
     * On Android M and later, missing permissions are collected and requested with code 0; when
     * none are missing, or on older versions, the camera screen opens directly for photos.
     */
    private void checkCameraPermissions() {
        missingPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < cameraPermissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(context, cameraPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(cameraPermissions[i]);
                }
            }
            if (missingPermissions.size() == 0) {
                Intent intent = new Intent(this, RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                startActivity(intent);
                overridePendingTransition(com.pelmevex.app104275.R.anim.slide_in_bottom, 0);
            } else {
                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 0);
            }
        } else {
            Intent intent = new Intent(this, RecordVideoActivity.class);
            intent.putExtra("is_record_video", false);
            startActivity(intent);
            overridePendingTransition(com.pelmevex.app104275.R.anim.slide_in_bottom, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            boolean permissionGranted = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
            if (permissionGranted) {
                Intent intent = new Intent(this, RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                startActivity(intent);
                overridePendingTransition(com.pelmevex.app104275.R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(context, com.pelmevex.app104275.R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
