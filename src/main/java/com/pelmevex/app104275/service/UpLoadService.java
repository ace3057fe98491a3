/*
 * Runs as an IntentService that takes one upload job per intent, chosen by the int extra "type".
 * Each job sends local media either to Qiniu storage through uploadManager or to the forum
 * attachment endpoint through ImageLoader, then calls the matching publish, reply, profile or
 * group API. onHandleIntent copies the extras into fields and starts the work, which usually
 * begins by fetching an upload token through tokenApi; per-file completion handlers collect
 * results, and the last one to finish triggers the publish call. Outcomes reach other screens as
 * events on MyApplication.getBus() and as Messages to uiHandler, while forumUploadHandler and
 * replyUploadHandler step through attachment uploads one image at a time and clean up after them.
 * A bound client can register a CompressUploadListener through LocalBinder to follow video
 * compression and upload progress.
 */
package com.pelmevex.app104275.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.data.chat.ChatGroupInfo;
import com.pelmevex.app104275.data.chat.ChatSettings;
import com.pelmevex.app104275.data.forum.ForumListViewState;
import com.pelmevex.app104275.data.upload.ForumPublishForm;
import com.pelmevex.app104275.data.upload.TokenHolder;
import com.pelmevex.app104275.data.upload.UploadOptions2;
import com.pelmevex.app104275.data.upload.UploadPaiSuccessEvent;
import com.pelmevex.app104275.data.upload.UploadProgress;
import com.pelmevex.app104275.data.upload.UploadStatus;
import com.pelmevex.app104275.data.chat2.UserProfile;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.ResultCallback;
import com.pelmevex.app104275.entity.forum.AddImgTextEntity;
import com.pelmevex.app104275.entity.forum.ForumPublishEntity;
import com.pelmevex.app104275.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app104275.entity.forum.ForumReplyEntity;
import com.pelmevex.app104275.entity.forum.Forum_PublishEntity;
import com.pelmevex.app104275.entity.forum.ResultPublishForumEntity;
import com.pelmevex.app104275.entity.forum.ResultUploadImageEntity;
import com.pelmevex.app104275.entity.my.AudioInfoEntity;
import com.pelmevex.app104275.entity.my.PhotoInfoEntity;
import com.pelmevex.app104275.entity.pai.Pai_PublishEntity;
import com.pelmevex.app104275.entity.pai.Pai_PublishSuccessEntity;
import com.pelmevex.app104275.entity.pai.Pai_Publish_ImagesEntity;
import com.pelmevex.app104275.entity.pai.QiNiuBucketEntity;
import com.pelmevex.app104275.entity.service.ForumPublishUploadFileEntity;
import com.pelmevex.app104275.entity.service.ForumReplyUploadFileEntity;
import com.pelmevex.app104275.scanner.decode.BitmapEncoder;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.DateUtil;
import com.pelmevex.app104275.util.DeviceUtil;
import com.pelmevex.app104275.util.DurationParser;
import com.pelmevex.app104275.util.FileSizeUtil;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.ImageFileUtil;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.pelmevex.app104275.util.UriUtils;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.VideoUtil;
import com.pelmevex.app104275.wedgit.dialog.RedPacketDialog.RedPacketDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.squareup.okhttp.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, each intent is handed to onHandleIntent on one worker thread, one at a
 * time. The network and upload calls it starts finish later in callbacks, so those callbacks read
 * the shared fields as the most recent intent left them, not as they were when the job began.
 */
public class UpLoadService extends IntentService {

    private final String TAG = UpLoadService.class.getSimpleName();

    /**
     * Built in onCreate from configuration. It stays null if building the configuration throws,
     * because that exception is only printed.
     */
    private UploadManager uploadManager;

    /**
     * Filled by publishForumWithImages from the at-content of every forum entry and passed as-is
     * to createThreadFull in publishForumEntities.
     */
    private int[] atUserIds;

    /**
     * Database id of the draft row being published, taken from the "upload_entity_id" extra. It
     * falls back to -1 when the extra is missing or reading the extras throws.
     */
    private long uploadEntityId = -1;

    private String localAvatarPath;

    /**
     * Endpoint and multipart field name used by ImageLoader.uploadFile for forum and reply
     * attachments, as opposed to the Qiniu puts used elsewhere.
     */
    private String uploadUrl = ApiUrls.uploadImgUrl;
    private String fileFieldName = "attachment_file";

    /**
     * Shared multipart form fields for attachment uploads. Slots 0 and 1 (token and action) are
     * set in onCreate and refreshed before each forum or reply job; slot 2 (fid) is set only by
     * publishForum and replyThread, so it must be filled before uploadForumImage or
     * uploadReplyImage runs.
     */
    private ImageLoader.FormParam[] formParams = new ImageLoader.FormParam[3];

    private Long postId;

    /**
     * Per-job values copied from the latest intent. token is shared with the form fields, and uid
     * is overwritten in publishForumEntities with the stored classify info JSON.
     */
    private String uid, imageTextJson, token, audioPath, qiniuKey, classifyImagePath,
            fromType;

    private int optionId;

    /**
     * Default to 0.00 when the intent carries no location. They are sent as strings through
     * String.valueOf, so a missing location goes out as "0.0".
     */
    private Double latitude, longitude;

    /**
     * When true, publishForumWithImages rebuilds the forum entry list from the failed draft items
     * stored for postId before counting and uploading images.
     */
    private boolean editPublishFailedForum;

    private ThreadApi<ResultPublishForumEntity> threadApi = new ThreadApi<>();

    private ForumApi2<Pai_PublishSuccessEntity> paiApi = new ForumApi2<>();

    private ForumApi2<QiNiuBucketEntity> tokenApi = new ForumApi2<>();

    private ForumApi<BaseResultEntity> forumApi;

    /**
     * Qiniu results for the current forum publish. It is cleared at the start of
     * publishForumWithImages and grows as each ForumImageCompletionHandler succeeds; its size
     * reaching the expected total is what triggers the publish.
     */
    private List<ForumQiNiuKeyEntity> forumQiNiuKeys = new ArrayList<ForumQiNiuKeyEntity>();

    public UpLoadService() {
        // The name is passed to the IntentService constructor, which uses it for the worker
        // thread.
        super("UpLoadIntentService");
    }

    private Configuration configuration;

    private List<String> compressedVideoPaths = new ArrayList<>();

