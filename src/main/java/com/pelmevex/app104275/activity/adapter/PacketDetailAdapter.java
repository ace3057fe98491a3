/*
 * Shows a packet's details as a RecyclerView list: one header row for the packet, one row per user
 * entry, and a trailing footer row that shows a loading state. The owner calls setPacket to store
 * the packet and replace the user list, appendUsers to add more users, and setFooterState or
 * setFooterMessage to change the footer, and each call notifies the RecyclerView so that
 * onBindViewHolder redraws. The header sits at position 0, users at 1..n and the footer at n+1, so
 * user rows are read at position minus one. A tap on the footer's retry text goes back to the
 * owner through the Handler given to the constructor.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.My.wallet.MyWalletDetailActivity;
import com.pelmevex.app104275.entity.packet.PacketDetailEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PacketDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Owned by the adapter and never null. setPacket replaces its contents only when the packet
     * brings a non-empty list, and appendUsers adds to its end.
     */
    private List<PacketDetailEntity.DataBean.UsersBean> users;
    /**
     * Stays null until setPacket receives a non-null value. While it is null, the header row is
     * created but its views are left unbound.
     */
    private PacketDetailEntity.DataBean packet;
    private Context context;
    /**
     * Starts in the loading state, so the footer shows its spinner until a setter changes the
     * state.
     */
    private int footerState = FooterViewHolder.STATE_LOADING;

    private Handler handler;

    private static final String TAG = "w";
    /**
     * Used only by the no-more footer state. It is set only by setFooterMessage and stays null
     * until then.
     */
    private String statusText;

    public PacketDetailAdapter(Context ctx, Handler handler) {

        context = ctx;
        this.handler = handler;
        inflater = LayoutInflater.from(ctx);

        users = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These codes must match getItemViewType: 1205 is the header, 1204 a user row and 1203 the
        // footer. Any other code is logged and falls through to return null.
        switch (viewType) {

            case 1205:
                View header = inflater.inflate(R.layout.item_packet_detail_header, parent, false);
                return new PacketHeaderHolder(header);
            case 1204:
                View item = inflater.inflate(R.layout.item_packet_detail, parent, false);
                return new PacketUserHolder(item);
            case 1203:
                View footer = inflater.inflate(R.layout.item_footer, parent, false);
                return new PacketFooterHolder(footer);
            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof PacketHeaderHolder) {
            PacketHeaderHolder headerHolder = (PacketHeaderHolder) holder;

            if (packet != null) {
                Uri iconUri = Uri.parse(packet.getAvatar());
                ImageLoader2.loadImage(headerHolder.avatar, iconUri);
                headerHolder.username.setText(packet.getUsername());
                headerHolder.wishing_content.setText(packet.getMsg());
                // An empty summary uses INVISIBLE, so it keeps its space in the layout, while the
                // amount views below use GONE and collapse.
                if(!android.text.TextUtils.isEmpty(packet.getSummary())) {
                    headerHolder.summary.setVisibility(View.VISIBLE);
                    headerHolder.summary.setText(packet.getSummary());
                }else {
                    headerHolder.summary.setVisibility(View.INVISIBLE);
                }
                // The amount, its unit label and the wallet link are shown or hidden together, so
                // an empty amount removes all three.
                if (!android.text.TextUtils.isEmpty(packet.getAmt())) {
                    headerHolder.money.setText(packet.getAmt());
                    headerHolder.money.setVisibility(View.VISIBLE);
                    headerHolder.yuan.setVisibility(View.VISIBLE);
                    headerHolder.myWallet.setVisibility(View.VISIBLE);
                }else {
                    headerHolder.money.setVisibility(View.GONE);
                    headerHolder.yuan.setVisibility(View.GONE);
                    headerHolder.myWallet.setVisibility(View.GONE);
                }

                // Only type 1 shows the pin icon. Every other type hides it.
                if (packet.getType() == 1) {
                    headerHolder.isPin.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.isPin.setVisibility(View.GONE);
                }

                // The listeners are set again on each bind. A wallet tap opens the login screen
                // when no user is logged in, and the wallet detail screen otherwise.
                headerHolder.myWallet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if (!UserSession.getInstance().isLoggedIn()) {
                            intent = new Intent(context,
                                    LoginActivity.class);
                        } else {
                            intent = new Intent(context,
                                    MyWalletDetailActivity.class);
                        }
                        context.startActivity(intent);
                    }
                });

                headerHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                PersonHomeActivity.class);
                        // The user id is sent as a String extra under "uid" by concatenating it
                        // with "".
                        intent.putExtra("uid", packet.getUser_id() + "");
                        context.startActivity(intent);
                    }
                });
            }

        } else if (holder instanceof PacketUserHolder) {
            PacketUserHolder userHolder = (PacketUserHolder) holder;

            // The header takes position 0, so user rows read one index back: position 1 reads
            // users.get(0). The last position never gets here, because getItemViewType maps it to
            // the footer.
            final PacketDetailEntity.DataBean.UsersBean user = users.get(position - 1);
            if (user != null) {
                Uri iconUri = Uri.parse(user.getAvatar());
                ImageLoader2.loadImage(userHolder.avatar, iconUri);
                userHolder.username.setText(user.getNickname());
                userHolder.lotteryTime.setText(user.getTime());
                // The amount is shown with the 元 suffix added directly to it.
                userHolder.moneyNum.setText(user.getAmt() + "元");

                // A lucky value of 1 shows the luck badge. Any other value hides it.
                if(user.getLucky() == 1) {
                    userHolder.luck.setVisibility(View.VISIBLE);
                }else {
                    userHolder.luck.setVisibility(View.GONE);
                }
                userHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                PersonHomeActivity.class);
                        intent.putExtra("uid", user.getUser_id() + "");
                        context.startActivity(intent);
                    }
                });
            }
        } else if (holder instanceof PacketFooterHolder) {
            updateFooter(holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 users the count is 5: position 0 is the header, positions 1 to 3 are users and
        // position 4 is the footer. With no users the count is 2, which leaves just the header and
        // the footer.
        if (position == 0) {
            return 1205;
        }

        if ((position + 1) == getItemCount()) {
            return 1203;
        } else {
            return 1204;
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are counted even before setPacket, so the header and footer rows
        // always exist.
        return users.size() + 2;
    }

    class PacketHeaderHolder extends RecyclerView.ViewHolder {

        TextView username;
        SimpleDraweeView avatar;
        ImageView isPin;
        TextView wishing_content;
        TextView money;
        TextView myWallet;
        TextView summary;
        TextView yuan;

        public PacketHeaderHolder(View view) {
            super(view);
            username = (TextView) view.findViewById(R.id.tv_user_name);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
            isPin = (ImageView) view.findViewById(R.id.iv_pin);
            wishing_content = (TextView) view.findViewById(R.id.tv_user_wish);
            money = (TextView) view.findViewById(R.id.tv_money);
            myWallet = (TextView) view.findViewById(R.id.tv_my_wallet);
            summary = (TextView) view.findViewById(R.id.tv_summary);
            yuan = (TextView) view.findViewById(R.id.tv_yuan);
        }
    }

    class PacketUserHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView username;
        TextView lotteryTime;
        TextView moneyNum;
        TextView luck;

        public PacketUserHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
            username = (TextView) view.findViewById(R.id.tv_user_name);
            lotteryTime = (TextView) view.findViewById(R.id.tv_time);
            moneyNum = (TextView) view.findViewById(R.id.tv_user_money);
            luck = (TextView) view.findViewById(R.id.tv_luck);
        }
    }

    class PacketFooterHolder extends RecyclerView.ViewHolder {

        ProgressBar loadingProgressBar;
        TextView noMoreTv;
        TextView tryAgainTv;

        TextView loadMoreTv;

        LinearLayout footerLayout;

        public PacketFooterHolder(View view) {
            super(view);
            loadingProgressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            noMoreTv = (TextView) view.findViewById(R.id.tv_footer_nomore);
            tryAgainTv = (TextView) view.findViewById(R.id.tv_footer_again);

            loadMoreTv = (TextView) view.findViewById(R.id.tv_footer_loadmore);

            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Each known state makes exactly one of the four footer views visible. An unknown state hides
     * all four, and footerLayout itself is never touched.
     */
    private void updateFooter(RecyclerView.ViewHolder holder) {

        final PacketFooterHolder footerHolder = (PacketFooterHolder) holder;

        switch (footerState) {

            case FooterViewHolder.STATE_LOADING:
                footerHolder.loadingProgressBar.setVisibility(View.VISIBLE);
                footerHolder.loadMoreTv.setVisibility(View.GONE);
                footerHolder.noMoreTv.setVisibility(View.GONE);
                footerHolder.tryAgainTv.setVisibility(View.GONE);
                break;
            case FooterViewHolder.STATE_AGAIN:
                footerHolder.loadingProgressBar.setVisibility(View.GONE);
                footerHolder.loadMoreTv.setVisibility(View.GONE);
                footerHolder.noMoreTv.setVisibility(View.GONE);
                footerHolder.tryAgainTv.setVisibility(View.VISIBLE);
                // The retry listener is attached only in the retry state. A tap sends message 1103
                // to the owner's handler.
                footerHolder.tryAgainTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            case FooterViewHolder.STATE_LOAD_MORE:
                footerHolder.loadingProgressBar.setVisibility(View.GONE);
                // The load-more text is cleared to an empty string rather than given a message.
                footerHolder.loadMoreTv.setText("");
                footerHolder.loadMoreTv.setVisibility(View.VISIBLE);
                footerHolder.noMoreTv.setVisibility(View.GONE);
                footerHolder.tryAgainTv.setVisibility(View.GONE);
                break;
            case FooterViewHolder.STATE_NO_MORE:
                footerHolder.loadingProgressBar.setVisibility(View.GONE);
                footerHolder.loadMoreTv.setVisibility(View.GONE);
                // statusText keeps its last value, so a later setFooterState to this state shows
                // the message from the previous setFooterMessage call.
                footerHolder.noMoreTv.setText(statusText);
                footerHolder.noMoreTv.setVisibility(View.VISIBLE);
                footerHolder.tryAgainTv.setVisibility(View.GONE);
                break;
            default:
                footerHolder.loadingProgressBar.setVisibility(View.GONE);
                footerHolder.loadMoreTv.setVisibility(View.GONE);
                footerHolder.noMoreTv.setVisibility(View.GONE);
                footerHolder.tryAgainTv.setVisibility(View.GONE);
                break;
        }
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the last position is refreshed, and that is always the footer because the count is
        // users plus two.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setFooterMessage(int state,String message) {
        footerState = state;
        statusText = message;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setPacket(PacketDetailEntity.DataBean packet) {
        // A null packet is ignored entirely. A packet with a null or empty user list replaces the
        // header data but keeps the users already shown. notifyDataSetChanged then rebinds the
        // header too.
        if (packet != null) {
            this.packet = packet;
            if (packet.getUsers() != null && packet.getUsers().size() > 0) {
                users.clear();
                users.addAll(packet.getUsers());
            }
            notifyDataSetChanged();
        }
    }

    public void appendUsers(List<PacketDetailEntity.DataBean.UsersBean> appendItems) {
        // A null list is ignored. New users go after the existing ones, which pushes the footer
        // down.
        if (appendItems != null) {
            users.addAll(appendItems);
            notifyDataSetChanged();
        }
    }
}
