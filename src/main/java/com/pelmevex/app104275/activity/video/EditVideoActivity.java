/*
 * Lets the user choose a time window of a local video and trims it with ffmpeg. initData reads the
 * video from the intent, and a pool task reads one thumbnail to learn the width and height; back
 * on the UI thread the preview is sized and started, the two-sided seek bar is set up and a
 * horizontal strip of frame thumbnails is filled, each frame extracted on demand and cached as a
 * JPEG file. The seek bar position and the strip's scroll offset together give the start time
 * through getSeekPosition. On commit, crop runs ffmpeg on a new thread: with no source extra it
 * opens PaiPublishActivity with the trimmed file, otherwise it trims and compresses into a forum
 * or edit-info folder and posts a PageInfo on the app bus before finishing.
 */
package com.pelmevex.app104275.activity.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.PaiPublishActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.data.forum.PageInfo;
import com.pelmevex.app104275.entity.photo.FileEntity;
import com.pelmevex.app104275.entity.video.VideoImageEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.VideoUtil;
import com.pelmevex.app104275.util.UriUtils;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.video.edit.TwoSideSeekBar;
import com.pelmevex.app104275.wedgit.listVideo.widget.TextureVideoView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * description：视频裁剪选择
 */
public class EditVideoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.videoView)
    TextureVideoView videoView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.seekBar)
    TwoSideSeekBar seekBar;

    private ThumbAdapter thumbAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * One entry per strip cell, each pointing at cache path videoName_index.jpeg; onBindViewHolder
     * indexes it by adapter position, so its size must match getItemCount.
     */
    private List<VideoImageEntity> thumbs;

    /**
     * Taken from the thumbnail bitmap, not from file metadata; written on a pool thread and read
     * on the UI thread only after the runOnUiThread hand-off.
     */
    private int videoWidth;
    private int videoHeight;

    private FileEntity videoFile;
    private String videoName;

    private ProgressDialog progressDialog;

    /**
     * Passed as the x and y coordinates to findChildViewUnder, so they select a strip cell rather
     * than holding times; seekStart starts at 30dp and seekEnd at 0 until the seek bar reports a
     * position.
     */
    private float seekStart;
    private float seekEnd = 0f;

    /**
     * True from any onScrolled until the scroll goes idle; no new frame extraction is queued or
     * started while it is set, and onDestroy sets it so tasks still waiting in the queue return
     * early.
     */
    private boolean scrolling = false;//是否正在拖动


    // 缩略图大小
    private int thumbWidth;
    private int thumbHeight;

    /**
     * Shared by the first thumbnail read and every frame extraction; shut down on commit and in
     * onDestroy, after which onBindViewHolder stops queuing work because it checks isShutdown.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(12);

    private String fromSource;
    /**
     * Set only in the trim-and-compress branch so its callback can recreate the output folder.
     */
    private String cropOutputDir;
    /**
     * Defaults to -1 when the extra is absent; travels to the receiver as the PageInfo count.
     */
    private int addPosition;

    /**
     * Created on the UI thread, so the ffmpeg callback, which runs elsewhere, can post its result
     * here and have the bus post and finish() run on the main thread; only what == 1 is acted on.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // 将压缩结束的视频信息通过总线发出
            if (msg.what == 1) {
                PageInfo info = (PageInfo) msg.obj;
                MyApplication.getBus().post(info);

                finish();
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_video);
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        // The video extra is required; without it the activity finishes before any dialog or
        // background work starts.
        videoFile = (FileEntity) getIntent().getSerializableExtra("video");
        fromSource = getIntent().getStringExtra("FROM_FORUM");
        addPosition = getIntent().getIntExtra("ADD_POSITION", -1);    // 图片添加的位置
        if (videoFile == null) {
            finish();
            return;
        }
        LogUtil.d("file path====>" + videoFile.getPath());
        // Created once and reused by crop, which makes its own null check.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        clearCurrentActivity();
    }

    /**
     * Shows a non-cancelable dialog and reads one thumbnail on the pool only to get videoWidth and
     * videoHeight, which loadGlobalAd divides by. The commit and close listeners are attached only
     * after setup, so crop cannot run before the seek bar and strip exist.
     */
    private void clearCurrentActivity() {
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        //请求获取缩略图,获取视频的width和height
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = VideoUtil.getVideoThumbnail(getContentResolver(), videoFile.getVideoId());
                videoWidth = bitmap.getWidth();
                videoHeight = bitmap.getHeight();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: loadGlobalAd sets videoName, which setupThumbnails uses
                        // in cache file names, and setupSeekBar sets the total duration before
                        // setupThumbnails reads the seek bar's grid values.
                        loadGlobalAd();
                        setupSeekBar();
                        setupThumbnails();
                        btnCommit.setOnClickListener(EditVideoActivity.this);
                        rlFinish.setOnClickListener(EditVideoActivity.this);
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        setBarStatus(false);
        StatusBarHelper.setLightStatusBar(this);
    }

    //初始化视频的大小
    private void loadGlobalAd() {
        // Removes ".mp4" wherever it appears in the file name; the rest prefixes every cached
        // frame file.
        videoName = new File(videoFile.getPath()).getName().replace(".mp4", "");
        LogUtil.i("initVideoSize", "video_name==>" + videoName);
        LogUtil.d("width====>" + videoView.getWidth() + "height====>" + videoView.getHeight());
        // Free height for the preview: screen height less the status bar, 50dp and 95dp.
        int maxHeight = ScreenUtil.getScreenHeight(this) - ScreenUtil.getStatusBarHeight(this) - ScreenUtil.dp2px(context, 50) - ScreenUtil.dp2px(context, 95);
        LogUtil.d("maxHeight=====>" + maxHeight);
        // 裁剪视频缩略图大小
        thumbWidth = ScreenUtil.dp2px(this,100);
        // Thumbnail height follows the video's aspect ratio, and the swap keeps the longer side as
        // width: with a 100dp width of 300px and a 1080x1920 frame the height is 533, so the box
        // becomes 533x300.
        thumbHeight = (int)(thumbWidth * ((float) videoHeight / videoWidth));
        if (thumbHeight > thumbWidth) {
            int s = thumbHeight;
            thumbHeight = thumbWidth;
            thumbWidth = s;
        }
        LogUtil.d("thumbWidth===>" + thumbWidth + "thumbHeight===>" + thumbHeight);

        int maxWidth = ScreenUtil.getScreenWidth(this);
        //根据视频的宽高和屏幕的高度比较,调整视频控件的宽高
        Log.d("video", "width====>" + videoWidth + "height======>" + videoHeight);
        // The cast requires the preview's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        // If the video is relatively taller than the free area, fit height, otherwise fit width.
        // With a 1080x1600 area, a 1080x1920 video (1.78 > 1.48) gets height 1600 and width 900; a
        // 1920x1080 video gets width 1080 and height 607.
        if (videoHeight / (float) videoWidth > maxHeight / (float) maxWidth) {
            layoutParams.height = maxHeight;
            layoutParams.width = (int) (maxHeight * (videoWidth / (float) videoHeight));
        } else {
            layoutParams.width = maxWidth;
            layoutParams.height = (int) (maxWidth * (videoHeight / (float) videoWidth));
        }
        Log.d("video", "targetWidth=====>" + layoutParams.width + "targetHeight======>" + layoutParams.height);
        videoView.setLayoutParams(layoutParams);
        videoView.setVideoPath(videoFile.getPath());//播放的本地路径
        videoView.start();
    }


    //初始化缩略图
    private void setupThumbnails() {
        thumbs = new ArrayList<>();

        File file = new File(AppConstants.videoImageCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Clears frames from earlier runs, since onBindViewHolder treats any existing file as
        // already extracted and would show a stale image of another video with the same name.
        FileUtil.clearDirectory(AppConstants.videoImageCachePath);
        // Default total duration is compared after multiplying by 1000, while the video duration
        // is in milliseconds. A longer video gets one cell per durationPerGrid plus two: with a
        // 1000ms grid a 60000ms video gets 62 cells. This rule must stay in step with
        // getItemCount.
        if (videoFile.getDuration() > seekBar.getmDefaultTotalDuration() * 1000) {
            //如果视频时长大于默认总时长则加载 duration / durationPerGrid + 2张图片
            for (int i = 0; i < (int) (videoFile.getDuration() / seekBar.getDurationPerGrid() + 2L); i++) {
                thumbs.add(new VideoImageEntity(AppConstants.videoImageCachePath + videoName + "_" + i + ".jpeg"));
            }
        } else {
            //否则加载12张图片
            for (int i = 0; i < 12; i++) {
                thumbs.add(new VideoImageEntity(AppConstants.videoImageCachePath + videoName + "_" + i + ".jpeg"));
            }
        }
        //为需要显示的RecyclerView设置adapter
        thumbAdapter = new ThumbAdapter();
        recyclerView.setAdapter(thumbAdapter);
        //设置布局管理器
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //设置滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the scroll settles, the preview jumps to the cell now under the seek bar,
                // the seek bar's progress restarts, and all cells rebind so those skipped while
                // scrolling now queue extraction.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //当前已停止滑动
                    scrolling = false;
                    //视频预览
                    videoView.seekTo(getSeekPosition(seekStart, seekEnd));
                    seekBar.restartProgress();
                    thumbAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolling = true;
            }
        });
        thumbAdapter.notifyDataSetChanged();
    }

    //初始化视频选择控件
    private void setupSeekBar() {
        // Initial x coordinate used by getSeekPosition before the user moves the bar.
        seekStart = ScreenUtil.dp2px(this, 30);
        // Video duration arrives in milliseconds; the seek bar is given seconds.
        seekBar.setTotalDuration(videoFile.getDuration() / 1000);
        seekBar.setOnVideoStateChangeListener(new TwoSideSeekBar.OnVideoStateChangeListener() {//控件状态监听
            @Override
            public void onPositionChanged(float start, float end) {//位置发生改变
                // Stores the new coordinates that crop later reads, and moves the preview to the
                // matching time.
                seekStart = start;
                seekEnd = end;
                videoView.seekTo(getSeekPosition(seekStart, seekEnd));
            }

            @Override
            public void onSeekStart() {//开始滑动
                // Playback is paused while dragging so the preview only shows the seek target.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }

            @Override
            public void onSeekEnd() {//停止滑动
                videoView.seekTo(getSeekPosition(seekStart, seekEnd));
            }
        });
    }

    //获取当前view的当前播放时间
    private int getSeekPosition(float start, float end) {
        int currentPos = recyclerView.getChildAdapterPosition(recyclerView.findChildViewUnder(start, end)) - 1;
        Log.d("currentTime", "currentTime====>" + currentPos * seekBar.getDurationPerGrid());
        return currentPos * seekBar.getDurationPerGrid();
    }

    /**
     * 图片列表adapter
     */
    class ThumbAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbViewHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_video, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ThumbViewHolder thumbHolder = (ThumbViewHolder) holder;
            // Each cell takes the seek bar's single width and height so the strip lines up with
            // the seek bar's grid.
            thumbHolder.thumbImage.setLayoutParams(new LinearLayout.LayoutParams(seekBar.getSingleWidth(), seekBar.getSingleHeight()));
            final VideoImageEntity image = thumbs.get(position);
            // The cached file is always requested first; when it is still missing, the
            // notifyItemChanged sent after extraction rebinds this position and loads it again.
            ImageLoader.load(thumbHolder.thumbImage, "file://" + image.getImagePath(), seekBar.getSingleWidth(), seekBar.getSingleHeight());
            if (TextUtils.isEmpty(image.getImagePath()) || !new File(image.getImagePath()).exists()) {//判断图片是否存在
                Log.e("onBindViewHolder", "position=>" + position + "图片不存在");//从视频中截取并且保存到本地
                // An entity is queued at most once (isAsync), and only while the pool accepts work
                // and the strip is not scrolling.
                if (!image.isAsync() && !executor.isShutdown() && !scrolling) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because scrolling may have begun while the task waited
                            // in the queue.
                            if (scrolling) {
                                return;
                            }
                            // Marked before extraction and never cleared, so each position gets at
                            // most one extraction attempt.
                            image.setAsync(true);
                            MediaMetadataRetriever mRetriever = null;
                            try {
                                Log.e("doInBackground", position + "--start==>" + System.currentTimeMillis());
                                mRetriever = new MediaMetadataRetriever();
                                mRetriever.setDataSource(videoFile.getPath());
                                Bitmap bitmap;
                                // Frame time is position times durationPerGrid milliseconds, times
                                // 1000 for microseconds; API 27 and above ask for a frame scaled
                                // into a 100x100 bound, older APIs fetch it full size.
                                if (android.os.Build.VERSION.SDK_INT >= 27) {
                                    bitmap = mRetriever.getScaledFrameAtTime((long) position * seekBar.getDurationPerGrid() * 1000,
                                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 100, 100);
                                } else {
                                    bitmap = mRetriever.getFrameAtTime((long) position * seekBar.getDurationPerGrid() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                }
                                if (bitmap != null) {
                                    // Passes a factor of twice the cell width over the frame
                                    // width: a 60px cell and a 100px frame give 1.2.
                                    bitmap = UriUtils.scaleBitmap(bitmap, seekBar.getSingleWidth() * 2f / bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight());
                                    // Saved under the same path as the thumbs entry, so the
                                    // existence check and the image loader find it.
                                    boolean isSaved = FileUtil.saveBitmap(bitmap, AppConstants.videoImageCachePath + videoName + "_" + position + ".jpeg");
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    // Only a saved frame triggers a rebind, posted to the UI
                                    // thread where adapter notifications belong.
                                    if (isSaved) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                thumbAdapter.notifyItemChanged(position);
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The retriever is released whether extraction succeeded, failed
                                // or threw.
                                if (mRetriever != null) {
                                    try {
                                        mRetriever.release();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                Log.e("onBindViewHolder", "position=>" + position + "图片存在");//直接获取显示
                // An existing file needs no extraction, so the entity is marked to stop any task
                // being queued for it.
                image.setAsync(true);
            }
        }

        @Override
        public int getItemCount() {
            if (videoFile.getDuration() > seekBar.getmDefaultTotalDuration() * 1000) {
                //如果视频时长大于默认总时长则加载 duration / durationPerGrid + 2张图片
                return videoFile.getDuration() / seekBar.getDurationPerGrid() + 2;
            } else {
                //否则加载12张图片
                return 12;
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        class ThumbViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView thumbImage;//图片内容

            public ThumbViewHolder(View itemView) {
                super(itemView);
                thumbImage = itemView.findViewById(R.id.sdv_crop);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_commit://提交任务
                // Stops new thumbnail work before trimming; tasks already queued still run, as
                // ExecutorService.shutdown allows.
                executor.shutdown();
                LogUtil.d("currentTime====>" + getSeekPosition(seekStart, seekEnd) + "current length===>" + seekBar.getCropTime());
                crop();
                break;
        }
    }

    /**
     * Stops the seek bar progress and playback, shows the blocking dialog and runs ffmpeg on a new
     * thread; each outcome dismisses the dialog on the UI thread.
     */
    public void crop() {
        seekBar.stopProgress();
        videoView.stopPlayback();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        //进行视频裁剪
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clamped because the first strip cell maps to a negative time.
                    long startTime = getSeekPosition(seekStart, seekEnd);
                    startTime = startTime < 0 ? 0 : startTime;//开始时间
                    long cropTime = seekBar.getCropTime();//裁剪时长
                    Log.d("crop", "startTime======>" + startTime + "cropTime=====>" + cropTime);
                    // The ffmpeg controller works from the app's private data directory.
                    File appPath = new File(getApplicationInfo().dataDir);
                    org.ffmpeg.android.FfmpegController ffmpeg = new org.ffmpeg.android.FfmpegController(EditVideoActivity.this, appPath);
                    File dir = new File(AppConstants.localVideoPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // An empty source means a plain trim into the local video folder, handed to
                    // PaiPublishActivity.
                    if (StringUtils.isEmpty(fromSource)) {
                        final String outputPath = AppConstants.localVideoPath + "crop_" + System.currentTimeMillis() + ".mp4";
                        ffmpeg.trimVideo(videoFile.getPath(), outputPath, startTime,
                                cropTime, new org.ffmpeg.android.ShellUtils.ShellCallback() {
                                    @Override
                                    public void shellOut(String shellLine) {
                                        Log.d("shellout", "shellLine====>" + shellLine);
                                    }

                                    @Override
                                    public void processComplete(int status) {
                                        // The dialog closes whatever the exit status; a non-zero
                                        // status ends here and leaves this screen open.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                            }
                                        });
                                        if (status != 0) {
                                            return;
                                        }
                                        LogUtil.d("bitmap width====>" + videoWidth + "height===>" + videoHeight);
                                        Intent intent = new Intent(context, PaiPublishActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("path", outputPath);
                                        // Dimensions come from the thumbnail read in
                                        // clearCurrentActivity.
                                        intent.putExtra("width", videoWidth);
                                        intent.putExtra("height", videoHeight);
                                        intent.putExtra("video_id", videoFile.getVideoId());
                                        LogUtil.d("targetFilePaht===>" + outputPath);
                                        intent.putExtra("need_start_photo_select_activity", false);
                                        context.startActivity(intent);
                                        finish();
                                    }
                                });
                    } else {
                        // Forum compress folder is the default; "from_edit_info" switches to the
                        // edit folder.
                        String superPath = AppConstants.forumCompressPath;
                        if ("from_edit_info".equals(fromSource)) {   // 来源于编辑资料
                            superPath = AppConstants.editCompressPath;
                        }
                        cropOutputDir = superPath;
                        File outDir = new File(superPath);
                        if (!outDir.exists()) {
                            outDir.mkdirs();
                        }
                        final String outputPath = superPath + "crop_" + System.currentTimeMillis() + "comp.mp4";
                        // Trims and compresses in one call, passing the thumbnail's dimensions.
                        ffmpeg.trimAndCompressVideo(videoFile.getPath(), outputPath, startTime,
                                cropTime, videoWidth, videoHeight, new org.ffmpeg.android.ShellUtils.ShellCallback() {
                                    @Override
                                    public void shellOut(String shellLine) {
                                        Log.d("shellout", "shellLine====>" + shellLine);
                                    }

                                    @Override
                                    public void processComplete(int status) {
                                        File dir = new File(cropOutputDir);
                                        if (!dir.exists()) {
                                            try {
                                                dir.mkdirs();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                            }
                                        });

                                        String fileUrl = outputPath;
                                        if (!fileUrl.startsWith("file://")) {
                                            fileUrl = "file://" + fileUrl;
                                        }
                                        LogUtil.i("压缩结束后视频地址====>" + outputPath);

                                        // 添加到图片佐证中
                                        MyApplication.getmSeletedImg().add(fileUrl);

                                        // PageInfo fields carry the result: name is the output
                                        // path, count the add position, pageSize the width,
                                        // pageNumber the height and timestamp the video id.
                                        PageInfo info = new PageInfo();
                                        info.setName(outputPath);
                                        info.setCount(addPosition);
                                        info.setPageSize(videoWidth);
                                        info.setPageNumber(videoHeight);
                                        info.setTimestamp(videoFile.getVideoId());

                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = info;
                                        // Hands the result to resultHandler, which posts it on the
                                        // bus and finishes from the main thread.
                                        resultHandler.sendMessage(message);
                                    }
                                });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes pool tasks that have not yet started return before touching the retriever.
        scrolling = true;

        if (videoView != null) {
            videoView.stopPlayback();
        }

        // Removes the whole frame cache directory; setupThumbnails recreates it next time.
        FileUtil.deleteFile(new File(AppConstants.videoImageCachePath));

        if (seekBar != null) {
            seekBar.release();
        }

        if (executor != null) {
            executor.shutdown();
        }
    }
}
