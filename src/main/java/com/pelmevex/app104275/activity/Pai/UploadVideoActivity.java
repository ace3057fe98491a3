/*
 * Holds a bus subscription for the activity's lifetime and rebuilds the whole list from the local
 * database on start and on every upload event. The rows therefore reflect what is stored, not what
 * the events carry. Only records that pass refresh's filter reach the adapter.
 */
package com.pelmevex.app104275.activity.Pai;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.adapter.UploadVideoAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.upload.UploadPaiSuccessEvent;
import com.pelmevex.app104275.data.upload.UploadProgress;
import com.pelmevex.app104275.entity.pai.Pai_PublishEntity;
import com.pelmevex.app104275.entity.video.VideoUploadStateEntity;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 视频上传列表
 * <p>
 * The user's pai posts with a video that are still being compressed (state 1) or uploaded
 * (state 2) by the upload service, newest first, each with its cover, length and state. The list
 * is read again whenever the service reports progress or a finished post; the screen closes when
 * nothing is left.
 */
public class UploadVideoActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private UploadVideoAdapter adapter;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_video);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Registered here and unregistered in onDestroy; the onEvent methods receive events only
        // between these two calls.
        MyApplication.getBus().register(this);
        setupToolbar(toolbar, "视频上传");
        adapter = new UploadVideoAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refresh();
    }

    /**
     * Reads the posts still being sent from the local database.
     */
    private void refresh() {
        // Reads only the signed-in user's rows, highest id first.
        List<Pai_PublishEntity> records = new Select()
                .from(Pai_PublishEntity.class)
                .where(" uid = ? ", UserSession.getInstance().getUid())
                .orderBy(" id desc")
                .execute();
        List<VideoUploadStateEntity> pending = new ArrayList<>();
        for (Pai_PublishEntity record : records) {
            // A record is listed only if it has a video, its state is 1 or 2, and its video file
            // is still on disk. A post whose file was deleted drops out even while still marked as
            // sending.
            if (record.getVideo() == null || (record.getState() != 1 && record.getState() != 2)
                    || !FileUtil.exists(record.getVideo().getUrl())) {
                continue;
            }
            VideoUploadStateEntity entity = new VideoUploadStateEntity();
            entity.setId(record.getId());
            entity.setPath(record.getVideo().getUrl());
            int seconds = record.getVideo().getTime_length();
            // Seconds become mm:ss, e.g. 125 gives "02:05". Minutes are not capped, so 3725 gives
            // "62:05".
            entity.setDuration(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            entity.setState(record.getState());
            pending.add(entity);
        }
        adapter.setEntities(pending);
        // With nothing left, the empty view shows its message and the activity itself stays open.
        if (pending.isEmpty()) {
            loadingView.showEmpty(true, "没有正在上传的视频");
        } else {
            loadingView.dismissLoadingView();
        }
    }

    /**
     * Each progress event re-runs the full query instead of updating one row.
     */
    public void onEvent(UploadProgress progress) {
        refresh();
    }

    public void onEvent(UploadPaiSuccessEvent event) {
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen.
        finish();
    }
}
