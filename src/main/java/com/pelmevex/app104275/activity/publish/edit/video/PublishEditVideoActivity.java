/*
 * Runs the video edit screen shown before publishing. It reads the source video path from the
 * launching intent and hands it to a presenter. It then acts as that presenter's view: it shows
 * filter and cover bottom sheets, a filter-name hint and a progress spinner when asked. Taps and
 * lifecycle events go to the presenter, which drives the preview on the surface returned by
 * getSurface. The four controls are hidden while either sheet is open and come back when it
 * closes. Filter swipes on the preview reach the presenter through a VideoFilterHelper, which
 * detectFilterGesture must create before dispatchTouchEvent's listener gets a touch.
 */
package com.pelmevex.app104275.activity.publish.edit.video;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.constraint.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.publish.camera.CameraConfig;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.wedgit.camera.UnClickGLSurfaceView;
import com.pelmevex.app104275.wedgit.camera.cover.SelectCoverBottomSheetDialog;
import com.pelmevex.app104275.wedgit.camera.filter.ChooseFilterBottomSheetDialog;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

import com.pelmevex.app104275.activity.publish.edit.video.contract.PublishEditPresenter;
import com.pelmevex.app104275.activity.publish.edit.video.contract.PublishEditView;
import com.pelmevex.app104275.activity.publish.edit.video.presenter.PublishEditPresenterImpl;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.WindowUtil;
import com.pelmevex.app104275.wedgit.camera.filter.VideoFilterHelper;

public class PublishEditVideoActivity extends BaseActivity implements PublishEditView, View.OnClickListener {
    @BindView(R.id.glSurfaceView) public UnClickGLSurfaceView glSurfaceView;
    @BindView(R.id.rl_back) public RelativeLayout rlBack;
    @BindView(R.id.ll_filter) public LinearLayout llFilter;
    @BindView(R.id.ll_cover) public LinearLayout llCover;
    @BindView(R.id.btn_next_step) public Button btnNextStep;
    @BindView(R.id.tv_filter_desc) public TextView tvFilterDesc;

    public PublishEditPresenter presenter;
    /**
     * Set only by detectFilterGesture; the touch listener installed by dispatchTouchEvent
     * dereferences it on every event, so it is null until then.
     */
    public VideoFilterHelper filterHelper;
    /**
     * Created on the first showProgress and reused afterwards; dismissProgress skips it while it
     * is null.
     */
    public ProgressDialog progressDialog;
    /**
     * This sheet and coverDialog are built on first request and then reused, keeping their
     * listeners and state between showings.
     */
    public ChooseFilterBottomSheetDialog filterDialog;
    public SelectCoverBottomSheetDialog coverDialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in it
        // and throws when a required one is missing.
        setContentView(R.layout.activity_publish_edit_video);
        WindowUtil.setImmersiveWindow(getWindow());
        ButterKnife.bind(this);

        // 获取路径信息
        String videoPath = getIntent().getStringExtra("video_origin_path");

        // The activity is passed both as context and as the view; videoPath is null when the extra
        // is absent and goes to the presenter unchanged.
        presenter = new PublishEditPresenterImpl(this, this, videoPath);
        presenter.init(); // 初始化

        // 设置 SurfaceView 的宽高比
        fitSurfaceAspect(glSurfaceView);

        initListener();

