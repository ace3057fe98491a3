/*
 * Runs the splash screen: it shows an optional launch ad, either a Fresco image or a looping muted
 * video, for a timed period, then opens the main tab screen and finishes. The framework's
 * initData(Bundle) inflates the layout and binds the views, then sets up push and analytics,
 * stores a default font scale and asks for runtime permissions. Once permissions are granted,
 * initData() reads the ad settings from AppConfig, picks the display mode and starts a
 * SkipCountDown. When the timer finishes it posts message 1 to the handler, which navigates the
 * same way as the skip button, while tapping the ad opens its link instead. MobLink scene data
 * stored by onReturnSceneData is turned into a target screen by navigateToScene just before the
 * activity finishes.
 */
package com.pelmevex.app104275.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.JoinGroupConfirmActivity;
import com.pelmevex.app104275.activity.Forum.ForumPlateActivity;
import com.pelmevex.app104275.activity.Forum.ForumPublishActivity;
import com.pelmevex.app104275.activity.Forum.Forum_AllActivity;
import com.pelmevex.app104275.activity.Forum.HomeHotActivity;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.My.RedPacketListActivity;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.activity.Pai.PaiFriendActivity;
import com.pelmevex.app104275.activity.Pai.PaiFriendMeetActivity;
import com.pelmevex.app104275.activity.Pai.PaiPublishActivity;
import com.pelmevex.app104275.activity.Pai.PaiTagActivity;
import com.pelmevex.app104275.activity.Pai.New_Pai_WeekorMonthHotWithChooseActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.ActivityStack2;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.wedgit.AbstractCountDownTimer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class StartActivity extends BaseActivity implements SceneRestorable {

    /**
     * Fresco listener for the single-image ad. Only onFinalImageSet acts, making the skip button
     * visible once the bitmap is shown; failures and intermediate events are ignored, so a failed
     * load still leaves the countdown running to the main screen.
     */
    class AdImageListener implements ControllerListener {

        @Override
        public void onIntermediateImageSet(String s, Object o) {

        }

        @Override
        public void onSubmit(String s, Object o) {

        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            skipButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onIntermediateImageFailed(String s, Throwable throwable) {

        }

        @Override
        public void onRelease(String s) {

        }

        @Override
        public void onFailure(String s, Throwable throwable) {

        }
    }

    private FrameLayout adContainer;// 广告点击区域
    private ImageView logoImageView; // logo图片
    private SimpleDraweeView startImage; // 广告图片

    private String adLinkUrl = ""; // 广告落地页
    private String adImageUrl = ""; // 广告图片地址
    /**
     * Milliseconds handed to SkipCountDown. A stored 0 becomes 3000 when an ad URL exists; with no
     * ad it is 0 on a cold start and 3000 otherwise.
     */
    private int showTime = 0; // 蒙板显示时间间隔
    /**
     * Compared only with 1; any other value keeps the logo's space reserved (INVISIBLE rather than
     * GONE).
     */
    private int isFullScreen = 0; // 单图广告是否全屏
    /**
     * Only 1 shows adImageView; anything else hides it.
     */
    private int showAdImage = 0; // 单图广告是否显示图片
    /**
     * Only 2 selects the video player; every other value goes down the image path.
     */
    private int adMediaType; // 广告媒体类型(2.视频 其他为图片)

    /**
     * Set in onPause so that onResume re-runs the permission flow only after a real pause, such as
     * a return from the system settings screen, and not on the first resume.
     */
    private boolean wasPaused = false; // 是否调用过onPause
    private Button skipButton; // 跳过按钮
    /**
     * Every code path cancels and nulls the old timer before creating a new one, so at most one
     * countdown can post the navigation message.
     */
    private StartActivity.SkipCountDown skipCountDown; // 跳过定时器

    /**
     * Epoch seconds, compared with the first ten digits of the current millisecond clock.
     */
    private long adStartTime = 0; // 广告活动开始时间
    private long adEndTime = 0; // 广告活动结束时间
    private CheckBox voiceCheckBox; // 声音控制
    /**
     * Read from the "again_open_ad" extra; when true, neither exit path starts MainTabActivity,
     * and finishing just reveals whatever is underneath.
     */
    private boolean againOpenAd = false; // 是否为再次打开时展示的广告
    private ImageView adImageView;

    private PLVideoTextureView videoView; // 视频view

    /**
     * The first rationale callback continues the request and sets this flag; a second one cancels
     * it and shows the settings dialog instead.
     */
    private boolean rationaleShown;
    private AlertDialog permissionDialog;
    //moblink
    private HashMap<String, Object> sceneParams;
    /**
     * Non-null only after MobLink delivered a scene; both exit paths check it to decide whether to
     * call navigateToScene.
     */
    private String scenePath;
    /**
     * Kept as a field, so an intent built by an earlier navigateToScene call survives if a later
     * path builds none.
     */
    private Intent targetIntent;

    /**
     * FLAG_FULLSCREEN hides the status bar so the ad can cover the whole window.
     */
    @Override
    protected void initView() {
        Log.e("setAppTheme", "setAppTheme");
        setBarStatus(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When the launcher icon is tapped while the task already holds other activities, this
        // splash instance finishes at once, so the existing task comes forward instead of
        // replaying the ad.
        if(!isTaskRoot()){
            Intent intent = getIntent();
            String action = intent.getAction();
            if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)){
                finish();
                return;
            }
        }
        againOpenAd = getIntent().getBooleanExtra("again_open_ad", false);
        StatusBarHelper.setTransparentStatusBar(this);
        // Must run after the status bar is styled, because it inflates the layout and then starts
        // the permission flow that reads the views.
        clearCurrentActivity();
    }

    /**
     * Caches the real screen height once (a value of 0 or less means not yet measured), inflates
     * the layout and binds every view. The binding must come before requestPermissions, because on
     * API levels below 23 that call runs initData() synchronously and touches these views.
     */
    private void clearCurrentActivity() {
        if (MyApplication.getInstance().getScreenRealHeight() <= 0) {
            MyApplication.getInstance().setScreenRealHeight(
                    ScreenUtil.getScreenRealHeight(getWindowManager()));
        }
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_start);

        // 初始化
        skipButton = (Button) findViewById(R.id.btn_pass);
        voiceCheckBox = (CheckBox) findViewById(R.id.cb_voice);
        logoImageView = (ImageView) findViewById(R.id.img_logo);
        startImage = (SimpleDraweeView) findViewById(R.id.img_start);
        adImageView = (ImageView) findViewById(R.id.imv_ad);
        videoView = (PLVideoTextureView) findViewById(R.id.videoView);
        adContainer = (FrameLayout) findViewById(R.id.fl_layout);

        initUmengNotificaiton();
        loadGlobalAd();
        requestPermissions();
    }


    /**
     * Stores a font scale only when none has been chosen yet, mapping the resource integer 0 to 3
     * to the scales 1, 1.08, 1.16 and 1.24 (steps of 0.08). Any other value falls back to 1; for
     * example, 2 stores 1.16.
     */
    private void loadGlobalAd() {
        if (!AppConfig.getInstance().isFontSizeSet()) {// 如果未选择字体大小 初始化
            int systemFontSize = getResources().getInteger(R.integer.default_font_size);
            switch (systemFontSize) {
                case 0://小号字体
                    AppConfig.getInstance().putFloat("font",1f);
                    break;
                case 1://正常字体
                    AppConfig.getInstance().putFloat("font",1.08f);
                    break;
                case 2://大号字体
                    AppConfig.getInstance().putFloat("font",1.16f);
                    break;
                case 3://超大字体
                    AppConfig.getInstance().putFloat("font",1.24f);
                    break;
                default:
                    AppConfig.getInstance().putFloat("font",1f);
            }
        }
    }

    /**
     * Below API 23, permissions are granted at install time, so ad setup runs immediately.
     * Otherwise AndPermission asks for storage read/write and phone state: a grant calls
     * initData(), and a denial shows the settings dialog only when the permissions are marked
     * always-denied.
     */
    private void requestPermissions() {
        // 请求权限
        if (Build.VERSION.SDK_INT < 23) {
            // 低于6.0手机
            initData();
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                            LogUtil.d("AndPermission", "showRationale");
                            if (rationaleShown) {
                                executor.cancel();// 取消申请权限
                                showPermissionDialog();
                            } else {
                                executor.execute();// 继续申请权限
                                rationaleShown = true;
                            }
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // 申请权限成功
                            initData();
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    // 权限申请失败
                    LogUtil.d("AndPermission", "onDenied");
                    // A plain denial without "don't ask again" does nothing here; onResume retries
                    // on the next resume after a pause.
                    if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                        // 这些权限被用户总是拒绝。
                        showPermissionDialog();
                    }
                }
            })
                    .start();// 开始申请
        }
    }

    /**
     * Built once and reused on later calls. It is not cancelable, so the user must either open the
     * permission settings or choose cancel, which closes the splash and so exits this flow.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(context, R.style.Translucent_NoTitle)
                    .setMessage(getString(R.string.permission_read_phone)+getString(R.string.app_name)+getString(R.string.permission_read_phone2)+getString(R.string.app_name))
                    .setCancelable(false)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Opens the app's permission settings page; coming back triggers
                            // onResume, which re-runs requestPermissions because wasPaused is now
                            // true.
                            AndPermission.permissionSetting(context).execute();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancels the pending settings request, then closes the splash.
                            AndPermission.permissionSetting(context).cancel();
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create();
        }
        permissionDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 200, only READ_PHONE_STATE is re-checked: if it is granted the ad setup
        // runs, otherwise the settings dialog is shown again.
        if (requestCode == 200) {
            if (AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                initData();
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * Takes a fresh snapshot of the ad settings each time it runs, so a retry after a permission
     * grant picks up the latest stored values.
     */
    private void initData() {
        LogUtil.d("initData", "初始化数据");
        adLinkUrl = AppConfig.getInstance().getAdDirectUrl();
        adImageUrl = AppConfig.getInstance().getAdImageUrl();
        showTime = AppConfig.getInstance().getAdShowTime();
        adStartTime = AppConfig.getInstance().getAdStartTime();
        adEndTime = AppConfig.getInstance().getAdEndTime();
        isFullScreen = AppConfig.getInstance().getAdFullScreen();
        showAdImage = AppConfig.getInstance().getAdShowImage();
        adMediaType = AppConfig.getInstance().getAdMediaType();

        // 如果广告为全屏则隐藏logo，否则占位不可见
        if (isFullScreen == 1) {
            logoImageView.setVisibility(View.GONE);
        } else {
            logoImageView.setVisibility(View.INVISIBLE);
        }

        if (showAdImage == 1) {
            adImageView.setVisibility(View.VISIBLE);
        } else {
            adImageView.setVisibility(View.GONE);
        }

        // 如果广告图片地址不为空
        if (!StringUtils.isEmpty(adImageUrl)) {
            // A stored show time of 0 is treated as unset whenever an ad URL exists.
            if (showTime == 0) {
                showTime = 3000;
            }

            // 获取当前时间戳
            String nowSeconds = String.valueOf(System.currentTimeMillis())
                    .substring(0, 10);

            // Past the end time, the stored URL is cleared, so later launches take the no-ad
            // branch. Before the start time, the ad is not shown but the screen still waits 3000
            // ms; only inside the window are the media and the click handler set up.
            if (Long.valueOf(nowSeconds) > adEndTime) {
                // 当前时间大于广告结束时间
                showTime = 3000;
                adImageUrl = "";
                AppConfig.getInstance().setAdImageUrl("");
            } else if (Long.valueOf(nowSeconds) < adStartTime) {
                // 当前时间小于广告开始时间，显示蒙层，无图片
                showTime = 3000;
            } else {
                // Shown before the media loads; the image listener sets it visible again once the
                // bitmap arrives.
                skipButton.setVisibility(View.VISIBLE);

                if (adMediaType == 2) {
                    // 视频
                    startImage.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    voiceCheckBox.setVisibility(View.VISIBLE);

                    // 播放视频
                    if (videoView != null && !videoView.isPlaying()) {
                        AVOptions options = new AVOptions();
                        // Timeouts and buffer durations for the player are given in milliseconds;
                        // the buffer here holds 10 seconds.
                        options.setInteger("timeout", 3000);

                        // 是否开启直播优化，1为开启，0为关闭
                        options.setInteger("live-streaming", 0);

                        // 最大缓冲区时长(ms)
                        options.setInteger(
                                "cache-buffer-duration", 10 * 1000);
                        options.setInteger("prefer-format", 2);

                        videoView.setAVOptions(options);
                        // The video starts muted; the voice checkbox is the only thing that turns
                        // the sound on.
                        videoView.setVolume(0, 0);
                        videoView.setOnInfoListener(new PLOnInfoListener() {
                            @Override
                            public void onInfo(int what, int extra) {
                                if (what == 3) {
                                    videoView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        videoView.setDisplayAspectRatio(1);
                        videoView.setLooping(true);
                        videoView.setVideoPath(adImageUrl + "");
                        videoView.start();
                    }
                } else {
                    voiceCheckBox.setVisibility(View.GONE);

                    videoView.setVisibility(View.GONE);
                    startImage.setVisibility(View.VISIBLE);

                    // Decoding is limited to 500 by 500 pixels, which keeps a large ad bitmap out
                    // of memory while the view scales it.
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(adImageUrl + ""))
                            .setResizeOptions(new ResizeOptions(500, 500)).build();
                    // Passing the old controller lets Fresco reuse it instead of building a fresh
                    // controller for each pass through initData().
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco
                            .newDraweeControllerBuilder()
                            .setOldController(startImage.getController())
                            .setImageRequest(request).setAutoPlayAnimations(true).setControllerListener(new AdImageListener())
                            .build();
                    startImage.setController(controller);
                }

                // 设置广告监听器
                bindAdClick(adContainer);
            }
        } else {

            // With no ad, a cold start goes straight to the main screen (a 0 ms countdown), while
            // a warm start still waits 3 seconds.
            if (MyApplication.getInstance().isColdStart()) {
                // 冷启动时不加等待时间
                showTime = 0;
            } else {
                // 热启动时显示3秒后跳转
                showTime = 3000;
            }

            // 图片为空，隐藏控件
            startImage.setVisibility(View.INVISIBLE);
            skipButton.setVisibility(View.GONE);
        }

        LogUtil.d("StartActivity",
                "ad_Direct==>" + adLinkUrl + "\nadImageurl==>" + adImageUrl
                        + "\nshow_time==>" + showTime + "\nis_full_screen==>"
                        + isFullScreen);

        // 设置跳过点击效果
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops repeated taps, so one press cannot start the main screen
                // twice.
                if (ScreenUtil.isFastClick()) {
                    return;
                }

                // Cancelling first stops the timer's onFinish from posting message 1 and
                // navigating a second time.
                if (skipCountDown != null) {
                    skipCountDown.cancel();
                    skipCountDown = null;
                }

                Intent intent = new Intent(StartActivity.this,
                        MainTabActivity.class);
                // MainTabActivity is started only for a first-open ad and only when it is not
                // already on the stack; otherwise finishing alone returns the user to the existing
                // screen.
                if (!againOpenAd && !ActivityStack2.getInstance().hasMainTabActivity()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                navigateAndFinish();
            }
        });

        voiceCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checked means sound on at full volume (1, 1); unchecked mutes the video
                        // again.
                        if (isChecked) {// 切换静音
                            videoView.setVolume(1, 1);
                        } else {
                            videoView.setVolume(0, 0);
                        }
                    }
                });

        // 开始定时器
        if (skipCountDown != null) {
            // Replaces any timer left from an earlier pass so that only one can fire.
            skipCountDown.cancel();
            skipCountDown = null;
        }

        // Ticks every 1000 ms so the button can show whole seconds, then starts the background
        // cleanup that removes cached videos older than two days.
        skipCountDown = new StartActivity.SkipCountDown(showTime, 1000);
        skipCountDown.start();
        clearOldVideos(2f);
    }

    /**
     * Runs on a new thread, because listing and deleting files must stay off the UI thread. Age in
     * days is the millisecond difference divided by 86,400,000: a file modified 72 hours ago gives
     * 3.0 > 2 and is deleted, while one modified 36 hours ago gives 1.5 and is kept. Any name
     * containing ".mp4" counts, not just names that end with it.
     */
    private void clearOldVideos(final float maxDays) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(FileUtil.getVideoCacheDir());

                if (folder.exists()) {
                    //遍历文件下所有mp4文件，如果有超出maxDays天数的，则移除
                    long nowTimeMillis = System.currentTimeMillis();
                    //删除时间超过days的文件
                    File[] files = folder.listFiles();
                    for (File rar : files
                            ) {
                        if (rar.getName().contains(".mp4") && (nowTimeMillis - rar.lastModified()) * 1.0f / (1000 * 60 * 60 * 24) > maxDays) {
                            rar.delete();
                        }

                    }
                }

            }
        }).start();
    }

    /**
     * Turns on encrypted analytics reporting and turns off the analytics crash handler. It then
     * enables push, takes the sound and vibration switches from saved preferences, and points the
     * push agent at the package name resource.
     */
    public void initUmengNotificaiton() {
        // 开启Umeng加密运行
        MobclickAgent.enableEncrypt(true);
        // 关闭crash日志收集
        MobclickAgent.setCatchUncaughtExceptions(false);
        //设置获取umeng推送的开关与声音是否响应
        MyApplication.getInstance().enableNotification(true);
        MyApplication.getInstance().enableNotificationSound(
                AppConfig.getInstance().isNotificationSoundEnabled());
        MyApplication.getInstance().enableNotificationVibrate(
                AppConfig.getInstance().isNotificationVibrateEnabled());
        MyApplication
                .getInstance()
                .getmPushAgent()
                .setResourcePackageName(
                        ScreenUtil.getString(R.string.package_name));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Restarts the countdown with whatever showTime currently holds; if anything throws, the
        // splash leaves through navigateAndFinish instead of hanging.
        try {
            Log.e("onNewIntent", "onNewIntent");
            if (skipCountDown != null) {
                skipCountDown.cancel();
                skipCountDown = null;
            }

            skipCountDown = new StartActivity.SkipCountDown(showTime, 1000);
            skipCountDown.start();

        } catch (Exception e) {
            navigateAndFinish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume after creation, because initData(Bundle) has already started the
        // permission flow.
        if (wasPaused) {
            requestPermissions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("onPause", "remove runnable");
        wasPaused = true;
        // Only the video pauses here; the countdown keeps running until onStop cancels it.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes playback after the activity becomes visible again, complementing the pause in
        // onPause.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    protected void onStop() {
        // Stops playback and drops the timer, so no navigation fires while the splash is hidden;
        // the next resume rebuilds both through requestPermissions and initData().
        super.onStop();
        if (videoView != null) {
            videoView.stopPlayback();
        }

        if (skipCountDown != null) {
            skipCountDown.cancel();
            skipCountDown = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from leaking its window once the
        // activity is gone.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        if (skipCountDown != null) {
            skipCountDown.cancel();
            skipCountDown = null;
        }
    }

    /**
     * Left empty so back does nothing; the splash can only be left through the timer, the skip
     * button, an ad tap or the permission dialog's cancel.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * 设置广告监听事件
     *
     * @param view 需要设置的view对象
     */
    private void bindAdClick(View view) {
        // An empty link makes the tap a no-op, and the countdown continues. Otherwise the timer is
        // cancelled and the ad link is opened: when a MobLink scene is pending, its screen starts
        // first and the link follows 500 ms later through the handler; otherwise UrlOpener opens
        // it at once. MainTabActivity is not started on this path.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ScreenUtil.isFastClick()) {
                    return;
                }
                if (StringUtils.isEmpty(adLinkUrl + "")) {
                    return;
                } else {
                    if (skipCountDown != null) {
                        skipCountDown.cancel();
                        skipCountDown = null;
                    }
                    if (scenePath!=null) {
                        navigateToScene();
                        // The delay lets the scene's activity launch before the ad link's screen,
                        // so the link ends up on top.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ScreenUtil.openDirect(StartActivity.this, adLinkUrl, 0);
                            }
                        },500);
                    }else{
                        UrlOpener.openUrl(StartActivity.this, adLinkUrl, null);
                    }


                    // Finishes right away; the delayed runnable still runs later on the main
                    // looper.
                    finish();
                }
            }
        });
    }

    /**
     * 有MobLink场景时先跳转，再关闭当前页面
     */
    private void navigateAndFinish() {

        // Scene navigation is started before finish so that its activity launches while this
        // context is still valid.
        if (scenePath!=null) {
            navigateToScene();
        }

        finish();
    }

    /**
     * 接收MobLink场景还原数据
     */
    @Override
    public void onReturnSceneData(Scene scene) {
        try {
            Log.e("***", "MobLink 跳转" );
            if (scene != null) {
                // The params and path are only stored here; they are used when the splash leaves,
                // through navigateAndFinish or an ad tap. A null scene leaves both fields
                // unchanged.
                sceneParams = scene.params;
                scenePath = scene.path;
                Log.e("***", "path:" + scenePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a MobLink path to a screen. Most parameters arrive as strings, but "type" and "id" are
     * cast straight to int and "gid" is parsed from a string. If a required value is missing, no
     * intent is built; the webview path opens its URL directly. Any cast or parse exception is
     * caught and printed, so a bad scene just means no extra navigation. Callers check that
     * scenePath is non-null, because switching on a null string throws.
     */
    private void navigateToScene() {
        try {
            // The default label comes first but only matches unknown paths; "/qianfan/startapp"
            // likewise builds nothing, leaving just the normal exit.
            switch (scenePath) {
                default:
                    break;
                case "/qianfan/startapp":
                    break;
                case "/qianfan/thread":
                    //接收参数 tid, 是必填, 访问帖子详情页面
                    if (sceneParams != null) {
                        String tid = (String) sceneParams.get("tid");
                        // A missing or empty tid only shows a toast, and no screen is opened.
                        if (StringUtils.isEmpty(tid)){
                            Toast.makeText(context,"tid不能为空或者null",Toast.LENGTH_SHORT).show();
                            break;
                        }
                        targetIntent = new Intent(this, PostActivity.class);
                        targetIntent.putExtra("tid",tid+"");
                    }
                    break;
                case "/qianfan/threadforum":
                    //接收参数 fid 必填, fname  否
                    if (sceneParams != null) {
                        String fid = (String) sceneParams.get("fid");
                        String fname = (String) sceneParams.get("fname");

                        // fname is optional and is sent as an empty string when absent; fid is
                        // required.
                        if (fname == null) {
                            fname = "";
                        }
                        if (!StringUtils.isEmpty(fid)) {
                            targetIntent = new Intent(context, ForumPlateActivity.class);
                            targetIntent.putExtra("fid", fid);
                            targetIntent.putExtra("FNAME", fname);
                        }
                    }
                    break;
                case "/qianfan/todayhot":
                    //今日热点页面
                    targetIntent = new Intent(context, HomeHotActivity.class);
                    break;
                case "/qianfan/activity":
                    //活动页面
                    targetIntent = new Intent(context, HomeActivityActivity.class);
                    break;
                case "/qianfan/allforum":
                    //全部版块页面
                    targetIntent = new Intent(context, Forum_AllActivity.class);
                    break;
                case "/qianfan/envelopelist":
                    //我的红包页面
                    targetIntent = new Intent(context, RedPacketListActivity.class);
                    break;
                case "/qianfan/forumCompose":
                    //发布话题页面
                    targetIntent = new Intent(context, ForumPublishActivity.class);
                    break;
                case "/qianfan/friendmeet":
                    //约会列表页面
                    targetIntent = new Intent(context, PaiFriendMeetActivity.class);
                    break;
                case "/qianfan/friendrecommend":
                    //美女帅哥页面
                    targetIntent = new Intent(context, PaiFriendActivity.class);
                    break;
                case "/qianfan/group":
                    //圈子详情页，圈子id从 moblink 获取
                    if (sceneParams != null) {
                        targetIntent = new Intent(context, JoinGroupConfirmActivity.class);

                        // gid is parsed from its string value; a missing or non-numeric gid
                        // throws, the exception is caught at the bottom, and nothing is started.
                        int gid = Integer.valueOf((String)sceneParams.get("gid"));
                        targetIntent.putExtra("gid", gid);
                    }
                    break;
                case "/qianfan/localCompose":
                    //同城发布页面
                    targetIntent = new Intent(context, PaiPublishActivity.class);
                    break;
                case "/qianfan/locallist":
                    //同城列表页面
                    targetIntent = new Intent(context, MainTabActivity.class);
                    Bundle bundle = new Bundle();
                    // The main tab screen reads this flag to switch to the local tab.
                    bundle.putBoolean("toggle_pai", true);
                    targetIntent.putExtras(bundle);
                    break;
                case "/qianfan/paihot":
                    //拍圈热门列表页面，type从 moblink 获取
                    if (sceneParams != null) {
                        // Needs an Integer in the map; a string value throws ClassCastException
                        // and is caught below.
                        int type = (int)sceneParams.get("type");

                        targetIntent = new Intent(context, New_Pai_WeekorMonthHotWithChooseActivity.class);

                        targetIntent.putExtra("type", type);
                    }
                    break;
                case "/qianfan/side":
                    //拍圈详情页面，sid 从 moblink 获取
                    if (sceneParams != null) {
                        String sid = (String) sceneParams.get("sid");
                        //sid非空

                        if (!StringUtils.isEmpty(sid)) {
                            targetIntent = new Intent(context, PaiDetailActivity.class);
                            targetIntent.putExtra("id", sid + "");
                            // Started in a new task.
                            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                    break;
                case "/qianfan/sidetag":
                    //同城标签页面，根据tid跳转
                    if (sceneParams != null) {
                        String tid = (String) sceneParams.get("tid");
                        if (!StringUtils.isEmpty(tid)){
                            targetIntent = new Intent(context, PaiTagActivity.class);
                            targetIntent.putExtra("tag_id", tid);
                        }
                    }
                    break;
                case "/qianfan/user":
                    //个人主页
                    if (sceneParams != null){

                        String uid = (String) sceneParams.get("uid");
                        if (!StringUtils.isEmpty(uid)) {
                            targetIntent = new Intent(context, PersonHomeActivity.class);
                            targetIntent.putExtra("uid", uid);
                        }
                    }
                    break;
                case "/qianfan/webview":
                    //通用webview页面
                    if (sceneParams != null) {
                        String url = (String) sceneParams.get("url");
                        //url 非空
                        if (!StringUtils.isEmpty(url)) {
                            // Opens the page directly; targetIntent is left alone, so only an
                            // intent kept from an earlier call could still start below.
                            UrlOpener.openUrl(this, url, null);
                        }
                    }
                    break;
                case "/qianfan/zhuanti":
                    //专题页面，根据专题id从 moblink 获取
                    if (sceneParams != null) {
                        int sid = (int)sceneParams.get("id");
                        // Only a positive topic id builds an intent.
                        if (sid > 0) {
                            targetIntent = new Intent(context, HomeSpecialTopicActivity.class);
                            targetIntent.putExtra("sid", sid);
                        }
                    }
                    break;
            }
            if (targetIntent != null) {
                // Every scene screen is tagged with isGoToMain, presumably read by the target
                // screen.
                targetIntent.putExtra("isGoToMain", true);
                startActivity(targetIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the skip button label and the automatic exit. Each tick rewrites the remaining
     * seconds, and the finish posts message 1 so the handler performs the navigation.
     */
    class SkipCountDown extends AbstractCountDownTimer {

        public SkipCountDown(long millisInFuture, long interval) {
            super(millisInFuture, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Rounds up, so the label never shows 0 while time remains; for example, 2400 ms
                // gives 2.4 and then 3, and the label reads "跳过 3s".
                int msec = (int) Math
                        .ceil(Float.valueOf(millisUntilFinished) / 1000);
                skipButton.setText("跳过 " + msec + "s");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            skipButton.setText("跳过");
            // Message 1 is the only one the handler reacts to; it performs the same navigation as
            // the skip button.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created on the main thread with the activity, so both timer messages and the delayed ad-link
     * runnable run on the UI thread. Unlike the skip button, this path turns off the transition
     * animation when it starts the main screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                if (skipCountDown != null) {
                    skipCountDown.cancel();
                    skipCountDown = null;
                }

                Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                if (!againOpenAd && !ActivityStack2.getInstance().hasMainTabActivity()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
                navigateAndFinish();
            }
        }
    };
}
