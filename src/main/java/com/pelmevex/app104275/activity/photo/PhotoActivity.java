/*
 * Lets the user pick pictures, or open one video, from the device's media store in a four-column
 * grid. initData reads the intent options and carries over earlier picks. loadMedia queries the
 * store on a worker thread and posts the sorted list back, and MediaAdapter draws each cell from
 * the shared media and selected lists. Ticks go through toggle. Previews go through
 * FilePhotoSeeSelectedActivity, whose answer replaces the selection. commit writes the selection
 * into MyApplication's shared list before returning.
 */
package com.pelmevex.app104275.activity.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.video.EditVideoActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.photo.FileEntity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 图片选择页
 * <p>
 * The phone's pictures (and, with SHOW_VIDEO, its videos), newest first, in a grid. Up to
 * PHOTO_NUM pictures (default 9) are ticked; what was already chosen (MyApplication's selected
 * list, "file://" paths) starts ticked. "完成" puts the choice into MyApplication's selected list
 * and returns RESULT_OK with BACK_POSITION (the ADD_POSITION given), BACK_OPTIONID (the OPTION_ID
 * given) and CURSOR_INDEX. "预览" pages through the ticked pictures. A video is not ticked: it goes
 * to the trim screen (EditVideoActivity), which hands the cut video on to the editor that asked.
 */
public class PhotoActivity extends BaseActivity {

    private static final int REQUEST_PREVIEW = 100;
    private static final int REQUEST_PERMISSION = 101;

    Toolbar toolbar;
    Button btn_commit;
    RelativeLayout rl_finish;
    TextView tv_yulan;
    TextView tv_title;

    private RecyclerView recyclerView;
    private MediaAdapter adapter;
    private final List<FileEntity> media = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxNum;
    private boolean showVideo;
    private int addPosition;
    private int optionId;
    private int cursorIndex;
    /**
     * Null unless the caller passed FROM_FORUM. It decides whether a video may be picked while
     * pictures are ticked, and whether picking a video hands the pictures back.
     */
    private String fromForum;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Date each file was last changed, by path, to put the newest first.
     */
    private final Map<String, Long> dates = new HashMap<>();

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar.setContentInsetsAbsolute(0, 0);

        Intent intent = getIntent();
        maxNum = intent.getIntExtra("PHOTO_NUM", 9);
        showVideo = intent.getBooleanExtra("SHOW_VIDEO", false);
        // ADD_POSITION and OPTION_ID default to -1 and are echoed back unchanged in the result,
        // like CURSOR_INDEX.
        addPosition = intent.getIntExtra("ADD_POSITION", -1);
        optionId = intent.getIntExtra("OPTION_ID", -1);
        cursorIndex = intent.getIntExtra("CURSOR_INDEX", 0);
        fromForum = intent.getStringExtra("FROM_FORUM");

        // What is already chosen stays chosen; a single-picture pick starts afresh.
        if (maxNum > 1) {
            for (String path : MyApplication.getmSeletedImg()) {
                // Videos (".mp4") are left out and no more than maxNum entries are taken, e.g. 12
                // earlier paths with PHOTO_NUM 9 keep the first 9.
                if (path != null && !path.endsWith(".mp4") && selected.size() < maxNum) {
                    selected.add(path);
                }
            }
        }
        tv_title.setText(showVideo ? "图片和视频" : "相机胶卷");

