/*
 * Shows a list of recommended users followed by one footer row that reports paging state, inside a
 * RecyclerView. The fragment that owns this adapter feeds rows through addData and clearData, and
 * sets the footer through setFooterState. The adapter reports user actions back to it through the
 * RecommendHandler it was given: a greeting on what 0 and a footer retry on 1103. Row taps open
 * PersonHomeActivity directly, and the footer's "查看全部" click posts an IndexHolder on the
 * application bus. The footer always sits at the last adapter position, one past the final item.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.pai.PaiFriendRecommendEntity;
import com.pelmevex.app104275.data.general.IndexHolder;
import com.pelmevex.app104275.fragment.pai.PaiFriendRecommendFragment;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_AGAIN;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOADING;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOAD_MORE;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_NO_MORE;

/**
 * The constants used for footer states come from the static imports, but the simple name
 * FooterViewHolder inside this class refers to the inner class declared at the bottom.
 */
public class PaiFriendRecommendAdapter extends RecyclerView.Adapter {
    /**
     * Holds only user rows; the footer has no entry here, so adapter positions 0..size-1 map
     * one-to-one onto this list.
     */
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> items;
    private Context context;
    /**
     * Receives greeting requests and retry requests; it must be non-null once a row or a retry
     * footer is clicked.
     */
    private PaiFriendRecommendFragment.RecommendHandler handler;
    private LayoutInflater inflater;
    // 底部状态: 1103 加载中, 1104 加载更多, 1105 没有更多, 1106 重新加载
    private int footerState = STATE_LOADING;

