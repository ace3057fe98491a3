/*
 * Lists the user's replies in a RecyclerView, each with a formatted username, thumbnail image,
 * time and formatted content, and ends with a single footer row for paging status. Callers append
 * pages with addReplies, reset with clearReplies, and drive the footer through setFooterState,
 * whose value getFooterState returns; every such change refreshes the whole list. Tapping a
 * reply's content or its row opens PaiDetailActivity for that reply's id through openDetail, and
 * tapping the footer's retry text sends message 1 to the handler passed in.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.entity.my.MyReplyPaiEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyPaiReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Reply rows in order; row i maps to index i because the footer always follows the last reply.
     */
    private List<MyReplyPaiEntity> replies;
    private Context context;
    private Handler handler;
    private LayoutInflater inflater;

    public MyPaiReplyAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler  =handler;
        replies = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than 0 or 1, but getItemViewType produces only those two.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0){//正常条目
            View view = inflater.inflate(R.layout.item_my_pai_reply_detail,parent,false);
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            viewHolder = new ReplyViewHolder(view);
        }else if (viewType == 1){//底部
            //R.layout.item_footer代表一条item的布局文件
            View view = inflater.inflate(R.layout.item_footer,null,false);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReplyViewHolder){
            ReplyViewHolder viewHolder = (ReplyViewHolder) holder;
            final MyReplyPaiEntity reply = replies.get(position);
            // The username goes through TextFormatUtil together with the reply's tags; appending
            // "" turns a null username into the text "null" rather than passing null.
            viewHolder.usernameView.setText(TextFormatUtil.formatTitle(context,true, viewHolder.usernameView, reply.getUsername() + "",reply.getTags()));
            reply.getGender();
            // A null URL becomes the string "null" here, which fails both checks below and is
            // loaded unchanged.
            String path = reply.getImage().getUrl() + "";
            // Paths containing .gif or .webp show the gif marker and get "/format/jpg" appended,
            // so "x.gif" is loaded as "x.gif/format/jpg"; other paths hide the marker, which has
            // to be reset because holders are reused.
            if (path.contains(".gif") || path.contains(".webp")){
                viewHolder.gifMark.setVisibility(View.VISIBLE);
                path += "/format/jpg";
            }else{
                viewHolder.gifMark.setVisibility(View.GONE);
            }
            // The path, rewritten or not, is handed to ImageLoader with 150 and 150.
            ImageLoader.load(viewHolder.avatar,path,150,150);
            viewHolder.timeView.setText(reply.getDateline());
            // The content string is passed twice, together with the reply's tags, and the
            // formatted result is set on the content view.
            viewHolder.contentView.setText(TextFormatUtil.formatContent(context,viewHolder.contentView,reply.getContent() + "",reply.getContent() + "",false,
                    reply.getTags(),0,0,false));
            // Both the content text and the whole row route to openDetail, so a tap on either
            // opens the same reply.
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(reply.getId());
                }
            });
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail(reply.getId());
                }
            });
        }else if (holder instanceof FooterViewHolder){
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // Reset to visible because a bind with an unknown state may have hidden this footer
            // earlier.
            viewHolder.rootView.setVisibility(View.VISIBLE);
            // default is taken only after 1, 2 and 3 fail to match, whatever its place in the
            // switch, so -1 or any other value hides the whole footer row.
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
            // Set on every bind; the retry text is only visible in state 3.
            viewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Shared by both click listeners; a null id is sent as the string "null" under the "id" extra.
     */
    private void openDetail(String id){
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("id",id + "");
        context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 replies getItemCount is 6, so position 5 is the footer (type 1) and positions 0
        // to 4 are replies.
        if(position+1 == getItemCount()){
            return 1;
        }
        return 0;
    }

    private int footerState = -1;//不显示

    /**
     * 1 shows the progress bar, 2 the no-more text and 3 the retry text; anything else hides the
     * footer. Each call rebinds all rows.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    /**
     * Returns the last value given to setFooterState, or -1 if it was never called.
     */
    public int getFooterState() {
        return footerState;
    }

    @Override
    public int getItemCount() {
        return replies.size() + 1;
    }

    public void addReplies(List<MyReplyPaiEntity> list){
        // Appends a page after the existing replies, so pages accumulate until clearReplies.
        replies.addAll(list);
        notifyDataSetChanged();
    }

    public void clearReplies(){
        // After clearing, only the footer row remains, since getItemCount is then 1.
        replies.clear();
        notifyDataSetChanged();
    }

    public class ReplyViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        SimpleDraweeView avatar;
        ImageView gifMark;
        TextView usernameView;
        TextView timeView;
        TextView contentView;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (SimpleDraweeView) rootView.findViewById(R.id.img);
            gifMark = (ImageView) rootView.findViewById(R.id.img_gif);
            usernameView = (TextView) rootView.findViewById(R.id.replyer);
            timeView = (TextView) rootView.findViewById(R.id.time);
            contentView = (TextView) rootView.findViewById(R.id.content);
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
