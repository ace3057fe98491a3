/*
 * Shows one user who took part, as a single-row module. The row shows the name, an avatar with
 * badge layers, level tags and a signature. A tap opens PersonHomeActivity for that user, passing
 * the module's offset in the list.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.infoflowmodule.viewholder.BaseView;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPraiseEntity;
import com.pelmevex.app104275.wedgit.LayerIconsAvatar;
import com.pelmevex.app104275.wedgit.UserLevelLayout;

import com.pelmevex.app104275.base.adapter.animation.ItemAnimation;
import com.pelmevex.app104275.base.adapter.animation.DefaultItemAnimation;

public class InfoFlowPraiseAdapter extends QfModuleAdapter<InfoFlowPraiseEntity, BaseView> {
    public Context context;
    public InfoFlowPraiseEntity data;

    public InfoFlowPraiseAdapter(Context context, InfoFlowPraiseEntity data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemAnimation getItemAnimation() {
        // Returns a new DefaultItemAnimation on each call rather than a kept instance.
        return new DefaultItemAnimation();
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type, 141.
        return 141;
    }

    @Override
    public int getItemCount() {
        // Exactly one row, whatever the entity holds.
        return 1;
    }

    @Override
    public InfoFlowPraiseEntity getModuleData() {
        return data;
    }

    @Override
    public BaseView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_participate, parent, false);
        return new BaseView(view);
    }

    @Override
    public void bindModuleData(@NonNull BaseView holder, int position, int offsetTotal) {
        holder.setText(R.id.name_nearby, data.username);
        LayerIconsAvatar caAvatar = (LayerIconsAvatar) holder.getView(R.id.ca_avatar);
        caAvatar.setAvatar(data.avatar,data.badges);
        UserLevelLayout sexNearby = (UserLevelLayout) holder.getView(R.id.sex_nearby);
        sexNearby.setTags(data.tags);
        // TextUtils.isEmpty is true for both null and "", so either case shows the placeholder
        // line instead of a signature.
        if (TextUtils.isEmpty(data.signature)) {
            holder.setText(R.id.sign_message, "这人很懒，什么都没有留下...");
        } else {
            holder.setText(R.id.sign_message, data.signature);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(context, PersonHomeActivity.class);
                // The uid is sent as a String, built by concatenating the numeric id with "".
                intent.putExtra("uid", data.user_id + "");
                // offsetTotal is the value captured at bind time, not one read when the row is
                // tapped.
                intent.putExtra("active_position", offsetTotal);
                intent.putExtra("enter_from_zan_active", true);
                context.startActivity(intent);
            }
        });
    }
}
