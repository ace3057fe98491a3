/*
 * Lists tip messages as rows followed by a single footer row whose look depends on footerState.
 * The owner fills the list with addItems, empties it with clearItems and picks the footer look
 * with setFooterState, and each call triggers a full rebind. A tap on a row's avatar opens
 * PersonHomeActivity, a tap on the row itself opens PaiDetailActivity, and a tap on the footer's
 * retry text sends message 1 to the Handler given to the constructor.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.entity.my.TipMessageEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PaiMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TipMessageEntity> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 hides the footer row until setFooterState is called. State 1 shows the progress bar, 2
     * the no-more text and 3 the retry text, and any other value hides the whole footer.
     */
    private int footerState = -1;

    private Handler handler;

    public PaiMessageAdapter(Context ctx, Handler handler) {
        context = ctx;
        this.handler = handler;

        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 is a message row and 1 is the footer, matching getItemViewType. Other types
        // return null.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_pai_message_detail, parent, false);
            return new PaiReplyHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new PaiFooterHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof PaiReplyHolder) {
            PaiReplyHolder paiHolder = (PaiReplyHolder) holder;

            // There is no header row, so the position indexes items directly.
            final TipMessageEntity tipMessage = items.get(position);

            Uri.parse(tipMessage.getFriend_icon() + "");
            // Concatenating with "" turns a null icon into the text "null" instead of passing null
            // to the loader.
            ImageLoader2.loadImage(context, paiHolder.avatar, tipMessage.getFriend_icon() + "");
            paiHolder.authorName.setText(tipMessage.getFriend_name() + "");

            paiHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            PersonHomeActivity.class);
                    intent.putExtra("uid", tipMessage.getFriend_id() + "");
                    context.startActivity(intent);
                }
            });

            paiHolder.image.setVisibility(View.VISIBLE);
            String image = tipMessage.getCover() + "";
            // For a cover such as "a.gif", the badge is shown and the URL becomes
            // "a.gif/format/jpg". The image is then loaded at 150 by 150.
            if (image.contains(".gif") || image.contains(".webp")) {
                paiHolder.gifBadge.setVisibility(View.VISIBLE);
                image += "/format/jpg";
            } else {
                paiHolder.gifBadge.setVisibility(View.GONE);
            }
            ImageLoader.load(paiHolder.image, image, 150, 150);

            String reply_username = tipMessage.getReply_username();
            // An empty reply username hides both the reply label and the name. Otherwise both are
            // shown.
            if (StringUtils.isEmpty(reply_username)) {
                paiHolder.replyText.setVisibility(View.GONE);
                paiHolder.replyerName.setVisibility(View.GONE);
            } else {
                paiHolder.replyerName.setText(reply_username);
                paiHolder.replyerName.setVisibility(View.VISIBLE);
                paiHolder.replyText.setVisibility(View.VISIBLE);
            }

            paiHolder.timeText.setText(tipMessage.getTime() + "");

            // A belong_type of "0" or "2" shows the like icon in place of text. Every other type
            // shows the content formatted by TextFormatUtil.
            if ("0".equals(tipMessage.getBelong_type())
                    || "2".equals(tipMessage.getBelong_type())) {
                paiHolder.likeIcon.setVisibility(View.VISIBLE);
                paiHolder.contentText.setVisibility(View.GONE);
            } else {
                paiHolder.likeIcon.setVisibility(View.GONE);
                paiHolder.contentText.setVisibility(View.VISIBLE);
                CharSequence commentContent = TextFormatUtil.formatText(context, paiHolder.contentText, tipMessage.getContent() + "");
                paiHolder.contentText.setText(commentContent);
            }

            paiHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            PaiDetailActivity.class);
                    // The tap passes the message's belong_id as the "id" extra of the detail
                    // screen.
                    intent.putExtra("id", tipMessage.getBelong_id() + "");
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof PaiFooterHolder) {
            PaiFooterHolder footerHolder = (PaiFooterHolder) holder;
            // The root view is made visible again on every bind, because the default branch hides
            // it and the holder can be reused.
            footerHolder.rootView.setVisibility(View.VISIBLE);

            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.VISIBLE);
                    break;
                default:
                    footerHolder.rootView.setVisibility(View.GONE);
                    break;
            }

            // The retry listener is attached in every state, but its text is visible only in state
            // 3.
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With no items the count is 1, so position 0 is
        // the footer.
        if ((position + 1) == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // The one extra row is the footer.
        return items.size() + 1;
    }

    public class PaiFooterHolder extends RecyclerView.ViewHolder {
        View rootView;

        ProgressBar progressBar;
        TextView noMoreText;
        TextView retryText;

        public PaiFooterHolder(View view) {
            super(view);
            rootView = view;

            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) view.findViewById(R.id.tv_footer_again);
        }
    }

    public void setFooterState(int state) {
        footerState = state;
        // This rebinds every row, not only the footer.
        notifyDataSetChanged();
    }

    public void addItems(List<TipMessageEntity> addItems) {
        // New messages go after the existing ones, just above the footer.
        items.addAll(addItems);
        notifyDataSetChanged();
    }

    public TipMessageEntity getFirstItem() {
        // The list must hold at least one item, because ArrayList.get(0) throws on an empty list.
        return items.get(0);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public static class PaiReplyHolder extends RecyclerView.ViewHolder {
        View rootView;

        SimpleDraweeView avatar;
        TextView authorName;
        TextView replyText;
        TextView replyerName;
        TextView contentText;
        TextView timeText;
        ImageView likeIcon;

        SimpleDraweeView image;
        ImageView gifBadge;

        public PaiReplyHolder(View view) {
            super(view);
            rootView = view;

            avatar = (SimpleDraweeView) view.findViewById(R.id.friend_head);
            authorName = (TextView) view.findViewById(R.id.tv_reply_author);
            replyText = (TextView) view.findViewById(R.id.tv_reply);
            replyerName = (TextView) view.findViewById(R.id.tv_replyer);
            contentText = (TextView) view.findViewById(R.id.tv_reply_content);
            timeText = (TextView) view.findViewById(R.id.tv_reply_time);
            likeIcon = (ImageView) view.findViewById(R.id.img__like);

            image = (SimpleDraweeView) view.findViewById(R.id.img);
            gifBadge = (ImageView) view.findViewById(R.id.img_gif);
        }
    }
}
