/*
 * Shows a ranked list of users followed by a single footer row for loading state. Each user row
 * has an avatar, name, level, VIP mark, number text, up to four pictures and a follow-or-chat
 * button. Rows come in through appendItems and clearItems. setFooterState changes the footer's
 * look and rebinds only the last position. Tapping follow with a session sends a request, showing
 * a progress dialog around it. On ret 0 the entry is marked followed and its row rebinds. The
 * retry footer hands control back to the owner with a message on the supplied Handler.
 */
package com.pelmevex.app104275.fragment.pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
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
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.pai.PaiTotalActiveEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiTotalActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Created once in the constructor and reused for every follow request. onBefore shows it and
     * onAfter dismisses it.
     */
    private ProgressDialog progressDialog;
    private UserApi2<SimpleReplyEntity> followRequest;

    /**
     * Row positions map straight to indexes here, and the footer sits at dataList.size().
     */
    List<PaiTotalActiveEntity.DataEntity> dataList;

    //底部加载状态
    private int footerState = 5;

    /**
     * Receives message 1204 when the retry footer is tapped, so it must be non-null by then.
     */
    private Handler handler;
    /**
     * Picks the placeholder for each picture load. loadImage recreates it if it is null.
     */
    private Random random;

    public PaiTotalActiveAdapter(Context context, Handler handler) {
        this.context = context;
        random=new Random();
        this.handler = handler;

        dataList = new ArrayList<>();
        followRequest = new UserApi2<>();

        // The same context is also used to start every activity launched from row and button taps.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 3 entries, getItemCount is 4: position 3
        // gets type 1, and positions 0 to 2 get type 0.
        if((position + 1) == getItemCount()){
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 is a user row. Any other type gets a footer.
        if (viewType == 0) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.participate_list_item, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, chooses the bind path.
        if (holder instanceof ItemViewHolder) {
            bindItem(holder, position);
        } else {
            bindFooter(holder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty adapter still shows one row.
        return dataList.size() + 1;
    }

    public void appendItems(List<PaiTotalActiveEntity.DataEntity> list) {

        // An empty page is taken as the end of the data and switches the footer to state 7, the
        // no-more text.
        if (list.size() > 0) {
            int begin = dataList.size();
            // The first page uses a full refresh. Later pages are announced as a range so existing
            // rows keep their state. For example, with 10 entries and 5 new ones, rows 10 to 14
            // are inserted and the footer moves from 10 to 15.
            if (begin == 0) {
                dataList.addAll(list);
                notifyDataSetChanged();
            } else {
                dataList.addAll(begin, list);
                notifyItemRangeInserted(begin, list.size());
            }
        } else {
            setFooterState(7);
        }
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer row at getItemCount() - 1 is rebound. The user rows are left untouched.
        notifyItemChanged(getItemCount() - 1);
    }

    public void clearItems() {
        dataList.clear();
        // The footer stays as the only row and keeps whatever footer state it had.
        notifyDataSetChanged();
    }

    private void bindItem(final RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The position indexes dataList directly. This is valid because only positions below
        // dataList.size() get an ItemViewHolder.
        final PaiTotalActiveEntity.DataEntity item = dataList.get(position);

        // Only the first row hides its divider, so every later row has a line above it.
        if (position == 0) {
            itemHolder.divider.setVisibility(View.GONE);
        } else {
            itemHolder.divider.setVisibility(View.VISIBLE);
        }

        itemHolder.name.setText(item.getUser_name());
        ImageLoader2.loadImage(itemHolder.simpleDraweeViewHead, Uri.parse(item.getUser_icon()));

        // Rank badges follow the list position, not any field of the entry. Rows 0, 1 and 2 get
        // the three badge images. Later rows keep the badge's space but show nothing.
        switch (position) {
            case 0: {
                itemHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank1);
                itemHolder.rank.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                itemHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank2);
                itemHolder.rank.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                itemHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank3);
                itemHolder.rank.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                itemHolder.rank.setVisibility(View.INVISIBLE);
            }
        }

        // Only a value of exactly 1 shows the VIP mark. INVISIBLE keeps the icon's space either
        // way.
        if (item.getUser_vip() == 1) {
            itemHolder.iconVip.setVisibility(View.VISIBLE);
        } else {
            itemHolder.iconVip.setVisibility(View.INVISIBLE);
        }

        itemHolder.userLevelLayout.setUserLevel(item.getU_level(), item.getLv_name(), item.getUser_gender(),
                item.getIs_join_meet(), item.getGroup_name(), item.getGroup_color());

        // An is_followed of 0 shows the follow image, and any other value shows the chat image.
        // Each branch sets its own click listener, because a recycled holder may still carry the
        // other branch's listener.
        if (item.getIs_followed() == 0) {
            itemHolder.follow.setVisibility(View.VISIBLE);
            itemHolder.follow.setImageResource(R.drawable.selector_bg_follow);
            itemHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a session the tap opens the login screen instead of sending the
                    // request.
                    if (UserSession.getInstance().isLoggedIn()) {
                        followUser(position, item);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });
        } else {
            itemHolder.follow.setVisibility(View.VISIBLE);
            itemHolder.follow.setImageResource(R.drawable.selector_btn_chat);
            itemHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().isLoggedIn()) {
                        // ChatActivity receives the user id, name and icon as strings under the
                        // keys uid, nickname and headimagename.
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", "" + item.getUser_id());
                        intent.putExtra("nickname", "" + item.getUser_name());
                        intent.putExtra("headimagename", "" + item.getUser_icon());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });
        }

        itemHolder.number.setText(item.getNum_str());

        // The picture count decides how many of the four slots are loaded. Unused slots go
        // INVISIBLE, so the loaded ones keep their places, and with no pictures the whole
        // container goes GONE. For 2 pictures, slots 1 and 2 load img entries 0 and 1, and slots 3
        // and 4 are hidden.
        switch (item.getImg().size()) {
            case 0:
                itemHolder.listPic01.setVisibility(View.INVISIBLE);
                itemHolder.listPic02.setVisibility(View.INVISIBLE);
                itemHolder.listPic03.setVisibility(View.INVISIBLE);
                itemHolder.listPic04.setVisibility(View.INVISIBLE);
                itemHolder.pic_container.setVisibility(View.GONE);

                break;
            case 1:
                loadImage(Uri.parse(item.getImg().get(0)), itemHolder.listPic01);
                itemHolder.listPic01.setVisibility(View.VISIBLE);
                itemHolder.listPic02.setVisibility(View.INVISIBLE);
                itemHolder.listPic03.setVisibility(View.INVISIBLE);
                itemHolder.listPic04.setVisibility(View.INVISIBLE);
                itemHolder.pic_container.setVisibility(View.VISIBLE);

                break;
            case 2:
                loadImage(Uri.parse(item.getImg().get(0)), itemHolder.listPic01);
                itemHolder.listPic01.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(item.getImg().get(1)), itemHolder.listPic02);
                itemHolder.listPic02.setVisibility(View.VISIBLE);
                itemHolder.listPic03.setVisibility(View.INVISIBLE);
                itemHolder.listPic04.setVisibility(View.INVISIBLE);
                itemHolder.pic_container.setVisibility(View.VISIBLE);

                break;
            case 3:
                loadImage(Uri.parse(item.getImg().get(0)), itemHolder.listPic01);
                itemHolder.listPic01.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(item.getImg().get(1)), itemHolder.listPic02);
                itemHolder.listPic02.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(item.getImg().get(2)), itemHolder.listPic03);
                itemHolder.listPic03.setVisibility(View.VISIBLE);
                itemHolder.listPic04.setVisibility(View.INVISIBLE);

                itemHolder.pic_container.setVisibility(View.VISIBLE);

                break;
            case 4:
                loadImage(Uri.parse(item.getImg().get(0)), itemHolder.listPic01);
                itemHolder.listPic01.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(item.getImg().get(1)), itemHolder.listPic02);
                itemHolder.listPic02.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(item.getImg().get(2)), itemHolder.listPic03);
                itemHolder.listPic03.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(item.getImg().get(3)), itemHolder.listPic04);
                itemHolder.listPic04.setVisibility(View.VISIBLE);

                itemHolder.pic_container.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }

        // Tapping the row opens the person's home page. It passes the user id, this row's
        // bind-time position and a flag marking entry from this list.
        itemHolder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + item.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_total_active", true);
                context.startActivity(intent);
            }
        });

        // This runs last so it overrides the VISIBLE set above. A logged-in user never sees a
        // follow or chat button on their own row.
        if (UserSession.getInstance().isLoggedIn() && UserSession.getInstance().getUid() == item.getUser_id()) {
            itemHolder.follow.setVisibility(View.GONE);
        } else {
            itemHolder.follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each load sets a placeholder picked from indexes 0 to 6 of PlaceholderDrawables.drawables,
     * used as both the loading and failure image. It is set before the URI, so a reused view gets
     * a freshly chosen placeholder for the new picture.
     */
    private void loadImage(Uri uri, SimpleDraweeView simpleDraweeView) {
        if (random == null) {
            random = new Random();
        }
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        Drawable placeholder = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(placeholder);
        simpleDraweeView.setImageURI(uri);
    }

    /**
     * Each handled state shows exactly one of the four footer views and hides the other three: 5
     * the progress bar, 6 the load-more text, 7 the no-more text and 8 the retry text. Any other
     * value leaves the views as they are.
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

        switch (footerState) {
            //底部加载状态
            case 5:
                footerViewHolder.proFooter.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            //底部加载More
            case 6:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            //底部加载No more
            case 7:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            //底部加载Again
            case 8:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // Tapping retry only sends message 1204 to the owner's handler. The adapter does
                // not reload anything itself.
                footerViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }

    private void followUser(final int position, final PaiTotalActiveEntity.DataEntity dataEntity) {
        // The user id is sent as a string together with the value 1.
        followRequest.followUser(dataEntity.getUser_id() + "", 1, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                // Success goes through onFollowSuccess, which also calls the base onSuccess before
                // checking the reply.
                onFollowSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The dialog appears before the request goes out, and onAfter below dismisses it.
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            public void onFollowSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                // Only ret 0 changes state. The entry is set to followed and its row rebinds, so
                // the button switches to chat and gets the chat listener. Other ret values change
                // nothing here.
                if (response.getRet() == 0) {
                    dataEntity.setIs_followed(1);
                    notifyItemChanged(position);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Lets the owner apply a follow change made elsewhere. The position indexes dataList directly,
     * so it must be below dataList.size() or ArrayList.get throws.
     */
    public void updateFollowState(int position, int is_followed) {
        dataList.get(position).setIs_followed(is_followed);
        notifyItemChanged(position);
    }

    /**
     * ButterKnife.bind fills each annotated field from its id when the holder is constructed.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.simpleDraweeView_head_participate)
        SimpleDraweeView simpleDraweeViewHead;
        @BindView(R.id.icon_vip_participate)
        ImageView iconVip;
        @BindView(R.id.name_participate)
        TextView name;
        @BindView(R.id.level_view)
        UserLevelLayout userLevelLayout;
        @BindView(R.id.number_participate)
        TextView number;
        @BindView(R.id.rank_participate)
        ImageView rank;
        @BindView(R.id.follow_participate)
        ImageView follow;


        @BindView(R.id.participate_pic_container)
        LinearLayout pic_container;

        @BindView(R.id.participate_list_pic_01)
        SimpleDraweeView listPic01;
        @BindView(R.id.participate_list_pic_02)
        SimpleDraweeView listPic02;
        @BindView(R.id.participate_list_pic_03)
        SimpleDraweeView listPic03;
        @BindView(R.id.participate_list_pic_04)
        SimpleDraweeView listPic04;

        @BindView(R.id.participate_List_item_container)
        LinearLayout listItemContainer;

        @BindView(R.id.divider)
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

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
            // Binding must come first, because the lines below use the fields it fills.
            ButterKnife.bind(this, itemView);

            // The progress bar and the no-more and retry texts start hidden. bindFooter then shows
            // the view that matches the current state.
            proFooter.setVisibility(View.GONE);
            tvFooterNomore.setVisibility(View.GONE);
            tvFooterAgain.setVisibility(View.GONE);
        }
    }
}