        // When this boolean resource is true the filter entry starts hidden, and
        // setAllLayoutVisible checks the same flag, so it never shows the entry again.
        if (ScreenUtil.getBoolean(R.bool.pl_basic)) {
            llFilter.setVisibility(View.GONE);
        }
    }

    /**
     * GLSurfaceView 的宽高比应为输出视频的宽高比，此处被写死为 1024 / 576
     */
    public final void fitSurfaceAspect(GLSurfaceView surface) {
        Pair<Integer, Integer> pair = ScreenUtil.getScreenSize(this);
        int screenWidth = pair.first;
        int screenHeight = pair.second;
        // The aspect is height over width, about 1.778. A 1080x2340 screen has ratio 2.167, which
        // is at least that, so the surface becomes 1316x2340: it fills the height and overflows
        // the width. A 1080x1800 screen has ratio 1.667, so the surface becomes 1080x1920: it
        // fills the width and overflows the height.
        float aspect = (float) 1024 / 576;
        // The cast requires the surface's parent to be a ConstraintLayout; params of any other
        // parent type throw ClassCastException here.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) surface.getLayoutParams();
        if (screenHeight / (float)screenWidth >= aspect) {
            layoutParams.width = (int) (screenHeight / aspect);
            layoutParams.height = screenHeight;
        } else {
            layoutParams.width = screenWidth;
            layoutParams.height = (int) (screenWidth * aspect);
        }
        surface.setLayoutParams(layoutParams);
    }

    @Override
    public void initView() {
    }

    public final void initListener() {
        rlBack.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        llCover.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back tap releases the presenter before finishing, the same as onBackPressed; the other
        // three taps only delegate to the presenter.
        switch (v.getId()) {
            case R.id.rl_back:
                presenter.release();
                finish();
                break;
            case R.id.ll_filter:
                presenter.onFilterClick();
                break;
            case R.id.ll_cover:
                presenter.onCoverClick();
                break;
            case R.id.btn_next_step:
                presenter.onNextStepClick(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this path and the back button in onClick end the
        // screen the same way.
        presenter.release();
        finish();
    }

    @Override
    public void onResume() {
        // Immersive mode is reapplied before the presenter resumes, and onWindowFocusChanged
        // reapplies it on each focus change.
        WindowUtil.setImmersiveWindow(getWindow());
        presenter.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        // The presenter pauses before super.onPause, just as it resumes before super.onResume.
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WindowUtil.setImmersiveWindow(getWindow());
    }


    // ui

    public final void setAllLayoutVisible(boolean enable) {
        // Showing brings the filter entry back only when the pl_basic flag is false; hiding
        // removes all four controls regardless of the flag.
        if (enable) {
            rlBack.setVisibility(View.VISIBLE);
            llCover.setVisibility(View.VISIBLE);
            if (!ScreenUtil.getBoolean(R.bool.pl_basic)) {
                llFilter.setVisibility(View.VISIBLE);
            }
            btnNextStep.setVisibility(View.VISIBLE);
        } else {
            rlBack.setVisibility(View.GONE);
            llCover.setVisibility(View.GONE);
            llFilter.setVisibility(View.GONE);
            btnNextStep.setVisibility(View.GONE);
        }
    }

    // filter

    @Override
    public void showFilterBottomSheet(PLBuiltinFilter[] plBuiltinFilters, String defaultFilterName) {
        // The first call builds the sheet from the filter list and default name. Later calls
        // ignore plBuiltinFilters and only move the selection to defaultFilterName.
        if (filterDialog == null) {
            filterDialog = new ChooseFilterBottomSheetDialog(context, plBuiltinFilters, defaultFilterName);
            filterDialog.setOnFilterSelectListener(new ChooseFilterBottomSheetDialog.FilterSelectListener() {
                @Override
                public void onFilterSelected(int position, String name) {
                    // A pick both flashes the filter's description and applies the filter through
                    // the presenter.
                    showFilterDesc(name);
                    presenter.setFilter(name);
                }
            });
            filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Restores the controls hidden just before show, whichever way the sheet is
                    // closed.
                    setAllLayoutVisible(true);
                }
            });
        } else {
            filterDialog.setSelectedFilter(defaultFilterName);
        }
        setAllLayoutVisible(false);
        filterDialog.show();
    }

    @Override
    public void showFilterDesc(String filterName) {
        // The text is set fully opaque, waits 800 ms, then fades out over 400 ms, so it is gone
        // 1.2 s after the last call. A new call resets alpha and starts a fresh fade.
        tvFilterDesc.setText(CameraConfig.getFilterDesc(filterName));
        tvFilterDesc.setAlpha(1.0f);
        ViewPropertyAnimator animator = tvFilterDesc.animate();
        animator.alpha(0.0f).setStartDelay(800).setDuration(400).start();
    }

    // cover

    @Override
    public void showCoverBottomSheet(String videoPath, long startTimeMs, long endTimeMs) {
        // Video info is passed only when the sheet is first built; later calls show the existing
        // sheet without passing the new arguments.
        if (coverDialog == null) {
            coverDialog = new SelectCoverBottomSheetDialog(context);
            coverDialog.setOnCoverSelectListener(new SelectCoverBottomSheetDialog.CoverSelectListener() {
                @Override
                public void onPositionSelected(int position) {
                    // Position and duration picks go straight to the presenter as they happen.
                    presenter.setCoverPosition(position);
                }

                @Override
                public void onDurationSelected(int duration) {
                    presenter.setCoverDuration(duration);
                }
            });
            coverDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setAllLayoutVisible(true);
                    // The controls come back before the presenter is told the sheet has closed.
                    presenter.onCoverDialogDismissed();
                }
            });
            coverDialog.setVideoInfo(videoPath, startTimeMs, endTimeMs);
        }
        setAllLayoutVisible(false);
        coverDialog.show();
    }

    // video 加滤镜需要将触摸转发给滤镜

    @Override
    public void dispatchTouchEvent() {
        // Replaces any earlier touch listener on the surface.
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Calling performClick on ACTION_UP keeps the view's click handling, including
                    // accessibility events, in place despite the custom listener.
                    glSurfaceView.performClick();
                }
                // Every event, including the UP, is forwarded to filterHelper, which must already
                // exist. Returning true consumes the whole gesture.
                filterHelper.onTouchEvent(event);
                return true;
            }
        });
    }

    // 滤镜手势检测
    @Override
    public void detectFilterGesture() {
        // Each call builds a new helper and replaces the previous one; the direction it reports is
        // passed to presenter.changeFilter unchanged.
        filterHelper = new VideoFilterHelper(this);
        filterHelper.setOnFilterChangeListener(new VideoFilterHelper.FilterChangeListener() {
            @Override
            public void onFilterChanged(int direction) {
                presenter.changeFilter(direction);
            }
        });
    }

    @Override
    public GLSurfaceView getSurface() {
        return glSurfaceView;
    }

    // progress

    @Override
    public void showProgress(String msg) {
        // Posted to the UI thread, so callers on any thread can use it. The spinner dialog is
        // created once, and only its message changes afterwards.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                progressDialog.setMessage(msg);
                progressDialog.show();
                // Immersive mode is applied to the dialog's own window after show.
                WindowUtil.setImmersiveWindow(progressDialog.getWindow());
            }
        });
    }

    @Override
    public void dismissProgress() {
        // Also runs on the UI thread; calling it before any showProgress does nothing, since a
        // null dialog is skipped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