    @Override
    public void onCreate() {
        LogUtil.d(TAG, "onCreate");
        try {
            // Pins the Qiniu zone to the host authority of ApiUrls.uploadImgUrl and passes
            // timeouts of 30 and 120 to the builder for connecting and for the response.
            configuration = new Configuration.Builder()
                    .zone(new com.qiniu.android.common.FixedZone(new String[]{android.net.Uri.parse(ApiUrls.uploadImgUrl).getAuthority()}))
                    .connectTimeout(30)
                    .responseTimeout(120)
                    .build();
            uploadManager = new UploadManager(configuration);
            // Token falls back from the bbs token to the bbs cookie value and then to an empty
            // string, so the "token" form field is never built from a null value.
            token = UserSession.getInstance().getBbsToken();
            if(StringUtils.isEmpty(token)){
                token = UserSession.getInstance().getBbsCookieValue();
                if(StringUtils.isEmpty(token)){
                    token = "";
                }
            }
            formParams[0] = new ImageLoader.FormParam("token", token);
            formParams[1] = new ImageLoader.FormParam("action", "attupload");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // IntentService.onCreate starts the worker thread, so calling it last means onHandleIntent
        // runs only after uploadManager and the form fields are set.
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "onStartCommand");
        // Defers to IntentService, which queues the intent for onHandleIntent and keeps the
        // service alive until the queue is empty.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Taken from "upload_after_comp". It decides whether a short-video job compresses the file
     * with ffmpeg before uploading.
     */
    private boolean uploadAfterCompress = false;

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.d(TAG, "onHandleIntent");
        // Both start at -1. If reading the first group of extras throws, type stays -1 and no case
        // in the switch below matches.
        int type = -1, initAvatar = -1;
        try {
            int typeExtra = intent.getIntExtra("type", -1);
            initAvatar = intent.getIntExtra("INIT_AVATAR", -1);
            // The audio path comes from AppConfig, not from the intent, so case 6 always uploads
            // whatever file AppConfig currently points to.
            audioPath = AppConfig.getInstance().getLocalAudioPath();
            qiniuKey = intent.getStringExtra("QIUNIU_KEY");
            type = typeExtra;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any of these reads throws, type is forced to 0. The switch has no case 0, so the
        // whole intent is skipped.
        try {
            uploadEntityId = intent.getLongExtra("upload_entity_id", -1L);
            sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
            optionId = intent.getIntExtra("option_id", 0);
            classifyImagePath = intent.getStringExtra("classify_image");
            fromType = intent.getStringExtra("from_type");
            editPublishFailedForum = intent.getBooleanExtra("editPublishFailedForum", false);
            uploadAfterCompress = intent.getBooleanExtra("upload_after_comp", false);
            latitude = intent.getDoubleExtra("latitude", 0.00);
            longitude = intent.getDoubleExtra("longitude", 0.00);
            postId = intent.getLongExtra("postid", -1);
        } catch (Exception e) {
            e.printStackTrace();
            uploadEntityId = -1;
            sendingIndex = 0;
            type = 0;
        }

        // Handled types are 1–7, 9, 10, 11, 15 and 16. Any other value, including the -1 and 0
        // fallbacks, makes onHandleIntent return without doing anything.
        switch (type) {
            case 1:
                // The reply payload must arrive as a Serializable ForumReplyEntity under
                // "reply_content". replyThread then decides between an image reply and a plain
                // reply.
                ForumReplyEntity forumReplyEntity = (ForumReplyEntity) intent.getExtras().getSerializable("reply_content");
                replyThread(forumReplyEntity);
                break;
            case 2:
                try {
                    // Re-reads the sending index for the forum job. A failure here sets it to 1,
                    // unlike the 0 used by the other fallbacks.
                    sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendingIndex = 1;
                }
                publishForum(uploadEntityId, sendingIndex);
                break;
            case 3:
                // An empty video path means the short-video draft is published with images or as
                // text only, instead of going down the video route.
                String uploadVideoPath = "";
                try {
                    sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
                    uploadVideoPath = intent.getStringExtra("upload_video_path");
                } catch (Exception e) {
                    e.printStackTrace();
                    sendingIndex = 0;
                }
                try {
                    // Loads the short-video draft row. If the row is missing, the calls on
                    // publishEntity in the image branch throw and the catch below only prints the
                    // exception.
                    Pai_PublishEntity publishEntity = new Select()
                            .from(Pai_PublishEntity.class)
                            .where(" id = ? ", uploadEntityId)
                            .executeSingle();
                    // Decision order: a video path wins; otherwise stored image paths are
                    // uploaded; otherwise the draft is published at once with an empty image
                    // array. Text-only publishes delay the draft deletion by 15 seconds instead of
                    // 3.
                    if (!TextUtils.isEmpty(uploadVideoPath)) {
                        LogUtil.i("uploadItemDBId:" + uploadEntityId);
                        if (!uploadAfterCompress)
                            uploadPaiVideo(publishEntity, uploadEntityId, uploadVideoPath, sendingIndex);
                        else {
                            compressAndUploadVideo(publishEntity, uploadEntityId, uploadVideoPath, sendingIndex);
                        }
                    } else {
                        boolean hasPublishImages = publishEntity.imagePaths() != null & publishEntity.imagePaths().size() != 0;
                        if (hasPublishImages)
                            uploadPaiImages(publishEntity, uploadEntityId, sendingIndex);
                        else {
                            // State 3 is set only in memory here. publishPai saves the entity only
                            // on its failure paths, where it replaces the state with 4.
                            publishEntity.setState(3);
                            publishPai(publishEntity, "", uploadEntityId, sendingIndex, new JSONArray(), 15);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    // An INIT_AVATAR value of 8 takes the path held by MyApplication; any other
                    // value uses AppConstants.faceImageFile.
                    if (initAvatar == 8) {
                        localAvatarPath = MyApplication.getInit_avatar_path();
                    } else {
                        localAvatarPath = AppConstants.faceImageFile;
                    }
                    LogUtil.d("UploadService", "localAvatarFilePath===>" + localAvatarPath);
                    // With no path there is nothing to upload, so a TokenHolder carrying a fixed
                    // failure text is posted. The same event is posted if anything below throws.
                    if (StringUtils.isEmpty(localAvatarPath)) {
                        TokenHolder holder = new TokenHolder("上传头像失败");
                        MyApplication.getBus().post(holder);
                    } else {
                        uploadAvatar(localAvatarPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TokenHolder holder = new TokenHolder("上传头像失败");
                    MyApplication.getBus().post(holder);
                }
                break;
            case 5:
                try {
                    // Any exception while starting the upload posts a UserProfile of type 19, the
                    // same event the callbacks of uploadSelectedImages post on failure.
                    uploadSelectedImages();
                } catch (Exception e) {
                    UserProfile userProfile = new UserProfile();
                    userProfile.setType(19);
                    MyApplication.getBus().post(userProfile);
                }
                break;

            case 6:
                try {
                    uploadAudio(audioPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    // Runs the same Qiniu avatar upload as case 4, but on the path stored as the
                    // sync avatar path. Nothing is posted if the path is empty.
                    String syncLocalAvatarPath = MyApplication.getSync_avatar_path() + "";
                    if (!StringUtils.isEmpty(syncLocalAvatarPath)) {
                        uploadAvatar(syncLocalAvatarPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                try {
                    publishForumWithImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    uploadClassifyImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 11:
                try {
                    uploadForumImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 15:
                try {
                    // Cases 15 and 16 need all of name, cover and desc. If any is empty, the job
                    // logs and returns. A cover that is already an http(s) URL skips the upload
                    // and is sent to the group API directly.
                    int gid = intent.getIntExtra("gid", 0);
                    String name = intent.getStringExtra("name");
                    String coverPath = intent.getStringExtra("cover");
                    String desc = intent.getStringExtra("desc");
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(coverPath) || TextUtils.isEmpty(desc)) {
                        LogUtil.d("UploadService", "上传群头像失败，name=" + name + ",cover=" + coverPath + ",desc=" + desc);
                        return;
                    }
                    if (coverPath.startsWith("http://") || coverPath.startsWith("https://")) {
                        // A remote cover always goes to updateGroupRequest here, even when gid is
                        // 0. Only uploadGroupCover chooses createGroupRequest for gid 0.
                        updateGroupRequest(gid, name, coverPath, desc);
                    } else {
                        uploadGroupCover(gid, name, coverPath, desc);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 16:
                try {
                    // Same input checks as case 15. Here the results go to modifyGroupRequest and
                    // are reported as ChatSettings events instead of ChatGroupInfo.
                    int gid = intent.getIntExtra("gid", 0);
                    String name = intent.getStringExtra("name");
                    String coverPath = intent.getStringExtra("cover");
                    String desc = intent.getStringExtra("desc");
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(coverPath) || TextUtils.isEmpty(desc)) {
                        LogUtil.d("UploadService", "上传群头像失败，name=" + name + ",cover=" + coverPath + ",desc=" + desc);
                        return;
                    }
                    if (coverPath.startsWith("http://") || coverPath.startsWith("https://")) {
                        modifyGroupRequest(gid, name, coverPath, desc);
                    } else {
                        uploadGroupCoverForModify(gid, name, coverPath, desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Index of the item being sent, as the caller's list knows it. The forum callbacks and
     * uiHandler case 14 read this field when they fire, not when the job started.
     */
    private int sendingIndex = 0;

    /**
     * Compresses the source video with ffmpeg into a new file under AppConstants.localVideoPath.
     * Compression progress goes to compressListener, and on success the compressed copy goes
     * through uploadPaiVideo. Every failure saves the draft with state 4 and sends message 3 after
     * one second.
     */
    private void compressAndUploadVideo(final Pai_PublishEntity org, final long entityId, final String videoPath, final int index) {
        try {
            File dir = new File(this.getApplicationInfo().dataDir);
            org.ffmpeg.android.FfmpegController runner = new org.ffmpeg.android.FfmpegController(this, dir);
            // The output folder is created on demand, because convertVideo writes straight into
            // it.
            File file = new File(AppConstants.localVideoPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            final Pai_PublishEntity entity = org;
            // Duration in the unit VideoUtil returns, divided by 1000.0. For example, 20000
            // becomes 20.0, the denominator of every progress ratio below.
            final double total = VideoUtil.getVideoDuration(videoPath) / 1000.0;
            // The name always contains "comp", which is what deleteCompressedVideo looks for when
            // it removes the matching source file after a publish.
            final String compressPath = AppConstants.localVideoPath + "crop_comp" + System.currentTimeMillis() + ".mp4";
            // The first frame is read only for its width and height, so the compressed output
            // keeps the source frame size.
            Bitmap bitmap = VideoUtil.getVideoFrame(videoPath);
            if (compressListener != null) {
                compressListener.onCompressStart(entity.getId());
            }
            runner.convertVideo(videoPath, compressPath, bitmap.getWidth(), bitmap.getHeight(), new org.ffmpeg.android.ShellUtils.ShellCallback() {
                @Override
                public void shellOut(String shellLine) {
                    Log.d("shellout", "shellLine====>" + shellLine);
                    // Progress comes from ffmpeg's console lines. The 11 characters after "time="
                    // (such as "00:00:05.12") go to DurationParser.toSeconds, and a time beginning
                    // with "-" is ignored.
                    if (shellLine != null && shellLine.contains("time=")) {
                        int startIndex = shellLine.indexOf("time=");
                        String str_time = "";
                        str_time = shellLine.substring(startIndex + 5, startIndex + 16);
                        if (str_time.startsWith("-")) return;
                        LogUtil.i("time===>" + str_time);
                        LogUtil.i("time format==>" + DurationParser.toSeconds(str_time));
                        if (compressListener != null)
                            compressListener.onCompressProgress(entity.getId(), DurationParser.toSeconds(str_time) / total);
                    }
                }

                @Override
                public void processComplete(int returnCode) {
                    if (FileUtil.exists(compressPath)) {
                        // the source the compressed copy was made from (deleting the folder
                        // localVideoPath took the compressed copy, which lies in it, too)
                        FileUtil.deleteFile(videoPath);
                        if (compressListener != null) {
                            compressListener.onCompressFinish(entity.getId());
                        }
                        // The draft now points at the compressed file and is saved with state 2
                        // before uploading. If the service is destroyed mid-upload, onDestroy
                        // moves this state to 4.
                        entity.getVideo().setUrl(compressPath);
                        entity.setState(2);
                        entity.save();
                        uploadPaiVideo(entity, entityId, compressPath, index);
                        if (compressListener != null) {
                            // The upload start is reported with the compressed file size from
                            // FileSizeUtil.formatSize with an argument of 2. This happens right
                            // after uploadPaiVideo has only requested a token.
                            compressListener.onUploadStart(entity.getId(), FileSizeUtil.formatSize(compressPath, 2));
                        }
                    } else {
                        // No output file: the draft is saved with state 4, and a message 3
                        // carrying a fixed compression-failure text is shown after one second.
                        entity.setState(4);
                        entity.save();
                        Message message = new Message();
                        message.what = 3;
                        message.arg1 = index;
                        message.obj = "压缩失败";
                        uiHandler.sendMessageDelayed(message, 1000);
                    }
                }
            });
        } catch (IOException e) {
            Pai_PublishEntity entity = org;
            entity.setState(4);
            entity.save();
            Message message = new Message();
            message.what = 3;
            message.arg1 = index;
            message.obj = "压缩失败";
            uiHandler.sendMessageDelayed(message, 1000);
            e.printStackTrace();
        } catch (Exception e) {
            Pai_PublishEntity entity = org;
            entity.setState(4);
            entity.save();
            Message message = new Message();
            message.what = 3;
            message.arg1 = index;
            message.obj = "压缩失败";
            uiHandler.sendMessageDelayed(message, 1000);
            e.printStackTrace();
        }
    }

    /**
     * Created during field initialisation on the thread that constructs the service, so its
     * messages are handled on that thread's looper. It is kept apart from the worker thread that
     * runs onHandleIntent. Every case returns false.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.d("UploadServiceHandler", "msg===>" + msg.toString());
            switch (msg.what) {
                // Forum publish failure: posts UploadStatus with arg1 as the sending index and
                // shows the server text, or a fixed fallback when obj is empty.
                case 2: {
                    MyApplication.getBus().post(new UploadStatus(msg.arg1));
                    String result = (String) msg.obj;
                    LogUtil.d("uploadServiceHandler", "result===>" + result);
                    if (StringUtils.isEmpty(result)) {
                        result = "发布帖子失败！";
                    }
                    Toast.makeText(getApplicationContext(), result + "", Toast.LENGTH_LONG).show();
                    break;
                }
                // Short-video failure: shows the text, or a fallback built from R.string.pai_name,
                // then posts UploadProgress with arg1 as the sending index.
                case 3: {
                    String result = (String) msg.obj;
                    if (StringUtils.isEmpty(result)) {
                        result = "发布" + getString(R.string.pai_name) + "失败！";
                    }
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new UploadProgress(msg.arg1));
                    break;
                }
                case 4: {
                    MyApplication.getBus().post(new UploadOptions2());
                    break;
                }
                case 1030: {
                    String result = (String) msg.obj;
                    if (StringUtils.isEmpty(result)) {
                        result = "回复帖子失败";
                    }
                    Toast.makeText(getApplicationContext(), result + "", Toast.LENGTH_LONG).show();
                    break;
                }
                // obj carries the draft id as a boxed Long. This message comes from publishPai on
                // success after timeDelaySeconds, and removes the draft record and the
                // Pai_PublishEntity row.
                case 1101: {
                    try {
                        long id = (long) msg.obj;
                        LogUtil.d("Publish_Pai_Success", "UploadService===>>publish pai success===>delete db data" + id);
                        DraftService.deleteByPid(1, id);
                        new Delete()
                                .from(Pai_PublishEntity.class)
                                .where(" Id = ? ", id)
                                .execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
                // Only a published_type of 2 (sent by publishForumContent) with status 0 shows a
                // toast. publishPai sends 3, so short-video success shows nothing here.
                case 1110:
                    int published_type = msg.arg1;
                    int status = msg.arg2;
                    if (published_type == 2) {
                        if (status == 0)
                            Toast.makeText(getApplicationContext(), "发布帖子成功", Toast.LENGTH_LONG).show();
                    }
                    break;

                // Forum success cleanup: removes the draft record with kind 0 and the
                // Forum_PublishEntity row, one second after publishForumContent succeeds.
                case 1102: {
                    try {
                        long id = (long) msg.obj;
                        DraftService.deleteByPid(0, id);
                        new Delete()
                                .from(Forum_PublishEntity.class)
                                .where(" id = ? ", id)
                                .execute();
                        LogUtil.d("UploadService", "Publish_Forum_Success===>>delete db data" + id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Failure paths use 1103 for forum drafts and 1104 for short-video drafts. Each
                // passes the draft id so DraftService can update the draft's state.
                case 1103: {
                    try {
                        long id = (long) msg.obj;
                        DraftService.setDraftState(0, id);
                        Log.e("UploadService", "帖子" + id + "更改状态");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
                case 1104: {
                    try {
                        long id = (long) msg.obj;
                        DraftService.setDraftState(1, id);
                        Log.e("UploadService", "本地圈" + id + "更改状态");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Shows the tips text returned with a successful forum publish.
                case 2104:
                    String m = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), m, Toast.LENGTH_LONG).show();
                    break;
                case 12:
                    Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_LONG).show();
                    break;
                case 13:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.forum_message_publish_success), Toast.LENGTH_LONG).show();
                    break;

                // Posts UploadStatus with the sendingIndex field as it is now, not arg1. obj holds
                // the server text from publishForumEntities.
                case 14:
                    MyApplication.getBus().post(new UploadStatus(sendingIndex));
                    String message = (String) msg.obj;
                    break;

                // Forum publish failure from the token or createThreadFull error paths: resets the
                // publish state held by ScreenUtil and shows a fixed text.
                case 9:
                    ScreenUtil.resetPublishState();
                    Toast.makeText(getApplicationContext(), "发布帖子失败", Toast.LENGTH_LONG).show();
                    break;
            }
            return false;
        }
    });

    /**
     * Uploads one image for the classify form. It gets a token, copies the image to a temp file,
     * puts the copy to Qiniu, and lets ClassifyImageCompletionHandler post the result and delete
     * the copy.
     */
    private void uploadClassifyImage() {
        tokenApi.getUploadToken(AppConstants.qiniuBucket, new ApiResultCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity entity) {
                super.onSuccess(entity);
                if (entity != null) {
                    if (entity.getRet() == 0) {
                        String uploadToken = entity.getData().getUpload_token() + "";
                        if (!StringUtils.isEmpty(classifyImagePath)) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                            String remoteName = "";
                            // Remote names follow <yyyyMMdd>_<uid>_<millis> plus the extension.
                            // GIFs keep ".gif" explicitly; other files take whatever
                            // ImageFileUtil.getExtension returns for the path.
                            if (classifyImagePath.endsWith(".gif")) {
                                remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                            } else {
                                remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageFileUtil.getExtension(classifyImagePath);
                            }
                            String copiedCompressionPath = null;
                            try {
                                // The copy is made under AppConstants.tempPath with a key built
                                // from the image salt. If copying throws, the path stays null, new
                                // File(null) throws, and file is left null for the put.
                                copiedCompressionPath = ImageFileUtil.copyToTemp(classifyImagePath, AppConstants.tempPath, ImageFileUtil.buildKey(AppConfig2.getInstance().getImageSalt()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            File file = null;
                            try {
                                file = new File(copiedCompressionPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            uploadManager.put(file, remoteName, uploadToken, new ClassifyImageCompletionHandler(remoteName, copiedCompressionPath, classifyImagePath), null);
                        }
                    }
                }
            }

            // Token failure is posted with the same caption as a failed upload, so listeners
            // cannot tell the two apart.
            @Override
            public void onError(Request request, Exception e, int statusCode) {
                ForumListViewState state = new ForumListViewState();
                state.setCaption("qiniu_image_fail");
                MyApplication.getBus().post(state);
            }
        });
    }

    /**
     * Publishes a rich forum post. It counts all images and videos across the entries in
     * MyApplication.getForumPTList(), starts one Qiniu put per file, and lets the
     * ForumImageCompletionHandler that finishes last build the image-text JSON and call
     * publishForumEntities. With no files it builds the JSON and publishes at once.
     */
    private void publishForumWithImages() {
        tokenApi.getUploadToken(AppConstants.qiniuBucket, new ApiResultCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity entity) {
                super.onSuccess(entity);
                int total = 0;
                // Resetting the shared result list is required, because handlers compare its size
                // with total to decide when to publish.
                forumQiNiuKeys.clear();
                if (entity != null) {
                    try {
                        if (entity.getRet() == 0) {
                            String uploadToken = entity.getData().getUpload_token() + "";
                            // Editing a failed post rebuilds the entry list from the failed draft
                            // items of the postId row, reattaching each item's stored image keys.
                            // If the row is missing, the list in MyApplication is left untouched.
                            if (editPublishFailedForum) {
                                Forum_PublishEntity publishEntity = new Select()
                                        .from(Forum_PublishEntity.class)
                                        .where(" id = ? ", postId)
                                        .executeSingle();
                                if (publishEntity != null) {
                                    List<AddImgTextEntity> imgTextJson = DraftService.getFailedItems(publishEntity.getId());
                                    if (imgTextJson != null && imgTextJson.size() > 0) {
                                        for (int i = 0; i < imgTextJson.size(); i++) {
                                            AddImgTextEntity imgTextEntity = imgTextJson.get(i);
                                            List<ForumQiNiuKeyEntity> keyEntities = DraftService.getImagePaths(imgTextEntity.getId());
                                            imgTextEntity.setImagePath(keyEntities);
                                        }
                                    }
                                    MyApplication.getForumPTList().clear();
                                    MyApplication.getForumPTList().addAll(imgTextJson);
                                }
                            }

                            // First pass: total is the number of files across all entries, and
                            // every entry's at-content is scanned for user ids.
                            int size = MyApplication.getForumPTList().size();
                            List<String> userIds = new ArrayList<String>();
                            for (int i = 0; i < size; i++) {
                                List<ForumQiNiuKeyEntity> imagePath = MyApplication.getForumPTList().get(i).getImagePath();

                                if (imagePath != null && imagePath.size() > 0) {
                                    total += imagePath.size();
                                }
                                //拿到atUserid
                                String atContent = MyApplication.getForumPTList().get(i).getAtContent();
                                List<String> atUserids = TextFormatUtil.extractAtUserIds(atContent);
                                userIds.addAll(atUserids);
                            }
                            // 为@用户对象赋值
                            atUserIds = new int[userIds.size()];
                            // The ids are parsed into ints in order; for example "12" and "34"
                            // give [12, 34]. An empty list leaves a zero-length array.
                            if (userIds.size() > 0) {
                                for (int j = 0; j < userIds.size(); j++) {
                                    atUserIds[j] = Integer.valueOf(userIds.get(j));
                                }
                            }
                            // Second pass: each file gets its own handler, carrying its entry
                            // index i, its index j within the entry, and the total counted above.
                            for (int i = 0; i < size; i++) {
                                List<ForumQiNiuKeyEntity> imagePath = MyApplication.getForumPTList().get(i).getImagePath();
                                if (imagePath != null && imagePath.size() > 0) {
                                    for (int j = 0; j < imagePath.size(); j++) {
                                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                                        String url = imagePath.get(j).getUrl();
                                        int width = imagePath.get(j).getWidth();
                                        int height = imagePath.get(j).getHeight();
                                        String remoteName = "";

                                        // Videos are uploaded from their own file, not a temp
                                        // copy, so their handler gets a null local path and
                                        // deletes nothing. Names ending "comp.mp4" are remembered
                                        // so they can be deleted after a successful publish.
                                        if (url.endsWith(".mp4")) {
                                            if (url.endsWith("comp.mp4")) {
                                                compressedVideoPaths.add(url);
                                            }
                                            remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".mp4";
                                            if (url.startsWith("file://")) {
                                                url = url.replace("file://", "");
                                            }
                                            File file = new File(url);
                                            if (!file.exists()) {
                                                LogUtil.w("文件不存在");
                                            } else {
                                                LogUtil.w("文件存在");
                                            }
                                            uploadManager.put(file, remoteName, uploadToken, new ForumImageCompletionHandler(remoteName, null, url, i, total, width, height, j), null);
                                        } else {
                                            // Images go through the same temp-copy step as
                                            // uploadClassifyImage, and the copy's path is handed
                                            // to the handler for deletion.
                                            if (url.endsWith(".gif")) {
                                                remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                                            } else {
                                                remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageFileUtil.getExtension(url);
                                            }
                                            String copiedCompressionPath = null;
                                            try {
                                                copiedCompressionPath = ImageFileUtil.copyToTemp(url, AppConstants.tempPath, ImageFileUtil.buildKey(AppConfig2.getInstance().getImageSalt()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            File file = null;
                                            try {
                                                file = new File(copiedCompressionPath);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            uploadManager.put(file, remoteName, uploadToken, new ForumImageCompletionHandler(remoteName, copiedCompressionPath, url, i, total, width, height, j), null);
                                        }

                                    }
                                }
                            }
                            // No files: the entry list is turned into JSON straight away.
                            // forumQiNiuKeys was just cleared, so the loop below attaches nothing.
                            if (total == 0) {
                                List<AddImgTextEntity> list = new ArrayList<AddImgTextEntity>();
                                for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                    AddImgTextEntity imgTextEntity = new AddImgTextEntity();
                                    String atContent = MyApplication.getForumPTList().get(i).getAtContent();
                                    if (!StringUtils.isEmpty(atContent)) {
                                        imgTextEntity.setInputContent(atContent);
                                    } else {
                                        imgTextEntity.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
                                    }
                                    imgTextEntity.setPosition(i);

                                    list.add(imgTextEntity);
                                }
                                for (int i = 0; i < forumQiNiuKeys.size(); i++) {
                                    ForumQiNiuKeyEntity keyEntity = forumQiNiuKeys.get(i);

                                    for (int j = 0; j < list.size(); j++) {
                                        AddImgTextEntity imgTextEntity = list.get(j);
                                        imgTextEntity.setPosition(j);
                                        if (keyEntity.getPosition() == j) {
                                            imgTextEntity.addImage(keyEntity);
                                        }
                                    }
                                }
                                // The JSON is left in the imageTextJson field, which
                                // publishForumEntities reads.
                                imageTextJson = JSON.toJSONString(list);
                                publishForumEntities();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // Token failure: posts the image-fail caption, then, if the draft row exists, sends
            // message 9, resets the draft state for its cid and posts UploadStatus. Without the
            // row it stops after the caption.
            @Override
            public void onError(Request request, Exception e, int statusCode) {
                ForumListViewState state = new ForumListViewState();
                state.setCaption("qiniu_image_fail");
                MyApplication.getBus().post(state);

                Forum_PublishEntity publishEntity = new Select()
                        .from(Forum_PublishEntity.class)
                        .where(" id = ? ", postId)
                        .executeSingle();
                if (publishEntity == null) {
                    LogUtil.d("forum_publish", "Forum_PublishEntity bean select from db is null");
                    return;
                }
                // cid is the draft's stored cid string as a Long, and 0 when it is empty.
                Long cid = 0l;
                if (StringUtils.isEmpty(publishEntity.getCid())) {
                    cid = 0l;
                } else {
                    cid = Long.valueOf(publishEntity.getCid());
                }
                Message message = new Message();
                message.what = 9;
                uiHandler.sendMessage(message);

                DraftService.setDraftState(0, cid);

                MyApplication.getBus().post(new UploadStatus(sendingIndex));
            }
        });
    }

    /**
     * Sends the post assembled in imageTextJson to createThreadFull, together with the postId
     * row's fid, title, type and sort ids, atUserIds and location. Success removes every draft
     * record for the post; failure resets the draft state so it can be sent again.
     */
    private void publishForumEntities() {
        Forum_PublishEntity publishEntity = new Select()
                .from(Forum_PublishEntity.class)
                .where(" id = ? ", postId)
                .executeSingle();
        if (publishEntity == null) {
            LogUtil.d("forum_publish", "Forum_PublishEntity bean select from db is null");
            return;
        }
        Long cid = 0l;
        if (StringUtils.isEmpty(publishEntity.getCid())) {
            cid = 0l;
        } else {
            cid = Long.valueOf(publishEntity.getCid());
        }
        final String fid = String.valueOf(publishEntity.getFid());
        final String _subject = publishEntity.getForumTitle();
        final int typeid = publishEntity.getTypeid();
        final int sortid = publishEntity.getSortid();
        // The value passed in the uid position is the stored classify info JSON, and it is also
        // written into the uid field.
        uid = AppConfig.getInstance().getClassifyInfoJson();
        final int special = 0;
        final String bbsName = MyApplication.getDeviceId_2();
        final String mobileType = DeviceUtil.getDeviceModel();
        final String networkName = MyApplication.getNetworkName();
        // The version value is the fixed "320", the same value publishPai sends.
        final String androidVersion = "" + 320;

        final Long cid_ = cid;
        threadApi.createThreadFull(fid, _subject, imageTextJson, typeid, sortid, uid, special, String.valueOf(latitude), String.valueOf(longitude), bbsName, mobileType, networkName, androidVersion, atUserIds,
                new ApiResultCallback<ResultPublishForumEntity>() {
                    @Override
                    public void onSuccess(ResultPublishForumEntity entity) {
                        super.onSuccess(entity);
                        if (entity != null) {
                            if (entity.getRet() == 0) {
                                //修改任务数据
                                List<AddImgTextEntity> entities = DraftService.getDraftItems(cid_);
                                // Image path records are deleted per draft item before the items
                                // themselves, then the draft and its theme types, so no child
                                // record is left pointing at a removed item.
                                if (entities != null && entities.size() > 0) {
                                    for (int i = 0; i < entities.size(); i++) {
                                        DraftService.deleteImagePaths(entities.get(i).getId());
                                    }
                                }

                                DraftService.deleteForumPublish(postId);
                                DraftService.deleteDraftItems(cid_);
                                DraftService.deleteDraft(cid_);
                                DraftService.deleteThemeTypes(fid, String.valueOf(postId));

                                AppConfig.getInstance().setTempContent("");
                                MyApplication.getAllImageList().clear();

                                // Compressed videos collected in publishForumWithImages are
                                // deleted only now. A failed publish leaves them in place for a
                                // retry.
                                for (int i = 0; i < compressedVideoPaths.size(); i++) {
                                    FileUtil.deleteFile(compressedVideoPaths.get(i).replace("file://", ""));
                                }

                                ForumPublishForm forumPublishForm;
                                // The success event carries the new thread id and sendingIndex,
                                // with fid placed in summary and the title in content.
                                forumPublishForm = new ForumPublishForm(entity.getData().getTid() + "", sendingIndex);
                                LogUtil.d("onResponse", "发布帖子成功");
                                forumPublishForm.setSummary(fid);
                                forumPublishForm.setContent(_subject);
                                MyApplication.getBus().post(forumPublishForm);
                                if (entity.getData() != null && !StringUtils.isEmpty(entity.getData().getTips())) {
                                    Message message = new Message();
                                    message.what = 2104;
                                    message.obj = entity.getData().getTips();
                                    uiHandler.sendMessage(message);
                                }
                                MyApplication.getInstance().getCurrentActivity();
                                // The red-packet hint appears after a successful post only under
                                // the conditions checked in showRedPacketDialog.
                                showRedPacketDialog();

                            } else {
                                // A non-zero ret keeps the draft: its state is reset, message 14
                                // posts UploadStatus after one second, and the publish state is
                                // reset.
                                DraftService.setDraftState(0, cid_);
                                //设置上传帖子失败
                                Message message = new Message();
                                message.what = 14;
                                message.obj = entity.getText();
                                uiHandler.sendMessageDelayed(message, 1000);
                                ScreenUtil.resetPublishState();
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int statusCode) {
                        // A request error gives the same draft reset as a server refusal, but with
                        // message 9's fixed text instead of the server text.
                        Message message = new Message();
                        message.what = 9;
                        uiHandler.sendMessage(message);

                        DraftService.setDraftState(0, cid_);

                        MyApplication.getBus().post(new UploadStatus(sendingIndex));
                        ScreenUtil.resetPublishState();
                    }
                }
        );
    }

    /**
     * Uploads comment images and videos from MyApplication.getForumPTList() to Qiniu. Each
     * CommentImageCompletionHandler posts its own key with the "qiniu_image_key" caption; nothing
     * here waits for all files to finish.
     */
    private void uploadForumImages() {
        tokenApi.getUploadToken(AppConstants.qiniuBucket, new ApiResultCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity entity) {
                super.onSuccess(entity);
                if (entity != null) {
                    if (entity.getRet() == 0) {
                        String uploadToken = entity.getData().getUpload_token() + "";
                        for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                            List<ForumQiNiuKeyEntity> imagePath = MyApplication.getForumPTList().get(i).getImagePath();
                            if (imagePath != null && imagePath.size() > 0) {
                                for (int j = 0; j < imagePath.size(); j++) {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                                    String url = imagePath.get(j).getUrl();
                                    int width = imagePath.get(j).getWidth();
                                    int height = imagePath.get(j).getHeight();
                                    String remoteName = "";

                                    if (url.endsWith(".mp4")) {
                                        remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".mp4";
                                        if (url.startsWith("file://")) {
                                            url = url.replace("file://", "");
                                        }
                                        File file = new File(url);
                                        if (!file.exists()) {
                                            LogUtil.w("文件不存在");
                                        } else {
                                            LogUtil.w("文件存在");
                                        }
                                        // The video is put from a new File of the stripped path.
                                        // The handler receives the remote name first and the local
                                        // path second, the reverse of
                                        // ClassifyImageCompletionHandler's order.
                                        uploadManager.put(new File(url), remoteName, uploadToken, new CommentImageCompletionHandler(remoteName, url, i, width, height), null);
                                    } else {
                                        if (url.endsWith(".gif")) {
                                            remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                                        } else {
                                            remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageFileUtil.getExtension(url);
                                        }
                                        String copiedCompressionPath = null;
                                        try {
                                            copiedCompressionPath = ImageFileUtil.copyToTemp(url, AppConstants.tempPath, ImageFileUtil.buildKey(AppConfig2.getInstance().getImageSalt()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        File file = null;
                                        try {
                                            file = new File(copiedCompressionPath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // For images the handler's second argument is the temp
                                        // copy, which the handler deletes after the upload
                                        // completes.
                                        uploadManager.put(file, remoteName, uploadToken, new CommentImageCompletionHandler(remoteName, copiedCompressionPath, i, width, height), null);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                ForumListViewState state = new ForumListViewState();
                state.setCaption("qiniu_image_fail");
                MyApplication.getBus().post(state);
            }
        });
    }

    /**
     * Uploads the recorded audio file to Qiniu under an ".amr" name. On success it posts a
     * UserProfile of type 15 with the remote name and the duration stored in AppConfig; a failed
     * upload returns without posting anything.
     */
    private void uploadAudio(final String path) {
        tokenApi.getUploadToken(AppConstants.qiniuBucket, new ApiResultCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity entity) {
                super.onSuccess(entity);
                if (entity != null) {
                    try {
                        if (entity.getRet() == 0) {
                            String uploadToken = entity.getData().getUpload_token() + "";
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                            final String remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" +
                                    System.currentTimeMillis() + ".amr";
                            File file = null;
                            try {
                                file = new File(path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            uploadManager.put(file, remoteName, uploadToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    if (!info.isOK()) {
                                        return;
                                    }
                                    AudioInfoEntity audioInfo = new AudioInfoEntity();
                                    audioInfo.setUrl(remoteName);
                                    audioInfo.setAttach_time(AppConfig.getInstance().getAudioDuration());
                                    UserProfile userProfile = new UserProfile();
                                    userProfile.setType(15);
                                    userProfile.setAudioInfo(audioInfo);
                                    MyApplication.getBus().post(userProfile);
                                }
                            }, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uploads every path in MyApplication.getmSeletedImg() to Qiniu, videos as they are and images
     * through a temp copy. Each completion posts its own UserProfile event. A token or setup
     * failure posts type 19 once.
     */
    private void uploadSelectedImages() {
        tokenApi.getUploadToken(AppConstants.qiniuBucket, new ApiResultCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity != null && entity.getRet() == 0) {
                        String uploadToken = entity.getData().getUpload_token() + "";
                        for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                            String url = MyApplication.getmSeletedImg().get(i);
                            String remoteName = "";
                            File file;

                            if (url.endsWith(".mp4")) {
                                remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".mp4";
                                String videoPath = url;
                                if (url.startsWith("file://")) {
                                    videoPath = url.replace("file://", "");
                                }
                                file = new File(videoPath);
                                if (!file.exists()) {
                                    LogUtil.w("文件不存在");
                                } else {
                                    LogUtil.w("文件存在");
                                }
                                uploadManager.put(file, remoteName, uploadToken, new PhotoCompletionHandler(remoteName, videoPath, url), null);
                            } else {
                                if (url.endsWith(".gif")) {
                                    remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                                } else {
                                    remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageFileUtil.getExtension(url);
                                }
                                String copiedCompressionPath = null;
                                try {
                                    copiedCompressionPath = ImageFileUtil.copyToTemp(url, AppConstants.tempPath, ImageFileUtil.buildKey(AppConfig2.getInstance().getImageSalt()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                file = null;
                                try {
                                    file = new File(copiedCompressionPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                uploadManager.put(file, remoteName, uploadToken, new PhotoCompletionHandler(remoteName, copiedCompressionPath, url), null);
                            }
                        }
                    } else {
                        UserProfile userProfile = new UserProfile();
                        userProfile.setType(19);
                        MyApplication.getBus().post(userProfile);
                    }
                } catch (Exception e) {
                    UserProfile userProfile = new UserProfile();
                    userProfile.setType(19);
                    MyApplication.getBus().post(userProfile);
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                UserProfile userProfile = new UserProfile();
                userProfile.setType(19);
                MyApplication.getBus().post(userProfile);
            }
        });
    }

    /**
     * Posts the uploaded classify image as a ForumQiNiuKeyEntity, positioned at the current
     * optionId field. The response body must carry integer fields h and w; if either is missing,
     * getInt throws and the failure caption is posted instead.
     */
    class ClassifyImageCompletionHandler implements UpCompletionHandler {
        private String key, localPath, url;

        public ClassifyImageCompletionHandler(String key, String localPath, String url) {
            this.key = key;
            this.localPath = localPath;
            this.url = url;
        }

        @Override
        public void complete(String arg0, ResponseInfo arg1, JSONObject arg2) {
            synchronized (this) {
                if (arg1.isOK()) {
                    LogUtil.w(key + "_张");
                    try {
                        ForumQiNiuKeyEntity keyEntity = new ForumQiNiuKeyEntity();
                        keyEntity.setPosition(optionId);
                        keyEntity.setUrl(arg0);
                        keyEntity.setHeight(arg2.getInt("h"));
                        keyEntity.setWidth(arg2.getInt("w"));
                        ForumListViewState state = new ForumListViewState();
                        state.setCaption("classify_qiniu_image_key");
                        state.setQiniuKey(keyEntity);
                        MyApplication.getBus().post(state);

                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumListViewState state = new ForumListViewState();
                        state.setCaption("qiniu_image_fail");
                        MyApplication.getBus().post(state);
                    }

                } else {
                    ForumListViewState state = new ForumListViewState();
                    state.setCaption("qiniu_image_fail");
                    MyApplication.getBus().post(state);
                }
                // The temp copy is removed whether the upload succeeded or not.
                deleteFileIfNeeded(localPath);
            }
        }

    }

    /**
     * Field url holds the remote name and key holds the local file handed in. The remote name's
     * ".mp4" ending decides whether size comes from the response (type 0) or from the width and
     * height captured at upload time (type 1).
     */
    class CommentImageCompletionHandler implements UpCompletionHandler {
        private String url, key;
        private int position, height, width;

        public CommentImageCompletionHandler(String url, String key, int i, int width, int height) {
            this.url = url;
            this.key = key;
            this.position = i;
            this.height = height;
            this.width = width;
        }

        @Override
        public void complete(String arg0, ResponseInfo arg1, JSONObject arg2) {
            synchronized (this) {
                if (arg1.isOK()) {
                    LogUtil.w(url + "_张");
                    try {
                        ForumQiNiuKeyEntity keyEntity = new ForumQiNiuKeyEntity();
                        keyEntity.setPosition(position);
                        keyEntity.setUrl(arg0);
                        if (!url.endsWith(".mp4")) {
                            keyEntity.setHeight(arg2.getInt("h"));
                            keyEntity.setWidth(arg2.getInt("w"));
                            keyEntity.setType(0);
                        } else {
                            keyEntity.setHeight(this.height);
                            keyEntity.setWidth(this.width);
                            keyEntity.setType(1);
                        }
                        ForumListViewState state = new ForumListViewState();
                        state.setCaption("qiniu_image_key");
                        state.setQiniuKey(keyEntity);
                        MyApplication.getBus().post(state);

                        //删除压缩图片
                        File srcImage = new File(AppConstants.commentCompressPath);
                        // After a successful post the compressed comment image at
                        // AppConstants.commentCompressPath is also removed. This is separate from
                        // the temp copy deleted below.
                        FileUtil.deleteFile(srcImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumListViewState state = new ForumListViewState();
                        state.setCaption("comment_image_fail");
                        MyApplication.getBus().post(state);
                    }

                } else {
                    ForumListViewState state = new ForumListViewState();
                    state.setCaption("comment_image_fail");
                    MyApplication.getBus().post(state);
                }
                deleteFileIfNeeded(key);
            }
        }

    }

    /**
     * Field url is the remote name, localPath the temp copy (null for videos), entryIndex the
     * forum entry, imageIndex the file's place within that entry, and totalImages the count across
     * all entries when the uploads started.
     */
    class ForumImageCompletionHandler implements UpCompletionHandler {
        private String url, localPath, sourceUrl;
        private int entryIndex, totalImages, height, width;
        private int imageIndex;

        public ForumImageCompletionHandler(String url, String localPath, String sourceUrl, int index, int totalImages, int width, int height, int imageIndex) {
            this.url = url;
            this.localPath = localPath;
            this.sourceUrl = sourceUrl;
            this.entryIndex = index;
            this.totalImages = totalImages;
            this.height = height;
            this.width = width;
            this.imageIndex = imageIndex;
        }

        @Override
        public void complete(String arg0, ResponseInfo arg1, JSONObject arg2) {
            synchronized (this) {
                if (arg1.isOK()) {
                    LogUtil.w(url + "_张");
                    try {
                        ForumQiNiuKeyEntity keyEntity = new ForumQiNiuKeyEntity();
                        keyEntity.setPosition(entryIndex);
                        keyEntity.setUrl(arg0);
                        keyEntity.setUrlIndex(imageIndex);
                        if (!url.endsWith(".mp4")) {
                            keyEntity.setHeight(arg2.getInt("h"));
                            keyEntity.setWidth(arg2.getInt("w"));
                            keyEntity.setType(0);
                        } else {
                            keyEntity.setHeight(this.height);
                            keyEntity.setWidth(this.width);
                            keyEntity.setType(1);
                        }
                        // Every success adds to the shared list. Only the handler whose addition
                        // makes the size equal totalImages builds and publishes, so if one upload
                        // fails the count never gets there and nothing is published.
                        forumQiNiuKeys.add(keyEntity);
                        LogUtil.w("key:" + arg0 + "---Height:" + keyEntity.getHeight() + "---Width:" + keyEntity.getWidth());
                        Log.e("UPLOAD_LOG", "imageNum：" + totalImages + "： 已上传的图片数量：" + forumQiNiuKeys.size());
                        if (totalImages > 0 && forumQiNiuKeys.size() == totalImages) {
                            // One output entry is built per forum entry. At-content is preferred
                            // over plain input text, so mentions survive in the published text.
                            List<AddImgTextEntity> list = new ArrayList<AddImgTextEntity>();
                            for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                AddImgTextEntity entity = new AddImgTextEntity();
                                String atContent = MyApplication.getForumPTList().get(i).getAtContent();
                                if (!StringUtils.isEmpty(atContent)) {
                                    entity.setInputContent(atContent);
                                } else {
                                    entity.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
                                }
                                entity.setPosition(i);
                                list.add(entity);
                            }
                            // Sorting by imageIndex before attaching keeps each entry's files in
                            // their original order. For example, results arriving as e0j1, e1j0,
                            // e0j0 become e0j0 or e1j0 first and e0j1 last, so entry 0 gets j0
                            // then j1.
                            Collections.sort(forumQiNiuKeys, new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareByUrlIndex((ForumQiNiuKeyEntity) o1, (ForumQiNiuKeyEntity) o2);
                                }

                                // Never returns 0, so keys with equal imageIndex from different
                                // entries keep whatever relative order the sort leaves. This does
                                // not matter, because they are attached to different entries.
                                public int compareByUrlIndex(ForumQiNiuKeyEntity left, ForumQiNiuKeyEntity right) {
                                    if (left.getUrlIndex() > right.getUrlIndex())
                                        return 1;
                                    else
                                        return -1;
                                }
                            });
                            for (int i = 0; i < forumQiNiuKeys.size(); i++) {
                                ForumQiNiuKeyEntity forumQiNiuKey = forumQiNiuKeys.get(i);

                                for (int j = 0; j < list.size(); j++) {
                                    AddImgTextEntity imgTextEntity = list.get(j);
                                    imgTextEntity.setPosition(j);
                                    if (forumQiNiuKey.getPosition() == j) {
                                        imgTextEntity.addImage(forumQiNiuKey);
                                    }
                                }
                            }

                            // The finished JSON goes through the imageTextJson field to
                            // publishForumEntities, the same route as the no-image case.
                            imageTextJson = JSON.toJSONString(list);
                            publishForumEntities();
                            LogUtil.w("===imageTextJson====" + imageTextJson);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumListViewState state = new ForumListViewState();
                        state.setCaption("qiniu_image_fail");
                        MyApplication.getBus().post(state);
                    }

                } else {
                    ForumListViewState state = new ForumListViewState();
                    state.setCaption("qiniu_image_fail");
                    MyApplication.getBus().post(state);
                }
                // Deletes the temp copy. For videos localPath is null, and deleteFileIfNeeded
                // ignores empty paths.
                deleteFileIfNeeded(localPath);
            }
        }

    }

    /**
     * Field url is the remote name, localPath the file actually put (a temp copy for images, the
     * video itself for videos), and localUrl the path as selected. On success it posts a
     * UserProfile of type 12 carrying a PhotoInfoEntity; on failure it posts type 19.
     */
    class PhotoCompletionHandler implements UpCompletionHandler {
        private String url, localPath, localUrl;

        public PhotoCompletionHandler(String url, String localPath, String localUrl) {
            this.url = url;
            this.localPath = localPath;
            this.localUrl = localUrl;
        }

        @Override
        public void complete(String arg0, ResponseInfo arg1, JSONObject arg2) {
            synchronized (this) {
                if (arg1.isOK()) {
                    LogUtil.w(url + "_张");
                    try {
                        PhotoInfoEntity entity = new PhotoInfoEntity();
                        entity.setUrl(url);
                        entity.setLoaclUrl(localUrl);
                        entity.setKey(arg0);
                        entity.setId(0);
                        // Width and height are read from the response only for non-video uploads,
                        // so video entries keep whatever defaults PhotoInfoEntity has.
                        if (!url.endsWith(".mp4")) {
                            entity.setWidth(arg2.getInt("w"));
                            entity.setHeight(arg2.getInt("h"));
                        }
                        UserProfile userProfile = new UserProfile();
                        userProfile.setType(12);
                        userProfile.setPhotoInfo(entity);
                        MyApplication.getBus().post(userProfile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UserProfile userProfile = new UserProfile();
                        userProfile.setType(19);
                        MyApplication.getBus().post(userProfile);
                    }
                } else {
                    UserProfile userProfile = new UserProfile();
                    userProfile.setType(19);
                    MyApplication.getBus().post(userProfile);
                }
                if (!localPath.endsWith(".mp4")) {
                    deleteFileIfNeeded(localPath);
                }
            }
        }

    }

    /**
     * Set by a bound client through LocalBinder, and null when nothing is bound. Every call on it
     * checks for null first.
     */
    private CompressUploadListener compressListener;

    /**
     * Shows the red-packet hint at most once: only while AppConfig says it has not been shown,
     * only when the base setting's open_pay is 1, and only if an activity is current. If there is
     * no activity, the flag stays unset and the hint can appear after a later publish.
     */
    private void showRedPacketDialog() {
        if (!AppConfig.getInstance().isRedPacketShown() && AppConfig2.getInstance().getBaseSettingData().getOpen_pay() == 1) {
            final Activity activity = MyApplication.getInstance().getCurrentActivity();
            if (activity != null) {
                final RedPacketDialog dialog = new RedPacketDialog(activity);
                dialog.showWithTwoButtons(
                        "设置分享红包", "在发布的内容中，设置红包促进内容分享",
                        "查看详情", "我知道了");
                // Bolds the title by setting fake bold on the title view's paint.
                dialog.getTitleView().getPaint().setFakeBoldText(true);
                //查看详情
                dialog.setFirstButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The details button opens the app host plus "html/package_explain.php"
                        // through UrlOpener, then closes the dialog.
                        UrlOpener.openUrl(activity, ScreenUtil.getString(R.string.host) + "html/package_explain.php"
                                , null);
                        dialog.dismiss();
                    }
                });
                dialog.setSecondButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                AppConfig.getInstance().setRedPacketShown(true);
            }
        }
    }

    /**
     * Creates the short-video post from the draft. array holds uploaded image or cover entries,
     * localVideoPath is "" for image or text posts, and timeDelaySeconds sets how long the draft
     * deletion (message 1101) waits. Success deletes the row and posts UploadPaiSuccessEvent;
     * failure saves state 4 and sends messages 3 and 1104.
     */
    private void publishPai(final Pai_PublishEntity entity, final String localVideoPath, final long entityId, final int index, final JSONArray array, final int timeDelaySeconds) {
        try {
            // The location is sent twice: the draft's own longitude, latitude and address, and
            // then the service's latitude and longitude fields from the intent.
            paiApi.createPost("" + entity.getContent(), "" + entity.getLongitude(), "" + entity.getLatitude(), "" + entity.getAddress(), array, entity.getVideo(), entity.getAtUserIdsArray(), entity.isFromEdit(), String.valueOf(latitude), String.valueOf(longitude), MyApplication.getDeviceId_2(), DeviceUtil.getDeviceModel(), MyApplication.getNetworkName(), "320", new ApiResultCallback<Pai_PublishSuccessEntity>() {
                        @Override
                        public void onError(Request request, Exception e, int statusCode) {
                            Message message = new Message();
                            message.what = 3;
                            message.arg1 = index;
                            message.obj = "发布" + getString(R.string.pai_name) + "失败," + getString(R.string.http_request_failed);
                            uiHandler.sendMessageDelayed(message, 1000);
                            Message draftStateMessage = new Message();
                            draftStateMessage.what = 1104;
                            draftStateMessage.obj = entityId;
                            uiHandler.sendMessageDelayed(draftStateMessage, 1000);
                            entity.setState(4);
                            entity.save();
                        }

                        @Override
                        public void onSuccess(Pai_PublishSuccessEntity entity_) {
                            super.onSuccess(entity_);
                            if (entity_.getRet() == 0) {
                                MyApplication.getInstance();
                                // The selected-media list in MyApplication is cleared only once
                                // the post is accepted, so a failed publish keeps the selection.
                                MyApplication.removemSeletedImg();

                                int hasaffair = MyApplication.getInstance().getHasaffair();
                                Message hasaffairs = new Message();
                                hasaffairs.what = 1110;
                                hasaffairs.arg1 = 3;
                                hasaffairs.arg2 = hasaffair;
                                uiHandler.sendMessage(hasaffairs);

                                Message message = new Message();
                                message.what = 1101;
                                message.obj = entityId;
                                LogUtil.d("Publish_Pai_Success", "timeDelaySeconds==>" + timeDelaySeconds);
                                // The delay is given in seconds, so 3 from the media paths means
                                // 3000 ms and 15 from the text-only path means 15000 ms.
                                uiHandler.sendMessageDelayed(message, timeDelaySeconds * 1000);
                                int position = 0;
                                // Position of this entity among the user's saved entries
                                List<Pai_PublishEntity> pai_publishEntities = new Select()
                                        .from(Pai_PublishEntity.class)
                                        .where(" uid = ? ", UserSession.getInstance().getUid())
                                        .orderBy(" id desc")
                                        .execute();
                                // Finds the draft's place in the user's drafts sorted by id
                                // descending. For example, ids [9, 7, 4] with this draft at id 7
                                // give position 1; no match leaves 0.
                                for (int i = 0; i < pai_publishEntities.size(); i++) {
                                    if (pai_publishEntities.get(i).getId().equals(entity.getId())) {
                                        position = i;
                                        break;
                                    }
                                }
                                //发布后的pai
                                UploadPaiSuccessEvent event = new UploadPaiSuccessEvent(entity_.getData().getId(), entity_.getData().getShare_url() + "", entity_.getData().getShare_img() + "", entity_.getData().getDirect());
                                // The event carries the server's post id, share URL, share image
                                // and direct value, plus the position found above.
                                event.setPublishAgainIndex(position);
                                //数据库已发布的原始视频地址
                                event.setVideoUrl(localVideoPath);

                                //数据库已发布的原始封面地址
                                String coverUrl = localVideoPath.replace("mp4", "jpg");
                                // The cover path is taken to be the video path with "mp4" replaced
                                // by "jpg", so "/v/a.mp4" becomes "/v/a.jpg". Every occurrence is
                                // replaced.
                                event.setCoverUrl(coverUrl);

                                //删除已发布数据
                                new Delete()
                                        .from(Pai_PublishEntity.class)
                                        .where(" Id = ? ", entity.getId())
                                        .execute();
                                // The row is removed right away. The delayed 1101 message still
                                // runs DraftService.deleteByPid for the same id.
                                LogUtil.i("删除数据库 id=====>" + entity.getId());

                                //数据库已发布的压缩视频地址
                                FileUtil.deleteFile(localVideoPath);

                                // The compressed video was deleted just above. For image and text
                                // posts the path is "", so nothing is removed.
                                MyApplication.getInstance();
                                MyApplication.getBus().post(event);
                                if (!StringUtils.isEmpty(localVideoPath)) {
                                    // Also removes the source file the compressed copy was made
                                    // from.
                                    deleteCompressedVideo(localVideoPath);
                                }
                                showRedPacketDialog();
                            } else {
                                Message message = new Message();
                                message.what = 3;
                                message.arg1 = index;
                                message.obj = entity_.getText();
                                uiHandler.sendMessageDelayed(message, 1000);
                                Message draftStateMessage = new Message();
                                draftStateMessage.what = 1104;
                                draftStateMessage.obj = entityId;
                                uiHandler.sendMessageDelayed(draftStateMessage, 1000);
                                entity.setState(4);
                                entity.save();
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 3;
            message.arg1 = index;
            uiHandler.sendMessageDelayed(message, 1000);
            entity.setState(4);
            entity.save();
        }
    }

    /**
     * Deletes the source video that a compressed copy was made from, found by removing "comp" from
     * the path. For example, ".../crop_comp123.mp4" maps to ".../crop_123.mp4". Paths without
     * "comp" are left alone.
     */
    private void deleteCompressedVideo(String localVideoPath) {
        LogUtil.i("--------video\u3000path:" + localVideoPath);
        if (localVideoPath != null && localVideoPath.contains("comp")) {
            File file = new File(localVideoPath.replace("comp", ""));
            boolean result = file.delete();
            LogUtil.i("删除---------" + result);
        }
    }

    /**
     * Uploads a JPEG cover taken from the video's first frame, then the video, then calls
     * publishPai with the cover in the array. The video put is skipped when the draft already
     * holds a Qiniu key. A failure at any step sends message 3 and a 1104 draft update after one
     * second.
     */
    private void uploadPaiVideo(final Pai_PublishEntity entity, final long entityId, final String localVideoPath, final int index) {
        tokenApi.getUploadToken(AppConstants.qiniuBucket, new ApiResultCallback<QiNiuBucketEntity>() {
            @Override
            public void onError(Request request, Exception e, int statusCode) {
                LogUtil.d("onError", "publish Service onError");
                Message message = new Message();
                message.what = 3;
                message.arg1 = index;
                message.obj = "发布" + getString(R.string.pai_name) + "失败，" + getString(R.string.http_request_failed);
                uiHandler.sendMessageDelayed(message, 1000);
                Message draftStateMessage = new Message();
                draftStateMessage.what = 1104;
                draftStateMessage.obj = entityId;
                uiHandler.sendMessageDelayed(draftStateMessage, 1000);
                entity.setState(4);
                entity.save();
            }

            @Override
            public void onSuccess(QiNiuBucketEntity entity_) {
                super.onSuccess(entity_);
                try {
                    if (entity_.getRet() == 0) {
                        final String uploadToken = entity_.getData().getUpload_token() + "";
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                        final String remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".mp4";
                        // The cover and the video get separate names built the same way, ending
                        // ".jpg" and ".mp4".
                        final String coverKey = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".jpg";
                        LogUtil.d("filename", "filename==>" + remoteName);
                        Bitmap bitmap;
                        final File file;
                        File videoFile = null;
                        try {
                            videoFile = new File(localVideoPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.d("aaa", "德玛西亚");
                        }
                        bitmap = VideoUtil.getVideoFrame(videoFile.getPath());
                        file = videoFile;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The frame is encoded at JPEG quality 100 into memory and put as bytes,
                        // so no cover file is written.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] datas = baos.toByteArray();
                        // The cover goes first, and the video put starts only inside its success
                        // callback. A failed cover therefore stops the whole publish.
                        uploadManager.put(datas, coverKey, uploadToken, new UpCompletionHandler() {

                            @Override
                            public void complete(String arg0, ResponseInfo arg1, JSONObject arg2) {
                                if (arg1.isOK()) {
                                    final JSONArray array = new JSONArray();
                                    Pai_Publish_ImagesEntity imagesEntity = new Pai_Publish_ImagesEntity();
                                    LogUtil.i("qiniu cover path:" + coverKey);
                                    imagesEntity.setUrl(coverKey);
                                    // The cover entry takes its size from the draft's stored video
                                    // height and width, not from the upload response.
                                    imagesEntity.setH(entity.getVideo().getH());
                                    imagesEntity.setW(entity.getVideo().getW());
                                    array.add(imagesEntity);

                                    String recordQiniuKey = entity.getVideo().getQiNiukey();
                                    //已经上传,无需二次上传
                                    if (!StringUtils.isEmpty(recordQiniuKey)) {
                                        // A video uploaded in an earlier attempt is reused by
                                        // pointing the draft at its stored key. Only the new cover
                                        // has been uploaded this time.
                                        entity.getVideo().setUrl(recordQiniuKey);
                                        publishPai(entity, localVideoPath, entityId, index, array, 3);
                                        if (compressListener != null) {
                                            compressListener.onUploadFinish(entity.getId());
                                        }
                                    } else {
                                        // The video put passes an UploadOptions whose progress
                                        // handler forwards Qiniu's percent to onUploadProgress for
                                        // this draft.
                                        uploadManager.put(file, remoteName, uploadToken, new UpCompletionHandler() {
                                            @Override
                                            public void complete(String arg0, ResponseInfo arg1, JSONObject arg2) {
                                                if (arg1.isOK()) {
                                                    LogUtil.i("qiniu video path:" + remoteName);
                                                    entity.getVideo().setUrl(remoteName);
                                                    publishPai(entity, localVideoPath, entityId, index, array, 3);
                                                    //上传成功
                                                    if (compressListener != null) {
                                                        compressListener.onUploadFinish(entity.getId());
                                                    }
                                                } else {
                                                    //上传失败
                                                    Message message = new Message();
                                                    // A failed video upload sends the same pair of
                                                    // messages as the other failures.
                                                    message.what = 3;
                                                    message.arg1 = index;
                                                    message.obj = "发布" + getString(R.string.pai_name) + "失败，" + getString(R.string.http_request_failed) + "。";
                                                    uiHandler.sendMessageDelayed(message, 1000);
                                                    Message draftStateMessage = new Message();
                                                    draftStateMessage.what = 1104;
                                                    draftStateMessage.obj = entityId;
                                                    uiHandler.sendMessageDelayed(draftStateMessage, 1000);
                                                }
                                            }
                                        }, new UploadOptions(null, null, false,
                                                new UpProgressHandler() {
                                                    @Override
                                                    public void progress(String key, double percent) {
                                                        Log.i("qiniu", "upload video" + key + ": "
                                                                + percent);
                                                        if (compressListener != null) {
                                                            compressListener.onUploadProgress(entity.getId(), percent);
                                                        }
                                                    }
                                                }, null));
                                    }
                                } else {
                                    // A failed cover upload saves state 4 before reporting.
                                    entity.setState(4);
                                    entity.save();
                                    //上传失败
                                    Message message = new Message();
                                    message.what = 3;
                                    message.arg1 = index;
                                    message.obj = "发布" + getString(R.string.pai_name) + "失败，" + getString(R.string.http_request_failed) + "。";
                                    uiHandler.sendMessageDelayed(message, 1000);
                                    Message draftStateMessage = new Message();
                                    draftStateMessage.what = 1104;
                                    draftStateMessage.obj = entityId;
                                    uiHandler.sendMessageDelayed(draftStateMessage, 1000);
                                }
                            }
                        }, null);
                    } else {

                        // A refused token request saves state 4 and shows the server text after
                        // the fixed prefix.
                        entity.setState(4);
                        entity.save();
                        Message message = new Message();
                        message.what = 3;
                        message.arg1 = index;
                        message.obj = "发布" + getString(R.string.pai_name) + "失败," + entity_.getText();
                        uiHandler.sendMessageDelayed(message, 1000);
                        Message draftStateMessage = new Message();
                        draftStateMessage.what = 1104;
                        draftStateMessage.obj = entityId;
                        uiHandler.sendMessageDelayed(draftStateMessage, 1000);
                    }
                } catch (Exception e) {
                    // An exception while preparing, such as failing to read a frame, saves state 4
                    // and sends message 3 without text, so the fallback text is shown.
                    e.printStackTrace();
                    entity.setState(4);
                    entity.save();
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = index;
                    uiHandler.sendMessageDelayed(message, 1000);
                    Message draftStateMessage = new Message();
                    draftStateMessage.what = 1104;
                    draftStateMessage.obj = entityId;
                    uiHandler.sendMessageDelayed(draftStateMessage, 1000);
                }


            }
        });
    }

    /**
     * Handles one forum attachment upload from uploadForumImage. The returned aid is added to
     * forumAidMap under the job's map key; when that list is as long as the job's image list, the
     * post is published, otherwise forumUploadHandler is told to upload the next image.
     */
    class ForumImageUploadCallback extends ResultCallback<ResultUploadImageEntity> {

        private ForumPublishUploadFileEntity uploadEntity;


        public ForumImageUploadCallback(ForumPublishUploadFileEntity uploadEntity) {
            super();
            this.uploadEntity = uploadEntity;
        }

        public void onSuccessInternal(ResultUploadImageEntity response) {
            if (response != null) {
                if (response.getRet() == 0) {
                    LogUtil.d("uploadImageOperation", "Upload Image success..." + " entityId: " + uploadEntity.getEntityDBId() + "; aid: " +
                            response.getData().getAid());
                    new Update(Forum_PublishEntity.ForumImagePathEntity.class)
                            .set(" aid = ? ", response.getData().getAid())
                            .where(" id = ? ", uploadEntity.getEntityDBId())
                            .execute();
                    ForumPublishEntity forumPublishEntity = new ForumPublishEntity();
                    // The aid is wrapped in a ForumPublishEntity because publishForumContent sends
                    // these objects as the attachment array.
                    forumPublishEntity.setAid(response.getData().getAid() + "");

                    Long mapKey = uploadEntity.getForumImagePathMapKey();
                    List<ForumPublishEntity> list = forumAidMap.get(mapKey);
                    list.add(forumPublishEntity);

                    int totalImages = forumImagePathMap.get(mapKey).size();
                    if (totalImages == forumAidMap.get(mapKey).size()) {
                        publishForumContent(uploadEntity);
                    } else {
                        // The next index is capped at the last position. With 3 images, index 0
                        // moves to 1, 1 moves to 2, and 2 stays 2.
                        int index = uploadEntity.getForumImagePathListIndex();
                        if (index < totalImages - 1) {
                            uploadEntity.setForumImagePathListIndex(index + 1);
                        } else {
                            uploadEntity.setForumImagePathListIndex(totalImages - 1);
                        }
                        Message message = new Message();
                        message.what = 2101;
                        message.obj = uploadEntity;
                        forumUploadHandler.sendMessage(message);
                    }
                } else {
                    LogUtil.d("uploadImageOperation", "Upload Image error :" + response.getText());
                    // A refused upload reports failure using the current sendingIndex field,
                    // resets the forum draft state through 1103, and sends 2102 so the temp copy
                    // and this job's map entries are removed.
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = sendingIndex;
                    message.obj = response.getText();
                    uiHandler.sendMessageDelayed(message, 1000);
                    Message draftStateMessage = new Message();
                    draftStateMessage.what = 1103;
                    draftStateMessage.obj = uploadEntity.getEntityDBId();
                    uiHandler.sendMessageDelayed(draftStateMessage, 1000);
                    Message msg = new Message();
                    msg.what = 2102;
                    msg.obj = uploadEntity;
                    forumUploadHandler.sendMessage(msg);

                    try {
                        // The raw response is appended to the app's log file, with a timestamp and
                        // the service tag.
                        FileUtil.appendLog(DateUtil.getCurrentTime() + "\n" + TAG + "\nForumPublishUploadFileCallback-onResponse\n" + response.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onError(Request request, Exception e, int statusCode) {
            // A request error takes the same route as a refusal, but message 2 carries no text, so
            // the fallback text is shown.
            LogUtil.d("uploadImageOperation", "Upload Image Error ");
            Message message = new Message();
            message.what = 2;
            message.arg1 = sendingIndex;
            uiHandler.sendMessageDelayed(message, 1000);
            Message draftStateMessage = new Message();
            draftStateMessage.what = 1103;
            draftStateMessage.obj = uploadEntity.getEntityDBId();
            uiHandler.sendMessageDelayed(draftStateMessage, 1000);
            Message msg = new Message();
            msg.what = 2102;
            msg.obj = uploadEntity;
            forumUploadHandler.sendMessage(msg);

            FileUtil.appendLog(DateUtil.getCurrentTime() + "\n" + TAG + "\nForumPublishUploadFileCallback-onError\n" + e.toString());
        }

        @Override
        public void onSuccess(ResultUploadImageEntity result) {
            onSuccessInternal(result);
        }

    }

    /**
     * Both maps are keyed by the millisecond timestamp taken in publishForum: one holds the job's
     * image path rows, the other collects the aids returned so far. forumUploadHandler removes
     * both on 2102 or 2103.
     */
    private Map<Long, List<ForumPublishEntity>> forumAidMap = new HashMap<Long, List<ForumPublishEntity>>();
    private HashMap<Long, List<Forum_PublishEntity.ForumImagePathEntity>> forumImagePathMap = new HashMap<Long, List<Forum_PublishEntity.ForumImagePathEntity>>();

    /**
     * Loads the forum draft, refreshes the attachment form fields with the current token and the
     * draft's fid, and either starts uploading its images from index 0 under a new map key or
     * publishes straight away when there are none.
     */
    private void publishForum(long entityId, int index) {
        LogUtil.d("Service_forum_publish", "publish_index: " + index);
        Forum_PublishEntity publishEntity = new Select()
                .from(Forum_PublishEntity.class)
                .where(" id = ? ", entityId)
                .executeSingle();
        // A missing row is only logged, also to the app's log file, and no failure is reported to
        // the caller.
        if (publishEntity == null) {
            LogUtil.d("forum_publish", "Forum_PublishEntity bean select from db is null");
            try {
                FileUtil.appendLog(DateUtil.getCurrentTime() + "\n" + TAG + "\nforum_publish\nForum_PublishEntity bean select from db is null");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        token = UserSession.getInstance().getBbsToken();
        if(StringUtils.isEmpty(token)){
            token = UserSession.getInstance().getBbsCookieValue();
            if(StringUtils.isEmpty(token)){
                token = "";
            }
        }
        formParams[0] = new ImageLoader.FormParam("token", token);
        formParams[1] = new ImageLoader.FormParam("action", "attupload");
        formParams[2] = new ImageLoader.FormParam("fid", publishEntity.getFid() + "");
        List<Forum_PublishEntity.ForumImagePathEntity> imagePaths = publishEntity.imagePaths();
        ForumPublishUploadFileEntity uploadEntity = new ForumPublishUploadFileEntity();
        uploadEntity.setForumPublishEntity(publishEntity);
        uploadEntity.setEntityDBId(entityId);
        uploadEntity.setPublish_index(index);
        if (imagePaths != null && imagePaths.size() != 0) {
            Long mapKey = System.currentTimeMillis();
            forumImagePathMap.put(mapKey, imagePaths);
            forumAidMap.put(mapKey, new ArrayList<ForumPublishEntity>());
            uploadEntity.setForumImagePathListIndex(0);
            uploadEntity.setForumImagePathMapKey(mapKey);
            uploadForumImage(uploadEntity);
        } else {
            publishForumContent(uploadEntity);
        }
    }

    /**
     * Sends the forum draft's fid, title and content with the collected aids to createThread. A
     * job without images has no map key; looking up a null key in the HashMap returns null, so the
     * array stays empty.
     */
    private void publishForumContent(final ForumPublishUploadFileEntity uploadEntity) {
        final Forum_PublishEntity forumPublishEntity = uploadEntity.getForumPublishEntity();
        final List<ForumPublishEntity> forumEntities = forumAidMap.get(uploadEntity.getForumImagePathMapKey());
        final int publish_index = uploadEntity.getPublish_index();
        JSONArray array = new JSONArray();
        if (forumEntities != null && forumEntities.size() > 0) {
            array.addAll(forumEntities);
        }
        threadApi.createThread("" + forumPublishEntity.getFid(), forumPublishEntity.getForumTitle(), forumPublishEntity.getForumContent(), array, new ApiResultCallback<ResultPublishForumEntity>() {

            @Override
            public void onSuccess(ResultPublishForumEntity result) {
                super.onSuccess(result);
                if (result != null) {
                    if (result.getRet() == 0) {

                        // Success sends 1110 with type 2 (a toast when hasaffair is 0), schedules
                        // draft removal through 1102 after one second, and posts ForumPublishForm
                        // with the aids and the sending index.
                        int hasaffair = MyApplication.getInstance().getHasaffair();
                        Message hasaffairs = new Message();
                        hasaffairs.what = 1110;
                        hasaffairs.arg1 = 2;
                        hasaffairs.arg2 = hasaffair;
                        uiHandler.sendMessage(hasaffairs);

                        Message draftDeleteMessage = new Message();
                        draftDeleteMessage.what = 1102;
                        draftDeleteMessage.obj = forumPublishEntity.getId();
                        uiHandler.sendMessageDelayed(draftDeleteMessage, 1000);

                        ForumPublishForm forumPublishForm;
                        forumPublishForm = new ForumPublishForm(result.getData().getTid() + "", publish_index);
                        LogUtil.d("onResponse", "发布帖子成功");
                        forumPublishForm.setForumEntities(forumEntities);
                        forumPublishForm.setSummary(forumPublishEntity.getFid() + "");
                        forumPublishForm.setContent(forumPublishEntity.getForumTitle() + "");
                        MyApplication.getBus().post(forumPublishForm);
                    } else {
                        // A refused post shows the server text, resets the draft state through
                        // 1103 and logs the response to the app's log file.
                        LogUtil.d("onResponse", "发布帖子失败，error code: " + result.getText());
                        Message message = new Message();
                        message.what = 2;
                        message.obj = result.getText();
                        message.arg1 = publish_index;
                        uiHandler.sendMessageDelayed(message, 1000);
                        Message draftStateMessage = new Message();
                        draftStateMessage.what = 1103;
                        draftStateMessage.obj = forumPublishEntity.getId();
                        uiHandler.sendMessageDelayed(draftStateMessage, 1000);

                        try {
                            FileUtil.appendLog(DateUtil.getCurrentTime() + "\n" + TAG + "\nrequestPublishForumContent-onResponse\n" + result.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                //设置草稿状态
                String str = getString(R.string.http_request_failed);
                // The error text shown to the user is the request-failed string after a fixed
                // prefix.
                LogUtil.d("onError", str);
                Message message = new Message();
                message.what = 2;
                message.arg1 = publish_index;
                message.obj = "发布帖子失败，" + str;
                uiHandler.sendMessageDelayed(message, 1000);
                Message draftStateMessage = new Message();
                draftStateMessage.what = 1103;
                draftStateMessage.obj = forumPublishEntity.getId();
                uiHandler.sendMessageDelayed(draftStateMessage, 1000);

                try {
                    FileUtil.appendLog(DateUtil.getCurrentTime() + "\n" + TAG + "\nrequestPublishForumContent-onError\n" + e.toString());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                // onAfter sends 2103 so forumUploadHandler deletes the last temp copy and drops
                // this job's maps. Without it the map entries would stay for the life of the
                // service.
                super.onAfter();
                Message message = new Message();
                message.what = 2103;
                message.obj = uploadEntity;
                forumUploadHandler.sendMessage(message);
            }
        });
    }

    /**
     * Decodes the file into a bitmap and passes it to BitmapEncoder.decode. Any exception,
     * including a file that cannot be decoded, gives null.
     */
    private String decodeQrCode(String path) {
        String result = null;
        try {
            result = BitmapEncoder.decode(BitmapFactory.decodeFile(path));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return result;
    }

    /**
     * Starts a reply. The attachment and image lists are reset to empty; if images are selected, a
     * snapshot of them is kept in replyImagePathMap under a millisecond key and uploaded one at a
     * time; otherwise the attachment list is set to null and finishReply is called directly.
     */
    private void replyThread(ForumReplyEntity entity) {
        final ForumReplyUploadFileEntity uploadEntity = new ForumReplyUploadFileEntity();
        ArrayList<ForumReplyEntity.FlashAttEntity> flashAttEntities = new ArrayList<ForumReplyEntity.FlashAttEntity>();
        ArrayList<ForumReplyEntity.ReplyImageEntity> replyImageEntities = new ArrayList<ForumReplyEntity.ReplyImageEntity>();
        entity.setFlashatt(flashAttEntities);
        entity.setReplyImageList(replyImageEntities);
        uploadEntity.setForumReplyEntity(entity);
        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
            // The token and fid fields are refreshed because formParams is shared with forum jobs,
            // which may have left another fid in slot 2.
            token = UserSession.getInstance().getBbsToken();
            if(StringUtils.isEmpty(token)){
                token = UserSession.getInstance().getBbsCookieValue();
                if(StringUtils.isEmpty(token)){
                    token = "";
                }
            }
            formParams[0] = new ImageLoader.FormParam("token", token);
            formParams[1] = new ImageLoader.FormParam("action", "attupload");
            formParams[2] = new ImageLoader.FormParam("fid", entity.getFid() + "");
            LogUtil.d("replyThread", "hasImage====>fid===>" + entity.getFid() + "\n" + "params[2]===>" + formParams[2]);

            Long longMolis = System.currentTimeMillis();
            List<String> content = new ArrayList<String>();
            content.addAll(MyApplication.getmSeletedImg());
            replyImagePathMap.put(longMolis, content);
            LogUtil.d("ReplyThreadService", "ImageSize===>" + content.size() + "\n" +
                    "selectImageSize===>" + MyApplication.getmSeletedImg().size() + "\n"
                    + "content===>" + content.toString() + "\n" + "forumReplyPathMap===>" + replyImagePathMap.toString());
            uploadEntity.setForumReplyPathMapKey(longMolis);
            uploadEntity.setForumReplyPathListIndex(0);
            uploadReplyImage(uploadEntity);
            // The app-wide selection is cleared right after the first upload starts. The snapshot
            // in replyImagePathMap is what the later uploads read.
            MyApplication.removemSeletedImg();
        } else {
            LogUtil.d("replyThread", "not hasImage====>fid===>" + entity.getFid());
            //处理没有有图片的回帖逻辑
            entity.setFlashatt(null);
            finishReply(uploadEntity);
        }
    }

    private void finishReply(ForumReplyUploadFileEntity forumReplyUploadFileEntity) {
        // No-op
    }

    /**
     * Uploads the image at the entity's current index through a temp copy. The copy path is stored
     * on the entity so replyUploadHandler can delete it before the next upload or at cleanup.
     */
    private void uploadReplyImage(final ForumReplyUploadFileEntity uploadEntity) {
        Long mapKey = uploadEntity.getForumReplyPathMapKey();
        int index = uploadEntity.getForumReplyPathListIndex();
        String imagePath = replyImagePathMap.get(mapKey).get(index);
        String copiedCompressionPath = ImageFileUtil.copyToTemp(imagePath + "", AppConstants.tempPath, ImageFileUtil.buildKey(AppConfig2.getInstance().getImageSalt()));
        uploadEntity.setLocalCompressionPath(copiedCompressionPath);
        File file = new File(copiedCompressionPath);
        ImageLoader.getInstance().uploadFile(uploadUrl, fileFieldName, file, formParams, new ReplyImageUploadCallback(uploadEntity), null);
    }

    /**
     * mapKey and index are captured when the callback is built, so each callback reports the image
     * it was created for even after uploadEntity's index moves on. binary is the result of
     * decoding the temp copy with decodeQrCode, computed before the upload.
     */
    class ReplyImageUploadCallback extends ResultCallback<ResultUploadImageEntity> {

        private String pid, binary;
        private ForumReplyUploadFileEntity uploadEntity;
        private Long mapKey;
        private int index;

        public ReplyImageUploadCallback(ForumReplyUploadFileEntity uploadEntity) {
            super();
            pid = uploadEntity.getForumReplyEntity().getPid() + "";

            this.uploadEntity = uploadEntity;
            mapKey = uploadEntity.getForumReplyPathMapKey();
            index = uploadEntity.getForumReplyPathListIndex();
            binary = decodeQrCode(uploadEntity.getLocalCompressionPath());

        }

        /**
         * Each success appends an attachment with the returned aid and a reply image entry with
         * the path and decoded value. With 2 images, the first success gives 1 of 2 and queues the
         * next upload; the second gives 2 of 2 and calls finishReply.
         */
        public void onSuccessInternal(ResultUploadImageEntity response) {
            try {
                if (response.getRet() == 0) {
                    ForumReplyEntity.FlashAttEntity entity = new ForumReplyEntity.FlashAttEntity();
                    entity.setAid(response.getData().getAid() + "");
                    uploadEntity.getForumReplyEntity().getFlashatt().add(entity);
                    //replyImageList 的赋值
                    ForumReplyEntity.ReplyImageEntity replyImageEntity = new ForumReplyEntity.ReplyImageEntity();
                    // The reply image entry shares the attachment object just added, so both lists
                    // refer to the same aid.
                    replyImageEntity.setFlashAttEntity(entity);
                    replyImageEntity.setBinary(binary);
                    LogUtil.d("replyThread_uploadImage", "aid: " + response.getData().getAid() +
                            "\n" + "imagePathListIndex===>" + index + "\n" + "mapKey===>" + mapKey
                            + "\n" + "mapSize===>" + replyImagePathMap.get(mapKey).size() + "\n"
                            + "ApplicationImageSize===>" + MyApplication.getmSeletedImg().size());
                    replyImageEntity.setPath(replyImagePathMap.get(mapKey).get(index));
                    uploadEntity.getForumReplyEntity().getReplyImageList().add(replyImageEntity);
                    int uploaded = uploadEntity.getForumReplyEntity().getFlashatt().size();
                    int totalImages = replyImagePathMap.get(mapKey).size();

                    if (uploaded == totalImages) {
                        finishReply(uploadEntity);
                    } else {
                        if (index < totalImages - 1) {
                            uploadEntity.setForumReplyPathListIndex(index + 1);
                        } else {
                            uploadEntity.setForumReplyPathListIndex(totalImages - 1);
                        }
                        Message msg = new Message();
                        msg.what = 2101;
                        msg.obj = uploadEntity;
                        replyUploadHandler.sendMessage(msg);
                    }
                } else {
                    // A refused upload shows a reply failure with the server text and sends 2102
                    // so the temp copy and map entry are removed.
                    Message message = new Message();
                    message.what = 1030;
                    message.obj = "帖子回复失败," + response.getText();
                    uiHandler.sendMessage(message);
                    LogUtil.d("reply_upload_image_response_error", "" + response.getText());
                    Message cleanupMessage = new Message();
                    cleanupMessage.what = 2102;
                    cleanupMessage.obj = uploadEntity;
                    replyUploadHandler.sendMessage(cleanupMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onError(Request request, Exception e, int statusCode) {
            // A request error shows a fixed reply failure and clears the app-wide selection. No
            // cleanup message is sent, so the map entry for this reply stays.
            LogUtil.d("reply_upload_image_error", "" + request.toString());
            Message message = new Message();
            message.what = 1030;
            message.obj = "帖子回复失败";
            uiHandler.sendMessage(message);
            MyApplication.getmSeletedImg().clear();
        }

        @Override
        public void onSuccess(ResultUploadImageEntity result) {
            onSuccessInternal(result);
        }

    }

    /**
     * Snapshots of selected reply images keyed by the millisecond timestamp taken in replyThread.
     * Entries are removed by replyUploadHandler on 2102 or 2103.
     */
    private Map<Long, List<String>> replyImagePathMap = new HashMap<Long, List<String>>();

    /**
     * Drives reply uploads on the looper that built the service. 2101 deletes the previous temp
     * copy and uploads the next image; 2102 and 2103 delete the temp copy and drop the job's
     * snapshot.
     */
    public Handler replyUploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ForumReplyUploadFileEntity entity = (ForumReplyUploadFileEntity) msg.obj;
            switch (msg.what) {
                case 2101:
                    //删除压缩之后的文件
                    if (entity != null) {
                        String compressionPath = entity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(compressionPath)) {
                            deleteFileIfNeeded(compressionPath);
                        }
                        uploadReplyImage(entity);
                    }
                    break;
                case 2102:
                case 2103:
                    //删除压缩之后的文件
                    if (entity != null) {
                        String compressionPath = entity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(compressionPath)) {
                            deleteFileIfNeeded(compressionPath);
                        }
                        Long forumReplyPathMapKey = entity.getForumReplyPathMapKey();
                        if (forumReplyPathMapKey != null && replyImagePathMap.containsKey(forumReplyPathMapKey)) {
                            replyImagePathMap.remove(forumReplyPathMapKey);
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Uploads a short-video draft's images to Qiniu and publishes once every image has a remote
     * entry. Images already on the server are taken from their URL; local ones are copied to temp
     * files and put, each with a PaiImageCompletionHandler sharing one results map for this
     * publish.
     */
    private void uploadPaiImages(final Pai_PublishEntity entity, final long entityId, final int index) {
        tokenApi.getUploadToken(AppConstants.qiniuBucket, new ApiResultCallback<QiNiuBucketEntity>() {
            @Override
            public void onError(Request request, Exception e, int statusCode) {
                LogUtil.d("onError", "publish Service onError");
                Message message = new Message();
                message.what = 3;
                message.arg1 = index;
                message.obj = "发布" + getString(R.string.pai_name) + "失败，" + getString(R.string.http_request_failed);
                uiHandler.sendMessageDelayed(message, 1000);
                Message draftStateMessage = new Message();
                draftStateMessage.what = 1104;
                draftStateMessage.obj = entityId;
                uiHandler.sendMessageDelayed(draftStateMessage, 1000);
            }

            @Override
            public void onSuccess(QiNiuBucketEntity entity_) {
                super.onSuccess(entity_);
                int size;
                try {
                    if (entity_.getRet() == 0) {
                        String uploadToken = entity_.getData().getUpload_token() + "";
                        // This draft's images by draft index; each publish has a map of its own.
                        final HashMap<Integer, Pai_Publish_ImagesEntity> images = new HashMap<>();
                        // size is the number of image paths on the draft. It is both the map size
                        // that means done and the total handed to every completion handler.
                        size = entity.imagePaths().size();
                        LogUtil.d("onResponse", "size==>" + size);
                        for (int i = 0; i < size; i++) {
                            String localPath;
                            try {
                                // If a path cannot be read, the job reports failure and returns.
                                // Puts already started for earlier images still run and report on
                                // their own.
                                localPath = entity.imagePaths().get(i).getPath();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Message message = new Message();
                                message.what = 3;
                                message.arg1 = index;
                                message.obj = "上传图片失败……";
                                uiHandler.sendMessageDelayed(message, 1000);
                                LogUtil.d("complete", "上传图片失败");
                                Message draftStateMessage = new Message();
                                draftStateMessage.what = 1104;
                                draftStateMessage.obj = entityId;
                                uiHandler.sendMessageDelayed(draftStateMessage, 1000);
                                return;
                            }
                            // A path that starts with "http" was uploaded before. Its name and
                            // size are read back from the path, and it goes straight into
                            // images under its draft index.
                            if (localPath.startsWith("http")) {
                                //已经上传
                                Pai_Publish_ImagesEntity imagesEntity = new Pai_Publish_ImagesEntity();
                                imagesEntity.setUrl(extractFileName(localPath));
                                imagesEntity.setH(parseImageHeight(localPath));
                                imagesEntity.setW(parseImageWidth(localPath));
                                images.put(i, imagesEntity);
                            } else {
                                LogUtil.d("localFile_", "localFile_==>" + localPath);
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                                String remoteName = "";
                                if (localPath.endsWith(".gif")) {
                                    remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                                } else {
                                    remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageFileUtil.getExtension(localPath);
                                }
                                LogUtil.d("filename", "filename==>" + remoteName);
                                String copiedCompressionPath = null;
                                try {
                                    copiedCompressionPath = ImageFileUtil.copyToTemp(localPath, AppConstants.tempPath, ImageFileUtil.buildKey(AppConfig2.getInstance().getImageSalt()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.d("aaa", "lalala");
                                }
                                File file = null;
                                try {
                                    file = new File(copiedCompressionPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.d("aaa", "德玛西亚");
                                }
                                // The handler gets the draft index i for ordering, size as its
                                // total, and the sending index as slotIndex for messages and
                                // publishPai. It also gets the temp copy to delete and the shared
                                // map.
                                uploadManager.put(file, remoteName, uploadToken, new PaiImageCompletionHandler(remoteName, i, size, entityId, entity, copiedCompressionPath, index, images), null);
                            }

                        }
                        // All images were already uploaded: publish right away
                        if (images.size() == size) {
                            // This is reached with images full only when every path was a
                            // remote "http" path and no put was started. Otherwise the last
                            // PaiImageCompletionHandler publishes. The array is filled by index
                            // 0..size-1, so image order matches the draft whatever order the
                            // uploads finish in.
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < images.size(); i++) {
                                array.add(images.get(i));
                            }
                            images.clear();
                            // No local video is involved, so "" is passed and the draft deletion
                            // waits 3 seconds.
                            publishPai(entity, "", entityId, index, array, 3);
                        }
                    } else {
                        // A refused token request shows the server text and updates the draft
                        // state through 1104. Unlike the video path, no state is saved on the
                        // entity here.
                        Message message = new Message();
                        message.what = 3;
                        message.arg1 = index;
                        message.obj = "发布" + getString(R.string.pai_name) + "失败," + entity_.getText();
                        uiHandler.sendMessageDelayed(message, 1000);
                        Message draftStateMessage = new Message();
                        draftStateMessage.what = 1104;
                        draftStateMessage.obj = entityId;
                        uiHandler.sendMessageDelayed(draftStateMessage, 1000);
                    }
                } catch (Exception e) {
                    // Any other exception, such as a number parse failure on an http path, is only
                    // printed, and no failure message reaches the UI.
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Drives forum attachment uploads on the looper that built the service. 2101 deletes the
     * previous temp copy and uploads the image at the entity's current index; 2102 and 2103 delete
     * the temp copy and remove both maps for the job.
     */
    Handler forumUploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ForumPublishUploadFileEntity entity = (ForumPublishUploadFileEntity) msg.obj;
            switch (msg.what) {
                case 2101:
                    if (entity != null) {
                        String compressionPath = entity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(compressionPath)) {
                            deleteFileIfNeeded(compressionPath);
                        }
                        uploadForumImage(entity);
                    }
                    break;
                case 2102:
                case 2103:
                    if (entity != null) {
                        String compressionPath = entity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(compressionPath)) {
                            deleteFileIfNeeded(compressionPath);
                        }
                        Long forumImagePathMapKey = entity.getForumImagePathMapKey();
                        if (forumImagePathMapKey != null && forumImagePathMap.containsKey(forumImagePathMapKey)) {
                            forumImagePathMap.remove(forumImagePathMapKey);
                            forumAidMap.remove(forumImagePathMapKey);
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Uploads the image at the entity's current index, or reuses its aid if an earlier attempt
     * already stored one. For example, with 3 images where the second has an aid, the first is
     * uploaded, the second is added straight to forumAidMap, and the third is uploaded next.
     */
    private void uploadForumImage(final ForumPublishUploadFileEntity uploadEntity) {
        Long mapKey = uploadEntity.getForumImagePathMapKey();
        int index = uploadEntity.getForumImagePathListIndex();
        Forum_PublishEntity.ForumImagePathEntity entity = forumImagePathMap.get(mapKey).get(index);
        if (StringUtils.isEmpty(entity.getAid())) {
            String localImagePath = entity.getLocalImagePath();
            // Only images without an aid are copied to a temp file, and the copy path is stored on
            // the entity for the handler to delete.
            String copiedCompressionPath = ImageFileUtil.copyToTemp(localImagePath + "", AppConstants.tempPath, ImageFileUtil.buildKey(AppConfig2.getInstance().getImageSalt()));
            uploadEntity.setLocalCompressionPath(copiedCompressionPath);
            File file = new File(copiedCompressionPath + "");
            ImageLoader.getInstance().uploadFile(uploadUrl, fileFieldName, file, formParams, new ForumImageUploadCallback(uploadEntity), null);
        } else {
            LogUtil.d("localImagePath", "image path has aid");
            Long forumImagePathMapKey = uploadEntity.getForumImagePathMapKey();
            ForumPublishEntity forumPublishEntity = new ForumPublishEntity();
            forumPublishEntity.setAid(entity.getAid() + "");
            forumAidMap.get(forumImagePathMapKey).add(forumPublishEntity);
            // A reused aid can be the last one needed, in which case the post is published without
            // another upload.
            if (forumImagePathMap.get(forumImagePathMapKey).size() == forumAidMap.get(forumImagePathMapKey).size()) {
                publishForumContent(uploadEntity);
            } else {
                // The index moves forward by one without the cap used in ForumImageUploadCallback.
                // Since the lists are not yet the same length, another image remains at that
                // index.
                uploadEntity.setForumImagePathListIndex(index + 1);
                Message message = new Message();
                message.what = 2101;
                message.obj = uploadEntity;
                forumUploadHandler.sendMessage(message);
            }
        }


    }


    /**
     * Uploads an avatar file to Qiniu as it is, with no temp copy, and lets AvatarUploadHandler
     * report the result. A refused token request deletes the local file through
     * deleteFileIfNeeded; no onError handler is set.
     */
    private void uploadAvatar(final String localAvatarPath) {
        tokenApi.getUploadToken(AppConstants.qiniuBucket, new ApiResultCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity entity) {
                super.onSuccess(entity);
                LogUtil.d(TAG + "", "request qiniu bucket response===>" + entity.getText());
                if (entity != null) {
                    if (entity.getRet() == 0) {
                        String uploadToken = entity.getData().getUpload_token() + "";
                        LogUtil.d("localAvatarPath", "localAvatarPath==>" + localAvatarPath);
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                        String remoteName = "";
                        if (localAvatarPath.endsWith(".gif")) {
                            remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageFileUtil.getExtension(localAvatarPath);
                        }
                        LogUtil.d("remoteAvatar", "remoteAvatar==>" + remoteName);
                        try {
                            uploadManager.put(new File(localAvatarPath), remoteName, uploadToken, new AvatarUploadHandler(localAvatarPath, remoteName), null);
                        } catch (Exception e) {
                            deleteFileIfNeeded(localAvatarPath);
                            e.printStackTrace();
                        }

                    } else {
                        deleteFileIfNeeded(localAvatarPath);
                    }
                }
            }
        });
    }

    /**
     * Reports the avatar result as UploadOptions2. On success, total carries the height, index the
     * width, title the fromType field and subtitle the remote key; failures post enabled false
     * with the same title.
     */
    private class AvatarUploadHandler implements UpCompletionHandler {
        private String remoteName;
        private String path;

        public AvatarUploadHandler(String oldPath, String remoteName) {
            this.path = oldPath;
            this.remoteName = remoteName;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
                try {
                    int h = response.getInt("h");
                    int w = response.getInt("w");
                    UploadOptions2 options = new UploadOptions2();
                    options.setTotal(h);
                    options.setIndex(w);
                    options.setTitle(fromType);
                    options.setSubtitle(key);
                    options.setEnabled(true);
                    MyApplication.getBus().post(options);
                } catch (Exception e) {
                    e.printStackTrace();
                    UploadOptions2 options = new UploadOptions2();
                    options.setEnabled(false);
                    options.setTitle(fromType);
                    MyApplication.getBus().post(options);
                }
            } else {
                UploadOptions2 options = new UploadOptions2();
                options.setEnabled(false);
                options.setTitle(fromType);
                MyApplication.getBus().post(options);
            }
            // Only working copies whose names end in "_crop.jpg" or "_download.jpg" are deleted
            // after the upload. Any other avatar file is kept.
            if (!StringUtils.isEmpty(path) && (path.endsWith("_crop.jpg") || path.endsWith("_download.jpg"))) {
                deleteFileIfNeeded(path);
            }
        }
    }

    /**
     * Deletes a local file unless the path is empty, the file is missing, or UriUtils.getFileKind
     * returns 1. Any exception is printed and swallowed, so callers never fail because of cleanup.
     */
    private void deleteFileIfNeeded(String localAvatarPath) {
        try {
            if (!StringUtils.isEmpty(localAvatarPath)) {
                File file = new File(localAvatarPath);
                if (file.exists()) {
                    int fileKind = UriUtils.getFileKind(file.getPath());
                    if (fileKind == 1)
                        return;
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "upLoadService onDestroy");
        //内存处理为失败
        List<Pai_PublishEntity> piaEntities = new Select()
                .from(Pai_PublishEntity.class)
                .where(" uid = ? ", UserSession.getInstance().getUid())
                .orderBy(" id desc")
                .execute();
        // Any of the user's short-video drafts still in state 1 or 2 when the service is destroyed
        // is saved as state 4.
        for (Pai_PublishEntity entity : piaEntities
                ) {
            if (entity.getState() == 1 ||
                    entity.getState() == 2
                    ) {
                entity.setState(4);
                entity.save();
            }
        }
        super.onDestroy();
    }

    /**
     * One binder instance is created with the service and returned to every client by onBind.
     */
    private LocalBinder binder = new LocalBinder();

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.d(TAG, "upLoadService onUnbind");
        return super.onUnbind(intent);
    }



    private String extractFileName(String path) {
        if (path == null) return "";
        int endIndex = 0;
        if (path.contains(".jpg"))
            endIndex = path.indexOf(".jpg") + 4;
        else if (path.contains(".png"))
            endIndex = path.indexOf(".png") + 4;
        else if (path.contains(".gif"))
            endIndex = path.indexOf(".gif") + 4;
        // imageName is cut only to find the last "/" before the extension, so slashes in later
        // segments such as "/width/300" are ignored.
        String imageName = path.substring(0, endIndex);
        String name = path.substring(imageName.lastIndexOf("/") + 1, endIndex);
        return name;
    }

    /**
     * Reads the text between "width/" and "/height" as an int. For example,
     * ".../width/300/height/200" gives 300. Non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    private static int parseImageWidth(String path) {
        int start = path.indexOf("width/") + "width/".length();
        int end = path.indexOf("/height");
        String width = path.substring(start, end);
        return Integer.parseInt(width);
    }

    /**
     * Reads everything after "height/" to the end of the path as an int. For example,
     * ".../height/200" gives 200, so the path must end with the number.
     */
    private static int parseImageHeight(String path) {
        int start = path.indexOf("height/") + "height/".length();
        int end = path.length();
        String height = path.substring(start, end);
        return Integer.parseInt(height);
    }


    /**
     * Lets a bound client register or replace the single compression and upload listener. The
     * service keeps only the most recent one.
     */
    public class LocalBinder extends Binder {
        public void setListener(CompressUploadListener l) {
            compressListener = l;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "onBind");
        return binder;
    }

    /**
     * Callbacks for one short-video draft, identified by its database id. Progress values are
     * fractions: compression uses parsed time over duration, and upload uses Qiniu's percent.
     */
    public interface CompressUploadListener {
        //压缩
        void onCompressStart(long entityId);
        /**
         * Called from the ffmpeg shell callback, once for each output line that carries a usable
         * time.
         */
        void onCompressProgress(long entityId, double percentage);
        void onCompressFinish(long entityId);

        //上传
        void onUploadStart(long entityId, double size);
        /**
         * Receives Qiniu's percent value for the video put, unchanged.
         */
        void onUploadProgress(long entityId, double percentage);
        void onUploadFinish(long entityId);
    }

    /**
     * Field index is the image's place in the draft and fixes its slot in the shared map. total is
     * the image count, and slotIndex the sending index used in messages and for publishPai. The
     * map is shared by all handlers of one publish.
     */
    class PaiImageCompletionHandler implements UpCompletionHandler {
        private String url;
        private int index, total;
        private long entityId;
        private Pai_PublishEntity entity;
        private String localPath;
        private final int slotIndex;
        private final HashMap<Integer, Pai_Publish_ImagesEntity> images;

        public PaiImageCompletionHandler(String url, int index, int total, long entityId, Pai_PublishEntity entity, String localPath,
                                         int slotIndex, HashMap<Integer, Pai_Publish_ImagesEntity> images) {
            this.slotIndex = slotIndex;
            this.images = images;
            this.url = url;
            this.index = index;
            this.total = total;
            this.entityId = entityId;
            this.entity = entity;
            this.localPath = localPath;
        }

        @Override
        public void complete(String arg0, ResponseInfo arg1, JSONObject arg2) {
            synchronized (this) {
                if (arg1.isOK()) {
                    try {
                        LogUtil.d("MyUpCompletionHandler", "response==>" + arg2.toString());
                        Pai_Publish_ImagesEntity imagesEntity = new Pai_Publish_ImagesEntity();
                        imagesEntity.setUrl(url);
                        imagesEntity.setW(arg2.getInt("w"));
                        imagesEntity.setH(arg2.getInt("h"));
                        // Results are keyed by draft index, not by arrival order. Once the map
                        // holds total entries, every slot 0..total-1 is filled and the array can
                        // be built in order.
                        images.put(index, imagesEntity);
                        // The handler whose put fills the map sends the post, so exactly one
                        // publishPai call follows a fully successful batch.
                        if (images.size() == total) {
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < images.size(); i++) {
                                array.add(images.get(i));
                            }
                            images.clear();
                            publishPai(entity, "", entityId, slotIndex, array, 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = 3;
                        message.arg1 = slotIndex;
                        message.obj = "上传图片失败……";
                        uiHandler.sendMessageDelayed(message, 1000);
                        LogUtil.d("complete", "上传图片失败");
                        Message draftStateMessage = new Message();
                        draftStateMessage.what = 1104;
                        draftStateMessage.obj = entityId;
                        uiHandler.sendMessageDelayed(draftStateMessage, 1000);
                    }
                } else {
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = slotIndex;
                    message.obj = "上传图片失败……";
                    uiHandler.sendMessageDelayed(message, 1000);
                    LogUtil.d("complete", "上传图片失败");
                    Message draftStateMessage = new Message();
                    draftStateMessage.what = 1104;
                    draftStateMessage.obj = entityId;
                    uiHandler.sendMessageDelayed(draftStateMessage, 1000);
                }
                // Deletes the temp copy whether the put succeeded or failed.
                deleteFileIfNeeded(localPath);
            }
        }
    }

    /**
     * Uploads a local group cover to Qiniu, then creates the group when gid is 0 or updates it
     * otherwise, using the returned key as the cover. Upload or token failures post ChatGroupInfo
     * with success false and a fixed text.
     */
    private void uploadGroupCover(final int gid, final String name, final String coverPath, final String desc) {
        tokenApi.getUploadToken(AppConstants.qiniuBucket, new ApiResultCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity entity) {
                super.onSuccess(entity);
                LogUtil.d(TAG + "", "request qiniu bucket response===>" + entity.getText());
                if (entity != null) {
                    if (entity.getRet() == 0) {
                        String uploadToken = entity.getData().getUpload_token() + "";
                        LogUtil.d("localAvatarPath", "localAvatarPath==>" + coverPath);
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                        String remoteName = "";
                        if (coverPath.endsWith(".gif")) {
                            remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageFileUtil.getExtension(coverPath);
                        }
                        LogUtil.d("remoteAvatar", "remoteAvatar==>" + remoteName);
                        try {
                            uploadManager.put(new File(coverPath), remoteName, uploadToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String arg0, ResponseInfo arg1, JSONObject arg2) {
                                    if (arg1.isOK()) {
                                        if (0 == gid) {
                                            createGroupRequest(name, arg0, desc);
                                        } else {
                                            updateGroupRequest(gid, name, arg0, desc);
                                        }
                                    } else {
                                        MyApplication.getBus().post(new ChatGroupInfo(false, "上传群头像失败", gid));
                                    }
                                }
                            }, null);
                        } catch (Exception e) {
                            MyApplication.getBus().post(new ChatGroupInfo(false, "上传群头像失败", gid));
                            deleteFileIfNeeded(coverPath);
                            e.printStackTrace();
                        }

                    } else {
                        deleteFileIfNeeded(coverPath);
                        MyApplication.getBus().post(new ChatGroupInfo(false, "上传群头像失败", gid));
                    }
                }
            }
        });
    }

    /**
     * Same upload as uploadGroupCover, but always followed by modifyGroupRequest, with failures
     * reported as ChatSettings.
     */
    private void uploadGroupCoverForModify(final int gid, final String name, final String coverPath, final String desc) {
        tokenApi.getUploadToken(AppConstants.qiniuBucket, new ApiResultCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity entity) {
                super.onSuccess(entity);
                LogUtil.d(TAG + "", "request qiniu bucket response===>" + entity.getText());
                if (entity != null) {
                    if (entity.getRet() == 0) {
                        String uploadToken = entity.getData().getUpload_token() + "";
                        LogUtil.d("localAvatarPath", "localAvatarPath==>" + coverPath);
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                        String remoteName = "";
                        if (coverPath.endsWith(".gif")) {
                            remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            remoteName = format.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageFileUtil.getExtension(coverPath);
                        }
                        LogUtil.d("remoteAvatar", "remoteAvatar==>" + remoteName);
                        try {
                            uploadManager.put(new File(coverPath), remoteName, uploadToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String arg0, ResponseInfo arg1, JSONObject arg2) {
                                    if (arg1.isOK()) {
                                        modifyGroupRequest(gid, name, arg0, desc);
                                    } else {
                                        MyApplication.getBus().post(new ChatSettings(false, "上传群头像失败", gid));
                                    }
                                }
                            }, null);
                        } catch (Exception e) {
                            MyApplication.getBus().post(new ChatSettings(false, "上传群头像失败", gid));
                            deleteFileIfNeeded(coverPath);
                            e.printStackTrace();
                        }

                    } else {
                        deleteFileIfNeeded(coverPath);
                        MyApplication.getBus().post(new ChatSettings(false, "上传群头像失败", gid));
                    }
                }
            }
        });
    }

    /**
     * forumApi is created on first use by any of the three group requests and then reused.
     */
    private void createGroupRequest(String name, String cover, String desc) {
        if (forumApi == null) {
            forumApi = new ForumApi<>();
        }
        forumApi.createGroup(name, cover, desc, new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                // ret 0 posts a success ChatGroupInfo with gid 0; any other ret posts the server
                // text. A network error posts a fixed network text.
                if (entity.getRet() == 0) {
                    MyApplication.getBus().post(new ChatGroupInfo(true, "", 0));
                } else {
                    MyApplication.getBus().post(new ChatGroupInfo(false, entity.getText(), 0));
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                MyApplication.getBus().post(new ChatGroupInfo(false, "网络异常，请稍后再试", 0));
            }
        });
    }

    private void updateGroupRequest(final int groupId, String name, String cover, String desc) {
        if (forumApi == null) {
            forumApi = new ForumApi<>();
        }
        // This update goes through createGroupAgain and reports ChatGroupInfo with the given group
        // id.
        forumApi.createGroupAgain(groupId, name, cover, desc, new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    MyApplication.getBus().post(new ChatGroupInfo(true, "", groupId));
                } else {
                    MyApplication.getBus().post(new ChatGroupInfo(false, entity.getText(), groupId));
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                MyApplication.getBus().post(new ChatGroupInfo(false, "网络异常，请稍后再试", groupId));
            }
        });
    }

    private void modifyGroupRequest(final int groupId, String name, String cover, String desc) {
        if (forumApi == null) {
            forumApi = new ForumApi<>();
        }
        // The modify path goes through modifyGroup and reports ChatSettings, with the same success
        // and error handling as the other two group requests.
        forumApi.modifyGroup(groupId, name, cover, desc, new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    MyApplication.getBus().post(new ChatSettings(true, "", groupId));
                } else {
                    MyApplication.getBus().post(new ChatSettings(false, entity.getText(), groupId));
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                MyApplication.getBus().post(new ChatSettings(false, "网络异常，请稍后再试", groupId));
            }
        });
    }
}
