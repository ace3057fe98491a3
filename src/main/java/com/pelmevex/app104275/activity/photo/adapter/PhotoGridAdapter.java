/*
 * Feeds a RecyclerView with one inflated cell per PhotoInfoEntity. onBindViewHolder sets each
 * image's height to a third of the screen width, loads its URL and shows a play mark for type 1. A
 * tap passes the holder's current position to the listener, if one is set. The list is held by
 * reference, so after a caller changes it the adapter must be notified.
 */
package com.pelmevex.app104275.activity.photo.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.my.PhotoInfoEntity;
import com.pelmevex.app104275.util.ImageLoader2;

import java.util.List;

/**
 * A user's dating photos, three a row (videos show a play mark); a tap hands the position to the
 * OnPhotoItemClickListener.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private Context context;
    private List<PhotoInfoEntity> photos;
    private OnPhotoItemClickListener onPhotoItemClickListener;

    public PhotoGridAdapter(Context context, List<PhotoInfoEntity> photos) {
        this.context = context;
        this.photos = photos;
    }

    public interface OnPhotoItemClickListener {
        void onItemClick(int position);
    }

    public void setOnPhotoItemClickListener(OnPhotoItemClickListener listener) {
        this.onPhotoItemClickListener = listener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_publish_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        PhotoInfoEntity photo = photos.get(position);
        // The height is a third of the full screen width in pixels, for example 1080 / 3 = 360;
        // integer division drops any remainder, and cells come out square only when each column is
        // also a third of the screen.
        holder.photo.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels / 3;
        // The empty-string concatenation turns a null URL into the text "null" instead of passing
        // null to Uri.parse.
        ImageLoader2.loadImage(holder.photo, Uri.parse("" + photo.getUrl()));
        holder.play.setVisibility(photo.getType() == 1 ? View.VISIBLE : View.GONE);
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoItemClickListener != null) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // stays correct after items move; during a pending layout it can be
                    // NO_POSITION (-1).
                    onPhotoItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView photo;
        ImageView play;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
            play = (ImageView) itemView.findViewById(R.id.imv_play);
        }
    }
}
