/*
 * Edits a grid of a user's photos and videos that is backed by the caller's list and changes that
 * list in place. An entry whose url is "ADD" is the add tile. Remote entries, with a type other
 * than 0, show their review status and a play icon. Local entries are decoded from getLoaclUrl
 * through Fresco, and an uncompressed local .mp4 is sent to the Handler as message 2. Deletes,
 * drag moves through ItemEditCallback, and the list shrinking to one entry each post a UserProfile
 * event on the app bus, of type 11, 13 and 14 respectively.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.helper.PhotoDragCallback.ItemEditCallback;
import com.pelmevex.app104275.data.chat2.UserProfile;
import com.pelmevex.app104275.entity.my.PhotoInfoEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Collections;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder>
        implements ItemEditCallback {

    private int itemLayoutRes;
    private List<PhotoInfoEntity> photos;
    /**
     * Sets the decode size of local images as imageSize / 4 - 14 on each side: an imageSize of
     * 1080 gives 256.
     */
    private int imageSize;

    private Context context;

    private Handler handler;

    public PhotoGridAdapter(int itemLayoutRes, int imageSize, List<PhotoInfoEntity> items, Handler handler) {
        // Only the reference is stored, so changes made here show in the caller's list and the
        // caller's changes show here.
        this.photos = items;
        this.itemLayoutRes = itemLayoutRes;
        this.imageSize = imageSize;

        this.handler = handler;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        // The add tile shows the add icon and hides all overlays, including the delete icon.
        if ("ADD".equals(photos.get(position).getUrl())) {
            holder.photo.setImageResource(R.mipmap.icon_add_photo);
            holder.deleteIcon.setVisibility(View.GONE);
            holder.noPassIcon.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.GONE);

        } else {

            final PhotoInfoEntity item = photos.get(position);
            if (item.getType() != 0) {
                holder.loadingBar.setVisibility(View.GONE);
                // Status 2 shows the not-passed icon, status 0 shows the reviewed icon, and any
                // other status shows no icon.
                if (item.getStatus() == 2) {
                    holder.noPassIcon.setVisibility(View.VISIBLE);
                    holder.noPassIcon.setBackgroundResource(R.mipmap.icon_no_pass);
                } else if (item.getStatus() == 0) {
                    holder.noPassIcon.setVisibility(View.VISIBLE);
                    holder.noPassIcon.setBackgroundResource(R.mipmap.icon_reviewed);
                } else {
                    holder.noPassIcon.setVisibility(View.GONE);
                }
                if (StringUtils.isEmpty(item.getVideo_url())) {
                    holder.playIcon.setVisibility(View.GONE);
                } else {
                    holder.playIcon.setVisibility(View.VISIBLE);
                }
                ImageLoader.load(holder.photo, item.getUrl() + "", 100, 100);

            } else {
                // Local entries are read from their local path, not from getUrl.
                String route = item.getLoaclUrl();

                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(route))
                        .setResizeOptions(new ResizeOptions(imageSize / 4 - 14, imageSize / 4 - 14))
                        .build();

                // Passing the old controller lets Fresco reuse it when the holder is rebound.
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.photo.getController())
                        .setImageRequest(request)
                        .build();
                holder.photo.setController(controller);

                holder.noPassIcon.setVisibility(View.GONE);
                // an uncompressed local video is handed to the handler for compression
                if (route.endsWith(".mp4") && !route.endsWith("comp.mp4")) {
                    holder.loadingBar.setVisibility(View.VISIBLE);
                    holder.playIcon.setVisibility(View.GONE);
                    MyApplication.getInstance().setComressing(true);
                    Message msg = new Message();
                    msg.what = 2;
                    Bundle data = new Bundle();
                    data.putString("VIDEO_PATH", route);
                    msg.setData(data);
                    handler.sendMessage(msg);
                } else {
                    if (route.endsWith("comp.mp4")) {
                        holder.playIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.playIcon.setVisibility(View.GONE);
                    }
                    holder.loadingBar.setVisibility(View.GONE);
                }

            }
            // Every entry except the add tile can be deleted.
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position is read when the tap happens, not at bind time, because earlier
                    // removals shift the rows.
                    int pos = holder.getLayoutPosition();
                    PhotoInfoEntity entity = photos.get(pos);
                    String route = entity.getLoaclUrl();
                    removeItem(pos);

                    // The type 11 event carries the entry id in the nickname field and, for a
                    // local .mp4, the path in the signature field.
                    UserProfile profile = new UserProfile();
                    profile.setType(11);
                    profile.setNickname(String.valueOf(entity.getId()));
                    if (!StringUtils.isEmpty(route) && route.endsWith(".mp4")) {
                        profile.setSignature(route);
                    }
                    MyApplication.getBus().post(profile);

                    // A full grid of 12 with no add tile drops to 11 after a delete, so the add
                    // tile is put back at index 11, unless the last entry is already the add tile.
                    if (photos.size() == 11) {
                        PhotoInfoEntity add = new PhotoInfoEntity();
                        add.setUrl("ADD");

                        if (!"ADD".equals(photos.get(photos.size() - 1).getUrl())) {
                            insertItem(add, 11);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView photo;
        private ImageView deleteIcon;
        private ImageView noPassIcon;
        ImageView playIcon;
        ProgressBar loadingBar;

        public PhotoHolder(View view) {
            super(view);

            photo = (SimpleDraweeView) view.findViewById(R.id.sdv_photo);
            deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
            noPassIcon = (ImageView) view.findViewById(R.id.iv_no_pass);
            playIcon = (ImageView) view.findViewById(R.id.imv_play);
            loadingBar = (ProgressBar) view.findViewById(R.id.pgb_holder);
        }

    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder holder, int from, int to) {
        // Any move from or onto the add tile is ignored, so the tile keeps its place.
        if ("ADD".equals(photos.get(from).getUrl())
                || "ADD".equals(photos.get(to).getUrl())) {
            return;
        }

        // Repeated adjacent swaps shift the items in between. Moving from 1 to 3 turns [A,B,C,D]
        // into [A,C,D,B].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(photos, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(photos, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        notifyItemChanged(to);

        UserProfile profile = new UserProfile();
        // After any real move, a type 13 event reports the new order.
        profile.setType(13);
        MyApplication.getBus().post(profile);
    }

    @Override
    public void onItemDelete(int pos) {
        // Unlike removeItem, this path posts no bus event.
        photos.remove(pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, photos.size());
    }

    public void removeItem(int pos) {
        photos.remove(pos);

        // A type 14 event is posted when only one entry remains, for example just the add tile.
        if (photos.size() == 1) {
            UserProfile profile = new UserProfile();
            profile.setType(14);
            MyApplication.getBus().post(profile);
        }

        notifyItemRemoved(pos);
        // Rows after the removed one are rebound so that they pick up their new positions.
        notifyItemRangeChanged(pos, photos.size());
    }

    public void insertItem(PhotoInfoEntity entity, int pos) {
        photos.add(pos, entity);
        notifyItemInserted(pos);
    }

    public void refreshItem(int pos) {
        notifyItemChanged(pos);
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }
}
