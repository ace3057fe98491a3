/*
 * Shows recommended videos as a RecyclerView of covers sized for three per row. The constructor
 * copies the given entities into the adapter's own list. Each bind loads the share image, shows
 * the play icon and sets a tap that opens PaiDetailActivity with the post id.
 */
package com.pelmevex.app104275.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended short videos, three covers a row; a tap opens the video's pai post.
 */
public class VideoRecommendAdapter extends RecyclerView.Adapter<VideoRecommendAdapter.CoverViewHolder> {

    private Activity activity;
    private List<InfoFlowPaiEntity> videos = new ArrayList<>();

    /**
     * The entities are copied into a new list, so later changes to the caller's list do not reach
     * the adapter; null gives an empty list.
     */
    public VideoRecommendAdapter(Activity activity, ArrayList<InfoFlowPaiEntity> videos) {
        this.activity = activity;
        if (videos != null) {
            this.videos.addAll(videos);
        }
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the publish grid's cell layout, which already has a picture and a play icon.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_pai_publish_photo, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, int position) {
        final InfoFlowPaiEntity video = videos.get(position);
        // A third of the screen width, scaled by 4/3 in integer steps. On a 1080-pixel-wide screen
        // this is 1080 / 3 = 360, times 4 is 1440, divided by 3 gives 480 pixels.
        holder.cover.getLayoutParams().height = activity.getResources().getDisplayMetrics().widthPixels / 3 * 4 / 3;
        ImageLoader2.loadImage(holder.cover, Uri.parse("" + video.getShare_img()));
        holder.play.setVisibility(View.VISIBLE);
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PaiDetailActivity.class);
                // The id goes in as a string extra under "id".
                intent.putExtra("id", "" + video.getId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class CoverViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView cover;
        ImageView play;

        CoverViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
            play = (ImageView) itemView.findViewById(R.id.imv_play);
        }
    }
}
