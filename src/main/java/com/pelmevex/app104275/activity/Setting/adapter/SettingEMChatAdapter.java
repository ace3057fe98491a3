/*
 * Lists chat notice kinds in a RecyclerView, one name and ToggleButton per row. Each flip calls
 * UserApi2.changeAlertSet with the row's item key and the new is_ignore value. The row's entity is
 * updated only when the server reply has ret 0; any other reply or an error flips the switch back.
 */
package com.pelmevex.app104275.activity.Setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.my.SettingEMChatEntity;
import com.pelmevex.app104275.wedgit.ToggleButton;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Kinds of chat notice the user can mute, each with a switch (on = notify). Flipping a switch sends
 * message/alert-set-change; when the server refuses, the switch goes back.
 */
public class SettingEMChatAdapter extends RecyclerView.Adapter<SettingEMChatAdapter.ItemViewHolder> {

    private Context context;
    private List<SettingEMChatEntity.DataEntity> items = new ArrayList<>();
    /**
     * One request object is shared by all rows, so flips on different rows go out through the same
     * instance.
     */
    private UserApi2<SimpleReplyEntity> changeRequest = new UserApi2<>();

    public SettingEMChatAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list shows every row twice.
     */
    public void addData(List<SettingEMChatEntity.DataEntity> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting_emchat, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final SettingEMChatEntity.DataEntity item = items.get(position);
        holder.tvName.setText(item.getName());
        // is_ignore 0 means not muted, which shows as the switch being on.
        holder.toggle.setToggle(item.getIs_ignore() == 0);
        holder.toggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(final boolean on) {
                // The switch state inverted: on sends 0, off sends 1.
                final int isIgnore = on ? 0 : 1;
                changeRequest.changeAlertSet(item.getItem(), isIgnore, "SettingEMChat", new ApiResultCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity result) {
                        super.onSuccess(result);
                        // The entity is changed only on success, so a later rebind shows the state
                        // the server accepted.
                        if (result.getRet() == 0) {
                            item.setIs_ignore(isIgnore);
                        } else {
                            // A refusal restores the previous switch position and shows the
                            // server's text.
                            holder.toggle.setToggle(!on);
                            Toast.makeText(context, result.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        super.onError(request, e, errorCode);
                        // A network error restores the switch silently; the entity was never
                        // changed, so a rebind agrees with it.
                        holder.toggle.setToggle(!on);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ToggleButton toggle;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            toggle = (ToggleButton) itemView.findViewById(R.id.toggle_ignore);
        }
    }
}