        adapter = new MediaAdapter();
        // Four columns, matching the quarter-width cells sized in onBindViewHolder.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        // Disables 完成 and 预览 while nothing is ticked.
        refreshCommitButton();

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        tv_yulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview();
            }
        });

        // Without read permission the grid stays empty until onRequestPermissionsResult receives a
        // grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadMedia();
            } else {
                Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the pictures (and videos) from the media store off the main thread.
     */
    private void loadMedia() {
        // The query runs on a new thread. The result is swapped into media only on the main
        // thread, since the adapter reads that list.
        loadingView.showLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FileEntity> found = new ArrayList<>();
                queryImages(found);
                if (showVideo) {
                    queryVideos(found);
                }
                // newest first
                Collections.sort(found, new Comparator<FileEntity>() {
                    @Override
                    public int compare(FileEntity a, FileEntity b) {
                        // Reversed arguments sort by descending modification date, and files
                        // missing from dates count as 0 and sink to the end. A sort is needed here
                        // because pictures and videos come from two separately ordered queries.
                        return Long.compare(dateOf(b), dateOf(a));
                    }
                });
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have closed while the query ran; in that case nothing is
                        // touched.
                        if (isFinishing()) {
                            return;
                        }
                        media.clear();
                        media.addAll(found);
                        loadingView.dismissLoadingView();
                        // An empty result shows the empty state after the loading view is
                        // dismissed.
                        if (media.isEmpty()) {
                            loadingView.showEmpty(true, "相册里还没有照片");
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private long dateOf(FileEntity entity) {
        // Looked up by path. dates is filled by the queries on the same worker thread that sorts.
        Long date = dates.get(entity.getPath());
        return date == null ? 0 : date;
    }

    private void queryImages(List<FileEntity> found) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED},
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped.
                if (path != null && new File(path).exists()) {
                    FileEntity entity = new FileEntity();
                    entity.setPath(path);
                    // DATE_MODIFIED comes from the media store in seconds; only its order matters
                    // here.
                    dates.put(path, cursor.getLong(1));
                    found.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void queryVideos(List<FileEntity> found) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED,
                            MediaStore.Video.Media.DURATION, MediaStore.Video.Media._ID},
                    null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Only ".mp4" files are listed, since the adapter and the carried-over selection
                // recognise videos by that ending.
                if (path != null && path.endsWith(".mp4") && new File(path).exists()) {
                    FileEntity entity = new FileEntity();
                    entity.setPath(path);
                    // DURATION is in milliseconds; the adapter turns it into mm:ss.
                    entity.setDuration(cursor.getInt(2));
                    entity.setVideoId(cursor.getLong(3));
                    dates.put(path, cursor.getLong(1));
                    found.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void refreshCommitButton() {
        if (selected.isEmpty()) {
            btn_commit.setText("完成");
            btn_commit.setEnabled(false);
            tv_yulan.setEnabled(false);
        } else {
            // Example: 3 ticked out of 9 shows "完成(3/9)".
            btn_commit.setText("完成(" + selected.size() + "/" + maxNum + ")");
            btn_commit.setEnabled(true);
            tv_yulan.setEnabled(true);
        }
    }

    private void toggle(String url) {
        // Tapping a ticked picture always unticks it. With maxNum 1 a new tick replaces the old
        // one. With maxNum 9 and 9 ticked, a tenth tap only shows the limit toast and leaves the
        // grid untouched.
        if (selected.contains(url)) {
            selected.remove(url);
        } else if (maxNum == 1) {
            selected.clear();
            selected.add(url);
        } else if (selected.size() >= maxNum) {
            Toast.makeText(this, "您最多只能选择" + maxNum + "张照片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(url);
        }
        // The whole grid is redrawn so every checkbox reflects the new selection.
        adapter.notifyDataSetChanged();
        refreshCommitButton();
    }

    /**
     * Hands the chosen pictures to the screen that asked.
     */
    private void commit() {
        // Replaces rather than appends, so the shared list holds exactly this screen's selection,
        // including picks carried over in initData.
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().addAll(selected);
        setResult(RESULT_OK, resultIntent());
        finish();
    }

    private Intent resultIntent() {
        Intent data = new Intent();
        data.putExtra("BACK_POSITION", addPosition);
        data.putExtra("BACK_OPTIONID", optionId);
        data.putExtra("CURSOR_INDEX", cursorIndex);
        data.putExtra("orientation", 1);
        return data;
    }

    private void preview() {
        if (selected.isEmpty()) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (String url : selected) {
            paths.add(url.startsWith("file://") ? url.substring("file://".length()) : url);
        }
        MyApplication.getInstance().setImagPathInPhone(paths);
        Intent intent = new Intent(this, FilePhotoSeeSelectedActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("dirpath", "allimgs");
        intent.putStringArrayListExtra("selectimage", new ArrayList<>(selected));
        intent.putExtra("max_size", maxNum);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /**
     * A video goes to the trim screen, which adds the cut video for the editor that asked; the
     * pictures ticked so far are handed back as with "完成".
     */
    private void openVideo(FileEntity video) {
        // Without FROM_FORUM, ticked pictures block picking a video. Otherwise the screen just
        // closes after starting the trim screen, and returns no result.
        if (!selected.isEmpty() && fromForum == null) {
            Toast.makeText(this, "图片和视频不能同时选择", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, EditVideoActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("FROM_FORUM", fromForum);
        intent.putExtra("ADD_POSITION", addPosition);
        // startActivity is used rather than a result request. This screen closes right away, so
        // the trim screen's outcome never comes back here.
        startActivity(intent);
        if (fromForum != null) {
            commit();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK && data != null) {
            // The preview returns its own list under simage, which replaces the selection
            // entirely; each entry is stored through String.valueOf.
            Serializable chosen = data.getSerializableExtra("simage");
            // Anything other than a List leaves the current selection as it was.
            if (chosen instanceof List) {
                selected.clear();
                for (Object path : (List<?>) chosen) {
                    selected.add(String.valueOf(path));
                }
                adapter.notifyDataSetChanged();
                refreshCommitButton();
            }
            // close set by the preview finishes the pick as if 完成 were pressed.
            if (data.getBooleanExtra("close", false)) {
                commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reads media and selected directly from the activity, so any change to either must be
     * followed by a notify call.
     */
    private class MediaAdapter extends RecyclerView.Adapter<MediaViewHolder> {

        @Override
        public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PhotoActivity.this).inflate(R.layout.item_photo_select, parent, false);
            return new MediaViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MediaViewHolder holder, int position) {
            final FileEntity entity = media.get(position);
            final String url = "file://" + entity.getPath();
            // Videos are told apart only by the ".mp4" ending, matching the filter in queryVideos.
            final boolean video = entity.getPath().endsWith(".mp4");
            // Cells are square at a quarter of the screen width, e.g. 270 px on a 1080 px screen.
            // The decode is resized to the same size.
            int size = getResources().getDisplayMetrics().widthPixels / 4;
            holder.photo.getLayoutParams().height = size;
            // Passing the old controller lets Fresco reuse it when the holder is recycled.
            holder.photo.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.photo.getController())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setResizeOptions(new ResizeOptions(size, size)).build())
                    .build());
            if (video) {
                holder.play.setVisibility(View.VISIBLE);
                holder.duration.setVisibility(View.VISIBLE);
                // Example: 75,500 ms gives 75 s and "01:15". Minutes are not wrapped into hours,
                // so 3,725 s shows "62:05".
                int seconds = entity.getDuration() / 1000;
                holder.duration.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
                holder.check.setVisibility(View.GONE);
            } else {
                holder.play.setVisibility(View.GONE);
                holder.duration.setVisibility(View.GONE);
                holder.check.setVisibility(View.VISIBLE);
                holder.check.setImageResource(selected.contains(url) ? android.R.drawable.checkbox_on_background
                        : android.R.drawable.checkbox_off_background);
            }
            // A new listener on each bind captures this cell's entity and url, so a recycled view
            // never acts on its previous item.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (video) {
                        openVideo(entity);
                    } else {
                        toggle(url);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return media.size();
        }
    }

    /**
     * Views of one grid cell: play and duration show only for videos, and check only for pictures.
     */
    static class MediaViewHolder extends RecyclerView.ViewHolder {
        FrameLayout root;
        SimpleDraweeView photo;
        ImageView play;
        TextView duration;
        ImageView check;

        MediaViewHolder(View itemView) {
            super(itemView);
            root = (FrameLayout) itemView.findViewById(R.id.fl_photo);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
            play = (ImageView) itemView.findViewById(R.id.imv_play);
            duration = (TextView) itemView.findViewById(R.id.tv_duration);
            check = (ImageView) itemView.findViewById(R.id.imv_check);
        }
    }
}
