/*
 * Holds at most one picture path for a classified-info image field and always shows a single tile.
 * With no path the tile shows the add icon; with one it loads the picture and shows a delete mark
 * that empties the list. A tap on the tile starts the photo picker for one picture, passing kindId
 * as OPTION_ID. A picked result given to addImages replaces the picture shown.
 */
package com.pelmevex.app104275.activity.Forum.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.pelmevex.app104275.activity.Forum.ForumPublishActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture of an image field of classified info: one tile, the "add" tile until a picture is
 * chosen. A tap opens the photo picker for one picture (REQUEST_CODE_CLASSIFY_PHOTO, with the
 * field's kind id as OPTION_ID, which the picker hands back as BACK_OPTIONID); the picture chosen
 * replaces the one shown, and the delete mark clears it.
 */
public class ClassifyImageAdapter extends RecyclerView.Adapter<ClassifyImageAdapter.ImageViewHolder> {

    private Activity activity;
    /**
     * Sent to the picker as OPTION_ID with each request.
     */
    private int kindId;
    /**
     * Holds zero or one path; addImages and the delete mark keep it that way.
     */
    private List<String> images = new ArrayList<>();

    public ClassifyImageAdapter(Activity activity, int kindId) {
        this.activity = activity;
        this.kindId = kindId;
    }

    /**
     * Shows the first of the chosen pictures.
     */
    public void addImages(List<String> paths) {
        // Cleared first, so a new pick replaces the old picture; an empty or null list leaves the
        // add tile.
        images.clear();
        if (paths != null && paths.size() > 0) {
            images.add(paths.get(0));
        }
        notifyDataSetChanged();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_forum_add_recyclerview, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Square side of a quarter of the screen width less 14 pixels; on a 1080-pixel-wide
        // screen, 1080 / 4 - 14 = 256.
        int size = activity.getResources().getDisplayMetrics().widthPixels / 4 - 14;
        holder.flContent.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        // The play mark and progress bar of the shared item layout are never used here.
        holder.imvPlay.setVisibility(View.GONE);
        holder.pgbHolder.setVisibility(View.GONE);
        if (images.isEmpty()) {
            holder.image.setActualImageResource(android.R.drawable.ic_input_add);
            holder.iconPicDel.setVisibility(View.GONE);
        } else {
            ImageLoader2.loadImage(holder.image, Uri.parse(images.get(0)));
            holder.iconPicDel.setVisibility(View.VISIBLE);
            holder.iconPicDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing and redrawing turns the tile back into the add tile.
                    images.clear();
                    notifyDataSetChanged();
                }
            });
        }
        // Set whether or not a picture is shown, so tapping a picture opens the picker to replace
        // it.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PhotoActivity.class);
                // One picture only, and no camera option.
                intent.putExtra("PHOTO_NUM", 1);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("OPTION_ID", kindId);
                activity.startActivityForResult(intent, ForumPublishActivity.REQUEST_CODE_CLASSIFY_PHOTO);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one tile: either the add tile or the single picture.
        return 1;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        ImageView iconPicDel;
        FrameLayout flContent;
        ImageView imvPlay;
        ProgressBar pgbHolder;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            iconPicDel = (ImageView) itemView.findViewById(R.id.icon_pic_del);
            flContent = (FrameLayout) itemView.findViewById(R.id.fl_content);
            imvPlay = (ImageView) itemView.findViewById(R.id.imv_play);
            pgbHolder = (ProgressBar) itemView.findViewById(R.id.pgb_holder);
        }
    }
}
