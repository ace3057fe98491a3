/*
 * Shows one private-message conversation as chat bubbles in a RecyclerView, choosing a sent layout
 * for messages whose author id matches the logged-in user and a received layout for the rest, with
 * a footer row for loading status at the last position. The message list is supplied by the caller
 * and held by reference, so caller and adapter share one list. addMessages inserts a batch at a
 * 1-based position and notifies only that range, while setFooterState updates just the footer row,
 * which starts in the loading state. The footer's retry text sends message 1 to the given handler.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.my.RequestPrivateMsgContentEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class  PrivateMsgHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    /**
     * The same list object the caller passed in; changes made to it from outside must be followed
     * by a notify call for the view to update.
     */
    private List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> messages;
    /**
     * Receives message 1 when the footer's retry text is tapped.
     */
    private Handler handler;

    public PrivateMsgHistoryAdapter(Context context,List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> messages,Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.messages = messages;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first because the footer position has no message, and
        // messages.get there would be out of range.
        if (position + 1 == getItemCount()){
            return 2;
        }else if ((UserSession.getInstance().getUid() + "").equals(messages.get(position).getAuthorid())){
            return 0;//当前用户
        }else{
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 is a sent bubble and 1 a received one; any other type, in practice 2, gets the footer.
        if (viewType == 0){
            View view = inflater.inflate(R.layout.private_msg_history_send,parent,false);
            return new SendMsgViewHolder(view);
        }else if (viewType == 1){
            View view = inflater.inflate(R.layout.private_msg_history_received,parent,false);
            return new ReceivedMsgViewHolder(view);
        }else{
            View view = inflater.inflate(R.layout.item_footer,parent,false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SendMsgViewHolder){
            SendMsgViewHolder viewHolder = (SendMsgViewHolder) holder;
            RequestPrivateMsgContentEntity.PrivateMsgContentEntity entity = messages.get(position);
            ImageLoader2.loadImage(context,viewHolder.avatar,entity.getIcon());
            // The message text passes through TextFormatUtil.formatText and the resulting builder
            // is set on the content view.
            SpannableStringBuilder builder = TextFormatUtil.formatText(context,viewHolder.contentView,entity.getMessage());
            viewHolder.contentView.setText(builder);
            // TextUtils.isEmpty treats null and "" alike, so messages without a date hide the time
            // view; the else branch is needed because a reused holder may still show an earlier
            // date.
            if (!TextUtils.isEmpty(entity.getFriendlyDate())){
                builder = TextFormatUtil.formatText(context,viewHolder.contentView,entity.getFriendlyDate());
                viewHolder.timeView.setText(builder);
                viewHolder.timeView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.timeView.setVisibility(View.GONE);
            }
        }else if (holder instanceof ReceivedMsgViewHolder){
            ReceivedMsgViewHolder viewHolder = (ReceivedMsgViewHolder) holder;
            RequestPrivateMsgContentEntity.PrivateMsgContentEntity entity = messages.get(position);
            ImageLoader2.loadImage(context,viewHolder.avatar,entity.getIcon()+ "");
            SpannableStringBuilder builder = TextFormatUtil.formatText(context,viewHolder.contentView,entity.getMessage());
            viewHolder.contentView.setText(builder);
            if (!TextUtils.isEmpty(entity.getFriendlyDate())){
                // The date is formatted with the time view as target and shown only when
                // non-empty, mirroring the sent branch.
                builder = TextFormatUtil.formatText(context,viewHolder.timeView,entity.getFriendlyDate());
                viewHolder.timeView.setText(builder);
                viewHolder.timeView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.timeView.setVisibility(View.GONE);
            }
        }else{
            // Only footer holders reach this branch; for any state other than 1, 2 or 3 the
            // loading bar, no-more and retry views keep whatever visibility they had from the last
            // bind or the layout.
            switch (footerState){
                case 1://加载中
                    FooterViewHolder viewHolder = (FooterViewHolder) holder;
                    viewHolder.loadingBar.setVisibility(View.VISIBLE);
                    viewHolder.retryText.setVisibility(View.GONE);
                    viewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
                case 2://没有更多
                    FooterViewHolder noMoreHolder = (FooterViewHolder) holder;
                    noMoreHolder.loadingBar.setVisibility(View.GONE);
                    noMoreHolder.retryText.setVisibility(View.GONE);
                    noMoreHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3://重新加载
                    FooterViewHolder retryHolder = (FooterViewHolder) holder;
                    retryHolder.loadingBar.setVisibility(View.GONE);
                    retryHolder.retryText.setVisibility(View.VISIBLE);
                    retryHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            ((FooterViewHolder)holder).retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer; with 10 messages position 10 is the footer.
        return messages.size() + 1;
    }

    public void addMessages(List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> list,int position){//位置从1开始
        // position counts from 1, so position 1 inserts at index 0, before all existing messages;
        // valid values run from 1 to messages.size() + 1, and anything outside makes addAll throw
        // IndexOutOfBoundsException. The footer keeps the last position because inserts never go
        // past the end of the list.
        messages.addAll(position - 1,list);
        // Only the inserted range is announced, so existing rows keep their bound views and shift
        // down by list.size().
        notifyItemRangeInserted(position - 1, list.size());
    }

    public void clearMessages(){
        messages.clear();
        // The footer remains as the only row after clearing.
        notifyDataSetChanged();
    }

    private int footerState = 1;//第一次加载时显示加载

    public void setFooterState(int state) {
        footerState = state;
        // Notifies only the footer row, found as getItemCount() - 1; with 4 messages that is
        // position 4.
        notifyItemChanged(getItemCount() - 1);
    }

    public class SendMsgViewHolder extends RecyclerView.ViewHolder{
        TextView timeView;
        SimpleDraweeView avatar;
        TextView contentView;
        public SendMsgViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.pmsg_time_send);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_img_icon_send);
            contentView = (TextView) view.findViewById(R.id.pmsg_tv_content_send);
        }
    }

    public class ReceivedMsgViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView avatar;
        TextView timeView;
        TextView contentView;
        public ReceivedMsgViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_img_icon_received);
            timeView = (TextView) view.findViewById(R.id.pmsg_time_received);
            contentView = (TextView) view.findViewById(R.id.pmsg_tv_content_received);
        }
    }

    /**
     * 底部view
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        TextView noMoreText;
        TextView retryText;
        ProgressBar loadingBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            loadingBar = (ProgressBar) rootView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) rootView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) rootView.findViewById(R.id.tv_footer_again);
        }
    }
}
