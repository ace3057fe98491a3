/*
 * Gives the video edit screen its data and its "Next" step. init() reads the video's length and
 * display size once through a MediaMetadataRetriever, then sets up the preview surface and the
 * swipe gesture. The filter and cover calls only change fields. onNextStepClick grabs a cover
 * frame on a worker thread and opens the pai editor from the UI thread. The retriever is the
 * shared state: it is null when the video could not be read and after release(), and while it is
 * null going on is refused.
 */
package com.pelmevex.app104275.activity.publish.edit.video.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.widget.Toast;

import com.pelmevex.app104275.activity.Pai.PaiPublishActivity;
import com.pelmevex.app104275.activity.publish.edit.video.contract.PublishEditPresenter;
import com.pelmevex.app104275.activity.publish.edit.video.contract.PublishEditView;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.util.FileUtil;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Presenter of PublishEditVideoActivity ("video_origin_path" = the recorded video).
 * <p>
 * The Qiniu short-video editor (which renders the preview with the filter) is not part of this
 * build: the preview surface gets a plain renderer, the filter choice is kept by name and handed on,
 * and the video itself is passed on unchanged. The cover is the frame at the chosen time, read with
 * MediaMetadataRetriever and saved as a JPEG in the video cover folder. "Next" opens the pai editor
 * (PaiPublishActivity) with "path", "origin_path", "width", "height", "orientation", "path_cover"
 * and "filter_name".
 */
public class PublishEditPresenterImpl implements PublishEditPresenter {

    /**
     * Index 0 is the no-filter entry. filterIndex only ever takes values from 0 to length-1,
     * because setFilter stores only a matching index and changeFilter wraps around.
     */
    private static final String[] FILTER_NAMES = {"none", "filters/candy.png", "filters/fresh.png",
            "filters/sweet.png", "filters/warm.png", "filters/mono.png"};

    private final Activity activity;
    private final PublishEditView view;
    private final String videoPath;
    /**
     * Built from FILTER_NAMES in the same order, so filters[i] and FILTER_NAMES[i] describe the
     * same filter.
     */
    private final PLBuiltinFilter[] filters;
    /**
     * Set by a successful init(), and set back to null by a failed read or by release().
     */
    private MediaMetadataRetriever retriever;
    private int filterIndex = 0;
    /**
     * Each of these stays 0 when its metadata is missing or not a number; width and height are in
     * display orientation.
     */
    private long durationMs;
    private int width;
    private int height;
    /**
     * In milliseconds; it is multiplied by 1000 because getFrameAtTime takes microseconds.
     */
    private int coverPosition = 0;
    private int coverDuration = 1000;
    /**
     * True from the tap on "Next" until the UI-thread callback runs, so a second tap does nothing.
     */
    private boolean processing;

