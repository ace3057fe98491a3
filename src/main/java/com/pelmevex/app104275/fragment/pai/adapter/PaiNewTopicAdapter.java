/*
 * Shows a list of topics with one footer row after the last topic, and lets the user open a topic
 * or toggle following it. Positions 0 to size-1 map to topics and position size is the footer. The
 * retry text in the footer posts message 2 to the caller's handler. The follow button shows a
 * progress dialog and calls followTopic, and a reply with ret 0 flips is_follow locally and
 * rebinds that row. insertTopics, clearTopics, updateFollowState and the follow callback all
 * change the caller's topics list in place.
 */
package com.pelmevex.app104275.fragment.pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.Pai.PaiTagActivity;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.pai.PaiNewTopicEntity;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Random;

public class PaiNewTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Placeholder colours for topic icons; one is picked at random on each bind, so a row's
     * placeholder colour can change when it is rebound.
     */
    private static final int[] colorResIds = new int[]{
            R.color.color_1,
            R.color.color_2,
            R.color.color_3,
            R.color.color_4,
            R.color.color_5,
            R.color.color_6,
            R.color.color_7,
            R.color.color_8};
    /**
     * Created on the first follow tap and reused afterwards; the follow callback dismisses it on
     * success or error.
     */
    private ProgressDialog progressDialog;
    /**
     * Footer mode: 1 shows the spinner, 2 the no-more text, 3 the retry text; any other value
     * leaves the footer views as the last bind set them.
     */
    private int footerState = 1;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives message 2 when the footer's retry text is tapped.
     */
    private Handler handler;
    private List<PaiNewTopicEntity.DataEntity> topics;

    public PaiNewTopicAdapter(Context context, List<PaiNewTopicEntity.DataEntity> topics, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.topics = topics;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer (type 1). With 3 topics, positions 0 to 2 are type
        // 0 and position 3 is type 1; with no topics the footer is the only row.
        if ((position + 1) == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // The +1 reserves the footer row even when topics is empty.
        return topics.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_pai_newtopic, parent, false);
            TopicViewHolder topicViewHolder = new TopicViewHolder(itemView);
            return topicViewHolder;
        } else {
            View footView = inflater.inflate(R.layout.item_footer, parent, false);
            FooterViewHolder mFooterHolder = new FooterViewHolder(footView);
            return mFooterHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            // The listener is attached on every footer bind, but it can only be tapped while the
            // retry text is visible, which is state 3.
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(2);
                }
            });
        }else if(holder instanceof TopicViewHolder){
            // Any exception during the bind is printed, and the row is left partly filled instead
            // of failing the whole list.
            try {
                final TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
                final PaiNewTopicEntity.DataEntity entity = topics.get(position);
                // Concatenating with "" turns a null name or count into the text "null" rather
                // than throwing.
                topicViewHolder.nameText.setText(entity.getName() + "");
                topicViewHolder.descriptionText.setText(entity.getNum_str() + "");

                GenericDraweeHierarchy hierarchy = topicViewHolder.iconView.getHierarchy();
                Random random = new Random();
                int i = random.nextInt(7);
                hierarchy.setPlaceholderImage(colorResIds[i]);
                topicViewHolder.iconView.setImageURI(Uri.parse(entity.getIcon() + ""));

                // 点击item处理
                topicViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag id goes as a string, along with the current follow flag and the
                        // adapter position captured when the row was bound.
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        intent.putExtra("tag_id", entity.getId() + "");
                        intent.putExtra("pai_follow_topic", entity.getIs_follow());
                        intent.putExtra("pai_new_topic_item_position",position);
                        context.startActivity(intent);
                    }
                });
                // is_follow 1 shows the followed label in grey with a hollow frame; any other
                // value shows the follow label in blue on a filled background.
                if (entity.getIs_follow() == 1) {
                    topicViewHolder.followButton.setText("已关注");
                    topicViewHolder.followButton.setTextColor(context.getResources().getColor(R.color.color_999999_50));
                    topicViewHolder.followButton.setBackgroundResource(R.drawable.corner_999_50_hollow);
                } else {
                    topicViewHolder.followButton.setText("关注");
                    topicViewHolder.followButton.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                    topicViewHolder.followButton.setBackgroundResource(R.drawable.corner_15b);
                }

                topicViewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rapid repeat taps are ignored, and a logged-out user is sent to the
                        // login screen without any API call.
                        if(ScreenUtil.isFastClick()) return;
                        if (!UserSession.getInstance().isLoggedIn()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(context);
                        }
                        progressDialog.setMessage("正在加载中");
                        progressDialog.show();
                        // The dialog stays up until followTopic's callback dismisses it.
                        followTopic(entity.getId(), position);

                    }
                });
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

    }

    /**
     * Sends a single follow request for the tag whether or not the topic is already followed. The
     * local flag is flipped from its current value only after the server answers with ret 0.
     */
    private void followTopic(int tagId, final int position) {
        ForumApi2<SimpleReplyEntity> forumApi = new ForumApi2<>();
        forumApi.followTopic("" + tagId, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                // Delegates to handleFollowResult, which makes the base onSuccess call itself.
                handleFollowResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // On error only the dialog is closed, and is_follow and the row stay as they were.
                super.onError(request, e, id);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void handleFollowResult(SimpleReplyEntity response) {
                // The base onSuccess is called here because the overriding onSuccess above does
                // not call it.
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // ret 0 turns a flag of 1 into 0 and any other flag into 1, then rebinds only that
                // row. Any other ret only closes the dialog.
                if (response.getRet() == 0) {
                    // 成功刷新adapter
                    if (topics.get(position).getIs_follow() == 1) {
                        topics.get(position).setIs_follow(0);
                    } else {
                        topics.get(position).setIs_follow(1);
                    }
                    PaiNewTopicAdapter.this.notifyItemChanged(position);

                }
            }
        });
    }

    /**
     * position is one-based: the results go in at index position-1, and the same range is
     * announced. Example: position 5 with 10 results inserts at index 4 and notifies items 4 to
     * 13. position must lie between 1 and size+1, because 0 gives index -1 and addAll throws.
     */
    public void insertTopics(List<PaiNewTopicEntity.DataEntity> result, int position) {
        topics.addAll(position -1, result);
        notifyItemRangeInserted(position - 1, result.size());
    }
    /**
     * Empties the shared list, which leaves only the footer row.
     */
    public void clearTopics(){
        topics.clear();
        notifyDataSetChanged();
    }
    /**
     * Sets the follow flag of the topic at that index and rebinds only that row.
     */
    public void updateFollowState(int position,int state){
        topics.get(position).setIs_follow(state);
        notifyItemChanged(position);
    }

    /**
     * Caches the row's views once so binds do not search the layout again.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView descriptionText;
        TextView followButton;
        SimpleDraweeView iconView;
        RelativeLayout itemLayout;

        public TopicViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
            followButton = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }

    /**
     * Caches the footer's spinner, retry text, no-more text and container.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Stores the mode and rebinds only the footer, which is always the last position.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }


}
