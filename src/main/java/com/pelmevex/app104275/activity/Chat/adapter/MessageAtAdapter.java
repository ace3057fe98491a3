/*
 * Feeds a RecyclerView with a list of chat mention messages plus one footer row at the end that
 * shows the paging state. The caller shares its list and a Handler with the adapter. addData
 * appends a page, or switches the footer to no-more when the page is empty, and setFooterState
 * redraws only the footer row. Message rows load the avatar and picture and format the reply text.
 * Taps open a profile, login or post screen, and the footer's retry text sends a message back
 * through the Handler to the owner.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.entity.chat.ChatMessageEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_AGAIN;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOADING;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOAD_MORE;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_NO_MORE;

public class MessageAtAdapter extends RecyclerView.Adapter {
   /**
    * Static, set in the constructor from the runtime class name, and used only as the log tag.
    */
   private static String TAG;
    // 1103 loading, 1104 load more, 1105 no more data, 1106 retry
    private int footerState = STATE_LOADING;

    Context context;
    /**
     * The caller's list is stored by reference, so addData and clear also change the caller's
     * list.
     */
    List<ChatMessageEntity.ChatMessageData> items;
    /**
     * The adapter only sends to this Handler, and only from the footer's retry text.
     */
    Handler handler;

    public MessageAtAdapter(Context context, List<ChatMessageEntity.ChatMessageData> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        TAG = getClass().getName();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 3 items getItemCount is 4: positions 0 to 2
        // get 1204 (message rows) and position 3 gets 1203 (footer).
        if (position < getItemCount() - 1) {
            return 1204;
        } else {
            return 1203;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // getItemViewType only returns 1203 and 1204, so the default branch that logs and returns
        // null is not reached by this adapter's own types.
        switch (viewType) {
            case 1203:
                view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(view);
            case 1204:
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_message_at, parent, false);
                return new MyViewHolder(view);
            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches by holder class rather than by view type. The footer takes no position
        // because its look depends only on footerState.
        if (holder instanceof MyViewHolder) {
            bindMessageItem((MyViewHolder) holder,position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooterState((FooterViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row, which is present even when items is empty.
        return items.size() + 1;
    }

    //刷新，翻页
    public void addData(List<ChatMessageEntity.ChatMessageData> newData) {
        // An empty page adds nothing; instead the footer changes to the no-more state.
        if (newData.size() > 0) {
            int originSize = items.size();
            if (originSize == 0) {     //当第一次加载，或刷新时，会用notifyDataSetChanged更新界面
                items.addAll(newData);
                notifyDataSetChanged();
            } else {
                // Appending at originSize keeps the existing rows in place. For example, 3 items
                // plus 2 new ones gives notifyItemRangeInserted(3, 2), and the footer moves from
                // position 3 to 5.
                items.addAll(originSize, newData);
                notifyItemRangeInserted(originSize, newData.size());
            }

        } else {
            setFooterState(STATE_NO_MORE);
        }
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // getItemCount() - 1 equals items.size(), which is the footer's position, so only that row
        // is rebound and re-reads footerState.
        notifyItemChanged(getItemCount() - 1);
    }

    public void clear() {
        // Leaves the footer row and footerState unchanged.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the id of the last loaded message. With an empty list this calls items.get(-1),
     * which throws IndexOutOfBoundsException.
     */
    public int getLastId() {
        return items.get(items.size() - 1).getId();
    }

    private void bindMessageItem(MyViewHolder holder, final int position) {
        //头像
        if (items.get(position).getUser_icon() != null) {
            ImageLoader2.loadImage(context, holder.header, items.get(position).getUser_icon());
        } else {
            LogUtil.d(TAG, "没有头像");
        }
        // The listener is replaced on every bind and reads items at the position captured here. A
        // logged-out user is sent to the login screen instead of the profile.
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (UserSession.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        // The user id is put into the intent as a String by concatenating it with
                        // an empty string.
                        intent.putExtra("uid", "" + items.get(position).getUser_id());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //昵称
        if (!items.get(position).getUser_name().equals("")) {
            holder.name.setText(items.get(position).getUser_name());
        } else {
            LogUtil.d(TAG, "没有获取到昵称");
        }
        //创建时间
        if (!items.get(position).getCreated_at().equals("")) {
            holder.time.setText(items.get(position).getCreated_at());
        } else {
            LogUtil.d(TAG, "没有获取到创建时间");
        }
        //回复内容
        if (!items.get(position).getContent().equals("")) {
            SpannableStringBuilder replyStr = TextFormatUtil.formatContent(context, holder.replay, items.get(position).getContent(),
                     "" + items.get(position).getContent(), false, null, 0, 0, false);
            holder.replay.setText(replyStr);
        } else {
            holder.replay.setText("回复内容为空");
            LogUtil.d(TAG, "没有获取到回复内容");
        }
        //图片及文字
        if (!items.get(position).getImg().equals("")) {
            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            ImageLoader.load(holder.img, "" + items.get(position).getImg(), 100, 100);
        } else if (!items.get(position).getImg_text().equals("")) {
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.VISIBLE);
            holder.txt.setText(items.get(position).getImg_text());
        } else {
            LogUtil.d(TAG, "没有获取到图片和文字");
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.GONE);
        }

        //显示帖子
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // from_type 0 opens PaiDetailActivity, passing the reply id as its raw value under
                // from_reply_id. from_type 1 opens PostActivity with both ids as Strings. Any
                // other value does nothing.
                switch (items.get(position).getFrom_type()) {
                    case 0:   //拍拍
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", "" + items.get(position).getFrom_id());
                        intent.putExtra("from_reply_id", items.get(position).getReply_id());
                        context.startActivity(intent);
                        break;
                    case 1:   //帖子和回复
                        Intent postIntent = new Intent(context, PostActivity.class);
                        postIntent.putExtra("tid", "" + items.get(position).getFrom_id());
                        postIntent.putExtra("reply_id", "" + items.get(position).getReply_id());
                        context.startActivity(postIntent);
                        break;
                }
            }
        });
    }

    private void bindFooterState(FooterViewHolder holder) {
        // Each of the four states shows exactly one footer view and hides the other three. A
        // footerState outside these cases changes nothing, so the recycled holder's views stay as
        // they were.
        switch (footerState) {
            case STATE_LOADING:
                holder.proFooter.setVisibility(View.VISIBLE);
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case STATE_LOAD_MORE:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case STATE_NO_MORE:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.VISIBLE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case STATE_AGAIN:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.VISIBLE);
                // Tapping retry only posts message 1103 to the owner's Handler. The adapter does
                // not change footerState here, so the footer keeps showing retry until
                // setFooterState is called.
                holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    /**
     * Holds the footer row's views. It is a different class from the FooterViewHolder in the
     * adapter package, which only supplies the state constants here.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chat_message_header)   //头像
        SimpleDraweeView header;

        @BindView(R.id.message_at_name)      //昵称
        TextView name;

        @BindView(R.id.message_at_replay)    //回复内容
        TextView replay;

        @BindView(R.id.message_like_time)     //创建时间
        TextView time;

        @BindView(R.id.message_like_txt)       //图片描述
        TextView txt;

        @BindView(R.id.message_like_img)        //图片
        SimpleDraweeView img;


        @BindView(R.id.container)       //帖子
        RelativeLayout container;

        /**
         * ButterKnife.bind fills the annotated fields from view, so they can be used as soon as
         * the constructor returns, before any onBindViewHolder call.
         */
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
