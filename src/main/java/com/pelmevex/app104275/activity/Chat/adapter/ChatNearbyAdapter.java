/*
 * Keeps its own user list, which grows with setData and empties with clearData, and always ends
 * with one footer row. The screen reports loading progress through setFooterStatus using its own 5
 * to 8 codes. onBindViewHolder shifts those codes into FooterViewHolder states before binding.
 * Each user row shows a combined distance and last-active text and opens the user's home page when
 * tapped.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.chat.NearbyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearby users: avatar, name, signature, distance and last active time. A tap opens the user's
 * home page. Footer states: 5 loading, 6 load more, 7 no more, 8 try again (sends 1204, the
 * screen's FootView_GET_DATA_AGAIN).
 */
public class ChatNearbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private Handler handler;
    private List<NearbyEntity.DataEntity> users = new ArrayList<>();
    /**
     * 5 is the screen's loading code, so a fresh list shows the loading footer.
     */
    private int footerStatus = 5;

    public ChatNearbyAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Appends one page.
     */
    public void setData(List<NearbyEntity.DataEntity> data) {
        if (data != null) {
            // Pages accumulate, so a refresh must call clearData first. A null page adds nothing
            // but still redraws.
            users.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        users.clear();
        notifyDataSetChanged();
    }

    public void setFooterStatus(int status) {
        // Only the footer, at position users.size(), is redrawn.
        footerStatus = status;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < users.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return FooterViewHolder.create(parent);
        }
        return UserRowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Worked example: status 7 binds 7 - 5 + STATE_LOADING, two states after loading, and
        // status 5 binds STATE_LOADING itself.
        if (holder instanceof FooterViewHolder) {
            // 5..8 map onto loading, load more, no more, try again
            ((FooterViewHolder) holder).bind(footerStatus - 5 + FooterViewHolder.STATE_LOADING, handler, 1204);
            return;
        }
        final NearbyEntity.DataEntity user = users.get(position);
        UserRowViewHolder userHolder = (UserRowViewHolder) holder;
        userHolder.bindUser(user.getAvatar(), user.getUsername());
        userHolder.setContent(user.getSign());
        // Distance and last active time share the time view, separated by two spaces.
        userHolder.tvTime.setText(user.getDistance() + "  " + user.getLast_time());
        userHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + user.getUser_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still shows its loading or retry state.
        return users.size() + 1;
    }
}
