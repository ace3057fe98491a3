/*
 * Lists private-message conversations in a RecyclerView, each row showing the other user's avatar,
 * name, friendly date and last summary, with a trailing footer row for paging status. addMessages
 * appends a page, clearMessages empties the list and setFooterState picks what the footer shows;
 * each triggers a full refresh. getItemViewType treats the last position as the footer, so
 * getItemCount is always one more than the number of conversations. Tapping a conversation opens
 * MyPrivateMsgHistoryActivity with the partner's name, uid, icon and plid as string extras, and
 * the footer's retry text sends message 1 to the handler passed in.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.pelmevex.app104275.entity.my.PrivateMsgEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PrivateMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Conversation rows; index i here is row i, since the footer comes after all of them.
     */
    private List<PrivateMsgEntity> messages;
    private Context context;
    /**
     * Receives message 1 when the footer's retry text is tapped.
     */
    private Handler handler;
    private LayoutInflater inflater;

    public PrivateMsgAdapter(Context context,Handler handler) {
        messages = new ArrayList<>();
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Left null for types other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0){//正常条目
            View view = inflater.inflate(R.layout.item_private_msg_detail,parent,false);
            viewHolder = new PrivateMsgViewHolder(view);
        }else if (viewType == 1){//底部
            //R.layout.item_footer代表一条item的布局文件
            View view = inflater.inflate(R.layout.item_footer,parent,false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PrivateMsgViewHolder){
            PrivateMsgViewHolder viewHolder = (PrivateMsgViewHolder) holder;
            final PrivateMsgEntity entity = messages.get(position);
            // ImageLoader2 gets the icon URL with "" appended, so a null icon arrives as "null".
            ImageLoader2.loadImage(context,viewHolder.avatar,entity.getIcon() + "");
            viewHolder.usernameView.setText(entity.getTousername() + "");
            viewHolder.timeView.setText(entity.getFriendlyDate() + "");
            viewHolder.contentView.setText(entity.getLastsummary() + "");
            // The listener captures this row's entity, so rebinding a reused holder replaces it
            // with the new row's data.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MyPrivateMsgHistoryActivity.class);
                    // All four extras are sent as strings; ids such as touid and plid are
                    // converted by concatenation, and nulls become "null".
                    intent.putExtra("username", "" + entity.getTousername());
                    intent.putExtra("touid","" + entity.getTouid());
                    intent.putExtra("icon",entity.getIcon() + "");
                    intent.putExtra("plid", "" + entity.getPlid());
                    context.startActivity(intent);
                }
            });

        }else if (holder instanceof FooterViewHolder){
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // Made visible again before the switch, because the default branch may have hidden
            // this holder on an earlier bind.
            viewHolder.rootView.setVisibility(View.VISIBLE);
            // default applies to every value besides 1, 2 and 3, including the starting -1, and
            // hides the footer row; cases match independently of their textual order.
            switch (footerState){
                case 1://加载中
                    viewHolder.loadingBar.setVisibility(View.VISIBLE);
                    viewHolder.retryText.setVisibility(View.GONE);
                    viewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.rootView.setVisibility(View.GONE);
                    break;
                case 2://没有更多
                    viewHolder.loadingBar.setVisibility(View.GONE);
                    viewHolder.retryText.setVisibility(View.GONE);
                    viewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3://重新加载
                    viewHolder.loadingBar.setVisibility(View.GONE);
                    viewHolder.retryText.setVisibility(View.VISIBLE);
                    viewHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            // Attached on every bind; the text can only be tapped while state 3 shows it.
            viewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 conversations getItemCount is 3, so position 2 is the footer.
        if(position+1 == getItemCount()){
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return messages.size() + 1;
    }

    private int footerState = -1;//不显示

    /**
     * 1 shows the progress bar, 2 the no-more text, 3 the retry text; the whole list rebinds on
     * each call.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    public void addMessages(List<PrivateMsgEntity> list){
        // Pages accumulate in arrival order until clearMessages.
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public void clearMessages(){
        messages.clear();
        notifyDataSetChanged();
    }

    public class PrivateMsgViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        SimpleDraweeView avatar;
        TextView usernameView;
        TextView timeView;
        TextView contentView;

        public PrivateMsgViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (SimpleDraweeView) rootView.findViewById(R.id.img_user_head);
            usernameView = (TextView) rootView.findViewById(R.id.send_msg_username);
            timeView = (TextView) rootView.findViewById(R.id.send_msg_time);
            contentView = (TextView) rootView.findViewById(R.id.tv_message);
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