    public PublishEditPresenterImpl(Activity activity, PublishEditView view, String videoPath) {
        this.activity = activity;
        this.view = view;
        this.videoPath = videoPath;
        filters = new PLBuiltinFilter[FILTER_NAMES.length];
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            filters[i] = new PLBuiltinFilter(FILTER_NAMES[i]);
        }
    }

    @Override
    public void init() {
        // A missing file leaves retriever null, but the preview and the gesture below are still
        // set up.
        if (videoPath != null && new File(videoPath).exists()) {
            retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                // Because parse turns missing values into 0, a clip with no duration tag offers a
                // cover range of 0 to 0.
                durationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                long rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                // Example: a clip stored as 1280x720 with rotation 90 ends as width 720 and height
                // 1280, the size it is shown at.
                if (rotation == 90 || rotation == 270) {
                    int w = width;
                    width = height;
                    height = w;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                // Releasing here leaves retriever null, which is how onNextStepClick knows the
                // video is unusable.
                release();
            }
        } else {
            Toast.makeText(activity, "视频文件不存在", Toast.LENGTH_SHORT).show();
        }
        GLSurfaceView surface = view.getSurface();
        // GLSurfaceView requires this call before setRenderer.
        surface.setEGLContextClientVersion(2);
        // Only clears to black; no video frames are drawn.
        surface.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                GLES20.glClearColor(0f, 0f, 0f, 1f);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int w, int h) {
                GLES20.glViewport(0, 0, w, h);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
        // setRenderMode must come after setRenderer; in this mode a frame is drawn only on request
        // or when the surface changes.
        surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // The gesture helper is created first, so the touch forwarding has a target.
        view.detectFilterGesture();
        view.dispatchTouchEvent();
    }

    /**
     * Example: " 15000" gives 15000, while null, "abc" or "1.5" give 0.
     */
    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onResume() {
        // GLSurfaceView must follow the activity lifecycle, or its GL thread keeps running while
        // paused.
        view.getSurface().onResume();
    }

    @Override
    public void onPause() {
        view.getSurface().onPause();
    }

    @Override
    public void release() {
        // A second call finds null and does nothing.
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            retriever = null;
        }
    }

    @Override
    public void onFilterClick() {
        view.showFilterBottomSheet(filters, FILTER_NAMES[filterIndex]);
    }

    @Override
    public void setFilter(String filterName) {
        // An unknown name leaves the current filter unchanged.
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            if (FILTER_NAMES[i].equals(filterName)) {
                filterIndex = i;
                return;
            }
        }
    }

    @Override
    public void changeFilter(int direction) {
        // Only the sign of direction counts. With 6 names, index 0 and -1 give (0-1+6)%6 = 5, and
        // index 5 and +1 give 0.
        filterIndex = (filterIndex + (direction >= 0 ? 1 : -1) + FILTER_NAMES.length) % FILTER_NAMES.length;
        view.showFilterDesc(FILTER_NAMES[filterIndex]);
    }

    @Override
    public void onCoverClick() {
        view.showCoverBottomSheet(videoPath, 0, durationMs);
    }

    @Override
    public void setCoverPosition(int position) {
        // Negative times become 0; no upper bound is applied here.
        coverPosition = Math.max(0, position);
    }

    @Override
    public void setCoverDuration(int duration) {
        coverDuration = duration;
    }

    @Override
    public void onCoverDialogDismissed() {
        // The cover is read when going on; nothing to redraw on the plain preview.
    }

    @Override
    public void onNextStepClick(final Activity from) {
        // A tap during processing returns quietly; the toast shows only when there is no readable
        // video.
        if (processing || retriever == null) {
            if (retriever == null) {
                Toast.makeText(activity, "视频文件不存在", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        processing = true;
        view.showProgress("正在生成封面…");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String coverPath = null;
                try {
                    // Example: 2500 ms becomes 2,500,000 µs. OPTION_CLOSEST_SYNC takes the nearest
                    // key frame, so the cover can be a little off the chosen time.
                    Bitmap frame = retriever.getFrameAtTime(coverPosition * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame != null) {
                        File dir = new File(AppConstants.videoCoverPath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The timestamp gives each cover its own file name.
                        String path = new File(dir, "cover_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                        // coverPath stays null when there is no frame, the save fails or an
                        // exception is thrown; "path_cover" is then null.
                        if (FileUtil.saveBitmap(frame, path)) {
                            coverPath = path;
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                final String cover = coverPath;
                // Starting an activity and touching views has to happen on the UI thread.
                from.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        processing = false;
                        view.dismissProgress();
                        Intent intent = new Intent(from, PaiPublishActivity.class);
                        // Together these flags reuse a PaiPublishActivity already in the task,
                        // clearing whatever is above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("path", videoPath);
                        intent.putExtra("origin_path", videoPath);
                        intent.putExtra("width", width);
                        intent.putExtra("height", height);
                        intent.putExtra("orientation", 1);
                        intent.putExtra("path_cover", cover);
                        intent.putExtra("filter_name", FILTER_NAMES[filterIndex]);
                        intent.putExtra("cover_duration", coverDuration);
                        intent.putExtra("need_start_photo_select_activity", false);
                        from.startActivity(intent);
                        // The cover frame has already been read, so the retriever is no longer
                        // needed.
                        release();
                        from.finish();
                    }
                });
            }
        }).start();
    }
}
