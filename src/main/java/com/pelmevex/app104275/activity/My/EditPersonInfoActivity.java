/*
 * Lets a logged-in user edit a dating-style profile and save it to the server: a drag-sortable
 * grid of photos and videos, option fields such as height and income, birthday, gender,
 * declaration, audio and tags. initData binds the views and, once logged in, loadProfile fetches
 * the profile, fills the views and writes the loaded values into editedInfo; backupEditedInfo then
 * copies them into originalInfo so hasUnsavedChanges can compare the two. Edits arrive through
 * onClick, onActivityResult and the event-bus onEvent methods, which all write into editedInfo and
 * the shared photoList, whose last item is usually an add-button placeholder marked with
 * CONST_ADD. Saving runs saveProfile, an optional avatar upload whose outcome arrives as an
 * UploadOptions2 event, then uploadPhotos, the checkUploadState polling loop and
 * submitProfileEdit. Video compression runs on a worker thread and reports back through
 * messageHandler.
 */
package com.pelmevex.app104275.activity.My;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.Pai.PaiFriendActivity;
import com.pelmevex.app104275.activity.Pai.PaiPublishActivity;
import com.pelmevex.app104275.activity.helper.PhotoDragCallback;
import com.pelmevex.app104275.activity.helper.PhotoItemListener;
import com.pelmevex.app104275.activity.adapter.PhotoGridAdapter;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.activity.video.RecordVideoActivity;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.data.BirthdayUpdatedEvent;
import com.pelmevex.app104275.data.GenderUpdatedEvent;
import com.pelmevex.app104275.data.ProfileSavedEvent;
import com.pelmevex.app104275.data.forum.PageInfo;
import com.pelmevex.app104275.data.chat2.UserProfile;
import com.pelmevex.app104275.data.general.EmptyRecord;
import com.pelmevex.app104275.data.upload.UploadOptions2;
import com.pelmevex.app104275.data.upload.UploadPlaceholder;
import com.pelmevex.app104275.entity.ResultCallback;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.my.AudioInfoEntity;
import com.pelmevex.app104275.entity.my.BasicInfoEntity;
import com.pelmevex.app104275.entity.my.EditInfoEntity;
import com.pelmevex.app104275.entity.my.MakeFriendsData;
import com.pelmevex.app104275.entity.my.MakeFriendsEntity;
import com.pelmevex.app104275.entity.my.PhotoBackData;
import com.pelmevex.app104275.entity.my.PhotoBackEntity;
import com.pelmevex.app104275.entity.my.PhotoInfoEntity;
import com.pelmevex.app104275.entity.my.ResultUploadAvatarEntity;
import com.pelmevex.app104275.entity.my.TagsData;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.CacheStore;
import com.pelmevex.app104275.util.DateUtil;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.ImageFileUtil;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.PermissionUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.VibratorUtil;
import com.pelmevex.app104275.wedgit.dialog.ActionDialog;
import com.pelmevex.app104275.wedgit.OptionPickerDialog;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.pelmevex.app104275.wedgit.labelLayout.LabelLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditPersonInfoActivity extends BaseActivity implements PhotoDragCallback.PhotoDragListener {

    // region 标签背景颜色常量
    private static final int[] labelTextColors
            = new int[]{
            R.color.color_ffa9a9,
            R.color.color_15bfff,
            R.color.color_50d165,
            R.color.color_ff961b
    };
    /**
     * Background drawables paired by position with labelTextColors. handleProfileResult picks both
     * with i % 4, so the two arrays must keep the same four-entry length; with seven tags, the
     * sixth tag (index 5) takes colour and background 1.
     */
    private static final int[] labelBackgrounds = new int[]{
            R.drawable.label_selected_fffa9a9,
            R.drawable.label_selected_15bfff,
            R.drawable.label_selected_50d165,
            R.drawable.label_selected_ff961b
    };
    /**
     * Url given to the add-button placeholder in photoList. Code throughout compares against it to
     * leave the placeholder out when counting, sorting, uploading or comparing photos, so a real
     * photo must never carry this url.
     */
    public static final String CONST_ADD = "ADD";
    /**
     * Result code for RecordVideoActivity. onActivityResult handles it the same way as the album
     * codes 1201 and 1202: it adds whatever sits in the shared selected-image list to the grid.
     */
    public static final int REQUEST_CODE_OPEN_CAMERA = 1401;

    // region 绑定控件
    @BindView(R.id.tv_value_profile_percent)
    TextView tv_value_profile_percent;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_no_renzheng)
    TextView tv_no_renzheng;
    @BindView(R.id.tv_renzheng)
    TextView tv_renzheng;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_constellation)
    TextView tv_constellation;
    @BindView(R.id.tv_stature)
    TextView tv_stature;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_education)
    TextView tv_education;
    @BindView(R.id.tv_profession)
    TextView tv_profession;
    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.tv_car)
    TextView tv_car;
    @BindView(R.id.tv_feeling)
    TextView tv_feeling;
    @BindView(R.id.tv_hope)
    TextView tv_hope;
    /**
     * Bound to the view id tv_save. showCurrentUser colours it and tv_commit1 red once the
     * logged-in user is shown.
     */
    @BindView(R.id.tv_save)
    TextView tv_commit;
    @BindView(R.id.tv_save1)
    TextView tv_commit1;
    /**
     * Actual click target for saving. onClick routes it to saveProfile, except while a video is
     * compressing.
     */
    @BindView(R.id.ll_save)
    LinearLayout ll_save;
    @BindView(R.id.fl_layout)
    FrameLayout fl_layout;
    @BindView(R.id.tv_audio)
    TextView tv_audio;
    @BindView(R.id.iv_video_status)
    ImageView iv_video_status;
    @BindView(R.id.rl_declaration)
    RelativeLayout rl_declaration;
    @BindView(R.id.tv_description_content)
    TextView tv_description_content;
    /**
     * Profile-completion tip row. It is hidden when the percent reaches 100, when message 4 trims
     * a full grid, or when event 11 leaves exactly 12 real photos. animatePercent also uses its
     * width as the full length of the progress bar.
     */
    @BindView(R.id.rl_photo_tips)
    RelativeLayout rl_photo_tips;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.lab_tags)
    LabelLayout lab_tags;
    @BindView(R.id.ll_tags)
    LinearLayout ll_tags;
    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.tv_check_text)
    TextView tv_check_text;
    @BindView(R.id.fl_sync_avatar)
    FrameLayout fl_sync_avatar;
    /**
     * Its visibility is the avatar-sync toggle state. onClick flips syncAvatar by checking whether
     * this view is GONE, so every path that changes syncAvatar also sets this view's visibility to
     * match.
     */
    @BindView(R.id.iv_sync_select)
    ImageView iv_sync_select;
    @BindView(R.id.iv_sync_unselect)
    ImageView iv_sync_unselect;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.ll_set_header)
    LinearLayout ll_set_header;
    @BindView(R.id.rl_feeling)
    RelativeLayout rl_feeling;
    @BindView(R.id.rl_car)
    RelativeLayout rl_car;
    @BindView(R.id.rl_addr)
    RelativeLayout rl_addr;
    @BindView(R.id.rl_income)
    RelativeLayout rl_income;
    @BindView(R.id.rl_profession)
    RelativeLayout rl_profession;
    @BindView(R.id.rl_education)
    RelativeLayout rl_education;
    @BindView(R.id.rl_weight)
    RelativeLayout rl_weight;
    @BindView(R.id.rl_stature)
    RelativeLayout rl_stature;
    @BindView(R.id.rl_birthday)
    RelativeLayout rl_birthday;
    @BindView(R.id.rl_gender)
    RelativeLayout rl_gender;
    @BindView(R.id.rl_hope)
    RelativeLayout rl_hope;

    @BindView(R.id.iv_dec_status)
    ImageView iv_dec_status;
    @BindView(R.id.iv_heart)
    ImageView iv_heart;
    /**
     * Cover label laid over the first grid cell. adjustCoverSize gives it one cell's width, and it
     * is hidden whenever no real photo is in the grid.
     */
    @BindView(R.id.tv_fengmian)
    TextView tv_fengmian;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    /**
     * Progress bar whose width animatePercent grows from 0 to the completion share of
     * rl_photo_tips' width.
     */
    @BindView(R.id.view_percent)
    View view_percent;

    // endregion
    private List<PhotoInfoEntity> photoList;
    private PhotoGridAdapter photoAdapter;
    private ItemTouchHelper itemTouchHelper;
    private ActionDialog photoChoiceDialog;
    /**
     * Comma-terminated list of server photo ids removed in this session, for example "12,15,".
     * Event 11 appends to it and copies the whole string into editedInfo as photo_del_ids.
     */
    private StringBuilder deletedPhotoIds;

    // region 选项参数
    private String[] statureOptions;
    private String[] weightOptions;
    /**
     * handleProfileResult looks up loaded text in these arrays by string equality, and the 1-based
     * position of the match becomes the stored code, so the third education entry gives 3. Height
     * and weight are parsed from their text instead of looked up.
     */
    private String[] educationOptions;
    private String[] professionOptions;
    private String[] incomeOptions;
    private String[] houseOptions;
    private String[] carOptions;
    private String[] feelingOptions;
    private String[] hopeOptions;
    // endregion

    // region 请求
    private UserApi2<PhotoBackEntity> photoSaveRequest;
    private UserApi2<ResultUploadAvatarEntity> avatarUploadRequest;
    private UserApi2<MakeFriendsEntity> profileRequest;
    /**
     * Working copy that submitProfileEdit sends to the server. Every edit path writes here, and
     * events 11, 12 and 13 rebuild its photos list from photoList. After loading it holds the same
     * PhotoInfoEntity objects as photoList, so changes to grid entries show through.
     */
    private EditInfoEntity editedInfo;
    /**
     * Snapshot made by backupEditedInfo after loading. hasUnsavedChanges and submitProfileEdit
     * compare editedInfo against it. Event 18 also writes its birthday, so a birthday changed on
     * the basic-info screen does not count as an unsaved edit here.
     */
    private EditInfoEntity originalInfo;
    // endregion

    private OptionPickerDialog pickerDialog;
    private UserDataEntity currentUser;
    /**
     * Last profile loaded with ret 0. openAudioRecorder opens the recorder only when this is
     * non-null.
     */
    private MakeFriendsData profileData;
    /**
     * Per-field visibility flags from the server. updateRowVisibility shows a row only when its
     * flag is 1 and returns early while this is still null.
     */
    private MakeFriendsData.UserInfoStatus visibilityStatus;
    private ProgressDialog uploadProgressDialog;
    /**
     * Last photo in the server's all_photos list that has a video url. handleSaveResult finds it
     * with a backward scan, and the video share intent reads its url, key, width and height.
     */
    private PhotoBackData coverPhotoData;
    /**
     * At most nine sized big_url strings for the share screen. onPause clears it, and each
     * successful save rebuilds it.
     */
    private ArrayList<CharSequence> shareImageList;
    private String videoPath;
    // 如果上传头像（并且选择的是第一帧作封面）,则将第一帧保存到本地，在上传成功后删除
    private String cropCoverPath;
    /**
     * Read from the "type" extra and defaults to 0. After a save without a share prompt, 1 opens
     * PaiFriendActivity and finishes, 2 and 3 just finish, and any other value leaves the screen
     * open.
     */
    private int entryType;
    /**
     * 1 when the cover photo should also become the avatar, 0 otherwise. It is mirrored into
     * editedInfo.sync_avatar, which is the value saveProfile reads.
     */
    private int syncAvatar;
    /**
     * Taken from the "refresh" extra. When true, a successful save posts one EmptyRecord event and
     * then clears the flag, so the event fires only once per screen.
     */
    private boolean needRefresh;

    /**
     * Snackbar shown by message 2 and dismissed by message 3, bracketing video compression.
     */
    private Snackbar videoSnackbar;
    /**
     * Also set from the "orientation" result extra, which defaults to 0, and set to 2 by
     * computeCompressSize for wide videos. computeVideoSize treats only 1 as portrait.
     */
    private int videoOrientation = 1;// 默认为竖屏状态
    /**
     * Both sizes are also copied into each new grid entry by addSelectedPhotos, and into the
     * matching entry when message 3 arrives.
     */
    private int compressWidth = 0;// 压缩视频的宽度
    private int compressHeight = 0;// 压缩视频的高度
    /**
     * Album picks set it to false and recording sets it to true, so only freshly recorded clips
     * are removed after compression.
     */
    private boolean deleteSourceAfterCompress = false;// 是否在压缩成功删除原视频
    /**
     * Timestamped suffix "<millis>comp.mp4" that replaces ".mp4" in the source file name. It is
     * written on the worker thread, and message 3 reads it on the main thread to rebuild each
     * entry's compressed name for matching.
     */
    private String compressedVideoName;
    // 拼接视频成功后，需要分享到动态的视频
    private String videoPathForShare = null;
    private boolean isInitialized = false;

    // 处理handler的消息
    private Handler messageHandler = new Handler() {
        // Runs on the main thread and branches on what: 1 re-runs checkUploadState, which forms a
        // polling loop until uploads finish; 2 starts compressing the video path in the bundle; 3
        // swaps a compressed video into its grid entry; 4 tidies and refreshes the grid after
        // photos are added. Because this overrides dispatchMessage rather than handleMessage,
        // posted Runnables also pass through here with what 0, which no branch matches.
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                // No delay is given, so the check repeats on every turn of the main loop until
                // checkUploadState finds all keys present and submits.
                checkUploadState();
            } else if (msg.what == 2) {
                videoSnackbar.show();
                // The path is stored in the field before prepareVideoCompression runs, because the
                // worker thread reads it from there.
                videoPath = msg.getData().getString("VIDEO_PATH");
                prepareVideoCompression();
            } else if (msg.what == 3) {
                videoSnackbar.dismiss();
                // Clearing the app-wide flag lets the isComressing checks in onClick and the
                // add-photo tap proceed again.
                MyApplication.getInstance().setComressing(false);
                String compressVideoPath = msg.getData().getString(
                        "COMPRESS_VIDEO_PATH");
                String compressVideoName = msg.getData().getString(
                        "COMPRESS_VIDEO_NAME");
                // Stays -1 when no local entry matches. In that case no row is refreshed, but the
                // selected-image list is still reset to the compressed file.
                int pos = -1;
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity info = photoList.get(i);
                    String url = info.getUrl();
                    String localUrl = info.getLoaclUrl();
                    // 类型0为本地文件，找到与压缩文件对应的那一项
                    if (info.getType() == 0 && !CONST_ADD.equals(url)) {
                        // Rebuilds the compressed name the same way compress does. A local url
                        // ending in clip.mp4 with suffix 123comp.mp4 gives clip123comp.mp4, which
                        // equals the name carried in the message, so that entry receives the
                        // compressed path and size.
                        String photoFileName = localUrl.substring(localUrl
                                .lastIndexOf("/") + 1);
                        photoFileName = photoFileName.replace(".mp4",
                                compressedVideoName);
                        if (photoFileName.equals(compressVideoName)) {
                            info.setLoaclUrl(compressVideoPath);
                            // 设置视频对应的宽高
                            info.setWidth(compressWidth);
                            info.setHeight(compressHeight);
                            pos = i;
                            break;
                        }
                    }
                }
                // After this, the shared selected-image list holds only the compressed output.
                MyApplication.getmSeletedImg().clear();
                MyApplication.getmSeletedImg().add(compressVideoPath);
                if (pos != -1) {
                    photoAdapter.refreshItem(pos);
                }
            } else if (msg.what == 4) {
                // addSelectedPhotos inserts before the placeholder, so 12 real photos plus the add
                // button make 13 entries. Dropping the last item then removes the placeholder and
                // hides the tip row; with 12 or fewer entries the tip stays visible.
                if (photoList.size() > 12) {
                    photoList.remove(photoList.size() - 1);
                    rl_photo_tips.setVisibility(View.GONE);
                } else {
                    rl_photo_tips.setVisibility(View.VISIBLE);
                }
                // More than one entry means at least one real photo, so the cover label is shown.
                if (photoList.size() > 1) {
                    tv_fengmian.setVisibility(View.VISIBLE);
                } else {
                    tv_fengmian.setVisibility(View.GONE);
                }
                ll_set_header.setVisibility(View.VISIBLE);
                photoAdapter.refreshAll();
            }
        }
    };


    // 相机权限
    private String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private List<String> missingPermissions = new ArrayList<>();

    /**
     * Left empty because initData does all setup, including setContentView and view binding.
     */
    @Override
    protected void initView() {

    }

    // 加载静态布局，相关设置
    // 依据数据更新控件（需要等异步数据加载完毕开始或手动触发）
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, so that the @BindView fields and
        // @OnClick targets resolve.
        setContentView(R.layout.activity_edit_person_info);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // 注册事件订阅者
        if (!MyApplication.getBus().isRegistered(this)) {
            // The onEvent methods below receive posts only while the activity is registered. The
            // isRegistered guard prevents a second registration, and onDestroy unregisters.
            MyApplication.getBus().register(this);
        }
        if (loadingView != null) {
            loadingView.showLoading(true);
        }

        // Uses Integer.MAX_VALUE as the duration so the snackbar stays up until message 3
        // dismisses it.
        videoSnackbar = Snackbar.make(fl_layout, "视频正在处理...",
                Integer.MAX_VALUE);
        // Non-cancelable spinner for the whole save. It is closed by the error callbacks, by
        // failure event 19, and at the end of handleSaveResult.
        uploadProgressDialog = new ProgressDialog(this);
        uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        uploadProgressDialog.setMessage("资料上传中...");
        uploadProgressDialog.setCancelable(false);
        uploadProgressDialog.setCanceledOnTouchOutside(false);

        // initViews must run before showCurrentUser, because loading writes into photoList,
        // editedInfo and the adapter that initViews creates.
        initViews();
        initPhotoListener();
        // When no one is logged in, the failure view with code 1122 replaces the loader and opens
        // the login screen on tap. onResume loads the user once login has happened while that view
        // is still showing.
        if (!UserSession.getInstance().isLoggedIn()) {
            loadingView.showFailed(1122);// 显示未登录界面
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent
                            = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            showCurrentUser();
        }
    }

    /**
     * Creates the state the rest of the class depends on: option arrays from resources, the entry
     * extras, empty editedInfo and originalInfo, a photoList holding only the add placeholder, the
     * four-column grid adapter that shares photoList and messageHandler, the drag helper, and the
     * three request objects.
     */
    private void initViews() {
        // 初始化选项参数
        Resources resources = context.getResources();
        statureOptions = resources.getStringArray(R.array.stature);
        weightOptions = resources.getStringArray(R.array.weight);
        educationOptions = resources.getStringArray(R.array.education);
        professionOptions = resources.getStringArray(R.array.profession);
        incomeOptions = resources.getStringArray(R.array.income);
        houseOptions = resources.getStringArray(R.array.house);
        carOptions = resources.getStringArray(R.array.car);
        feelingOptions = resources.getStringArray(R.array.feeling);
        hopeOptions = resources.getStringArray(R.array.hope);

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave entryType at 0 and needRefresh false.
            entryType = intent.getIntExtra("type", 0);
            needRefresh = intent.getBooleanExtra("refresh", false);
        }

        deletedPhotoIds = new StringBuilder();
        photoChoiceDialog = new ActionDialog(this);
        editedInfo = new EditInfoEntity();
        originalInfo = new EditInfoEntity();
        photoList = new ArrayList<>();
        // 初始只有一个添加按钮
        PhotoInfoEntity addItem = new PhotoInfoEntity();
        addItem.setUrl(CONST_ADD);
        photoList.add(addItem);

        // The screen width feeds both the adapter's cell sizing and adjustCoverSize, so the cover
        // label lines up with one cell.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // 显示图片内容
        photoAdapter
                = new PhotoGridAdapter(R.layout.item_photo,
                screenWidth, photoList, messageHandler);
        rv_content.setAdapter(photoAdapter);
        // Four columns, with vertical scrolling turned off on the grid itself.
        rv_content.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;// 禁止滚动
            }
        });
        // Registers this activity as the drag listener, whose onFinishDrag caches photoList when a
        // drag ends.
        itemTouchHelper
                = new ItemTouchHelper(
                new PhotoDragCallback(photoAdapter).setDragListener(this));
        itemTouchHelper.attachToRecyclerView(rv_content);

        profileRequest = new UserApi2<>();
        photoSaveRequest = new UserApi2<>();
        avatarUploadRequest = new UserApi2<>();
        shareImageList = new ArrayList<>();

        adjustCoverSize(screenWidth);
    }

    /**
     * Sizes the cover label to one grid cell: the screen width minus five 15dp gaps, divided by
     * four columns, minus 1. On a 1080px screen at 3x density the gaps take 225px, so (855 / 4) -
     * 1 = 212. The top margin becomes 212 / 0.89 + 1 = 239, i.e. the cell height implied by a 0.89
     * width-to-height ratio. Any failure, such as layout params of another type, is only logged.
     */
    private void adjustCoverSize(int screenWidth) {
        try {
            int photoSize
                    = screenWidth - ScreenUtil.dp2px(this, 15) * 5;
            photoSize = photoSize / 4 - 1;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv_fengmian.getLayoutParams();
            layoutParams.width = photoSize;
            layoutParams.topMargin = (int) (photoSize / 0.89) + 1;
            tv_fengmian.setLayoutParams(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 展示登陆用户，完成基本数据填充（头像，昵称，性别，生日）
    private void showCurrentUser() {
        // Reads the cached session user. Both callers check isLoggedIn first.
        currentUser = UserSession.getInstance().getCurrentUser();
        if (!StringUtils.isEmpty(currentUser.getFaceurl())) {
            ImageLoader2.loadImage(context, img_head, currentUser.getFaceurl()
                    + "");
        }
        tv_name.setText(currentUser.getUsername());
        // A non-empty phone number shows the verified label; otherwise the unverified label is
        // shown.
        if (StringUtils.isEmpty(currentUser.getPhone())) {
            tv_no_renzheng.setVisibility(View.VISIBLE);
            tv_renzheng.setVisibility(View.GONE);
        } else {
            tv_no_renzheng.setVisibility(View.GONE);
            tv_renzheng.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(currentUser.getSign())) {
            tv_signature.setText("暂无签名");
        } else {
            tv_signature.setText(currentUser.getSign());
        }
        // 生日，星座
        tv_birthday.setText(currentUser.getBirthday());
        tv_constellation.setText(DateUtil.getConstellation(currentUser
                .getBirthday()));
        // 默认不同步
        syncAvatar = 0;
        iv_sync_select.setVisibility(View.GONE);
        tv_check_text
                .setTextColor(getResources().getColor(R.color.color_bbbbbb));
        // The default is mirrored into editedInfo here, and handleProfileResult later overwrites
        // it with the server's value.
        editedInfo.setSync_avatar(syncAvatar);

        // The save row is made clickable and coloured before loading begins.
        ll_save.setClickable(true);
        tv_commit.setTextColor(getResources().getColor(R.color.color_fe2641));
        tv_commit1.setTextColor(getResources().getColor(R.color.color_fe2641));
        iv_heart.setBackgroundResource(R.mipmap.icon_littleheart_on);
        // 加载历史资料（空资料则只显示默认头像和添加按钮）
        loadProfile();
    }

    // 更新资料布局
    private void loadProfile() {
        // Fetches the profile for the session uid. A delivered result goes to handleProfileResult.
        // A network error resets the grid to just the add placeholder and hides the set-header
        // row, without changing the loading view.
        profileRequest.getJiaoyouInfo(UserSession.getInstance().getUid(),
                new ApiResultCallback<MakeFriendsEntity>() {
                    @Override
                    public void onSuccess(MakeFriendsEntity result) {
                        handleProfileResult(result);
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                        photoList.clear();
                        PhotoInfoEntity addItem = new PhotoInfoEntity();
                        addItem.setUrl(CONST_ADD);
                        photoList.add(addItem);
                        ll_set_header.setVisibility(View.GONE);
                        photoAdapter.refreshAll();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                    }

                    // For ret 0 it rebuilds photoList from the server photos, fills each field
                    // view and the matching editedInfo value, and then calls backupEditedInfo so
                    // the baseline equals what was loaded. Any other ret shows the failure view
                    // with a retry that calls loadProfile again. An exception anywhere inside is
                    // logged and stops the remaining setup, including the backup.
                    public void handleProfileResult(MakeFriendsEntity result) {
                        super.onSuccess(result);
                        loadingView.dismissLoadingView();
                        try {
                            if (result.getRet() == 0) {
                                // Cleared so that a reload starts from the server list alone.
                                photoList.clear();
                                // 获取资料数据
                                profileData = result.getData();
                                visibilityStatus = profileData.getList_visible();

                                // Below 100, the percent text and the tip row are shown. At 100
                                // the tip row is hidden and the old text is left as it was.
                                int profilePerscent = profileData.getProfile_percent().getPercent_int();
                                if (profilePerscent < 100) {
                                    tv_value_profile_percent.setText(profilePerscent + "%");
                                    rl_photo_tips.setVisibility(View.VISIBLE);
                                } else {
                                    rl_photo_tips.setVisibility(View.GONE);
                                }
                                animatePercent(profilePerscent);
                                // region 设置资料图片
                                List<PhotoInfoEntity> photos = profileData
                                        .getPhotos();
                                // With no photos, the grid holds only the add placeholder, and the
                                // cover label and set-header row are hidden.
                                if (photos == null || photos.size() <= 0) {
                                    tv_fengmian.setVisibility(View.GONE);
                                    // 空资料，默认显示一个添加+号按钮
                                    PhotoInfoEntity addItem = new PhotoInfoEntity();
                                    addItem.setUrl(CONST_ADD);
                                    photoList.add(addItem);
                                    ll_set_header.setVisibility(View.GONE);
                                    photoAdapter.refreshAll();
                                } else {
                                    tv_fengmian.setVisibility(View.VISIBLE);
                                    photoList.addAll(photos);
                                    ll_set_header.setVisibility(View.VISIBLE);
                                    // Relative paths are expanded to full image urls. Each entry
                                    // is marked type 1 (server) with a 1-based sort and added to
                                    // editedInfo, so photoList and editedInfo hold the same
                                    // objects.
                                    for (int i = 0; i < photoList.size(); i++) {
                                        PhotoInfoEntity info = photoList.get(i);
                                        if (!StringUtils.isUrl(info.getUrl())) {
                                            info.setUrl(ImageLoader2
                                                    .getImageUrl(info.getUrl()));
                                        }
                                        if (!StringUtils.isUrl(info.getBig_url())) {
                                            info.setBig_url(ImageLoader2
                                                    .getImageUrl(info.getBig_url()));
                                        }
                                        info.setType(1);// url类型
                                        info.setSort(i + 1);
                                        editedInfo.getPhotos().add(info);
                                    }
                                    // The placeholder is appended only when there are fewer than
                                    // 12 photos, so a full set of 12 has no add button.
                                    if (photos.size() < 12) {
                                        // 显示一个添加+号按钮
                                        PhotoInfoEntity addItem = new PhotoInfoEntity();
                                        addItem.setUrl(CONST_ADD);
                                        photoList.add(addItem);
                                    }
                                    photoAdapter.refreshAll();
                                }
                                // endregion
                                // 是否同步头像状态
                                if (profileData.getSync_avatar() == 0) {
                                    syncAvatar = 0;
                                    iv_sync_select.setVisibility(View.GONE);
                                    tv_check_text
                                            .setTextColor(getResources()
                                                    .getColor(
                                                            R.color.color_bbbbbb));
                                } else if (profileData.getSync_avatar() == 1) {
                                    // 选中同步
                                    syncAvatar = 1;
                                    iv_sync_select.setVisibility(View.VISIBLE);
                                    tv_check_text
                                            .setTextColor(getResources()
                                                    .getColor(
                                                            R.color.color_507daf));
                                }
                                // The raw server value is stored even when it is neither 0 nor 1.
                                // In that case syncAvatar and the checkbox keep the defaults that
                                // showCurrentUser set.
                                editedInfo.setSync_avatar(profileData.getSync_avatar());
                                // region 设置基本信息
                                MakeFriendsData.UserInfo userInfo = profileData
                                        .getList();
                                // Audio is copied only when present. A status of 2 or 0 shows the
                                // matching badge, and any other status hides it.
                                if (profileData.getAudio() != null) {
                                    editedInfo.setAudio(profileData.getAudio());
                                    // 0:审核中，2:审核不通过
                                    int audioStatus = profileData.getAudio()
                                            .getStatus();
                                    if (audioStatus == 2) {
                                        iv_video_status.setVisibility(View.VISIBLE);
                                        iv_video_status
                                                .setBackgroundResource(R.mipmap.icon_video_no_pass);
                                    } else if (audioStatus == 0) {
                                        iv_video_status.setVisibility(View.VISIBLE);
                                        iv_video_status
                                                .setBackgroundResource(R.mipmap.icon_video_reviewe);
                                    } else {
                                        iv_video_status.setVisibility(View.GONE);
                                    }
                                }
                                // 设置签名信息
                                editedInfo.setDeclaration(profileData
                                        .getDeclaration());
                                tv_description_content
                                        .setText(profileData.getDeclaration());
                                // Same status scheme as the audio badge: 2 and 0 show an icon,
                                // anything else hides it.
                                if (profileData.getDeclaration_status() == 2) {
                                    iv_dec_status.setVisibility(View.VISIBLE);
                                    iv_dec_status
                                            .setBackgroundResource(R.mipmap.icon_video_no_pass);
                                } else if (profileData.getDeclaration_status() == 0) {
                                    iv_dec_status.setVisibility(View.VISIBLE);
                                    iv_dec_status
                                            .setBackgroundResource(R.mipmap.icon_video_reviewe);
                                } else {
                                    iv_dec_status.setVisibility(View.GONE);
                                }
                                // region 设置性别、生日、身高等……
                                if (StringUtils.isEmpty(userInfo.getGender())) {
                                    tv_gender
                                            .setText(currentUser.getGender());
                                } else {
                                    tv_gender.setText(userInfo.getGender());
                                }
                                // The gender text (falling back to the session user's when the
                                // profile has none) is mapped to code 1 or 2 through the sex_one
                                // and sex_two strings. Anything else becomes 0 and clears the
                                // label, and saveProfile refuses to save with a 0 gender.
                                if (ScreenUtil
                                        .getString(R.string.sex_one)
                                        .equals(tv_gender.getText()
                                                .toString())) {
                                    editedInfo.setGender(1);
                                } else if (ScreenUtil
                                        .getString(R.string.sex_two)
                                        .equals(tv_gender.getText()
                                                .toString())) {
                                    editedInfo.setGender(2);
                                } else {
                                    editedInfo.setGender(0);
                                    tv_gender.setText("");
                                }
                                // The birthday text is shown as received and converted to a
                                // timestamp for editedInfo. An empty birthday shows the prompt and
                                // leaves editedInfo's birthday untouched.
                                if (StringUtils.isEmpty(userInfo.getBirthday())) {
                                    tv_birthday.setText("请选择");
                                    tv_constellation.setText("");
                                } else {
                                    tv_birthday.setText(userInfo.getBirthday());
                                    tv_constellation
                                            .setText(DateUtil
                                                    .getConstellation(userInfo
                                                            .getBirthday()));
                                    editedInfo.setBirthday(Double.valueOf(DateUtil
                                            .toTimestamp(userInfo.getBirthday())));
                                }
                                // The CM unit and any 以下/以上 qualifier are removed before parsing,
                                // so "150CM以下" gives 150 and "175CM" gives 175.
                                if (StringUtils.isEmpty(userInfo.getHeight())) {
                                    tv_stature.setText("请选择");
                                } else {
                                    tv_stature.setText(userInfo.getHeight());
                                    String height = userInfo.getHeight();
                                    if (!StringUtils.isEmpty(height)) {
                                        if (height.contains("以下")) {
                                            height = height.replace("CM以下", "");
                                        } else if (height.contains("以上")) {
                                            height = height.replace("CM以上", "");
                                        } else {
                                            height = height.replace("CM", "");
                                        }
                                        editedInfo.setHeight(Integer.valueOf(height));
                                    }
                                }
                                // Same stripping for weight with KG: "40KG以下" gives 40 and "60KG"
                                // gives 60.
                                if (StringUtils.isEmpty(userInfo.getWeight())) {
                                    tv_weight.setText("请选择");
                                } else {
                                    tv_weight.setText(userInfo.getWeight());
                                    String weight = userInfo.getWeight();
                                    if (!StringUtils.isEmpty(weight)) {
                                        if (weight.contains("以下")) {
                                            weight = weight
                                                    .replace("KG以下", "");
                                        } else if (weight.contains("以上")) {
                                            weight = weight
                                                    .replace("KG以上", "");
                                        } else {
                                            weight = weight.replace("KG", "");
                                        }
                                        editedInfo.setWeight(Integer.valueOf(weight));
                                    }
                                }
                                if (StringUtils.isEmpty(userInfo.getEducation())) {
                                    tv_education.setText("请选择");
                                } else {
                                    tv_education.setText(userInfo
                                            .getEducation());
                                    String education = userInfo
                                            .getEducation();
                                    // The stored code is the 1-based position of the text in the
                                    // option array. Text not found leaves the code unchanged. The
                                    // same lookup follows for job, income, house, car, marital
                                    // status and ideal partner.
                                    for (int i = 0; i < educationOptions.length; i++) {
                                        if (education
                                                .equals(educationOptions[i])) {
                                            editedInfo.setEducation(i + 1);
                                        }
                                    }
                                }
                                if (StringUtils.isEmpty(userInfo.getJob())) {
                                    tv_profession.setText("请选择");
                                } else {
                                    tv_profession.setText(userInfo.getJob());
                                    String job = userInfo.getJob();
                                    for (int i = 0; i < professionOptions.length; i++) {
                                        if (job.equals(professionOptions[i])) {
                                            editedInfo.setJob(i + 1);
                                        }
                                    }
                                }
                                if (StringUtils
                                        .isEmpty(userInfo.getIncome())) {
                                    tv_income.setText("请选择");
                                } else {
                                    tv_income.setText(userInfo.getIncome());
                                    String income = userInfo.getIncome();
                                    for (int i = 0; i < incomeOptions.length; i++) {
                                        if (income.equals(incomeOptions[i])) {
                                            editedInfo.setIncome(i + 1);
                                        }
                                    }
                                }
                                if (StringUtils.isEmpty(userInfo.getHouse())) {
                                    tv_addr.setText("请选择");
                                } else {
                                    tv_addr.setText(userInfo.getHouse());
                                    String house = userInfo.getHouse();
                                    for (int i = 0; i < houseOptions.length; i++) {
                                        if (house.equals(houseOptions[i])) {
                                            editedInfo.setHouse(i + 1);
                                        }
                                    }
                                }
                                if (StringUtils.isEmpty(userInfo.getCar())) {
                                    tv_car.setText("请选择");
                                } else {
                                    tv_car.setText(userInfo.getCar());
                                    String car = userInfo.getCar();
                                    for (int i = 0; i < carOptions.length; i++) {
                                        if (car.equals(carOptions[i])) {
                                            editedInfo.setCar(i + 1);
                                        }
                                    }
                                }
                                if (StringUtils.isEmpty(userInfo
                                        .getMarital_status())) {
                                    tv_feeling.setText("请选择");
                                } else {
                                    tv_feeling.setText(userInfo
                                            .getMarital_status());
                                    String feeling = userInfo
                                            .getMarital_status();
                                    for (int i = 0; i < feelingOptions.length; i++) {
                                        if (feeling
                                                .equals(feelingOptions[i])) {
                                            editedInfo.setMarital_status(i + 1);
                                        }
                                    }
                                }
                                if (StringUtils.isEmpty(userInfo
                                        .getWant_gender())) {
                                    tv_hope.setText("请选择");
                                } else {
                                    tv_hope.setText(userInfo.getWant_gender());
                                    String wantGender = userInfo
                                            .getWant_gender();
                                    for (int i = 0; i < hopeOptions.length; i++) {
                                        if (wantGender
                                                .equals(hopeOptions[i])) {
                                            editedInfo.setWant_gender(i + 1);
                                        }
                                    }
                                }
                                // Tags are recoloured by index and at most the first 10 are shown.
                                // The add-tag label is hidden once there are 10 or more, while the
                                // full list goes to editedInfo.
                                if (profileData.getTags() != null
                                        && profileData.getTags().size() > 0) {
                                    lab_tags.setVisibility(View.VISIBLE);
                                    // 设置新的颜色
                                    for (int i = 0; i < profileData
                                            .getTags().size(); i++) {
                                        TagsData label = profileData
                                                .getTags().get(i);
                                        label.setTextColor(
                                                labelTextColors[i % 4]);
                                        label.setBackground(
                                                labelBackgrounds[i % 4]);
                                    }
                                    if (profileData.getTags().size() >= 10) {
                                        lab_tags.setLabels(
                                                profileData.getTags()
                                                        .subList(0, 10),
                                                false);
                                        tv_label.setVisibility(View.GONE);
                                    } else {
                                        tv_label.setVisibility(View.VISIBLE);
                                        lab_tags.setLabels(
                                                profileData.getTags(), false);
                                    }
                                    // The app-wide tag list is seeded only when it is empty, so
                                    // tags already stored there are kept. onResume redraws the tag
                                    // area from this list.
                                    if (MyApplication.mTags.size() == 0) {
                                        MyApplication.mTags
                                                .addAll(profileData.getTags());
                                    }
                                    editedInfo.setTags(profileData.getTags());
                                } else {
                                    lab_tags.setVisibility(View.GONE);
                                }
                                // endregion
                                // 备份初始数据
                                backupEditedInfo();
                                // Runs after the backup and only changes row visibility, so it
                                // does not affect the baseline.
                                updateRowVisibility();
                            } else {
                                // A non-zero ret is passed to the failure view as its code.
                                loadingView.showFailed(result.getRet());
                                // 出现错误的回调
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadProfile();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Applies the server's visibility flags: 1 shows the row and any other value hides it. Height,
     * birthday, gender and ideal-partner rows are not affected.
     */
    private void updateRowVisibility() {
        if (visibilityStatus == null) {
            return;
        }
        if (visibilityStatus.getConstellation() == 1) {
            tv_constellation.setVisibility(View.VISIBLE);
        } else {
            tv_constellation.setVisibility(View.GONE);
        }

        if (visibilityStatus.getWeight() == 1) {
            rl_weight.setVisibility(View.VISIBLE);
        } else {
            rl_weight.setVisibility(View.GONE);
        }
        if (visibilityStatus.getEducation() == 1) {
            rl_education.setVisibility(View.VISIBLE);
        } else {
            rl_education.setVisibility(View.GONE);
        }
        if (visibilityStatus.getJob() == 1) {
            rl_profession.setVisibility(View.VISIBLE);
        } else {
            rl_profession.setVisibility(View.GONE);
        }
        if (visibilityStatus.getIncome() == 1) {
            rl_income.setVisibility(View.VISIBLE);
        } else {
            rl_income.setVisibility(View.GONE);
        }
        if (visibilityStatus.getHouse() == 1) {
            rl_addr.setVisibility(View.VISIBLE);
        } else {
            rl_addr.setVisibility(View.GONE);
        }
        if (visibilityStatus.getCar() == 1) {
            rl_car.setVisibility(View.VISIBLE);
        } else {
            rl_car.setVisibility(View.GONE);
        }
        if (visibilityStatus.getMarital_status() == 1) {
            rl_feeling.setVisibility(View.VISIBLE);
        } else {
            rl_feeling.setVisibility(View.GONE);
        }
    }

    // 动画显示百分比
    private void animatePercent(int endPercent) {
        // Animates from 0 to the filled share of rl_photo_tips' current width over one second; 60%
        // of a 900px row ends at 540px. Each frame writes the value into view_percent's layout
        // width.
        ValueAnimator percentAnimator = ValueAnimator.ofFloat(
                0,
                rl_photo_tips.getWidth() * (endPercent * 1.0f / 100.0f));
        percentAnimator.setTarget(view_percent);
        percentAnimator.setDuration(1000).start();
        // The listener is added right after start(); frames delivered after this point still reach
        // it.
        percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view_percent
                        .getLayoutParams();
                layoutParams.width = (int) value;
                view_percent.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Photos and audio are copied field by field into new objects, so later changes to the shared
     * grid entries do not alter the baseline. Tags are assigned by reference, so both infos point
     * to the same list.
     */
    private void backupEditedInfo() {
        List<PhotoInfoEntity> photos = new ArrayList<>();
        for (int i = 0; i < editedInfo.getPhotos().size(); i++) {
            PhotoInfoEntity info = new PhotoInfoEntity();
            PhotoInfoEntity edited = editedInfo.getPhotos().get(i);
            info.setId(edited.getId());
            info.setMaskStatus(edited.getMaskStatus());
            info.setType(edited.getType());
            info.setWidth(edited.getWidth());
            info.setBig_url(edited.getBig_url());
            info.setUrl(edited.getUrl());
            info.setHeight(edited.getHeight());
            info.setSort(edited.getSort());
            photos.add(info);
        }
        originalInfo.setPhotos(photos);
        if (editedInfo.getAudio() != null) {
            AudioInfoEntity audioInfoEntity = new AudioInfoEntity();
            audioInfoEntity.setAttach_time(editedInfo.getAudio().getAttach_time());
            audioInfoEntity.setUrl(editedInfo.getAudio().getUrl());
            audioInfoEntity.setTxt(editedInfo.getAudio().getTxt());
            originalInfo.setAudio(audioInfoEntity);
        }
        originalInfo.setJob(editedInfo.getJob());
        originalInfo.setBirthday(editedInfo.getBirthday());
        originalInfo.setCar(editedInfo.getCar());
        originalInfo.setDeclaration(editedInfo.getDeclaration());
        originalInfo.setEducation(editedInfo.getEducation());
        originalInfo.setHeight(editedInfo.getHeight());
        originalInfo.setHouse(editedInfo.getHouse());
        originalInfo.setIncome(editedInfo.getIncome());
        originalInfo.setMarital_status(editedInfo.getMarital_status());
        originalInfo.setWant_gender(editedInfo.getWant_gender());
        originalInfo.setSync_avatar(editedInfo.getSync_avatar());
        originalInfo.setPrivacy_status(editedInfo.getPrivacy_status());
        originalInfo.setWeight(editedInfo.getWeight());
        originalInfo.setTags(editedInfo.getTags());
        originalInfo.setGender(editedInfo.getGender());
        originalInfo.setBasicModify(editedInfo.isBasicModify());
    }

    /**
     * A long press starts a drag on any real photo, with a 70 ms vibration; the add placeholder
     * cannot be dragged. Tapping the placeholder opens the choice dialog unless a video is
     * compressing. Taps on real photos have no handler here.
     */
    private void initPhotoListener() {
        rv_content.addOnItemTouchListener(new PhotoItemListener(rv_content) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                if (!CONST_ADD
                        .equals(photoList.get(vh.getLayoutPosition()).getUrl())) {
                    itemTouchHelper.startDrag(vh);
                    VibratorUtil.vibrate(
                            EditPersonInfoActivity.this,
                            70);
                }
            }
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                PhotoInfoEntity photoInfo
                        = photoList.get(vh.getLayoutPosition());
                if (CONST_ADD.equals(photoInfo.getUrl())) {
                    if (MyApplication.getInstance().isComressing()) {
                        Toast.makeText(context, "视频正在处理中",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    photoChoiceDialog.show();
                    // The button listeners are set again each time the dialog opens, replacing the
                    // earlier ones, so each button keeps exactly one handler.
                    photoChoiceDialog.getAlbumButton().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    photoChoiceDialog.dismiss();
                                    // Picked videos keep their source files after compression.
                                    deleteSourceAfterCompress = false;
                                    openPhotoPicker();
                                }
                            });
                    photoChoiceDialog.getRecordButton().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    photoChoiceDialog.dismiss();
                                    // Recording goes ahead only when
                                    // PermissionUtil.checkVideoPermission returns true.
                                    if (PermissionUtil.checkVideoPermission(
                                            EditPersonInfoActivity.this)) {
                                        deleteSourceAfterCompress = true;
                                        prepareVideoRecord();
                                    }
                                }
                            });
                }
            }
        });
    }

    // 打开相机录制页面
    private void prepareVideoRecord() {
        // The shared selected list is emptied so earlier picks are not added again when the
        // recorder returns.
        MyApplication.getmSeletedImg().clear();
        launchVideoRecord();
    }

    /**
     * On Android 6.0 and later, collects the camera, audio and storage permissions not yet
     * granted. With none missing it opens RecordVideoActivity for a result; otherwise it requests
     * the missing ones with code 125. Older versions open the recorder directly.
     */
    private void launchVideoRecord() {
        missingPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 权限处理
            for (int i = 0; i < requiredPermissions.length; i++) {
                int permissionStatus
                        = ActivityCompat.checkSelfPermission(
                        context, requiredPermissions[i]);
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(requiredPermissions[i]);
                }
            }
            if (missingPermissions.size() == 0) {
                Intent intent
                        = new Intent(context,
                        RecordVideoActivity.class);
                intent.putExtra("from_type", "from_edit_info");
                startActivityForResult(
                        intent, REQUEST_CODE_OPEN_CAMERA);
                overridePendingTransition(
                        R.anim.slide_in_bottom, 0);
            } else {
                requestPermissions(
                        missingPermissions.toArray(
                                new String[missingPermissions.size()]),
                        125);
            }
        } else {
            Intent intent
                    = new Intent(context,
                    RecordVideoActivity.class);
            intent.putExtra("from_type", "from_edit_info");
            startActivityForResult(intent, REQUEST_CODE_OPEN_CAMERA);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * Handles only PermissionUtil.REQUEST_CAMERA. It opens the recorder when every result is
     * granted; an empty result array counts as denied and shows the failure toast. Other codes go
     * to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionUtil.REQUEST_CAMERA) {
            // 是否全部已经允许打开
            boolean allPermissionsGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (allPermissionsGranted) {
                Intent intent
                        = new Intent(context,
                        RecordVideoActivity.class);
                intent.putExtra("from_type", "from_edit_info");
                startActivityForResult(intent, REQUEST_CODE_OPEN_CAMERA);
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(context,
                        R.string.camera_author_failure,
                        Toast.LENGTH_SHORT).show();
            }
            return;
        }
        super.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
    }

    /**
     * Allows at most 12 minus the current real-photo count, treating one entry as the placeholder.
     * With 5 photos plus the add item, 6 - 1 = 5 exist and 7 may be picked. Results return to
     * onActivityResult with code 1201. If starting the picker fails, the activity closes.
     */
    private void openPhotoPicker() {
        try {
            MyApplication.getmSeletedImg().clear();
            int currentCount = photoList.size() - 1;
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("PHOTO_NUM", 12 - currentCount);
            intent.putExtra("SHOW_VIDEO", true);
            intent.putExtra("FROM_FORUM", "from_edit_info");
            intent.putExtra("show_take_photo", false);
            startActivityForResult(intent, 1201);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * A single ButterKnife handler for all the listed views. Actions that open another screen or
     * save first refuse while a video is compressing. Each option row opens a picker tagged with a
     * type number that matches a case in onEvent(UserProfile).
     */
    @OnClick({R.id.tv_label, R.id.ll_tags,
            R.id.fl_sync_avatar, R.id.tv_check_text, R.id.ll_save,
            R.id.rl_declaration, R.id.rl_finish,
            R.id.tv_audio, R.id.rl_gender, R.id.rl_head,
            R.id.rl_weight, R.id.rl_stature, R.id.rl_education,
            R.id.rl_profession, R.id.rl_income, R.id.rl_addr,
            R.id.rl_car, R.id.rl_feeling, R.id.rl_hope, R.id.rl_birthday})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                confirmDiscard();
                break;
            // Both the checkbox area and its label toggle sync. The state is read from
            // iv_sync_select's visibility and written to syncAvatar and editedInfo.
            case R.id.fl_sync_avatar:// 是否同步头像
            case R.id.tv_check_text:
                // 隐藏与显示切换
                if (iv_sync_select.getVisibility() == View.GONE) {
                    iv_sync_select.setVisibility(View.VISIBLE);
                    syncAvatar = 1;
                    tv_check_text.setTextColor(getResources().getColor(
                            R.color.color_507daf));
                } else {
                    syncAvatar = 0;
                    iv_sync_select.setVisibility(View.GONE);
                    tv_check_text.setTextColor(getResources().getColor(
                            R.color.color_bbbbbb));
                }
                editedInfo.setSync_avatar(syncAvatar);
                break;
            case R.id.rl_declaration:// 签名，跳转到签名编辑界面
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Opens the declaration editor with the current text. Event type 10 is the path
                // that writes a declaration into the view and editedInfo.
                Intent intent = new Intent(this, DeclarationActivity.class);
                intent.putExtra("DECLARATION", tv_description_content.getText()
                        .toString());
                startActivity(intent);
                break;
            case R.id.ll_save:
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                saveProfile();
                break;
            case R.id.tv_label:
            case R.id.ll_tags:
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                Intent labelIntent = new Intent(this,
                        CharacterTagsActivity.class);
                startActivity(labelIntent);
                break;

            case R.id.tv_audio:
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                openAudioRecorder();
                break;
            case R.id.rl_head:// 跳转到基本信息设置界面
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Opens PersonDetailActivity with detail 2. Event type 18 is the path that shows
                // updated header, sign, gender and birthday from basic info.
                Intent personDetailIntent = new Intent(this, PersonDetailActivity.class);
                personDetailIntent.putExtra("detail", 2);
                startActivity(personDetailIntent);
                break;
            case R.id.rl_stature:// 身高
                showOptionPicker(R.array.stature, 1);
                break;
            case R.id.rl_weight:// 体重
                showOptionPicker(R.array.weight, 2);
                break;
            case R.id.rl_education:// 教育程度
                showOptionPicker(R.array.education, 3);
                break;
            case R.id.rl_profession:// 职业
                showOptionPicker(R.array.profession, 4);
                break;
            case R.id.rl_income:// 收入
                showOptionPicker(R.array.income, 5);
                break;
            case R.id.rl_addr:// 住房
                showOptionPicker(R.array.house, 6);
                break;
            case R.id.rl_car:// 汽车
                showOptionPicker(R.array.car, 7);
                break;
            case R.id.rl_feeling:// 情感状态
                showOptionPicker(R.array.feeling, 8);
                break;
            case R.id.rl_hope:// 理想伴侣
                showOptionPicker(R.array.hope, 9);
                break;
            case R.id.rl_gender:// 性别
                showOptionPicker(R.array.gender, 17);
                break;
            case R.id.rl_birthday:// 生日
                pickBirthday();
                break;

        }
    }

    /**
     * Creates a fresh picker on each call, replacing the previous field value, and tags it with
     * the field type.
     */
    private void showOptionPicker(int arrayRes, int type) {
        pickerDialog = new OptionPickerDialog(this, arrayRes);
        pickerDialog.setType(type);
    }

    /**
     * Passes the loaded audio, which may be null, to the recorder. Before any profile has loaded,
     * it does nothing.
     */
    private void openAudioRecorder() {
        Intent intent = new Intent(this, RecordAudioActivity.class);
        if (profileData != null) {
            intent.putExtra("audio", profileData.getAudio());
            startActivity(intent);
        }
    }

    /**
     * The birthday row is disabled until the date dialog is dismissed, which keeps a double tap
     * from opening two dialogs.
     */
    private void pickBirthday() {
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }
        rl_birthday.setClickable(false);
        showBirthdayPicker(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month,
                                  int day) {
                // isShown drops callbacks from a picker that is not on screen.
                if (datePicker.isShown()) {
                    try {
                        // Builds yyyy/MM/dd with zero padding and converts the 0-based month:
                        // month 2 and day 7 give the tail /03/07.
                        String sBirthday = year + "/";
                        month = month + 1;
                        if (month < 10) {
                            sBirthday = sBirthday + "0" + month + "/";
                        } else {
                            sBirthday = sBirthday + month + "/";
                        }
                        if (day < 10) {
                            sBirthday = sBirthday + "0" + day;
                        } else {
                            sBirthday = sBirthday + day;
                        }
                        // Age uses the year alone, so a birth year 16 below the current year
                        // passes whatever the month.
                        int age = DateUtil.getCurrentYear() - year;
                        // Under 16 or over 100 the pick is rejected. If the session user has a
                        // birthday, it is restored to the views and to editedInfo with a toast; if
                        // not, nothing changes and no toast appears.
                        if (age < 16) {
                            if (!StringUtils.isEmpty(currentUser.getBirthday())) {
                                tv_birthday
                                        .setText(currentUser.getBirthday());
                                tv_constellation.setText(DateUtil
                                        .getConstellation(currentUser
                                                .getBirthday()));
                                String birthday = currentUser
                                        .getBirthday().replace("-",
                                                "/");
                                editedInfo
                                        .setBirthday(Double.valueOf(DateUtil
                                                .toTimestamp(birthday)));
                                Toast.makeText(
                                        context,
                                        R.string.age_message_16,
                                        Toast.LENGTH_LONG).show();
                            }
                        } else if (age > 100) {
                            if (!StringUtils.isEmpty(currentUser.getBirthday())) {
                                tv_birthday
                                        .setText(currentUser.getBirthday());
                                tv_constellation.setText(DateUtil
                                        .getConstellation(currentUser
                                                .getBirthday()));
                                String birthday = currentUser
                                        .getBirthday().replace("-",
                                                "/");
                                editedInfo
                                        .setBirthday(Double.valueOf(DateUtil
                                                .toTimestamp(birthday)));
                                Toast.makeText(
                                        context,
                                        R.string.age_message_100,
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // An accepted date updates the label, the constellation and the
                            // editedInfo timestamp.
                            tv_birthday.setText(sBirthday);
                            tv_constellation
                                    .setText(DateUtil
                                            .getConstellation(sBirthday));
                            editedInfo.setBirthday(Double.valueOf(DateUtil
                                    .toTimestamp(sBirthday)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Caches the reordered photoList under "items" once a drag ends.
     */
    @Override
    public void onFinishDrag() {
        CacheStore.get(this)
                .put("items", (ArrayList) photoList);
    }

    /**
     * Seeds the dialog from the label text. Anything after a T is dropped, an empty label uses
     * today, and year 1970 is replaced by 23 years before the current year. Text too short to cut
     * throws; the exception is only logged and no dialog opens.
     */
    private void showBirthdayPicker(DatePickerDialog.OnDateSetListener listener) {
        String birthday = tv_birthday.getText().toString();
        try {
            String dateString = trimDateTime(birthday);
            if (TextUtils.isEmpty(dateString)) {
                dateString = formatDate(new Date());
            }
            String year = dateString.substring(0, 4);
            if (year.equals("1970")) {
                year = DateUtil.getCurrentYear() - 23 + "";
            }
            // Characters 5-6 and 8-9 are read whatever the separator, so yyyy-MM-dd and yyyy/MM/dd
            // both work. The month is made 0-based for the dialog.
            String month = dateString.substring(5, 7);
            String day = dateString.substring(8, 10);
            showDatePicker(listener, Integer.parseInt(year),
                    Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDatePicker(DatePickerDialog.OnDateSetListener listener,
                                int year, int month, int day) {

        // The max date blocks future days. Dismissing the dialog by any path makes the birthday
        // row clickable again.
        DatePickerDialog dialog = new DatePickerDialog(context, listener, year,
                month, day);
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rl_birthday.setClickable(true);
            }
        });
        dialog.show();
    }

    /**
     * Cuts at the first T, so an ISO timestamp becomes its date part; strings without a T come
     * back unchanged. A null input is logged and returned as null.
     */
    private static String trimDateTime(String datetime) {
        try {
            if (datetime.contains("T")) {
                return datetime
                        .substring(0, datetime.indexOf("T"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datetime;
    }

    /**
     * Formats in the default locale and time zone; any failure returns an empty string.
     */
    private static String formatDate(Date date) {
        try {
            SimpleDateFormat dateFormat
                    = new SimpleDateFormat(
                    "yyyy-MM-dd");
            return dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only RESULT_OK results continue. The recorder and both picker codes read an orientation
     * extra, defaulting to 0, then add the shared selected list to the grid. A null intent keeps
     * the previous orientation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_OPEN_CAMERA:
            case 1201:
            case 1202:
                if (data != null) {
                    videoOrientation = data.getIntExtra(
                            "orientation",
                            0);
                }
                addSelectedPhotos();
                break;
        }
    }

    private void addSelectedPhotos() {
        if (AppConfig.getInstance().getSyncPromptState() == 0) {
            final ConfirmDialog2 dialog
                    = new ConfirmDialog2(context);
            dialog.showInfo("提示",
                    "交友封面照片同步至头像，听说会增加异性缘哦~是否同步？",
                    "同步",
                    "取消");
            dialog.setCanceledOnTouchOutside(false);
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.getConfirmButton()
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    iv_sync_select.setVisibility(View.VISIBLE);
                                    syncAvatar = 1;
                                    tv_check_text.setTextColor(getResources()
                                            .getColor(R.color.color_507daf));
                                    editedInfo.setSync_avatar(syncAvatar);
                                }
                            });
            AppConfig.getInstance().setSyncPromptState(1);
        }

        int index = 0;
        // The return value is unused; the selected list is read through the static getter below.
        MyApplication.getInstance();
        List<String> selectedPhotos
                = MyApplication.getmSeletedImg();
        try {
            while (index < selectedPhotos.size()) {
                PhotoInfoEntity entity = new PhotoInfoEntity();
                entity.setLoaclUrl(
                        !selectedPhotos.get(index)
                                .contains("file:") ?
                                "file://" + selectedPhotos.get(index) :
                                selectedPhotos.get(index));
                entity.setType(0);// 本地类型
                // Sort is the list size before insertion. With 3 photos plus the placeholder, the
                // first pick gets sort 4 and lands at index 3, just before the add button.
                entity.setSort(photoList.size());
                entity.setWidth(compressWidth);
                entity.setHeight(compressHeight);
                photoList.add(photoList.size() - 1, entity);
                index++;
            }
            // Sending message 4 defers the trim and grid refresh to the next turn of the main
            // loop.
            messageHandler.sendEmptyMessage(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // region 事件总线方法
    public void onEvent(UserProfile profile) {
        // Event-bus handler keyed on getType(). The getters serve several roles: nickname carries
        // display text or an id, age carries the 1-based option code, signature a local path, and
        // dedicated getters carry photo, audio or basic info. Each branch updates a view and the
        // matching editedInfo field.
        switch (profile.getType()) {
            case 1:// 设置身高
                tv_stature.setText(profile.getNickname());
                // Option index 1 stores the fixed value 149 instead of parsing the text. Other
                // options keep the leading number: "150-160cm" gives 150, "180cm以上" 180.
                if (profile.getAge() == 1) {
                    editedInfo.setHeight(149);
                } else {
                    editedInfo
                            .setHeight(Integer.valueOf(profile.getNickname().replaceAll("\\D.*$", "")));
                }
                break;
            case 2:// 设置体重
                tv_weight.setText(profile.getNickname());
                // Option index 1 stores the fixed value 39. Other options keep the leading number:
                // "45-55kg" gives 45, "75kg以上" 75.
                if (profile.getAge() == 1) {
                    editedInfo.setWeight(39);
                } else {
                    editedInfo.setWeight(Integer.valueOf(profile.getNickname().replaceAll("\\D.*$", "")));
                }
                break;
            case 3:// 教育程度
                tv_education.setText(profile.getNickname());
                // age holds the option's 1-based code here, the same scheme handleProfileResult
                // derives from option text.
                editedInfo.setEducation(profile.getAge());
                break;
            case 4:// 职业
                tv_profession.setText(profile.getNickname());
                editedInfo.setJob(profile.getAge());
                break;
            case 5:// 收入
                tv_income.setText(profile.getNickname());
                editedInfo.setIncome(profile.getAge());
                break;
            case 6:// 住房
                tv_addr.setText(profile.getNickname());
                editedInfo.setHouse(profile.getAge());
                break;
            case 7:// 汽车
                tv_car.setText(profile.getNickname());
                editedInfo.setCar(profile.getAge());
                break;
            case 8:// 情感状态
                tv_feeling.setText(profile.getNickname());
                editedInfo.setMarital_status(profile.getAge());
                break;
            case 9:// 理想伴侣
                tv_hope.setText(profile.getNickname());
                editedInfo.setWant_gender(profile.getAge());
                break;
            case 10:// 设置签名
                tv_description_content.setText(profile.getNickname());
                editedInfo.setDeclaration(profile.getNickname());
                break;
            // A photo was removed. A non-"0" id is queued for server deletion, a local file path
            // has its file deleted, and editedInfo.photos is rebuilt from photoList with 1-based
            // sorts by position. Exactly 12 real photos hide the tip row, and none hides the cover
            // label.
            case 11:// 删除本地图片
                if (!"0".equals(profile.getNickname())) {
                    deletedPhotoIds.append(profile.getNickname()).append(",");
                }

                if (!StringUtils.isEmpty(profile.getSignature())) {
                    String localUrl = profile.getSignature().replace("file://", "");
                    File file = new File(localUrl);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                editedInfo.setPhoto_del_ids(deletedPhotoIds.toString());
                // When only the placeholder remains, there are no photos, so the set-header row is
                // hidden.
                if (photoList.size() == 1 && CONST_ADD.equals(photoList.get(0).getUrl())) {
                    ll_set_header.setVisibility(View.GONE);
                }
                int index = 0;
                editedInfo.getPhotos().clear();
                while (index < photoList.size()) {
                    PhotoInfoEntity info = photoList.get(index);
                    if (!CONST_ADD.equals(info.getUrl())) {
                        info.setSort(index + 1);
                        editedInfo.getPhotos().add(info);
                    }
                    index++;
                }
                if (editedInfo.getPhotos().size() == 12) {
                    rl_photo_tips.setVisibility(View.GONE);
                } else {
                    rl_photo_tips.setVisibility(View.VISIBLE);
                }
                if (editedInfo.getPhotos().size() == 0) {
                    tv_fengmian.setVisibility(View.GONE);
                } else {
                    tv_fengmian.setVisibility(View.VISIBLE);
                }
                break;
            // An upload finished for one local photo. Entries whose local url equals the event's
            // receive its server url and key. Width and height are copied except for .mp4 entries,
            // which keep their compressed size. editedInfo.photos is then rebuilt from photoList
            // without the trailing placeholder. A key on every entry is what checkUploadState
            // waits for.
            case 12:// 添加网络图片
                editedInfo.getPhotos().clear();
                index = 0;
                PhotoInfoEntity photoInfo = profile.getPhotoInfo();
                while (index < photoList.size()) {
                    PhotoInfoEntity info = photoList.get(index);
                    if (!StringUtils.isEmpty(info.getLoaclUrl())
                            && info.getLoaclUrl().equals(photoInfo.getLoaclUrl())) {
                        // 更新id为后台的
                        info.setUrl(photoInfo.getUrl());
                        info.setKey(photoInfo.getKey());
                        // id 0 marks the entry as new; handleSaveResult uses id 0 to decide
                        // whether to offer sharing.
                        info.setId(0);
                        if (!info.getLoaclUrl().endsWith(".mp4")) {
                            info.setWidth(photoInfo.getWidth());
                            info.setHeight(photoInfo.getHeight());
                        }
                    }
                    index++;
                }

                if (CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl())) {
                    editedInfo.getPhotos().addAll(
                            photoList.subList(0, photoList.size() - 1));
                } else {
                    editedInfo.getPhotos().addAll(photoList);
                }
                break;
            // Rebuilds editedInfo.photos from photoList, numbering sorts by position. Entries keep
            // whatever key they already have.
            case 13:// 添加本地图片
                editedInfo.getPhotos().clear();
                index = 0;
                while (index < photoList.size()) {
                    PhotoInfoEntity info = photoList.get(index);
                    if (!CONST_ADD.equals(info.getUrl())) {
                        info.setSort(index + 1);
                        editedInfo.getPhotos().add(info);
                    }
                    index++;
                }
                break;
            case 14:// 隐藏设置头像
                ll_set_header.setVisibility(View.GONE);
                break;
            case 15:// 设置音频
                // The recorder's audio replaces editedInfo's. hasUnsavedChanges and
                // submitProfileEdit compare audio by url.
                editedInfo.setAudio(profile.getAudioInfo());
                break;
            case 17:// 基本资料-性别
                tv_gender.setText(profile.getNickname());
                editedInfo.setGender(profile.getAge());
                break;
            case 18:// 修改基本信息
                // Basic info was saved on another screen. Header, sign, gender text and birthday
                // are shown, and originalInfo.birthday is moved to match, so the birthday check in
                // hasUnsavedChanges sees no difference.
                BasicInfoEntity basicInfo = profile.getBasicInfo();
                if (!StringUtils.isEmpty(basicInfo.getHeader())) {
                    ImageLoader2.loadImage(context, img_head,
                            basicInfo.getHeader() + "");
                }
                if (StringUtils.isEmpty(basicInfo.getSign())) {
                    tv_signature.setText("暂无签名");
                } else {
                    tv_signature.setText(basicInfo.getSign());
                }
                tv_gender.setText(basicInfo.getSex());
                if (!StringUtils.isEmpty(basicInfo.getBirthday())) {
                    String birthday = basicInfo.getBirthday().replace("-",
                            "/");
                    tv_birthday.setText(birthday);
                    originalInfo.setBirthday(Double.valueOf(DateUtil
                            .toTimestamp(birthday)));

                    tv_constellation.setText(DateUtil
                            .getConstellation(birthday));
                }


                break;
            // The toast appears only if the progress dialog was still open.
            case 19:// 资料上传失败
                if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                    uploadProgressDialog.dismiss();
                    Toast.makeText(this, "上传交友照片失败", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;

        }
    }

    // 头像上传回调
    public void onEvent(UploadOptions2 event) {
        // Handles only events titled "type_edit", the from_type that saveProfile and
        // cropVideoCover pass to UpLoadService. When enabled, the subtitle is sent to
        // uploadRemoteAvatar with type 1. When disabled, the progress dialog closes and a failure
        // toast appears.
        if ("type_edit".equals(event.getTitle())) {
            if (event.getEnabled()) {
                avatarUploadRequest.uploadRemoteAvatar(
                        1, event.getSubtitle(),
                        new ApiResultCallback<ResultUploadAvatarEntity>() {
                            @Override
                            public void onSuccess(
                                    ResultUploadAvatarEntity result) {
                                handleAvatarResult(result);
                            }

                            @Override
                            public void onBefore(com.squareup.okhttp.Request request) {
                                super.onBefore(request);
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                            }

                            @Override
                            public void onError(com.squareup.okhttp.Request request,
                                                Exception e, int id) {
                                if (uploadProgressDialog != null) {
                                    uploadProgressDialog.dismiss();
                                }
                                Toast.makeText(EditPersonInfoActivity.this,
                                        "上传头像失败",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }

                            // On ret 0 with data, the new icon url is evicted from every Fresco
                            // cache layer before loading, so a reused url shows the new image. The
                            // local user row and the session are then updated, any saved
                            // first-frame file is deleted, and uploadPhotos continues the save.
                            // ret 0 without data only shows the server text; other ret values
                            // close the progress dialog.
                            public void handleAvatarResult(
                                    ResultUploadAvatarEntity result) {
                                super.onSuccess(result);
                                if (result.getRet() == 0) {
                                    // 头像上传成功,设置为新头像
                                    if (result.getData() != null) {
                                        AppConfig2.getInstance().clearBaseSettings();
                                        Uri uri = Uri.parse(result.getData().getIcon());
                                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                        imagePipeline.evictFromMemoryCache(uri);
                                        imagePipeline.evictFromDiskCache(uri);
                                        imagePipeline.evictFromCache(uri);
                                        ImageLoader2.loadImage(img_head, uri);

                                        img_head.setImageURI(uri);
                                        // 更新用户头像
                                        new Update(
                                                UserDataEntity.class)
                                                .set(" faceurl = ? ",
                                                        result.getData().getIcon())
                                                .where(" id = ? ",
                                                        UserSession
                                                                .getInstance()
                                                                .getUserId())
                                                .execute();
                                        // Updates the cached session user too, so code that reads
                                        // the session sees the new avatar without querying the
                                        // database row.
                                        UserSession
                                                .getInstance()
                                                .getCurrentUser()
                                                .setFaceurl(
                                                        result.getData().getIcon());
                                        LogUtil.d("UploadUserAvatarEvent", "faceUrl===>"
                                                + result.getData().getIcon());
                                        Toast.makeText(EditPersonInfoActivity.this,
                                                "上传头像成功", Toast.LENGTH_SHORT)
                                                .show();
                                        // 删除刚才保存的封面第一帧图片
                                        if (!StringUtils.isEmpty(cropCoverPath)) {
                                            File file = new File(cropCoverPath);
                                            if (file.exists()) {
                                                file.delete();
                                                LogUtil.i("删除本地视频封面成功");
                                            }
                                        }
                                        MyApplication.getBus().post(new UploadPlaceholder());
                                        // 开始上传照片
                                        uploadPhotos();
                                    } else {
                                        Toast.makeText(EditPersonInfoActivity.this,
                                                result.getText(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if ((uploadProgressDialog != null) && uploadProgressDialog.isShowing()) {
                                        uploadProgressDialog.dismiss();
                                    }
                                }
                            }
                        });
            } else {
                if (uploadProgressDialog != null) {
                    uploadProgressDialog.dismiss();
                }
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 获取视频分辨率
    public void onEvent(PageInfo info) {
        // The picked video's resolution arrives in the page-size and page-number fields, width
        // then height. It sets the compressed size and then adds the selected items to the grid.
        computeCompressSize(info.getPageSize(), info.getPageNumber());
        addSelectedPhotos();
    }

    /**
     * 计算出需要压缩的尺寸（高度固定为900，宽度按原始宽高比例计算）
     *
     * @param width  原始宽
     * @param height 原始高
     */
    private void computeCompressSize(int width, int height) {
        // With 1920 × 1080, the width is 900 × 1.777 = 1600, and since 1600 > 900 the orientation
        // becomes landscape. With 1080 × 1920 the width is 506 and the orientation is left as it
        // was. A height of 0 gives an infinite or NaN ratio, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        compressHeight = 900;
        compressWidth = (int) (compressHeight * ((float) width / height));

        if (compressWidth > compressHeight) {
            videoOrientation = 2;// 横向
        }
    }

    /**
     * Sizes the output from the screen first, then starts compression 200 ms later through a
     * Runnable posted on messageHandler.
     */
    private void prepareVideoCompression() {
        // 拍摄视频的方向，1是竖屏，其他为横屏
        computeVideoSize();
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                compressVideo();
            }
        }, 200);
    }

    /**
     * Derives the target size from the screen's aspect ratio rather than the video's, overwriting
     * any size set by computeCompressSize. Portrait keeps a height of 900 and landscape a width of
     * 900, each scaled by screen width over height. On a 1080 × 2340 screen, portrait gives 415 ×
     * 900 and landscape 900 × 415.
     */
    private void computeVideoSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // 计算缩放比例
        if (videoOrientation == 1) {// 竖屏
            // width/height = compressWidth/compressHeight
            compressHeight = 900;
            compressWidth = (int) (compressHeight * ((float) width / height));
        } else {
            compressWidth = 900;
            compressHeight = (int) (compressWidth * ((float) width / height));
        }
    }

    // 压缩视频
    private void compressVideo() {
        // Compression runs on a new thread. That thread reads fields such as compressWidth,
        // videoPath and deleteSourceAfterCompress as they stand when it runs.
        new Thread() {
            public void run() {
                compress();
            }

            private void compress() {
                try {
                    // 将URL转化为FILE
                    String strVideoPath = videoPath.startsWith("file://") ? videoPath.replace(
                            "file://", "") : "";
                    final File sourceFile = new File(strVideoPath);
                    if (!sourceFile.exists()) {
                        LogUtil.d("没有找到原视频文件");
                        return;
                    }

                    String fileName = sourceFile.getName();
                    compressedVideoName
                            = System.currentTimeMillis() + "comp.mp4";
                    final String compressFileName = fileName.replace(".mp4", compressedVideoName);
                    String compressOutputFile
                            = AppConstants.editCompressPath + compressFileName;
                    File dir = new File(AppConstants.editCompressPath);
                    if (!dir.exists()) {
                        try {
                            dir.mkdirs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ScreenUtil.prepareDirectory(AppConstants.editCompressPath);
                    final File output = new File(compressOutputFile);
                    // The app's private data directory is the working directory handed to
                    // FfmpegController.
                    File workDir = new File(getApplicationInfo().dataDir);
                    // 开始压缩视频，传递原视频路径和压缩后的保存路径
                    org.ffmpeg.android.FfmpegController executer = new org.ffmpeg.android.FfmpegController(context,
                            workDir);
                    executer.compressVideo(sourceFile.getCanonicalPath(),
                            output.getCanonicalPath(), compressWidth,
                            compressHeight, new org.ffmpeg.android.ShellUtils.ShellCallback() {
                                @Override
                                public void shellOut(String s) {
                                    LogUtil.d("shellout", "shellout:" + s);
                                }

                                // The completion steps and message 3 run whatever exit code i is
                                // passed.
                                @Override
                                public void processComplete(int i) {
                                    // 压缩完成后按需删除原视频
                                    if (deleteSourceAfterCompress) {
                                        sourceFile.delete();
                                        // If the source name contains its folder's name, as in
                                        // rec_1/rec_1.mp4, the whole folder is removed as well.
                                        String parentFileName = sourceFile
                                                .getParentFile().getName();
                                        if (sourceFile.getName().contains(
                                                parentFileName)) {
                                            FileUtil.deleteFile(sourceFile
                                                    .getParentFile().getPath());
                                        }
                                    }
                                    // The result goes through messageHandler so the grid update
                                    // runs on the main thread.
                                    final Message msg = new Message();
                                    msg.what = 3;
                                    Bundle data = new Bundle();
                                    data.putString("COMPRESS_VIDEO_PATH",
                                            ("file://" + output.getPath()));
                                    data.putString("COMPRESS_VIDEO_NAME",
                                            compressFileName);
                                    msg.setData(data);
                                    messageHandler.sendMessage(msg);
                                    LogUtil.i("压缩成功的地址:" + output.getPath());
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // endregion
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching this activity after it is destroyed.
        MyApplication.getBus().unregister(this);
    }

    /**
     * When the failure view is showing and a user has since logged in, the screen reloads. It then
     * redraws the tag area from the app-wide tag list, capped at 10 as in handleProfileResult.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 错误页面显示中且已登录时，重新加载
        if (loadingView != null && loadingView.isFailed()) {
            if (UserSession.getInstance().isLoggedIn()) {
                loadingView.dismissLoadingView();
                // 显示用户信息并加载数据
                showCurrentUser();
            }
        }
        if (MyApplication.mTags.size() > 0) {
            lab_tags.setVisibility(View.VISIBLE);
            if (MyApplication.mTags.size() >= 10) {
                tv_label.setVisibility(View.GONE);
                lab_tags.setLabels(MyApplication.mTags.subList(0, 10), false);
            } else {
                lab_tags.setLabels(MyApplication.mTags, false);
                tv_label.setVisibility(View.VISIBLE);
            }
        } else {
            lab_tags.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        confirmDiscard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The share list is rebuilt on each successful save, so it is emptied whenever the screen
        // goes to the background.
        shareImageList.clear();
    }

    // 确认退出编辑
    private void confirmDiscard() {
        // The app-wide compressing flag is cleared first, whether or not the user then leaves.
        MyApplication.getInstance().setComressing(false);
        // With no changes the activity finishes at once. With changes, the confirm button only
        // closes the dialog and keeps the editor open. The cancel button clears the compression
        // folder, deletes the video path saved in AppConfig, empties the selected list and
        // finishes.
        if (hasUnsavedChanges()) {
            final ConfirmDialog2 dialog = new ConfirmDialog2(EditPersonInfoActivity.this);
            dialog.showInfo("提示", "放弃编辑后，本次编辑的内容将会丢失，确定放弃？",
                    "取消", "确定");
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getCancelButton().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            try {
                                FileUtil.clearDirectory(AppConstants.editCompressPath);
                                String strVideoPath = AppConfig.getInstance().getVideoPath();
                                if (!StringUtils.isEmpty(strVideoPath)) {
                                    File file = new File(strVideoPath);
                                    if (file.exists()) {
                                        file.delete();
                                        AppConfig.getInstance().setVideoPath("");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                finish();
                            }
                            MyApplication.getmSeletedImg().clear();
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

    // 检查编辑内容，如果没有编辑，直接返回
    // 编辑内容是否和之前的一致
    private boolean hasUnsavedChanges() {
        // region 对比编辑前后的图片
        List<PhotoInfoEntity> originPhotos = originalInfo.getPhotos();
        // Photos count as changed when the three counts differ (baseline, editedInfo, and the grid
        // without its placeholder) or any position holds a different id. Position-by-position id
        // comparison also catches a reorder of server photos.
        List<PhotoInfoEntity> editedPhotos = editedInfo.getPhotos();

        // The placeholder is present only while there are fewer than 12 photos; with a full grid,
        // every entry counts.
        int photoSize = photoList.size();
        // 需要减掉最后一个添加+号
        if (CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl())) {
            photoSize = photoSize - 1;
        }
        boolean isModifyPhoto = false;
        // 原始数据照片和编辑照片不一致需要更新
        if ((originPhotos.size() == editedPhotos.size())
                && (originPhotos.size() == photoSize)) {
            for (int i = 0; i < originPhotos.size(); i++) {
                PhotoInfoEntity originInfo = originPhotos.get(i);
                PhotoInfoEntity editInfo = editedPhotos.get(i);
                if (originInfo.getId() != editInfo.getId()) {
                    isModifyPhoto = true;
                }
            }
        } else {
            isModifyPhoto = true;
        }
        // 宣言
        if (editedInfo.getDeclaration() == null) {
            editedInfo.setDeclaration("");
        }
        if (originalInfo.getDeclaration() == null) {
            originalInfo.setDeclaration("");
        }
        // Both declarations were turned from null into empty strings just above, so null and ""
        // compare equal and equals always has a non-null receiver.
        boolean isModifyDeclaration = !editedInfo.getDeclaration().equals(
                originalInfo.getDeclaration());
        if (isModifyPhoto || isModifyDeclaration) {
            return true;
        }
        // endregion
        // 生日
        if (!StringUtils.isEmpty(tv_birthday.getText().toString())) {
            // Compares the label's timestamp with the baseline. An empty conversion result is
            // treated as 0.
            String timestamp = DateUtil.toTimestamp(tv_birthday.getText()
                    .toString());
            if (StringUtils.isEmpty(timestamp)) {
                timestamp = "0";
            }
            double originBirthday = originalInfo.getBirthday();
            double currentBirthday = Double.valueOf(timestamp);
            if (originBirthday != currentBirthday) {// 生日有变动
                return true;
            }
        }
        // 录制的音频是否和原信息一致
        if (originalInfo.getAudio() != null) {
            // Audio counts as changed when both exist with different urls, or when audio appears
            // where the baseline had none.
            String audioUrl = originalInfo.getAudio().getUrl();
            if (editedInfo.getAudio() != null) {
                if (!audioUrl.equals(editedInfo.getAudio().getUrl())) {
                    return true;
                }
            }
        } else {// 空音频
            if (editedInfo.getAudio() != null) {
                return true;
            }
        }
        // 性别
        if (editedInfo.getGender() != originalInfo.getGender()) {
            return true;
        }
        // 身高
        if (editedInfo.getHeight() != originalInfo.getHeight()) {
            return true;
        }
        // 体重
        if (editedInfo.getWeight() != originalInfo.getWeight()) {
            return true;
        }
        // 学历
        if (editedInfo.getEducation() != originalInfo.getEducation()) {
            return true;
        }
        // 职位
        if (editedInfo.getJob() != originalInfo.getJob()) {
            return true;
        }
        // 收入
        if (editedInfo.getIncome() != originalInfo.getIncome()) {
            return true;
        }
        // 住房
        if (editedInfo.getHouse() != originalInfo.getHouse()) {
            return true;
        }
        // 汽车
        if (editedInfo.getCar() != originalInfo.getCar()) {
            return true;
        }
        // 情感
        if (editedInfo.getMarital_status() != originalInfo.getMarital_status()) {
            return true;
        }
        // 理想伴侣
        if (editedInfo.getWant_gender() != originalInfo.getWant_gender()) {
            return true;
        }
        // 隐私修改，
        if (editedInfo.getPrivacy_status() != originalInfo.getPrivacy_status()) {
            return true;
        }
        // 修改基本信息
        if (editedInfo.isBasicModify()) {
            return true;
        }
        return false;
    }

    // 保存资料
    private void saveProfile() {
        // A save needs at least one real photo, a gender code, a birthday and a height. Each
        // missing item stops the save with its own toast before anything is uploaded.
        if (photoList.size() == 1 && CONST_ADD.equals(photoList.get(0).getUrl())) {
            Toast.makeText(this, "交友照片没有上传哦！", Toast.LENGTH_LONG).show();
            return;
        }
        if (editedInfo.getGender() == 0) {
            Toast.makeText(this, "性别没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        }
        if (editedInfo.getBirthday() == 0) {
            Toast.makeText(this, "生日没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        }
        if (editedInfo.getHeight() == 0) {
            Toast.makeText(this, "身高没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        }

        uploadProgressDialog.show();

        // 如果同步头像，等同步头像完成后再上传新的照片
        if (editedInfo.getSync_avatar() == 1) {
            // The first grid entry is the cover. With no big_url it is local: GIFs are refused, an
            // .mp4 goes to cropVideoCover for a first frame, and other images are copied to the
            // temp folder and sent to UpLoadService as avatar type 7. A server image is downloaded
            // first, and GIFs are again refused. Either way, the save continues in
            // onEvent(UploadOptions2).
            PhotoInfoEntity coverImage = photoList.get(0);
            String localPath = coverImage.getLoaclUrl();
            if (StringUtils.isEmpty(coverImage.getBig_url())
                    && !CONST_ADD.equals(coverImage.getUrl())) {
                if (localPath.endsWith(".gif")) {
                    uploadProgressDialog.dismiss();
                    Toast.makeText(context, "头像不能为动图", Toast.LENGTH_LONG)
                            .show();
                    return;
                } else if (localPath.endsWith(".mp4")) {
                    // 选择的是一张本地视频，需要截取第一帧作为头像
                    cropVideoCover(localPath);
                } else {
                    localPath = localPath.contains("file://") ? localPath
                            .replace("file://", "") : localPath;
                    // 处理头像裁剪
                    String tempPic = ImageFileUtil.copyToTemp(localPath, AppConstants.tempPath, ImageFileUtil.buildKey("0.9"));
                    // The temp path reaches the upload service through a static application field,
                    // not through the intent.
                    MyApplication.setSync_avatar_path(tempPic);
                    Intent intent = new Intent(context,
                            UpLoadService.class);
                    intent.putExtra("type", 7);// 上传头像
                    intent.putExtra("from_type", "type_edit");// 来自编辑资料
                    startService(intent);
                }
            } else if (coverImage.getBig_url().contains("http")) {
                // 下载到本地，然后调用上传接口上传
                if (coverImage.getBig_url().contains(".gif")) {
                    uploadProgressDialog.dismiss();
                    Toast.makeText(context, "头像不能为动图", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // Downloads into imagesPath. The callback's result is used as the saved file's
                // path.
                ImageLoader.getInstance().download(coverImage.getBig_url(),
                        AppConstants.imagesPath,
                        new ResultCallback() {
                            @Override
                            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                                if (uploadProgressDialog != null) {
                                    uploadProgressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onSuccess(Object result) {
                                String tempPic = (String) result;
                                MyApplication.setSync_avatar_path(tempPic);
                                Intent intent = new Intent(context,
                                        UpLoadService.class);
                                intent.putExtra("type",
                                        7);// 上传头像
                                intent.putExtra("from_type", "type_edit");// 来自编辑资料
                                startService(intent);
                            }
                        });
            }
        } else {
            // Without avatar sync, photo uploads start immediately.
            uploadPhotos();
        }
    }

    private void cropVideoCover(String coverPath) {
        try {
            String local_Path = null;
            if (coverPath.contains("file://")) {
                local_Path = coverPath.replace("file://", "");
            }
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            File videoPath = new File(local_Path);
            if (videoPath.exists()) {
                Bitmap bitmap;
                try {
                    mmr.setDataSource(videoPath.getAbsolutePath());
                    bitmap = mmr.getFrameAtTime();
                } finally {
                    // The retriever is released in finally, so it is freed even when reading the
                    // frame throws.
                    mmr.release();
                }
                if (bitmap != null) {
                    String first_photo_path = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + "_crop.jpg";
                    try {

                        FileOutputStream fos = new FileOutputStream(
                                first_photo_path);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    File tempFile = new File(first_photo_path);
                    if (tempFile.exists()) {
                        LogUtil.i("第一帧图片文件存在");
                        MyApplication.setSync_avatar_path(first_photo_path);
                        cropCoverPath = first_photo_path;
                        Intent intent = new Intent(context,
                                UpLoadService.class);
                        intent.putExtra("type", 7);// 上传头像
                        intent.putExtra("from_type", "type_edit");// 来自编辑资料
                        startService(intent);
                    } else {
                        LogUtil.i("第一帧图片文件不存在");
                    }

                }
            } else {
                mmr.release();
                LogUtil.i("视频文件不存在");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the local url of each real entry that has id 0 and no key into the shared selected
     * list. If any were found, UpLoadService type 5 uploads them and checkUploadState starts
     * polling; otherwise the profile is submitted at once.
     */
    private void uploadPhotos() {
        int index = 0;
        MyApplication.getmSeletedImg().clear();
        while (index < photoList.size()) {
            PhotoInfoEntity info = photoList.get(index);
            if (info.getId() == 0 && StringUtils.isEmpty(info.getKey())) {
                // 未上传过服务器，选择的是本地图片
                if (!CONST_ADD.equals(info.getUrl())) {
                    MyApplication.getmSeletedImg().add(
                            info.getLoaclUrl());
                }
            }
            index++;
        }
        if (MyApplication.getmSeletedImg().size() > 0) {
            Intent intent = new Intent(context, UpLoadService.class);
            intent.putExtra("type", 5);// 上传图片
            startService(intent);
            checkUploadState();
        } else {
            submitProfileEdit();
        }
    }

    // 检查上传状态
    private void checkUploadState() {
        // region 对比编辑前后的图片
        int photoSize = 0;
        // The check passes when editedInfo holds as many photos as the grid (placeholder excluded)
        // and every one has a key. Until then, message 1 runs this check again on the main thread,
        // while event 12 fills in keys as each upload finishes.
        if (photoList.size() > 0) {
            photoSize = photoList.size();
            // 需要减掉最后一个添加+号
            if (CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl())) {
                photoSize = photoSize - 1;
            }
        }
        // 是否所有照片都已上传
        boolean allUploaded = true;
        for (int i = 0; i < editedInfo.getPhotos().size(); i++) {
            PhotoInfoEntity editInfo = editedInfo.getPhotos().get(i);
            if (StringUtils.isEmpty(editInfo.getKey())) {
                allUploaded = false;
                break;
            }
        }
        if (photoSize == editedInfo.getPhotos().size() && allUploaded) {
            submitProfileEdit();
        } else {
            messageHandler.sendEmptyMessage(1);// 重新检查上传状态
        }
    }

    // 提交编辑(修改头像、性别等数据)
    private void submitProfileEdit() {
        // Null or empty declarations become "" so the comparison below works on non-null strings.
        if (StringUtils.isEmpty(originalInfo.getDeclaration())) {
            originalInfo.setDeclaration("");
        }
        if (StringUtils.isEmpty(editedInfo.getDeclaration())) {
            editedInfo.setDeclaration("");
        }
        boolean isModifyDeclaration = !originalInfo.getDeclaration().equals(
                editedInfo.getDeclaration());
        // Audio counts as modified when it appears, disappears or changes url. Both flags go to
        // editMeet together with editedInfo.
        boolean isModifyAudio;
        if (originalInfo.getAudio() == null) {// 没有录音
            isModifyAudio = !(editedInfo.getAudio() == null);
        } else {
            isModifyAudio = (editedInfo.getAudio() == null) || (!originalInfo
                    .getAudio().getUrl()
                    .equals(editedInfo.getAudio().getUrl()));
        }
        photoSaveRequest.editMeet(isModifyDeclaration, isModifyAudio, editedInfo,
                new ApiResultCallback<PhotoBackEntity>() {
                    @Override
                    public void onSuccess(PhotoBackEntity result) {
                        handleSaveResult(result);
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                        if (uploadProgressDialog != null) {
                            uploadProgressDialog.dismiss();
                        }
                    }

                    // On ret 0, writes gender and the birthday label text to the session and to
                    // the local UserDataEntity row by uid, then posts the gender, birthday and
                    // saved events. It then prepares sharing: any saved photo with id 0 counts as
                    // new, the last .mp4 in the grid becomes the shared video, and up to nine
                    // returned photos become share strings. The progress dialog closes for every
                    // delivered result.
                    public void handleSaveResult(final PhotoBackEntity result) {
                        super.onSuccess(result);
                        if (result.getRet() == 0) {
                            // 保存本地数据库更新
                            // 更新性别
                            UserSession
                                    .getInstance()
                                    .getCurrentUser()
                                    .setGender(
                                            editedInfo.getGender());
                            new Update(
                                    UserDataEntity.class)
                                    .set("gender = ? ",
                                            editedInfo.getGender())
                                    .where("uid = ? ",
                                            currentUser.getUid())
                                    .execute();
                            MyApplication
                                    .getBus()
                                    .post(new GenderUpdatedEvent());
                            // 更新生日,出生日期
                            UserSession.getInstance().getCurrentUser().setBirthday(
                                    tv_birthday.getText().toString());
                            new Update(UserDataEntity.class).set(
                                    "birthday = ? ",
                                    tv_birthday.getText().toString()).where("uid = ? ",
                                    currentUser.getUid()).execute();
                            MyApplication.getBus().post(new BirthdayUpdatedEvent());
                            MyApplication.getBus().post(new ProfileSavedEvent());
                            // region 如果有新增加图片，则出现分享弹窗，否则直接回到原界面
                            boolean hasNewPhotos = false;
                            int index = 0;
                            while (index < editedInfo.getPhotos().size()) {
                                PhotoInfoEntity info = editedInfo.getPhotos().get(index);
                                if (info.getId() == 0) {
                                    hasNewPhotos = true;
                                    break;
                                }
                                index++;
                            }
                            shareImageList.clear();
                            index = photoList.size() - 1;
                            while (index >= 0) {
                                PhotoInfoEntity info = photoList.get(index);
                                if (!StringUtils.isEmpty(info.getLoaclUrl()) && info.getLoaclUrl().endsWith(".mp4")) {
                                    if (info.getLoaclUrl().startsWith("file://")) {
                                        videoPathForShare = info.getLoaclUrl().replace("file://", "");
                                    } else {
                                        videoPathForShare = info.getLoaclUrl();
                                    }
                                    break;
                                }
                                index--;
                            }
                            // The backward scan keeps the last entry in the server's list that has
                            // a video url.
                            index = result.getData().getAll_photos().size() - 1;
                            while (index >= 0) {
                                PhotoBackData info = result.getData().getAll_photos().get(index);
                                if (!StringUtils.isEmpty(info.getVideo_url())) {
                                    coverPhotoData = info;
                                    break;
                                }
                                index--;
                            }
                            for (PhotoBackData photoBackEntity : result.getData().getAll_photos()) {
                                if (shareImageList.size() < 9) {
                                    // The size is appended as more path when big_url already has a
                                    // query, otherwise as a new query, so a plain url becomes
                                    // url?width/640/height/480.
                                    if (photoBackEntity.getBig_url().contains("?")) {
                                        // 分享图
                                        shareImageList.add(photoBackEntity.getBig_url()
                                                + "/width/" + photoBackEntity.getWidth() + "/height/" + photoBackEntity.getHeight());
                                    } else {
                                        shareImageList.add(photoBackEntity.getBig_url() + "?width/"
                                                + photoBackEntity.getWidth() + "/height/" + photoBackEntity.getHeight());
                                    }
                                    LogUtil.d("shareList url:" + photoBackEntity.getBig_url() + "width/" + photoBackEntity.getWidth() + "/height/" + photoBackEntity.getHeight());
                                }
                            }
                            if (needRefresh) {
                                MyApplication.getBus().post(new EmptyRecord());
                                needRefresh = false;
                            }
                            LogUtil.d("edit flag:" + hasNewPhotos);
                            // New photos bring up the share prompt. Sharing sends either the video
                            // or the image list to PaiPublishActivity and finishes; declining
                            // clears the compression folder and follows entryType.
                            if (hasNewPhotos) {
                                final ConfirmDialog2 dialog
                                        = new ConfirmDialog2(context);
                                dialog.showInfo(
                                        "提示", "资料更新成功，是否分享动态到"
                                                + getResources().getString(R.string.pai_name) + "？",
                                        "分享", "取消");
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.getCancelButton()
                                        .setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            View v) {
                                                        dialog.dismiss();
                                                        FileUtil.clearDirectory(AppConstants.editCompressPath);
                                                        if (entryType == 1) {
                                                            // 跳转到Pai
                                                            Intent intent = new Intent(
                                                                    context,
                                                                    PaiFriendActivity.class);
                                                            startActivity(intent);
                                                            finish();
                                                        } else if (entryType == 2) {
                                                            finish();
                                                        } else if (entryType == 3) {
                                                            finish();
                                                        }
                                                    }
                                                });
                                dialog.getConfirmButton()
                                        .setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                        // A video found in the grid takes priority over
                                                        // images. Its cover extras come from
                                                        // coverPhotoData's url, key, width and height.
                                                        if (!StringUtils.isEmpty(videoPathForShare)) {
                                                            Intent videoShareIntent = new Intent(EditPersonInfoActivity.this.context, PaiPublishActivity.class);
                                                            videoShareIntent.putExtra("path",
                                                                    videoPathForShare);
                                                            videoShareIntent.putExtra("share_text",
                                                                    result.getData().getShare_txt());
                                                            videoShareIntent.putExtra("path_cover",
                                                                    coverPhotoData.getUrl());
                                                            videoShareIntent.putExtra("share_video_key",
                                                                    coverPhotoData.getKey());
                                                            videoShareIntent.putExtra("width",
                                                                    coverPhotoData.getWidth());
                                                            videoShareIntent.putExtra("height",
                                                                    coverPhotoData.getHeight());
                                                            videoShareIntent.putExtra("share_from",
                                                                    true);
                                                            videoShareIntent.putExtra("need_start_photo_select_activity", false);
                                                            startActivity(videoShareIntent);
                                                        } else {
                                                            Intent imageShareIntent = new Intent(EditPersonInfoActivity.this.context, PaiPublishActivity.class);
                                                            imageShareIntent.putCharSequenceArrayListExtra("share_img_list",
                                                                    shareImageList);
                                                            imageShareIntent.putExtra("share_text",
                                                                    result.getData().getShare_txt());
                                                            imageShareIntent.putExtra("share_from",
                                                                    true);
                                                            startActivity(imageShareIntent);
                                                        }
                                                        finish();
                                                    }
                                                });
                            } else {
                                // 目标：保存修改提交完成，返回到初始设定的类型界面
                                if (entryType == 1) {
                                    Intent intent = new Intent(context,
                                            PaiFriendActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (entryType == 3) {
                                    finish();
                                } else if (entryType == 2) {
                                    finish();
                                }
                            }
                            // After a successful save, editedInfo.photos is emptied; events 11, 12
                            // and 13 rebuild it from photoList.
                            AppConfig2.getInstance().clearBaseSettings();
                            editedInfo.getPhotos().clear();
                            // endregion
                        }
                        uploadProgressDialog.dismiss();
                    }
                });
    }

}
