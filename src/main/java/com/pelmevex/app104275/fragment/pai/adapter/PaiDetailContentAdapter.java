/*
 * Adapter for the body of a post detail. setDetail stores the post, copies its attachments into
 * images only when showImages is true, and triggers a full redraw. Position 0 is always the header
 * row, and each later position p shows images.get(p - 1). Until setDetail is called the count is
 * 0, so onBindViewHolder only runs once detail is set. HeaderHolder and ImageHolder are public and
 * static, so other lists can inflate the same rows.
 */
package com.pelmevex.app104275.fragment.pai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.common.CommonAttachEntity;
import com.pelmevex.app104275.entity.pai.newpai.PaiNewDetailEntity;
import com.pelmevex.app104275.fragment.pai.listener.UserAvatarClickListener;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情的正文：第一行是作者、内容和地点，后面每张图片一行（按图片宽高比缩放到屏幕宽）。
 * showImages 为 false 时只显示第一行（视频详情）。
 */
public class PaiDetailContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_IMAGE = 1;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Fixed in the constructor; when false, attachments are ignored on every setDetail call.
     */
    private boolean showImages;
    private PaiNewDetailEntity detail;
    /**
     * Rebuilt on every setDetail call, so images never carries over from a previous post.
     */
    private List<CommonAttachEntity> images = new ArrayList<>();

    public PaiDetailContentAdapter(Context context, boolean showImages) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showImages = showImages;
    }

    public void setDetail(PaiNewDetailEntity detail) {
        this.detail = detail;
        images.clear();
        // A null attachment list leaves images empty, and the adapter then shows only the header.
        if (showImages && detail.getAttaches() != null) {
            images.addAll(detail.getAttaches());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, a post with 3 attachments and showImages true gives 4 rows; with no detail
        // there are 0 rows.
        return detail == null ? 0 : 1 + images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so bind and create rely on this split rather than on the
        // data.
        return position == 0 ? TYPE_HEADER : TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_pai_detail_content, parent, false));
        }
        return new ImageHolder(inflater.inflate(R.layout.item_pai_detail_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            // With no author, the avatar, name and click listener are left unset, and content and
            // address are still bound.
            if (detail.getAuthor() != null) {
                ImageLoader.load(header.avatar, "" + detail.getAuthor().getAvatar(), 100, 100);
                header.name.setText(detail.getAuthor().getUsername());
                header.avatar.setOnClickListener(new UserAvatarClickListener(context, detail.getAuthor().getUid()));
            }
            header.content.setText(detail.getContent());
            if (StringUtils.isEmpty(detail.getAddress())) {
                header.address.setVisibility(View.GONE);
            } else {
                // VISIBLE is set explicitly so that a holder hidden for an earlier post with no
                // address shows again.
                header.address.setVisibility(View.VISIBLE);
                header.address.setText(detail.getAddress());
            }
        } else {
            ImageHolder imageHolder = (ImageHolder) holder;
            // The header takes position 0, so image rows are offset by one.
            CommonAttachEntity image = images.get(position - 1);
            int width = ScreenUtil.getScreenWidth(context);
            // The height keeps the image's aspect ratio at screen width, for example a 1080 screen
            // and an 800x600 image give 1080*600/800 = 810. A width of 0 or less falls back to a
            // square.
            int height = image.getWidth() > 0 ? width * image.getHeight() / image.getWidth() : width;
            // The height is written into the existing layout params before loading, so the row is
            // sized before the image arrives.
            imageHolder.image.getLayoutParams().height = height;
            // The image is requested at the same size the row is drawn at.
            ImageLoader.load(imageHolder.image, image.getUrl(), width, height);
        }
    }

    /**
     * The post's author, text and place (item_pai_detail_content); PaiDetailActivity's list uses it too.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView content;
        public TextView address;

        public HeaderHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            address = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    /**
     * One picture of the post (item_pai_detail_image).
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
        }
    }
}
