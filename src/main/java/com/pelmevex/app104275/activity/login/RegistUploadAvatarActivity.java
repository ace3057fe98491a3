/*
 * Lets a newly registered user confirm or replace a profile avatar before entering the main
 * screen. On start it decodes a default bitmap chosen by gender, then either downloads a
 * third-party avatar URL passed in the intent or asks the server for a configured default. Any
 * downloaded file is handed to UpLoadService at once with from_type "type_regist". Changing the
 * avatar goes through the gallery or the camera, then a crop, and sets avatarChanged. Finishing
 * runs saveBitmapTask or the handler, which start UpLoadService with "type_regist_add"; onEvent
 * receives UploadOptions2 bus events carrying those same titles, uploads, stores the new face URL
 * and, for "type_regist_add", opens the main screen.
 */
package com.pelmevex.app104275.activity.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.My.CropImageActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.activity.video.RecordVideoActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.data.upload.UploadOptions2;
import com.pelmevex.app104275.data.upload.UploadPlaceholder;
import com.pelmevex.app104275.entity.ResultCallback;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.login.UserDefaultAvatarEntity;
import com.pelmevex.app104275.entity.my.ResultUploadAvatarEntity;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.ActivityStack;
import com.pelmevex.app104275.util.ActivityStack2;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UriUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.dialog.AvatarChoiceDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegistUploadAvatarActivity extends BaseActivity {
    @BindView(R.id.btn_finish_regist)
    Button btn_finish_regist;
    @BindView(R.id.rl_change_avatar)
    RelativeLayout rl_change_avatar;
    @BindView(R.id.rl_step_over)
    RelativeLayout rl_step_over;
    @BindView(R.id.icon_avatar)
    SimpleDraweeView icon_avatar;

    /**
     * Asks the server for a configured default avatar; it is used only in loadGlobalAd.
     */
    private UserApi2<UserDefaultAvatarEntity> defaultAvatarRequest;
    /**
     * Shared by both event titles in onEvent to send the uploaded avatar reference.
     */
    private UserApi2<ResultUploadAvatarEntity> uploadRequest;

    /*注册使用下载头像（第三方或后台配置）的标识*/
    private int avatarSource;
    /**
     * Value of the "THIRD_AVATER" extra; when non-empty, loadGlobalAd downloads it instead of
     * asking the server for a default.
     */
    private String thirdAvatarUrl;

    /**
     * Default bitmap chosen by gender; saveBitmapTask writes it to faceImageFile when avatarSource
     * is 0, and onDestroy recycles it.
     */
    private Bitmap defaultAvatar;

    /**
     * Becomes true only after a crop result (request 2030); uploadAvatar then reuses the existing
     * faceImageFile instead of writing the default bitmap.
     */
    private boolean avatarChanged = false;
    /**
     * 1 selects the male default resource; any other value, including the fallback 2 when the
     * extra is absent, selects the female one.
     */
    private int gender;

    /**
     * Spinner shown for the whole finish flow; it is closed on upload errors, failed events, or
     * once the "type_regist_add" upload returns.
     */
    private ProgressDialog progressDialog;

    /**
     * Gallery/camera chooser; its buttons get new listeners on every tap of rl_change_avatar, and
     * onBackPressed acts only while it is showing.
     */
    private AvatarChoiceDialog avatarDialog;

    //保存头像图片的Task
    private Runnable saveBitmapTask = new Runnable() {
        // Runs on a worker thread started by uploadAvatar. It creates each pictures directory with
        // mkdir, which makes only the last path element, empties the temp directory and deletes
        // any old faceImageFile. With avatarSource 0 the default bitmap is written to
        // faceImageFile and message 1002 starts the upload. Otherwise the downloaded avatar was
        // already handed to UpLoadService, so the flow goes straight to the main screen.
        @Override
        public void run() {
            FileOutputStream fos = null;
            try {
                File file = new File(AppConstants.publicPicturesPath);
                if (!file.exists()) {
                    file.mkdir();
                }
                File appPicturesDir = new File(AppConstants.picturesAppPath);
                if (!appPicturesDir.exists()) {
                    appPicturesDir.mkdir();
                }
                File tempPicturesDir = new File(AppConstants.picturesTempPath);
                if (!tempPicturesDir.exists()) {
                    tempPicturesDir.mkdir();
                }

                //清空缓存文件夹
                FileUtil.clearDirectory(AppConstants.picturesTempPath);

                File fa = new File(AppConstants.faceImageFile);
                if (fa.exists()) {
                    fa.delete();
                }
                // 使用默认头像时通知开始上传，否则直接进入主页
                if (avatarSource == 0) {
                    // The stream is opened only for avatarSource 0; in the other case fos stays
                    // null, which skips the write below.
                    fos = new FileOutputStream(AppConstants.faceImageFile);
                } else {
                    progressDialog.dismiss();
                    finishToMain();
                }
                if (fos != null) {
                    // PNG is lossless, so compress ignores the quality value 80.
                    defaultAvatar.compress(Bitmap.CompressFormat.PNG, 80, fos);
                    fos.flush();
                    // Message 1002 goes to the handler, which starts UpLoadService with
                    // "type_regist_add".
                    handler.sendEmptyMessage(1002);
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    // Logs whether faceImageFile exists after the write attempt; errors from close
                    // are only printed.
                    LogUtil.d("saveBitmap", "File addGroupMembers Success===>" + new File(AppConstants.faceImageFile).exists());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Views are bound before clearCurrentActivity, whose loading writes into icon_avatar;
     * activities tracked by ActivityStack are finished before the avatar work starts.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_upload_avatar);
        ButterKnife.bind(this);
        setSlidrCanBack();
        ActivityStack.getInstance().finishAll();
        // Registration lets onEvent receive UploadOptions2 posts; onDestroy unregisters.
        MyApplication.getBus().register(this);
        clearCurrentActivity();
    }

    /**
     * Reads the intent extras, builds the progress and chooser dialogs and the two API objects,
     * then starts loading the avatar.
     */
    private void clearCurrentActivity() {
        gender = getIntent().getIntExtra("regist_key_gender", 2);
        //获取第三方传过来的头像路径
        thirdAvatarUrl = getIntent().getStringExtra("THIRD_AVATER");

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传头像");
        progressDialog.setCanceledOnTouchOutside(false);

        avatarDialog = new AvatarChoiceDialog(context);
        defaultAvatarRequest = new UserApi2<>();
        uploadRequest = new UserApi2<>();

        // Must come after gender and thirdAvatarUrl are read, since loadGlobalAd branches on both.
        loadGlobalAd();
    }

    /**
     * 加载默认头像
     */
    private void loadGlobalAd() {
        //加载本地资源的默认头像
        if (gender == 1) {
            // The bitmap is decoded up front so saveBitmapTask has an image to write even if every
            // download below fails.
            defaultAvatar = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_avatar_male);
        } else {
            defaultAvatar = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_avatar_female);
        }
        //若第三方传递了头像，使用第三方头像
        if (!StringUtils.isEmpty(thirdAvatarUrl)) {
            // The file is downloaded into AppConstants.tempPath; on error the local default is
            // shown and avatarSource keeps its current value, 0 unless an earlier download
            // succeeded.
            ImageLoader.getInstance().download(thirdAvatarUrl, AppConstants.tempPath, new ResultCallback() {
                @Override
                public void onError(Request request, Exception e, int code) {
                    showDefaultAvatarImage();
                }

                @Override
                public void onSuccess(Object result) {
                    avatarSource = 1;  //表示使用第三方头像
                    String filePath = (String) result;
                    MyApplication.setInit_avatar_path(filePath);
                    // The downloaded path is stored in MyApplication and UpLoadService is started
                    // at once with type 4, INIT_AVATAR 8 and from_type "type_regist", so the
                    // finish step only has to navigate.
                    Intent updateIntent = new Intent(context, UpLoadService.class);
                    updateIntent.putExtra("type", 4);
                    updateIntent.putExtra("INIT_AVATAR", 8);
                    updateIntent.putExtra("from_type", "type_regist");
                    startService(updateIntent);
                    ImageLoader2.loadImage(icon_avatar, Uri.fromFile(new File(filePath)));
                }
            });
        } else {
            // Without a third-party URL the server is asked for a configured default; a request
            // error falls back to the local image.
            defaultAvatarRequest.getDefaultAvatar(new ApiResultCallback() {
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
                    showDefaultAvatarImage();
                }

                @Override
                public void onSuccess(Object result) {
                    handleDefaultAvatar((UserDefaultAvatarEntity) result);
                }

                // A ret of 0 with an empty avatar_url keeps the local default and sets
                // avatarSource to 0. A non-empty URL is downloaded and sent to UpLoadService
                // exactly like the third-party avatar. Any other ret shows the local default.
                // Exceptions raised here are printed and otherwise ignored.
                public void handleDefaultAvatar(UserDefaultAvatarEntity data) {
                    super.onSuccess(data);
                    try {
                        if (data.getRet() == 0) {
                            final String avatar_url = data.getData().getAvatar_url();
                            if (StringUtils.isEmpty(avatar_url)) {
                                avatarSource = 0;  //表示使用预设的默认头像
                                showDefaultAvatarImage();
                            } else {
                                ImageLoader.getInstance().download(avatar_url, AppConstants.tempPath, new ResultCallback() {
                                    @Override
                                    public void onError(Request request, Exception e, int code) {
                                        showDefaultAvatarImage();
                                    }

                                    @Override
                                    public void onSuccess(Object result) {
                                        avatarSource = 1;  //表示使用运营网站配置头像
                                        String filePath = (String) result;
                                        MyApplication.setInit_avatar_path(filePath);
                                        Intent updateIntent = new Intent(context, UpLoadService.class);
                                        updateIntent.putExtra("type", 4);
                                        updateIntent.putExtra("INIT_AVATAR", 8);
                                        updateIntent.putExtra("from_type", "type_regist");
                                        startService(updateIntent);
                                        icon_avatar.setImageURI(Uri.fromFile(new File(filePath)));
                                    }
                                });
                            }
                        } else {
                            showDefaultAvatarImage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 使用本地资源默认头像
     */
    private void showDefaultAvatarImage() {
        String str = "res://";
        String uri;
        if (gender == 1) {
            uri = str + context.getPackageName() + "/" + R.mipmap.icon_default_avatar_male;
            defaultAvatar = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_avatar_male);
        } else {
            uri = str + context.getPackageName() + "/" + R.mipmap.icon_default_avatar_female;
            defaultAvatar = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_avatar_female);
        }
        // The URI is evicted from the Fresco caches before it is set, so the view loads it again.
        showAvatarImage(uri);
        icon_avatar.setImageURI(Uri.parse(uri));
    }

    /**
     * The finish button and rl_step_over both run uploadAvatar; rl_finish closes the screen
     * without uploading.
     */
    @OnClick({R.id.btn_finish_regist, R.id.rl_change_avatar, R.id.rl_step_over, R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish_regist:
                uploadAvatar();
                break;
            case R.id.rl_change_avatar:
                avatarDialog.show();
                // Each chooser button dismisses the dialog before leaving for the gallery or the
                // camera.
                avatarDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarDialog.dismiss();
                        openGallery();
                    }
                });
                avatarDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarDialog.dismiss();
                        openCamera();
                    }
                });
                break;
            case R.id.rl_step_over:
                uploadAvatar();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * If a cropped image was accepted and faceImageFile still exists, message 1002 uploads it
     * directly. In every other case saveBitmapTask rebuilds the file or skips to the main screen.
     * For example, avatarChanged is true but the file is gone: saveBitmapTask runs and, with
     * avatarSource 0, writes the default bitmap instead.
     */
    private void uploadAvatar() {
        progressDialog.show();
        // Activities tracked by ActivityStack are finished again before leaving, as in initData.
        ActivityStack.getInstance().finishAll();
        if (avatarChanged) {
            File fa = new File(AppConstants.faceImageFile);
            if (fa.exists()) {
                handler.sendEmptyMessage(1002);
            } else {
                new Thread(saveBitmapTask).start();
            }
        } else {
            new Thread(saveBitmapTask).start();
        }
    }

    /**
     * MainTabActivity is started only when ActivityStack2 reports no activities; this screen
     * finishes in both cases.
     */
    private void finishToMain() {
        if (!ActivityStack2.getInstance().hasActivities()) {
            Intent intent = new Intent(RegistUploadAvatarActivity.this, MainTabActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private void openGallery() {
        // The shared selection list is cleared so that onActivityResult reads index 0 as this pick
        // and not an earlier one.
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("show_take_photo", false);
        intent.putExtra("PHOTO_NUM", 1);
        // Single-photo picker with the take-photo option off; the result comes back under request
        // code 2020.
        startActivityForResult(intent, 2020);
    }

    /**
     * On API 23 and later the CAMERA permission is checked and, if missing, requested with code
     * 2040; a grant then opens the recorder. Before API 23 the recorder opens only when external
     * storage is mounted. Exceptions are only printed.
     */
    private void openCamera() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //判断是否有拍照权限
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //没有权限，申请权限。
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2040);
                } else {
                    openVideoRecorder();
                }
            } else {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    openVideoRecorder();
                } else {
                    Toast.makeText(this, R.string.read_sdcard_failure, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 2040 answers the request from openCamera: a grant opens the recorder and a denial shows
     * a toast. Code 233 runs openCamera again on a grant. grantResults is checked for length
     * because it can be empty when the request is interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 233:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意权限申请
                    openCamera();
                }
                break;
            case 2040:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意权限申请
                    openVideoRecorder();
                } else {
                    //拒绝权限申请
                    Toast.makeText(this, R.string.camera_open_failure, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 打开视频录制
     */
    private void openVideoRecorder() {
        // The selection list is cleared as in openGallery; the recorder is started with
        // is_record_video false and request code 2040, and its result is handled like a gallery
        // pick.
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, RecordVideoActivity.class);
        intent.putExtra("from_type", "from_edit_info");
        intent.putExtra("is_record_video", false);
        startActivityForResult(intent, 2040);
        overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    private void cropAvatar(Uri uri_photo) {
        // A null URI stops the crop with a toast.
        if (uri_photo == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }
        String upload_image_url;
        //从相册选择的图片地址
        final String localImageUrl = UriUtils.getPath(this, uri_photo);
        // The path from UriUtils is used when it resolves; otherwise the "temppath" value stored
        // in AppConfig, which holds the camera shot, is used.
        String tempPath = AppConfig.getInstance().getString("temppath", "");
        //如果是选择相册图片，使用localImageUrl裁剪，否则用拍照的临时地址
        upload_image_url = localImageUrl != null ? localImageUrl : tempPath;
        //判断图片的角度如果需要旋转，需要旋转图片
        int nRotate = ImageLoader2.readPictureDegree(upload_image_url);
        // When tempPath is set, a rotated image is decoded at screen size to limit memory, then
        // written upright to tempPath as JPEG at quality 100. The crop uses that file from then on.
        if (nRotate != 0 && !StringUtils.isEmpty(tempPath)) {
            File old_image_file = new File(tempPath);
            Bitmap bm = ImageLoader2.rotateBitmap(ImageLoader2.decodeSampledBitmap(
                    upload_image_url,
                    ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this)), nRotate);
            try {
                UriUtils.saveBitmap(bm, old_image_file, 100);
            } catch (IOException e) {
                e.printStackTrace();
            }
            upload_image_url = tempPath;
        }

        // The crop screen reports back under request code 2030.
        Intent it = new Intent(context, CropImageActivity.class);
        it.putExtra("path", upload_image_url);
        startActivityForResult(it, 2030);
    }

    /**
     * Results other than RESULT_OK are ignored. Codes 2020 and 2040 both take the first entry of
     * the shared selection list and crop it; 2030 marks the avatar as changed and shows the
     * cropped face image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String filePath = "";
        switch (requestCode) {
            case 2020:
                filePath = MyApplication.getmSeletedImg().get(0);
                if (!StringUtils.isEmpty(filePath)) {
                    cropAvatar(Uri.parse(filePath));
                }
                break;
            case 2040:
                filePath = MyApplication.getmSeletedImg().get(0);
                if (!StringUtils.isEmpty(filePath)) {
                    cropAvatar(Uri.parse(filePath));
                }
                break;
            case 2030:
                // The URI is built from the package name and AppConstants.faceImageFile; it is
                // evicted from the Fresco caches before display so an earlier crop at the same
                // path is not shown.
                filePath = "file://" + context.getPackageName() + "/" + AppConstants.faceImageFile;
                LogUtil.d("serImageUrl", "afterScropImage===>facePath===>" + filePath);
                showAvatarImage(filePath);
                icon_avatar.setImageURI(Uri.parse(filePath));
                // From now on uploadAvatar uploads the existing faceImageFile instead of writing
                // the default bitmap.
                avatarChanged = true;
                break;
        }
    }

    /**
     * Receives UploadOptions2 from the bus; the title picks the flow and matches the from_type
     * sent to UpLoadService. getSubtitle is passed to uploadRemoteAvatar, and with getEnabled
     * false only a failure toast is shown.
     */
    public void onEvent(final UploadOptions2 options) {
        // The "type_regist" event follows the early upload of a downloaded avatar; on success it
        // updates settings and the stored face URL but stays on this screen.
        if ("type_regist".equals(options.getTitle())) {
            if (options.getEnabled()) {
                uploadRequest.uploadRemoteAvatar(1, options.getSubtitle(), new ApiResultCallback() {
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
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleUploadResult((ResultUploadAvatarEntity) result);
                    }

                    public void handleUploadResult(ResultUploadAvatarEntity data) {
                        super.onSuccess(data);
                        if (data.getRet() == 0) {
                            if (data.getData() != null) {
                                // Base settings are requested again and the new icon URL is
                                // evicted from every Fresco cache, so views showing it load it
                                // again.
                                AppConfig2.getInstance().requestBaseSetting();
                                Uri faceColumnUri = Uri.parse(data.getData().getIcon());
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                imagePipeline.evictFromMemoryCache(faceColumnUri);
                                imagePipeline.evictFromDiskCache(faceColumnUri);
                                imagePipeline.evictFromCache(faceColumnUri);

                                // The face URL is written through ActiveAndroid to the
                                // UserDataEntity row of the current user id and to the in-memory
                                // session, keeping both in step; UploadPlaceholder is then posted
                                // to bus subscribers.
                                new com.activeandroid.query.Update(UserDataEntity.class).set(" faceurl = ? ", data.getData().getIcon()).where(" id = ? ", UserSession.getInstance().getUserId()).execute();
                                LogUtil.d("UploadUserAvatarEvent", "faceUrl===>" + data.getData().getIcon());
                                UserSession.getInstance().getCurrentUser().setFaceurl(data.getData().getIcon());
                                MyApplication.getBus().post(new UploadPlaceholder());
                            } else {
                                // When ret is 0 but no data comes back, the spinner is closed.
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
            } else {
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        } else if ("type_regist_add".equals(options.getTitle())) {
            // The "type_regist_add" event follows the finish-step upload started by message 1002;
            // on success it also opens the main screen.
            if (options.getEnabled()) {
                uploadRequest.uploadRemoteAvatar(1, options.getSubtitle(), new ApiResultCallback() {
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
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleUploadResult((ResultUploadAvatarEntity) result);
                    }

                    public void handleUploadResult(ResultUploadAvatarEntity data) {
                        super.onSuccess(data);
                        if (data.getRet() == 0) {
                            if (data.getData() != null) {
                                AppConfig2.getInstance().requestBaseSetting();
                                Uri faceColumnUri = Uri.parse(data.getData().getIcon());
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                imagePipeline.evictFromMemoryCache(faceColumnUri);
                                imagePipeline.evictFromDiskCache(faceColumnUri);
                                imagePipeline.evictFromCache(faceColumnUri);

                                new com.activeandroid.query.Update(UserDataEntity.class).set(" faceurl = ? ", data.getData().getIcon()).where(" id = ? ", UserSession.getInstance().getUserId()).execute();
                                LogUtil.d("UploadUserAvatarEvent", "faceUrl===>" + data.getData().getIcon());
                                MyApplication.getBus().post(new UploadPlaceholder());
                                UserSession.getInstance().getCurrentUser().setFaceurl(data.getData().getIcon());
                                finishToMain();
                            } else {
                                Toast.makeText(RegistUploadAvatarActivity.this, data.getText(), Toast.LENGTH_SHORT).show();
                            }
                            // With ret 0 the spinner is closed whether or not data came back;
                            // missing data shows the server text instead.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            // A non-zero ret only closes the spinner, so the user stays here and
                            // can retry.
                            progressDialog.dismiss();
                        }
                    }
                });
            } else {
                // Unlike the "type_regist" branch, a failed event here also closes the spinner.
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Activities are created on the main thread, so this handler runs there; messages sent from
     * saveBitmapTask's worker thread therefore start UpLoadService on the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // 1002 is the only message handled; it starts UpLoadService with type 4 and from_type
            // "type_regist_add", which onEvent answers later.
            if (message.what == 1002) {
                Intent avatarIntent = new Intent(context, UpLoadService.class);
                avatarIntent.putExtra("type", 4);
                avatarIntent.putExtra("from_type", "type_regist_add");
                startService(avatarIntent);
            }
            return false;
        }
    });

    @Override
    protected void initView() {
        setBarStatus(false);
        StatusBarHelper.setDarkStatusBar(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // defaultAvatar is recycled here, so nothing may use it after destruction.
        defaultAvatar.recycle();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Evicts the URI from the memory, disk and combined caches so Fresco decodes it again instead
     * of serving an older image cached under the same URI.
     */
    private void showAvatarImage(String path) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Uri uri = Uri.parse(path);
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
    }

    /**
     * Back calls the default handling only while avatarDialog is showing; at any other time the
     * press is ignored.
     */
    @Override
    public void onBackPressed() {
        // 返回键只在选择头像对话框显示时生效
        if (avatarDialog.isShowing()) {
            super.onBackPressed();
        }
    }
}
