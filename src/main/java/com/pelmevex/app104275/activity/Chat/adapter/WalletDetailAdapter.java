/*
 * Shows a paged list of wallet detail messages in a RecyclerView, with one footer row always after
 * the last message. The owner passes in a context, a list and a Handler. appendMessages adds each
 * loaded page to that same list and notifies the view, and setFooterState changes what the footer
 * shows and re-binds only that row. Message rows show an avatar, name, time, HTML content and an
 * image or image text, and clicks open a profile, login, post or activity screen. The footer's
 * retry text hands control back to the owner through the Handler.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.pelmevex.app104275.entity.chat.WalletEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_AGAIN;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOADING;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOAD_MORE;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_NO_MORE;

public class WalletDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list, kept by reference; appendMessages and clearMessages change it in
     * place, so the caller sees the same contents.
     */
    List<WalletEntity.WalletDetailData.WalletMessageData> messages;
    Context context;
    /**
     * Decides which footer view bindFooter shows; it starts as loading, so the footer shows a
     * spinner until setFooterState is called.
     */
    private int footerState = STATE_LOADING;
    /**
     * The field is static, so each new adapter overwrites the shared tag with its class name in
     * the constructor.
     */
    private  static  String logTag;
   Handler handler;

    public WalletDetailAdapter(Context context, List<WalletEntity.WalletDetailData.WalletMessageData> messages, Handler handler) {
        this.context = context;
        this.messages = messages;
        this.handler=handler;
        this.logTag=getClass().getName();
    }

    /**
     * Only the last position is the footer: with 3 messages the count is 4, positions 0 to 2 get
     * 1204 and position 3 gets 1203; with no messages position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < getItemCount() - 1) {
            return 1204;
        } else {
            return 1203;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for a view type matching neither constant, but getItemViewType
        // returns only the two handled values.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1203:
                View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                holder = new FooterViewHolder(view);
                break;
            case 1204:
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_wallet_detail, parent, false);
                holder = new MyViewHolder(itemView);
                break;
            default:
                LogUtil.d(logTag,"onCreateViewHolder,no such type");
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is by holder class, which onCreateViewHolder chose from the view type of this
        // position.
        if (holder instanceof MyViewHolder) {
            bindMessage((MyViewHolder) holder, position);
        } else {
            if (holder instanceof FooterViewHolder) {
                bindFooter((FooterViewHolder) holder);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the message count for the footer, so an empty list still yields one row.
        return messages.size() + 1;
    }

    /**
     * An empty page is treated as the end of the data: the footer switches to no-more and the list
     * is left untouched.
     */
    public void appendMessages(List<WalletEntity.WalletDetailData.WalletMessageData> list) {
        if (list.size() > 0) {
            int startPos = messages.size();
            // With nothing shown yet a full refresh is used; otherwise only the new range is
            // announced. For example, 10 existing plus 5 new gives notifyItemRangeInserted(10, 5),
            // and the footer moves from position 10 to 15.
            if (startPos == 0) {
                messages.addAll(list);
                notifyDataSetChanged();
            } else {
                messages.addAll(startPos, list);
                notifyItemRangeInserted(startPos, list.size());
            }
        } else {
            setFooterState(STATE_NO_MORE);
        }
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // The footer is always at the last position, so only that row re-binds.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * footerState is left as it was, so after clearing, the footer keeps its old state until
     * setFooterState is called.
     */
    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Reads each field of the message at the bound position and writes it into the row; text is
     * set only when not empty, and a log line is written otherwise.
     */
    private void bindMessage(MyViewHolder holder, final int position) {
        if (messages.get(position).getUser_icon() != null) {
            ImageLoader2.loadImage(context,
                    holder.header,
                    messages.get(position).getUser_icon() + "");
        }else { LogUtil.d(logTag, "没有头像"); }
        if (!messages.get(position).getUser_name().equals("")){
            holder.name.setText(messages.get(position).getUser_name());
        }else { LogUtil.d(logTag, "没有获取到昵称"); }
        if (!messages.get(position).getCreated_at().equals("")) {
            holder.time.setText(messages.get(position).getCreated_at());
        }else { LogUtil.d(logTag, "没有获取到创建时间"); }
        // Content is parsed as HTML so markup shows as styled text; empty content shows a fixed
        // placeholder instead.
        if (!messages.get(position).getContent().equals(""))
            holder.replay.setText(Html.fromHtml(messages.get(position).getContent()));
        else {
            holder.replay.setText("回复内容为空");
            LogUtil.d(logTag,"没有获取到回复内容");
        }
        // A non-empty image wins over image text: exactly one of img and txt is shown, or neither
        // when both are empty.
        if (!messages.get(position).getImg().equals("")){
            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            // The image is decoded at roughly 200x200, and the old controller is passed in so
            // Fresco can reuse it for the recycled view.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toUri(messages.get(position).getImg()))
                    .setResizeOptions(new ResizeOptions(200, 200))
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.img.getController())
                    .setImageRequest(request)
                    .build();
            holder.img.setController(controller);
        }else {
            if (!messages.get(position).getImg_text().equals("")){
                holder.img.setVisibility(View.GONE);
                holder.txt.setVisibility(View.VISIBLE);
                holder.txt.setText(messages.get(position).getImg_text());
            }else {
                LogUtil.d(logTag,"没有获取到图片和文字");
                holder.img.setVisibility(View.GONE);
                holder.txt.setVisibility(View.GONE);
            }
        }
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the message at the position captured at bind time. Logged-in
                // users open the author's profile, and others are sent to login. Any exception is
                // printed and not rethrown.
                try {
                    //点击跳转到用户个人主页
                    if (UserSession.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", messages.get(position).getUser_id() + "");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //type:1帖子,2用户,0拍活动
                Intent intent = new Intent();
                // from_type picks the target: 0 opens PaiDetailActivity with extra id, 1 opens
                // PostActivity with tid, and 2 opens PersonHomeActivity with uid. Ids are sent as
                // strings by appending an empty string.
                switch (messages.get(position).getFrom_type()){

                    case 0:
                        intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", messages.get(position).getFrom_id() + "");
                        break;
                    case 1:
                        intent = new Intent(context, PostActivity.class);
                        intent.putExtra("tid", messages.get(position).getFrom_id() + "");
                        break;
                    case 2:
                        intent = new Intent(context, PersonHomeActivity.class);
                        // For type 2, a from_id of 0 falls back to the message's user_id as the
                        // uid.
                        if (messages.get(position).getFrom_id() != 0) {
                            intent.putExtra("uid", messages.get(position).getFrom_id() + "");
                        }else {
                            intent.putExtra("uid", messages.get(position).getUser_id() + "");
                        }
                        break;
                }
                context.startActivity(intent);
            }
        });

    }

    private void bindFooter(FooterViewHolder holder) {
        // Each of the four known states makes exactly one of the spinner, load-more, no-more and
        // retry views visible; any other value leaves visibility as it was.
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
                // The retry text gets its listener only in this state. Tapping it sends an empty
                // message with what 1103 to the constructor's Handler and does not change
                // footerState here.
                holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.sendEmptyMessage(1103);
                    }
                });
            default:
                break;
        }
    }

    /**
     * The bound fields are non-private so the generated MyViewHolder_ViewBinding, which
     * ButterKnife.bind creates, can assign them by id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_message_header)
        SimpleDraweeView header;
        @BindView(R.id.message_at_name)
        TextView name;
        @BindView(R.id.message_at_replay)
        TextView replay;
        @BindView(R.id.message_like_time)
        TextView time;
        @BindView(R.id.message_like_txt)
        TextView txt;
        @BindView(R.id.message_like_img)
        SimpleDraweeView img;
        @BindView(R.id.container)
        RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * ButterKnife.bind fills these fields through the generated FooterViewHolder_ViewBinding, and
     * bindFooter then toggles their visibility.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;


        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // Local storage paths map to a file uri under the package; gifs are requested as jpg
    private Uri toUri(String path) {
        if (path.contains("file://"))
            path = path.replace("file://", "");
        LogUtil.d("AutoSudoLinearLayout", "getUriWithPath===>" + path);
        // Paths under /storage/ become a file URI built from the package name and
        // ImageLoader2.getImageUrl of the path. Other paths containing .gif get /format/jpg
        // appended, so a.gif becomes a.gif/format/jpg. All other paths are parsed unchanged.
        return path.startsWith("/storage/") ? Uri.parse(
                "file://" + context.getPackageName() + "/" + ImageLoader2.getImageUrl(path)) : path.contains(".gif") ? Uri
                .parse(path + "/format/jpg") : Uri.parse("" + path);
    }
}
