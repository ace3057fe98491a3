/*
 * Shows a list of recommended users in a RecyclerView, with one footer row always appended after
 * them. Each user row shows avatar, name, distance, age, height and like count. A tap on a row
 * either posts a greeting message to the supplied Handler or opens that user's home screen. The
 * footer shows one of four load states, which the owner changes through setFooterState; in the
 * retry state a tap posts a message back through the same Handler. The list is held by reference,
 * so clearData empties the caller's list too.
 */
package com.pelmevex.app104275.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.entity.pai.PaiFriendRecommendEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_AGAIN;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOADING;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOAD_MORE;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_NO_MORE;

public class PaiFriendGoddessAdapter extends RecyclerView.Adapter {

    private static final String TAG = "PaiFriendGoddessAdapter";
    private Context context;
    private LayoutInflater inflater;
    Handler handler;
    /**
     * Starts in the loading state, so the footer shows its progress bar until the owner calls
     * setFooterState.
     */
    private int footerState = STATE_LOADING;
    /**
     * The caller's own list, not a copy; positions 0 to size-1 map straight onto it.
     */
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> recommendList;

    public PaiFriendGoddessAdapter(Context context, List<PaiFriendRecommendEntity.PaiFriendRecommendData> recommendList, Handler handler) {
        this.context = context;
        this.recommendList = recommendList;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position before the last is a user row (type 1), and the last is the footer (type
        // 3). With 3 users the count is 4, so positions 0-2 give 1 and position 3 gives 3. With an
        // empty list the count is 1 and position 0 is the footer.
        if (position < getItemCount() - 1) return 1;
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View recommendView = inflater.inflate(R.layout.item_pai_friend_recommend, parent, false);
                return new PaiFriendRecommendViewHolder(recommendView);
            //底部加载
            case 3:
                View view = inflater.inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(view);
        }
        LogUtil.d(TAG, "onCreateViewHolder,no such type");
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The holder's class, not the view type, picks the branch. The footer position equals the
        // list size, but it never reaches recommendList.get because it binds a FooterViewHolder.
        if (holder instanceof PaiFriendRecommendViewHolder) {
            final PaiFriendRecommendViewHolder recommendHolder = (PaiFriendRecommendViewHolder) holder;
            final PaiFriendRecommendEntity.PaiFriendRecommendData data =
                    recommendList.get(position);
            recommendHolder.avatarImage.setImageURI(data.getAvatar());
            // The voice icon shows only when have_audio is exactly 1; any other value hides it.
            if (data.getHave_audio() == 1) {
                recommendHolder.voiceIcon.setVisibility(View.VISIBLE);
            } else {
                recommendHolder.voiceIcon.setVisibility(View.GONE);
            }
            // The age check below hides the divider for an age of "0岁", replacing this result.
            if (TextUtils.isEmpty(data.getHeight())) {
                recommendHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                recommendHolder.divider.setVisibility(View.VISIBLE);
            }
            // An avatar_type of 2 shows the play overlay; every other type hides it.
            if (data.getAvatar_type() == 2) {
                recommendHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                recommendHolder.playIcon.setVisibility(View.GONE);
            }
            recommendHolder.nameText.setText(data.getUser_name());
            recommendHolder.locationText.setText(data.getDistance());
            // Age is matched as exact text. When it does not match, the divider again follows
            // whether height is empty, so it is invisible for an empty height and visible
            // otherwise.
            if ("0岁".equals(data.getAge())) {
                recommendHolder.ageText.setVisibility(View.GONE);
                recommendHolder.divider.setVisibility(View.GONE);
            } else {
                recommendHolder.ageText.setVisibility(View.VISIBLE);
                recommendHolder.divider.setVisibility(TextUtils.isEmpty(data.getHeight()) ? View.INVISIBLE : View.VISIBLE);
                recommendHolder.ageText.setText(data.getAge());
            }
            recommendHolder.heightText.setText(data.getHeight());
            recommendHolder.likeNumText.setText(data.getLike_times_total());
            // A new listener is set on every bind, so a recycled holder acts on the data of the
            // row it now shows.
            recommendHolder.hiIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the signed-in user's own card only shows a toast. For anyone else
                    // the handler gets a message with what=0 and the user id in arg1, and the
                    // handler's owner acts on it.
                    if (UserSession.getInstance().getUid() == data.getUser_id()) {
                        Toast.makeText(context, "不能向自己打招呼哦", Toast.LENGTH_SHORT).show();
                    } else {
                        Message msg = new Message();
                        msg.arg1 = data.getUser_id();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }
            });
            recommendHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The user id is sent as a String under "uid", together with enter_type
                        // "enter_jiayou". Any exception from starting the activity is printed, and
                        // the tap then does nothing else.
                        Intent intent = new Intent(context,PersonHomeActivity.class);
                        intent.putExtra("uid",String.valueOf(data.getUser_id()));
                        intent.putExtra("enter_type","enter_jiayou");
                        context.startActivity(intent);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            bindFooter(holder);
        }
    }

    // Footer states: 1103 loading, 1104 load more, 1105 no more data, 1106 retry
    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        // Each known state shows exactly one of the four footer views and hides the other three.
        // An unknown state leaves the views as they were last bound, and llFooter itself is never
        // changed.
        switch (footerState) {
            case STATE_LOADING:
                footerHolder.proFooter.setVisibility(View.VISIBLE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case STATE_LOAD_MORE:
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case STATE_NO_MORE:
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case STATE_AGAIN:
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The retry listener is attached only while binding this state, which is the only
                // state where the retry text is visible.
                footerHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts an empty message with what=1103 to the handler; the handler's
                        // owner decides what it does.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size, for the footer, so the count is never below 1.
        return recommendList.size() + 1;
    }

    class PaiFriendRecommendViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarImage;
        ImageView hiIcon;
        View divider;
        TextView nameText, locationText, ageText, heightText, rankText, likeNumText;
        ImageView voiceIcon, playIcon;
        View rootView;

        /**
         * Views are found by id once per holder and reused on every bind; a missing id leaves that
         * field null.
         */
        public PaiFriendRecommendViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.smw_image);
            hiIcon = (ImageView) itemView.findViewById(R.id.smv_hi);
            voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);
            likeNumText = (TextView) itemView.findViewById(R.id.tv_pai_like_num);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            locationText = (TextView) itemView.findViewById(R.id.tv_location);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            heightText = (TextView) itemView.findViewById(R.id.tv_height);
            divider= itemView.findViewById(R.id.line);
            playIcon=(ImageView)itemView.findViewById(R.id.imv_play);
        }
    }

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

        public FooterViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the generated footer binding, which throws if any
            // of the five ids is absent from the view.
            ButterKnife.bind(this, view);
        }
    }

    public void clearData() {
        // Empties the list the caller passed in and then redraws everything, leaving only the
        // footer row.
        recommendList.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // The footer is always the last position, so only that row is rebound; with 10 users the
        // count is 11 and the footer sits at position 10.
        notifyItemChanged(getItemCount() - 1);
    }
}
