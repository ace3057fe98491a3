/*
 * Runs the screen for writing a reply to a forum thread, where the reply is a list of
 * text-and-media blocks that can take emoji, @ mentions, images and videos. Intent extras set the
 * thread, post and reply target, and events on the application bus update the focused block,
 * insert emoji and mentions, and attach media. Publishing strips the "add" entries and counts the
 * attachments. It then either starts UpLoadService and waits until one uploaded key event has
 * arrived per attachment, or submits at once. Videos are compressed on a worker thread and the
 * result is posted back through the handler. The publishRequested flag decides whether finish()
 * leaves at once or asks for confirmation first.
 */
package com.pelmevex.app104275.activity.Forum;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.activity.Forum.adapter.EmojiPagerAdapter;
import com.pelmevex.app104275.activity.Forum.adapter.ImgTextAdapter;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.emoji.entity.EmojiItem;
import com.pelmevex.app104275.emoji.util.EmojiInputUtil;
import com.pelmevex.app104275.data.ShowKeyboardEvent;
import com.pelmevex.app104275.data.chat2.ContactHeader;
import com.pelmevex.app104275.data.forum.ForumListViewState;
import com.pelmevex.app104275.data.forum.PageInfo;
import com.pelmevex.app104275.data.request.ReplySuccessEvent;
import com.pelmevex.app104275.entity.BaiduEntity;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.entity.forum.AddImgTextEntity;
import com.pelmevex.app104275.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app104275.entity.forum.ResultPublishForumEntity;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.LocationHelper;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.DeviceUtil;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.wedgit.CircleIndicator;
import com.pelmevex.app104275.wedgit.CustomRecyclerView;
import com.pelmevex.app104275.wedgit.MyScrollView;
import com.pelmevex.app104275.wedgit.PasteEditText;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.KeyboardWatcher;
import com.baidu.location.LocationClient;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostPublicActivity extends BaseActivity implements KeyboardWatcher.KeyboardListener {

    public static final String F_ID = "fid";
    public static final String F_TITLE = "threadtitle";
    public static final String P_ID = "p_id";
    public static final String R_HINT_NAME = "r_hint_Name";
    public static final String R_ID = "r_Id";
    public static final String R_NAME = "r_Name";
    public static final String TOUCH_ID = "replyId";
    public static final String T_ID = "t_id";
    public static final int REQUEST_CODE_PHOTO = 520;//相册
    public static final int REQUEST_CODE_ADD_PHOTO = 522;//添加图片
    public static final int REQUEST_CODE_TAKE_PHOTO = 523;//拍照
    public static final int MSG_COMPRESS_ING = 100;
    public static final int MSG_COMPRESS_SUCCESS = 101;
    public static final int MSG_REFRESH_IMAG = 103;
    public static final int MSG_HIDE_KEYBROAD = 102;
    @BindView(R.id.activity_publish)
    LinearLayout activity_publish;
    @BindView(R.id.img_at)
    ImageView img_at;
    @BindView(R.id.imgFace)
    ImageView imgFace;
    @BindView(R.id.img_photo)
    ImageView img_photo;
    @BindView(R.id.tv_forum_publish)
    TextView tv_forum_publish;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    Button rl_finish;
    @BindView(R.id.sv_root)
    MyScrollView sv_root;
    @BindView(R.id.linFace)
    LinearLayout linFace;
    @BindView(R.id.tv_add_image_text)
    TextView tv_add_image_text;
    @BindView(R.id.rv_add_content)
    CustomRecyclerView rv_add_content;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.emoji_viewpager)
    ViewPager emoji_viewpager;
    private ConfirmDialog exitDialog;
    private KeyboardWatcher keyboardHelper;
    /**
     * Reply blocks shown by imgTextAdapter. Item 0 always exists: it is created with the hint and
     * is the only block whose text is required to publish.
     */
    private ArrayList<AddImgTextEntity> contentItems;
    /**
     * Edit text and block index that emoji, mentions and keyboard scrolling act on. Both are set
     * by the "type_focus" and "TYPE_FIRST_ITEM" events.
     */
    private PasteEditText focusedEditText;
    private int focusedPosition;
    private LinearLayoutManager layoutManager;
    private ImgTextAdapter imgTextAdapter;
    private ThreadApi<ResultPublishForumEntity> publishApi = new ThreadApi<>();
    private ProgressDialog progressDialog;
    /**
     * Keys collected from upload events. submitForum runs when the number of keys reaches
     * uploadTotal, and publish() resets both before each attempt.
     */
    private List<ForumQiNiuKeyEntity> uploadedKeys = new ArrayList<>();
    private int uploadTotal;
    private String forumId;
    private String threadId = "";
    private String postId = "";
    private String touchId = "";
    private String replyUserId = "";
    private String replyUserName = "";
    private String unusedText = "";
    private String threadTitle = "";
    private String hintName;
    private String contentJson;
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Stay null until a location callback reports code 61 or 161. String.valueOf on a null Double
     * then sends the text "null" to replyThread.
     */
    private Double latitude;
    private Double longitude;
    private EmojiPagerAdapter emojiPagerAdapter;
    /**
     * Set when the user taps publish, so that a later finish() exits without the confirm dialog.
     * Every failure path clears it again.
     */
    private boolean publishRequested = false;
    //--------视频压缩------

    private Snackbar compressSnackbar;

    /**
     * Target compression size. It is set by computeVideoSize or computeSizeFromDimensions, and it
     * is also stamped on new .mp4 entries in updateImageList.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int orientation = 1;//方向：1，竖屏，2，横屏
    /**
     * Suffix that replaces ".mp4" in the compressed file name. The success handler rebuilds names
     * with it, so it must still hold the value from the same compression run.
     */
    private String compressedVideoName;
    /**
     * Index of the block whose video is being compressed, or -1 when none is. With -1 the success
     * message only dismisses the snackbar.
     */
    private int addPosition = -1;
    private boolean deleteSourceVideo = false;
    private Runnable showKeyboardRunnable = new Runnable() {
        public void run() {
            showKeyboard();
        }
    };
    /**
     * 处理视频压缩和图片刷新的消息
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COMPRESS_ING:
                    compressSnackbar.show();

                    // The compression request carries the source path, the target block and
                    // whether to delete the source afterwards. These are stored in fields because
                    // the worker thread reads them later.
                    String sourcePath = msg.getData().getString("VIDEO_PATH");
                    addPosition = msg.getData().getInt("ADD_POSITION");
                    deleteSourceVideo = msg.getData().getBoolean("IS_DELETE");
                    startVideoCompress(sourcePath);
                    break;

                case MSG_COMPRESS_SUCCESS:
                    try {
                        compressSnackbar.dismiss();
                        MyApplication.getInstance().setComressing(false);
                        if (addPosition == -1) return;
                        String compressPath = msg.getData().getString("COMPRESS_VIDEO_PATH");
                        String compressName = msg.getData().getString("COMPRESS_VIDEO_NAME");

                        // Matches each media entry against the compressed name. For example, a url
                        // ending in "clip.mp4" with suffix "123comp.mp4" gives "clip123comp.mp4".
                        // That equals the name built in doCompress, so the entry is switched to
                        // the compressed path and size with type 1.
                        List<ForumQiNiuKeyEntity> imagePaths = contentItems.get(addPosition).getImagePath();
                        for (int i = 0; i < imagePaths.size(); i++) {
                            ForumQiNiuKeyEntity imgPath = imagePaths.get(i);
                            String path = imgPath.getUrl();
                            if ("add".equals(path)) {
                                continue;
                            }
                            String name = path.substring(path.lastIndexOf("/") + 1).replace(".mp4", compressedVideoName);
                            if (name.equals(compressName)) {
                                imgPath.setUrl(compressPath);
                                imgPath.setWidth(videoWidth);
                                imgPath.setHeight(videoHeight);
                                imgPath.setType(1);
                            }
                        }
                        imgTextAdapter.notifyItemChanged(addPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_REFRESH_IMAG:
                    imgTextAdapter.refreshImages(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post_public);

        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        MyApplication.getBus().register(this);

        // A duration of Integer.MAX_VALUE keeps the snackbar up until the success handler or the
        // error path in doCompress dismisses it.
        compressSnackbar = Snackbar.make(activity_publish, "视频正在处理...", Integer.MAX_VALUE);
        // Each extra is read in its own try. getExtras() can be null, and then the exception sets
        // the default. Only hintName falls back to "回复". A missing key instead yields the ""
        // passed to getString.
        try {
            threadId = getIntent().getExtras().getString("t_id", "");
        } catch (Exception e) {
            threadId = "";
        }
        try {
            postId = getIntent().getExtras().getString("p_id", "");
        } catch (Exception e) {
            postId = "";
        }
        try {
            replyUserId = getIntent().getExtras().getString("r_Id", "");
        } catch (Exception e) {
            replyUserId = "";
        }
        try {
            replyUserName = getIntent().getExtras().getString("r_Name", "");
        } catch (Exception e) {
            replyUserName = "";
        }
        try {
            touchId = getIntent().getExtras().getString("replyId", "");
        } catch (Exception e) {
            touchId = "";
        }
        try {
            threadTitle = getIntent().getExtras().getString("threadtitle", "");
        } catch (Exception e) {
            threadTitle = "";
        }
        try {
            hintName = getIntent().getExtras().getString("r_hint_Name", "");
        } catch (Exception e) {
            hintName = "回复";
        }
        // When the reply target is the same as touchId, the reply user is sent as "0".
        if (replyUserId.equals(touchId)) {
            replyUserId = "0";
        }
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("评论发布中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        forumId = getIntent().getStringExtra(F_ID);
        emojiPagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager());
        try {
            // Scrolls the root to the top. Any failure here is ignored so setup can go on.
            sv_root.smoothScrollTo(0, 0);
        } catch (Exception e) {

        }
        // The keyboard watcher calls onKeyboardShown, which scrolls the focused block into view.
        keyboardHelper = new KeyboardWatcher(this);
        keyboardHelper.setKeyboardListener(this);
        initViews();
        // Starts an asynchronous location request. Publishing does not wait for it, so a reply
        // sent before it answers goes out with null coordinates.
        requestLocation();
    }

    private void initViews() {
        exitDialog = new ConfirmDialog(context);
        setupFaceToggle();
        initContentList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager
                .setOrientation(LinearLayoutManager.HORIZONTAL);
        emoji_viewpager.setAdapter(emojiPagerAdapter);
        circleIndicator.setViewPager(emoji_viewpager);
    }

    private void setupFaceToggle() {
        linFace.setVisibility(View.GONE);
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the emoji panel and tints the icon to match. The keyboard is always
                // hidden because both would otherwise compete for the same space.
                if (linFace.getVisibility() == View.VISIBLE) {
                    imgFace.setColorFilter(ContextCompat.getColor(context,
                            R.color.color_999999));
                    linFace.setVisibility(View.GONE);
                } else {
                    imgFace.setColorFilter(ContextCompat.getColor(context,
                            R.color.color_pai_zan_tint));
                    linFace.setVisibility(View.VISIBLE);
                }
                hideKeyboard();
            }
        });
    }

    private void requestLocation() {
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baidu) {
                try {
                    // Coordinates are taken only for error codes 61 and 161. With any other code
                    // the previous values stay. An exception from a null result is caught and
                    // logged.
                    if (baidu.getErrorCode() == 61 || baidu.getErrorCode() == 161) {
                        latitude = baidu.getLatitude();
                        longitude = baidu.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initContentList() {
        contentItems = new ArrayList<>();
        AddImgTextEntity firstItem = new AddImgTextEntity();
        firstItem.setHintName(hintName);
        contentItems.add(firstItem);
        layoutManager = new LinearLayoutManager(this);
        rv_add_content.setLayoutManager(layoutManager);
        // The adapter shares contentItems, so adding or editing blocks through it changes the list
        // that publish() reads. setFocusFirstItem makes block 0 take focus at the start.
        imgTextAdapter = new ImgTextAdapter(this, contentItems, 2, handler);
        rv_add_content.setAdapter(imgTextAdapter);
        imgTextAdapter.setFocusFirstItem(true);
    }

    @OnClick({R.id.img_at, R.id.img_photo, R.id.tv_add_image_text, R.id.rl_finish, R.id.tv_forum_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_at:
                // Opens the contact picker with the focused block index as a string and the cursor
                // offset. onEvent(ContactHeader) reads that index back from the header name.
                // Nothing happens until a block has reported focus.
                if (focusedEditText != null) {
                    UrlOpener.openAtContacts(context, String.valueOf(focusedPosition), focusedEditText.getSelectionStart());
                }
                break;

            case R.id.img_photo:
            case R.id.tv_add_image_text:
                if (linFace.getVisibility() == View.VISIBLE) {
                    linFace.setVisibility(View.GONE);
                    imgFace.setColorFilter(ContextCompat.getColor(context,
                            R.color.color_999999));
                }
                // A reply holds at most 9 blocks. The scroll is posted so that it runs after the
                // new item has been laid out, which lets FOCUS_DOWN reach it.
                if (contentItems.size() >= 9) {
                    Toast.makeText(this, "最多只能添加9个图文", Toast.LENGTH_LONG).show();
                } else {
                    AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
                    imgTextAdapter.addItem(addImgTextEntity);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sv_root.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
                hideKeyboard();
                break;

            case R.id.rl_finish:
                finish();
                break;

            case R.id.tv_forum_publish:
                publishRequested = true;
                hideKeyboard();
                publish();
                break;
        }
    }

    //选择成功了
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
            case REQUEST_CODE_ADD_PHOTO:
            case REQUEST_CODE_TAKE_PHOTO:
                if (data != null) {
                    // BACK_POSITION names the block that received the media. -1 makes
                    // updateImageList do nothing. The orientation is kept for the next
                    // computeVideoSize call.
                    int position = data.getIntExtra("BACK_POSITION", -1);
                    //图片的方向
                    orientation = data.getIntExtra("orientation", 1);
                    updateImageList(position);
                }
                break;
        }
    }

    //更新图文数组
    private void updateImageList(int position) {
        if (position != -1) {
            // When the selection is exactly at the attachment limit, the trailing "add" entry of
            // that block's current list is dropped.
            if (MyApplication.getmSeletedImg().size() == AppConfig2.getInstance().getMaxAttachmentNum()) {
                List<ForumQiNiuKeyEntity> addListImgEntities = contentItems
                        .get(position).getImagePath();
                ForumQiNiuKeyEntity addImg = addListImgEntities
                        .get(addListImgEntities.size() - 1);
                if (addImg.getUrl().equals("add")) {
                    addListImgEntities.remove(addImg);
                }
            }
            // Rebuilds the block's media from the application-wide selection rather than merging,
            // so the selection must hold everything that block should show. A path ending in .mp4
            // counts as video and takes the current target size.
            List<ForumQiNiuKeyEntity> imgEntities = new ArrayList<ForumQiNiuKeyEntity>();
            for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
                String path = MyApplication.getmSeletedImg().get(i);
                //路径是mp4说明是视频
                if (path.endsWith(".mp4")) {
                    entity.setWidth(videoWidth);
                    entity.setHeight(videoHeight);
                    entity.setType(1);
                } else {
                    entity.setType(0);
                }
                entity.setUrl(path);
                imgEntities.add(entity);
            }
            contentItems.get(position).setImagePath(imgEntities);
            // Sends the refresh through the handler, so the adapter redraws that block on the next
            // message loop turn.
            Message msg = new Message();
            msg.what = MSG_REFRESH_IMAG;
            msg.arg1 = position;
            handler.sendMessage(msg);
            MyApplication.getAllImageList().clear();

            // Rebuilds the global image list from every block, skipping the "add" entries.
            for (int i = 0; i < contentItems.size(); i++) {
                List<ForumQiNiuKeyEntity> imagePaths = contentItems
                        .get(i).getImagePath();
                for (int j = 0; j < imagePaths.size(); j++) {
                    if (!imagePaths.get(j).getUrl()
                            .equals("add")) {
                        MyApplication.getAllImageList()
                                .add(imagePaths.get(j).getUrl());
                    }
                }
            }
        }
    }

    public void onEvent(ForumListViewState event) {
        // Each uploaded key counts toward uploadTotal. For example, with 3 attachments, the third
        // key event triggers submitForum. Keys are only accepted while this activity is registered
        // on the bus.
        if ("qiniu_image_key".equals(event.getCaption())) {
            ForumQiNiuKeyEntity qiniuKey = event.getQiniuKey();
            uploadedKeys.add(qiniuKey);
            if (uploadedKeys.size() == uploadTotal) {
                submitForum();
            }
        } else if ("type_hide_emoji".equals(event.getCaption())) {
            linFace.setVisibility(View.GONE);
            imgFace.setColorFilter(ContextCompat.getColor(context,
                    R.color.color_999999));
        } else if ("type_emoji".equals(event.getCaption())) {
            if (focusedEditText != null) {
                // getColumns is the index of the tapped emoji cell. The last cell (index size - 1)
                // deletes instead of inserting. For example, with 21 items, column 20 deletes.
                if (event.getColumns() + 1 != event.getItems().size()) {
                    EmojiInputUtil.insertEmoji(focusedEditText, (EmojiItem) event
                            .getAdapterView().getAdapter()
                            .getItem(event.getColumns()));
                } else {//删除
                    EmojiInputUtil.deleteEmoji(focusedEditText);
                }
            }
        } else if ("type_focus".equals(event.getCaption())) {
            // Focusing a text field closes the emoji panel so the keyboard can take its place. The
            // focused block's index and view are recorded for later input.
            if (event.isSelected() && linFace.getVisibility() == View.VISIBLE) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(context,
                        R.color.color_999999));
            }
            focusedPosition = event.getColumns();
            focusedEditText = event.getView();
        } else if ("comment_image_fail".equals(event.getCaption())) {
            // An upload failure closes the progress dialog and clears publishRequested. The page
            // stays open.
            Toast.makeText(getApplicationContext(), "帖子回复失败", Toast.LENGTH_LONG).show();
            publishRequested = false;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else if ("TYPE_FIRST_ITEM".equals(event.getCaption())) {
            // Until any "type_focus" arrives, the first block is the input target.
            focusedEditText = event.getView();
            focusedPosition = 0;
        }
    }

    private void showKeyboard() {
        // Runs 300 ms after a mention or a ShowKeyboardEvent, through showKeyboardRunnable. It
        // refocuses the stored edit text, forces the keyboard up and closes the emoji panel.
        try {
            if (focusedEditText != null) {
                focusedEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(focusedEditText, InputMethodManager.SHOW_FORCED);
                imgFace.setColorFilter(ContextCompat.getColor(context,
                        R.color.color_999999));
                linFace.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the toolbar's window token. Any view attached to this window would serve.
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    private void publish() {
        // A user who is not logged in is sent to LoginActivity and the publish is cancelled. Only
        // block 0 is checked for text, so later empty blocks are allowed.
        if (!UserSession.getInstance().isLoggedIn()) {
            Toast.makeText(this, "请先登录...", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity.class));
            publishRequested = false;
            return;
        }
        if (StringUtils.isEmpty(contentItems.get(0).getInputContent())) {
            Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
            publishRequested = false;
            return;
        }
        MyApplication.getForumPTList().clear();
        uploadTotal = 0;
        uploadedKeys.clear();
        try {
            for (int i = 0; i < contentItems.size(); i++) {
                List<ForumQiNiuKeyEntity> paths = contentItems
                        .get(i).getImagePath();
                // Strips a trailing "add" entry from each block before counting. For example,
                // block 0 with [a.jpg, b.jpg, add] and block 1 with [add] give uploadTotal 2.
                if (paths.size() >= 1) {
                    ForumQiNiuKeyEntity addImg = paths.get(paths
                            .size() - 1);
                    if (addImg.getUrl().equals("add")) {
                        paths.remove(addImg);
                    }
                }
                uploadTotal = uploadTotal + paths.size();

            }
            // The cleaned blocks are placed in the application-wide forum list before the upload
            // service starts. The progress dialog stays up until submitForum's callback or a
            // failure event dismisses it.
            MyApplication.getForumPTList().addAll(contentItems);
            contentJson = JSON.toJSONString(MyApplication.getForumPTList());
            progressDialog.show();
            // With attachments, UpLoadService is started with type 11 and the coordinates, and
            // submission waits for the key events. Without attachments the reply is sent at once.
            if (uploadTotal > 0) {
                Intent mIntent = new Intent(context, UpLoadService.class);
                mIntent.putExtra("type", 11);
                mIntent.putExtra("latitude", latitude);
                mIntent.putExtra("longitude", longitude);
                startService(mIntent);
            } else {
                submitForum();
            }
        } catch (Exception e) {
        }
    }

    private void submitForum() {
        // Sends copies holding only text and @ content, so local paths never reach the request.
        // Uploaded keys are attached to the block whose index equals their position.
        List<AddImgTextEntity> addImgTextEntities = new ArrayList<>();
        for (int i = 0; i < contentItems.size(); i++) {
            AddImgTextEntity imgTextEntity = new AddImgTextEntity();
            imgTextEntity.setInputContent(contentItems.get(i).getInputContent());
            imgTextEntity.setAtContent(contentItems.get(i).getAtContent());
            addImgTextEntities.add(imgTextEntity);
        }
        for (int i = 0; i < uploadedKeys.size(); i++) {
            ForumQiNiuKeyEntity qiniu = uploadedKeys.get(i);
            for (int j = 0; j < addImgTextEntities.size(); j++) {
                AddImgTextEntity addImgTextEntity = addImgTextEntities.get(j);
                // Positions are set only inside this nested loop. When no keys were uploaded, no
                // block gets setPosition.
                addImgTextEntity.setPosition(j);
                if (qiniu.getPosition() == j) {
                    addImgTextEntity.addImage(qiniu);
                }
            }
        }
        List<String> atids = new ArrayList<>();
        //图文实体类
        for (int i = 0; i < addImgTextEntities.size(); i++) {
            // When a block has @ content, it replaces the plain text in the request. Mentioned
            // user ids are collected from every block.
            String atContent = addImgTextEntities.get(i).getAtContent();
            if (!StringUtils.isEmpty(atContent)) {
                addImgTextEntities.get(i)
                        .setInputContent(atContent);
            }
            atids.addAll(TextFormatUtil
                    .extractAtUserIds(atContent));
        }
        // Each extracted id must be a decimal integer string, because Integer.valueOf throws
        // otherwise. With no mentions an empty array is sent.
        int[] ids = new int[atids.size()];
        if (atids.size() > 0) {
            for (int i = 0; i < atids.size(); i++) {
                ids[i] = Integer.valueOf(atids.get(i));
            }
        }
        final String json = JSON.toJSONString(addImgTextEntities);
        // The thread, post, reply target, serialized blocks, location, device model, system
        // version, network name and mention ids are sent in one reply request.
        publishApi.replyThread(forumId, threadId,
                threadTitle, postId, touchId, json,
                replyUserId, null, 3, String
                        .valueOf(latitude), String
                        .valueOf(longitude), DeviceUtil
                        .getDeviceModel(), DeviceUtil
                        .getSystemVersion(), MyApplication
                        .getNetworkName(), "320",
                ids, new ApiResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result is cast to ResultPublishForumEntity, the type parameter of
                        // publishApi.
                        onPublishResult((ResultPublishForumEntity) result);
                    }

                    public void onPublishResult(ResultPublishForumEntity publish) {
                        super.onSuccess(publish);
                        progressDialog.dismiss();
                        // Only ret 0 closes the page. This finish() goes straight to exitPage
                        // because publishRequested is already true. Any other ret dismisses the
                        // dialog and clears publishRequested, so leaving asks again.
                        if (publish.getRet() == 0) {
                            // On success the image list is cleared and a ReplySuccessEvent goes on
                            // the bus with the sent JSON and postId. Any server tips are shown as
                            // a toast.
                            MyApplication.getAllImageList().clear();
                            int affairId = MyApplication.getInstance().getHasaffair();
                            MyApplication.getBus().post(
                                    new ReplySuccessEvent(
                                            null, json, affairId, postId));
                            if (publish.getData() != null) {
                                if (!StringUtils.isEmpty(publish.getData()
                                        .getTips())) {
                                    Toast.makeText(getApplicationContext(), publish.getData().getTips(), Toast.LENGTH_LONG).show();

                                }
                            }
                            finish();
                        } else {
                            publishRequested = false;
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Runs after success or error alike, so the selection is cleared whatever
                        // the outcome.
                        if (MyApplication.getmSeletedImg() != null)
                            MyApplication.getmSeletedImg().clear();
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        // A network error keeps the page open with its content. It dismisses the
                        // dialog and clears publishRequested so the user can retry.
                        super.onError(request, e, id);
                        Toast.makeText(getApplicationContext(), "帖子回复失败", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        publishRequested = false;
                    }
                });
    }

    public void onEvent(ContactHeader header) {
        try {
            // The header name carries the target block index as text, and the level gives the
            // mention type. An empty name targets block 0. A bad index or a missing contact is
            // caught and logged.
            int position = 0;
            int type = header.getLevel();
            String posString = header.getName();
            ContactsDetailEntity contact = header.getDetail();
            if (!StringUtils.isEmpty(posString)) {
                position = Integer.valueOf(posString);
            }
            AddImgTextEntity currentAddImgTextEntity = contentItems
                    .get(position);
            // A block whose whole text is the "@" that opened the picker is cleared, and type 0 is
            // used for the insert.
            if ("@".equals(currentAddImgTextEntity.getInputContent())) {
                currentAddImgTextEntity.setInputContent("");
                type = 0;
            }
            imgTextAdapter.insertMention(contact.getNickname(),
                    contact.getUser_id(), type);
            imgTextAdapter.notifyItemChanged(position);
            // The keyboard is reopened after a delay so the refreshed item can rebind first.
            handler.postDelayed(showKeyboardRunnable, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(PageInfo f) {
        // Sets the target size from the given dimensions before updateImageList. New .mp4 entries
        // are stamped with these values, so the order matters. getCount is the block index.
        computeSizeFromDimensions(f.getPageSize(), f.getPageNumber());
        updateImageList(f.getCount());
    }

    @Override
    public void finish() {
        // Every exit path goes through here. After a publish request, or after a successful reply,
        // the page closes directly. Otherwise confirmExit may ask first.
        if (publishRequested) {
            exitPage();
        } else {
            confirmExit();
        }
        hideKeyboard();
    }

    private void confirmExit() {
        // The page leaves without asking only when block 0 has no text and no media is selected.
        // Text in later blocks alone does not trigger the dialog.
        if (StringUtils.isEmpty(contentItems.get(0).getInputContent()) && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0)) {
            exitPage();
        } else {
            exitDialog.showInfo(
                    context.getString(R.string.forum_publish_finish_remind),
                    context.getString(R.string.ok),
                    context.getString(R.string.cancel));
            exitDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitPage();
                }
            });
            exitDialog.getCancelButton().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    });
        }
    }

    private void startVideoCompress(final String sourcePath) {
        // The target size is computed first, because compressVideo reads videoWidth and
        // videoHeight on its worker thread. The 200 ms delay lets the snackbar show before work
        // starts.
        computeVideoSize();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                compressVideo(sourcePath);
            }
        }, 200);
    }

    //压缩视频尺寸
    private void computeVideoSize() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars and is used from API 17 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The size comes from the screen ratio, not from the video. For example, a 1080x1920
        // screen gives 506x900 in portrait (orientation 1) and 900x506 in landscape.
        if (orientation == 1) {
            videoHeight = 900;
            videoWidth = (int) (((float) width / height) * videoHeight);
        } else {
            videoWidth = 900;
            videoHeight = (int) (((float) width / height) * videoWidth);
        }
    }

    private void computeSizeFromDimensions(int width, int height) {
        // The height is fixed at 900 and the width scales by width/height. For example, 1080 and
        // 1920 give 506x900, and since the height is greater, orientation is 1.
        videoHeight = 900;
        videoWidth = (int) (((float) width / height) * videoHeight);
        if (videoHeight > videoWidth) {
            orientation = 1;
        } else {
            orientation = 2;
        }
    }

    private void compressVideo(final String sourcePath) {

        // Compression runs off the main thread. Its results reach the UI only through handler
        // messages or posts.
        new Thread() {
            @Override
            public void run() {
                doCompress();
            }

            private void doCompress() {
                String realSourcePath = "";
                if (sourcePath.startsWith("file://")) {
                    realSourcePath = sourcePath.replace("file://", "");
                }

                final File fileSourcePath = new File(realSourcePath);
                if (!fileSourcePath.exists()) {
                    LogUtil.e("没有找到原视频文件");
                    return;
                }
                final String sourceName = fileSourcePath.getName();
                // The compressed name is the source name with ".mp4" replaced by a timestamp
                // suffix. The suffix is kept in a field so the success handler can find the
                // matching entry.
                compressedVideoName = System.currentTimeMillis() + "comp.mp4";
                final String compressVideoName = sourceName.replace(".mp4", compressedVideoName);
                String destVideoPath = AppConstants.commentCompressPath + compressVideoName;

                // Creates the compression directory if it is missing. exitPage and onDestroy
                // delete this whole directory.
                File compressPath = new File(AppConstants.commentCompressPath);
                if (!compressPath.exists()) {
                    try {
                        compressPath.mkdirs();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                ScreenUtil.prepareDirectory(AppConstants.commentCompressPath);

                try {
                    final File destVideoFile = new File(destVideoPath);
                    File applicationDataDir = new File(getApplicationInfo().dataDir);
                    org.ffmpeg.android.FfmpegController ffmpegRunner = new org.ffmpeg.android.FfmpegController(context, applicationDataDir);
                    ffmpegRunner.compressVideo(fileSourcePath.getCanonicalPath(), destVideoFile.getCanonicalPath(), videoWidth, videoHeight, new org.ffmpeg.android.ShellUtils.ShellCallback() {

                        @Override
                        public void shellOut(String output) {
                            LogUtil.d("shellout", "shellout:" + output);
                        }

                        @Override
                        public void processComplete(int result) {
                            if (deleteSourceVideo) {
                                fileSourcePath.delete();
                            }
                            Message msg = new Message();
                            msg.what = MSG_COMPRESS_SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("COMPRESS_VIDEO_PATH", "file://" + destVideoFile.getPath());
                            bundle.putString("COMPRESS_VIDEO_NAME", compressVideoName);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            LogUtil.i("压缩成功的地址:" + destVideoFile.getPath());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // The cleanup is posted to the main thread because the snackbar is a view. The
                    // compressing flag is cleared so the app stops treating compression as in
                    // progress.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            compressSnackbar.dismiss();
                            MyApplication.getInstance().setComressing(false);
                        }
                    });
                }
            }
        }.start();
    }

    private void exitPage() {
        // Deletes the temporary compressed videos and dismisses any dialog before calling the real
        // finish. This skips the override's confirm logic.
        hideKeyboard();
        clearTempFiles();
        exitDialog.dismiss();
        super.finish();
    }

    private void clearTempFiles() {
        try {
            // The whole comment compression directory is removed. Failures are logged only.
            FileUtil.deleteFile(new File(AppConstants.commentCompressPath));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //点击返回，有内容时弹出是否退出的提示
    @Override
    public void onBackPressed() {
        // Same test as confirmExit. An empty page goes through finish(), which reaches exitPage.
        // Otherwise the confirm dialog asks before leaving.
        if (StringUtils.isEmpty(contentItems.get(0).getInputContent()) && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0)) {
            finish();
        } else {
            exitDialog.showInfo(
                    context.getString(R.string.forum_publish_finish_remind),
                    context.getString(R.string.ok),
                    context.getString(R.string.cancel));
            exitDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitPage();
                }
            });
            exitDialog.getCancelButton().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    });
        }
    }

    public void onEvent(ShowKeyboardEvent e) {
        // Reuses the delayed runnable, so the keyboard opens after pending layout work.
        handler.postDelayed(showKeyboardRunnable, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        // Unregisters from the bus so later upload or mention events no longer reach this
        // activity. It also clears the shared selections, the temp files and the location client.
        MyApplication.getBus().unregister(this);
        MyApplication.removemSeletedImg();
        MyApplication.getAllImageList().clear();
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        clearTempFiles();
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    public void onKeyboardShown(int height) {
        try {
            //获取第一个可见view的位置
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
            if (contentItems.size() != 1) {
                if (layoutManager.findLastVisibleItemPosition() == focusedPosition) {
                    sv_root.smoothScrollBy(0, height);
                }
                int sum = firstItemPosition + lastItemPosition;
                int center = sum / 2;
                if (sum % 2 == 0 && focusedPosition == center) {
                    sv_root.smoothScrollBy(0, 180);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onKeyboardClosed() {

    }

}