    /**
     * Starts with an empty list, so before any addData the adapter shows only the footer, in the
     * loading state.
     */
    public PaiFriendRecommendAdapter(Context context, PaiFriendRecommendFragment.RecommendHandler handler) {
        this.context = context;
        items = new ArrayList<>();
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The last position is the footer and every earlier one is a row; with 5 items the count is 6,
     * positions 0–4 give type 1 and position 5 gives type 3.
     */
    @Override
    public int getItemViewType(int position) {
        //  position是从0开始的 所以getItemCount需要-1
        // 1: 条目, 3: 底部
        if (position < getItemCount() - 1) {
            return 1;
        }
        return 3;
    }

    /**
     * Only the two types returned by getItemViewType reach here: type 1 builds a user row and type
     * 3 builds the footer.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v = null;
        switch (viewType) {
            case 1:
                v = inflater.inflate(R.layout.item_pai_friend_recommend, parent, false);
                holder = new RecommendViewHolder(v);
                break;
            case 3:
                v = inflater.inflate(R.layout.item_footer, parent, false);
                holder = new FooterViewHolder(v);
                break;
        }
        if (holder != null) {
            return holder;
        }
        return null;
    }

    /**
     * Holders are recycled, so every branch below sets visibility explicitly in both cases;
     * otherwise a view hidden for one user would stay hidden for the next.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
            final PaiFriendRecommendEntity.PaiFriendRecommendData data = items.get(position);
            recommendViewHolder.avatarImage.setImageURI(data.getAvatar());

            // Only hot_tag values 1 and 2 show the badge, each with its own text and background;
            // any other value hides it.
            if (data.getHot_tag() == 1) {
                recommendViewHolder.rankText.setVisibility(View.VISIBLE);
                recommendViewHolder.rankText.setText("超人气");
                recommendViewHolder.rankText.setBackgroundResource(R.mipmap.text_pai_rank);
            } else if (data.getHot_tag() == 2) {
                recommendViewHolder.rankText.setVisibility(View.VISIBLE);
                recommendViewHolder.rankText.setText("人气");
                recommendViewHolder.rankText.setBackgroundResource(R.mipmap.text_pai_rank1);
            } else {
                recommendViewHolder.rankText.setVisibility(View.GONE);
            }

            // 实况图标
            if (data.getAvatar_type() == 2){
                // An avatar_type of 2 shows the play icon over the avatar.
                recommendViewHolder.playImage.setVisibility(View.VISIBLE );
            }else{
                recommendViewHolder.playImage.setVisibility(View.GONE );
            }

            // 语音标签
            if (data.getHave_audio() == 1){
                recommendViewHolder.voiceImage.setVisibility(View.VISIBLE);
            }else{
                recommendViewHolder.voiceImage.setVisibility(View.GONE);
            }

            // An empty height hides the divider but keeps its space; an age of "0岁" below hides it.
            if (TextUtils.isEmpty(data.getHeight())) {
                recommendViewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                recommendViewHolder.divider.setVisibility(View.VISIBLE);
            }
            recommendViewHolder.nameText.setText(data.getUser_name());
            recommendViewHolder.locationText.setText(data.getDistance());
            // With "0岁", both the age and the divider are GONE; any other age keeps the height
            // check's divider.
            if ("0岁".equals(data.getAge())) {
                recommendViewHolder.ageText.setVisibility(View.GONE);
                recommendViewHolder.divider.setVisibility(View.GONE);
            } else {
                recommendViewHolder.ageText.setVisibility(View.VISIBLE);
                recommendViewHolder.divider.setVisibility(TextUtils.isEmpty(data.getHeight()) ? View.INVISIBLE : View.VISIBLE);
                recommendViewHolder.ageText.setText(data.getAge());
            }
            recommendViewHolder.heightText.setText(data.getHeight());
            recommendViewHolder.likeNumText.setText(data.getLike_times_total());
            // The listener is replaced on each bind and captures this row's data, so a recycled
            // view never greets the previous user.
            recommendViewHolder.hiImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The user's own id is blocked locally with a toast, and no message is sent.
                    if (UserSession.getInstance().getUid() == data.getUser_id()){
                        Toast.makeText(context,"不能向自己打招呼哦",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Sends what 0 with the target user id in arg1, leaving the actual greeting to
                    // the fragment's handler.
                    Message message = new Message();
                    message.arg1 = data.getUser_id();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            });
            //点击条目跳到个人主页
            recommendViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The uid is passed as a String, and any exception from starting the activity
                    // is printed instead of propagated.
                    try {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(data.getUser_id()));
                        intent.putExtra("enter_type", "enter_jiayou");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else if (holder instanceof FooterViewHolder) {
            bindFooter(holder);
        }
    }

    /**
     * Always one more than the item count for the footer, so an empty list still yields 1.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    //加载更多
    private void bindFooter(RecyclerView.ViewHolder holder) {
        // Each state shows exactly one of the four footer views and hides the other three, because
        // a recycled footer may still show the previous state.
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        switch (footerState) {
            case STATE_LOADING: {
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.againText.setVisibility(View.GONE);
            }
            break;
            case STATE_LOAD_MORE: {
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.againText.setVisibility(View.GONE);
            }
            break;
            case STATE_NO_MORE: {
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreText.setText("查看全部");
                // The current user's gender picks the IndexHolder index: gender 2 posts 2, while
                // any other gender or no signed-in user posts 1.
                footerViewHolder.noMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserDataEntity dataEntity = UserSession.getInstance().getCurrentUser();
                        if(dataEntity !=null && dataEntity.getGender() == 2){
                            MyApplication.getBus().post(new IndexHolder(2));
                        }else {
                            MyApplication.getBus().post(new IndexHolder(1));
                        }

                    }
                });
                footerViewHolder.againText.setVisibility(View.GONE);
            }
            break;
            case STATE_AGAIN: {
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.againText.setVisibility(View.VISIBLE);
                footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry click sends a bare what of 1103 and does not change
                        // footerState itself, so the footer keeps showing the retry text until
                        // setFooterState is called again.
                        handler.sendEmptyMessage(1103);
                    }
                });
            }
            break;
        }
    }

    //添加数据
    public void addData(List<PaiFriendRecommendEntity.PaiFriendRecommendData> data) {
        // A null or empty batch is ignored without a refresh; otherwise rows are appended and the
        // whole list is rebound.
        if (data == null || data.size() == 0) {
            return;
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    //加载更多
    public void setFooterState(int state) {
        // Only the footer position is refreshed, so item rows are not rebound when the paging
        // state changes.
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    //清除数据
    public void clearData(){
        // No notify call is made here, so the rows shown on screen change only at the next
        // notification, such as the one in addData when it receives a non-empty list.
        items.clear();
    }


    /**
     * Looks up every child view once per holder, so binding only assigns values and listeners.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView avatarImage;
        ImageView hiImage;
        ImageView voiceImage;
        TextView rankText;
        TextView likeNumText;
        TextView nameText;
        TextView locationText;
        TextView ageText;
        TextView heightText;
        View divider;
        ImageView playImage;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.smw_image);
            hiImage = (ImageView) itemView.findViewById(R.id.smv_hi);
            voiceImage = (ImageView) itemView.findViewById(R.id.iv_voice);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);
            likeNumText = (TextView) itemView.findViewById(R.id.tv_pai_like_num);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            locationText = (TextView) itemView.findViewById(R.id.tv_location);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            heightText = (TextView) itemView.findViewById(R.id.tv_height);
            divider = itemView.findViewById(R.id.line);
            playImage = (ImageView)itemView.findViewById( R.id.imv_play );
        }
    }

    /**
     * Keeps the four footer views whose visibility bindFooter switches according to footerState.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText, againText, loadMoreText;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
