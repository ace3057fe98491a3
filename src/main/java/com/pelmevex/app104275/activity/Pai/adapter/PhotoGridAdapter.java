package com.pelmevex.app104275.activity.Pai.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ImageLoader2;

import java.util.List;

/**
 * Pictures chosen for a pai post, in the editor's square grid; the entry "add" is the add tile
 * (at most 9 pictures, the tile only while fewer are chosen). The list is the editor's own and is
 * kept by reference. The Callback hears each time the pictures are set.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private static final String ADD = "add";
    private static final int MAX_PHOTOS = 9;

    private Context context;
    private List<String> photos;
    private Callback callback;

    public PhotoGridAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    public interface Callback {
        void onCallback();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows the given pictures, followed by the add tile while there are fewer than 9.
     */
    public void setData(List<String> paths) {
        photos.clear();
        if (paths != null) {
            photos.addAll(paths);
        }
        if (photos.size() < MAX_PHOTOS) {
            photos.add(ADD);
        }
        notifyDataSetChanged();
        if (callback != null) {
            callback.onCallback();
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pai_publish_photo, parent, false);
        }
        SimpleDraweeView photo = (SimpleDraweeView) convertView.findViewById(R.id.sdv_photo);
        ImageView play = (ImageView) convertView.findViewById(R.id.imv_play);
        // square cells: as high as the grid's column is wide
        int columnWidth = parent.getWidth() > 0 ? parent.getWidth() / 4 : photo.getLayoutParams().height;
        photo.getLayoutParams().height = columnWidth;
        String path = photos.get(position);
        if (ADD.equals(path)) {
            photo.setActualImageResource(android.R.drawable.ic_input_add);
            play.setVisibility(View.GONE);
        } else {
            ImageLoader2.loadImage(photo, Uri.parse(path.startsWith("/") ? "file://" + path : path));
            play.setVisibility(path.endsWith(".mp4") ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
