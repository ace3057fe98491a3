/*
 * Shows the picked reply pictures as square tiles in a RecyclerView, from a private copy of paths
 * that replacePhotos and clearPhotos reset. Each tile uses the add-picture layout with its play
 * icon and progress spinner hidden and its delete mark shown. A tap on the mark removes that path
 * from the adapter's own list.
 */
package com.pelmevex.app104275.activity.Forum.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for a reply in the thread page, as tiles; the delete mark takes one out.
 */
public class PostAlbumAdapter extends RecyclerView.Adapter<PostAlbumAdapter.AlbumViewHolder> {

    private Context context;
    /**
     * Removals made with the delete mark change only this copy, not the list that was passed to
     * replacePhotos.
     */
    private List<String> photos = new ArrayList<>();

    public PostAlbumAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows a copy of the given paths in place of the current ones.
     */
    public void replacePhotos(List<String> paths) {
        photos.clear();
        if (paths != null) {
            photos.addAll(paths);
        }
        notifyDataSetChanged();
    }

    public void clearPhotos() {
        photos.clear();
        notifyDataSetChanged();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forum_add_recyclerview, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int position) {
        // The tile side is a quarter of the screen width minus 14 pixels: on a screen 1080 pixels
        // wide, 1080 / 4 - 14 = 256.
        int size = context.getResources().getDisplayMetrics().widthPixels / 4 - 14;
        holder.flContent.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        holder.imvPlay.setVisibility(View.GONE);
        holder.pgbHolder.setVisibility(View.GONE);
        ImageLoader2.loadImage(holder.image, Uri.parse(photos.get(position)));
        holder.iconPicDel.setVisibility(View.VISIBLE);
        holder.iconPicDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because earlier removals shift rows. The range
                // check ignores taps on a holder that is no longer in the list, whose position is
                // -1.
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < photos.size()) {
                    photos.remove(pos);
                    // Only this tile is removed from view. The tiles after it get new positions,
                    // which their tap handlers read fresh.
                    notifyItemRemoved(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        ImageView iconPicDel;
        FrameLayout flContent;
        ImageView imvPlay;
        ProgressBar pgbHolder;

        AlbumViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            iconPicDel = (ImageView) itemView.findViewById(R.id.icon_pic_del);
            flContent = (FrameLayout) itemView.findViewById(R.id.fl_content);
            imvPlay = (ImageView) itemView.findViewById(R.id.imv_play);
            pgbHolder = (ProgressBar) itemView.findViewById(R.id.pgb_holder);
        }
    }
}
