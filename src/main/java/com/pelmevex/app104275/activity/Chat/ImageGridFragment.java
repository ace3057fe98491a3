/*
 * Shows the device's videos in a grid and returns the one tapped to the hosting activity. When the
 * view is created, a background task queries MediaStore and keeps the rows whose file still
 * exists. On the main thread it then copies them into the shared videos list, which the adapter
 * reads. A tap checks the size limit, then sets RESULT_OK with the path, duration and size and
 * finishes the activity. Destroying the view cancels the load so a late result is not applied.
 */
package com.pelmevex.app104275.activity.Chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 说明: 聊天里选择视频
 * <p>
 * The video grid of ImageGridActivity: the device's videos (MediaStore, newest first) with their
 * first frame and length. Tapping one returns RESULT_OK to the activity's caller with "path"
 * (String, the file path), "dur" (int, milliseconds) and "size" (long, bytes); videos over 10 MB
 * are refused with a toast. Back or the close text cancels.
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * 10 MB in bytes: 10 × 1024 × 1024 = 10,485,760, and the L keeps the product a long. A video
     * of exactly this size is still accepted, since the check uses strictly greater than.
     */
    private static final long MAX_SIZE = 10L * 1024 * 1024;

    /**
     * Written only in onPostExecute on the main thread and read by the adapter and onItemClick, so
     * a grid position indexes straight into it.
     */
    private final List<VideoItem> videos = new ArrayList<>();
    private GridView gridView;
    private TextView tvEmpty;
    private VideoGridAdapter adapter;
    private LoadTask loadTask;

    /**
     * One MediaStore row: the file path, the duration in milliseconds and the size in bytes.
     */
    static class VideoItem {
        String path;
        int duration;
        long size;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) view.findViewById(R.id.gridView);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        adapter = new VideoGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Started after the adapter is set, so onPostExecute has an adapter to notify. A new task
        // is made each time the view is created because an AsyncTask can run only once.
        loadTask = new LoadTask();
        loadTask.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoItem item = videos.get(position);
        // The size check comes first: an oversized video gets a toast and leaves the activity
        // open.
        if (item.size > MAX_SIZE) {
            Toast.makeText(getActivity(), "暂不支持大于10M的视频！", Toast.LENGTH_SHORT).show();
            return;
        }
        Activity activity = getActivity();
        // The fragment may already be detached when the click arrives; then no result is set.
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", item.path);
        data.putExtra("dur", item.duration);
        data.putExtra("size", item.size);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            // cancel(true) may interrupt the query thread, and a cancelled task skips
            // onPostExecute.
            loadTask.cancel(true);
        }
    }

    private List<VideoItem> queryVideos() {
        List<VideoItem> result = new ArrayList<>();
        // Runs on the background thread. A detached fragment yields an empty list.
        if (getActivity() == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            // The columns are read by position 0, 1 and 2 below, so their order here must match.
            // Rows are sorted by modification time, newest first.
            cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE},
                    null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            // query can return null; the null check then ends the loop instead of throwing.
            while (cursor != null && cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                item.path = cursor.getString(0);
                item.duration = cursor.getInt(1);
                item.size = cursor.getLong(2);
                // MediaStore can still list files that are gone, so rows with no path or a missing
                // file are dropped.
                if (item.path != null && new File(item.path).exists()) {
                    result.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when reading throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private class LoadTask extends AsyncTask<Void, Void, List<VideoItem>> {
        @Override
        protected List<VideoItem> doInBackground(Void... params) {
            return queryVideos();
        }

        @Override
        protected void onPostExecute(List<VideoItem> result) {
            // isCancelled stops results from being applied after onDestroyView.
            if (isCancelled() || adapter == null) {
                return;
            }
            videos.clear();
            videos.addAll(result);
            adapter.notifyDataSetChanged();
            tvEmpty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class VideoGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since the items carry no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled: a view is inflated only when the grid offers none to reuse,
                // and each call overwrites the cover and the length.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid_video, parent, false);
            }
            VideoItem item = videos.get(position);
            SimpleDraweeView cover = (SimpleDraweeView) convertView.findViewById(R.id.sdv_cover);
            TextView duration = (TextView) convertView.findViewById(R.id.tv_duration);
            cover.setImageURI(Uri.fromFile(new File(item.path)));
            // Turns milliseconds into m:ss, e.g. 125,400 ms → 125 s → "2:05". Locale.US keeps the
            // digits ASCII. An hour or more shows as minutes above 59, e.g. "75:00".
            int seconds = item.duration / 1000;
            duration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            return convertView;
        }
    }
}
