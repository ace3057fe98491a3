/*
 * Shows a single user header row. A logged-in session gets the avatar with badges, the name, the
 * signature and level tags; otherwise a placeholder avatar and login prompts appear. setEntity and
 * updateSignature replace or change the entity and call notifyDataSetChanged, so bindViewHolder
 * runs again. Tapping the row opens the login screen when signed out, or the entity's direct
 * target when signed in. A signed-in user with no direct target gets a disabled row.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowUserHeaderEntity;
import com.pelmevex.app104275.wedgit.LayerIconsAvatar;
import com.pelmevex.app104275.wedgit.UserLevelLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;

public class InfoFlowUserHeaderAdapter extends QfModuleAdapter<InfoFlowUserHeaderEntity, InfoFlowUserHeaderAdapter.HeaderViewHolder> {

    public Context context;
    /**
     * Set to 1 by the constructor and returned by getItemCount, so the module gives one row unless
     * a caller changes this public field.
     */
    public int itemCount;
    public InfoFlowUserHeaderEntity entity;
    /**
     * Linear helper created once per adapter and returned by getHelper.
     */
    public LayoutHelper helper;
    public LayoutInflater inflater;

    public InfoFlowUserHeaderAdapter(Context context, InfoFlowUserHeaderEntity entity) {
        this.context = context;
        this.helper = new LinearLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper getHelper() {
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports view type 132, which matches the single layout inflated in
        // onCreateViewHolder.
        return 132;
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new HeaderViewHolder(inflater.inflate(R.layout.item_user_info_header, parent, false));
    }

    @Override
    public void bindViewHolder(@NonNull HeaderViewHolder holder, final int position, int offsetTotal) {
        // Login state is read from the session at bind time rather than stored, so a rebind after
        // login or logout switches the layout.
        if (UserSession.getInstance().isLoggedIn()) {
            holder.avatar.setLoginStatus(true);
            holder.avatar.setAvatarWithBadges(entity.getAvatar(),entity.getBadges());
            holder.nameView.setText(entity.getUsername());

            // TextUtils.isEmpty treats null and "" alike, so both fall back to the empty-signature
            // tip.
            if (!TextUtils.isEmpty(entity.getSignature())) {
                holder.signView.setText(entity.getSignature());
            } else {
                holder.signView.setText(context.getString(R.string.empty_signature_tip));
            }
            holder.levelLayout.bindTags(entity.getTags());
            holder.levelLayout.setVisibility(View.VISIBLE);
        } else {
            try {
                Uri imageUri = Uri.parse("res://" + context.getString(R.string.package_name) + "/2131559067");
                holder.avatar.setUserAvatar(imageUri);
                holder.avatar.setLoginStatus(false);
                holder.avatar.clearBadges();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Even when signed out, a stored username or signature is shown if present; otherwise
            // prompt strings ask the user to log in.
            if (!TextUtils.isEmpty(entity.getUsername())) {
                holder.nameView.setText(entity.getUsername());
            } else {
                holder.nameView.setText(context.getResources().getString(R.string.click_for_login));
            }

            if (!TextUtils.isEmpty(entity.getSignature())) {
                holder.signView.setText(entity.getSignature());
            } else {
                holder.signView.setText(context.getResources().getString(R.string.login_for_more_operation));
            }
            // Level tags are hidden while signed out and made visible again on the next signed-in
            // bind.
            holder.levelLayout.setVisibility(View.GONE);

        }
        // A signed-in user with an empty direct has nowhere to go, so the row is disabled. Every
        // other case, including all signed-out states, stays enabled so a tap can reach login.
        if (UserSession.getInstance().isLoggedIn() && TextUtils.isEmpty(entity.getDirect())){
            holder.rootLayout.setEnabled(false);
        }else{
            holder.rootLayout.setEnabled(true);
        }

        // A new listener is set on each bind. It rechecks the session and reads the entity field
        // at tap time, so a login after binding opens the direct target.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.getInstance().isLoggedIn()){
                    context.startActivity(new Intent(context,LoginActivity.class));
                }else{
                    ScreenUtil.openDirect(context, entity.getDirect(), 0);
                }
            }
        });


    }

    @Override
    public InfoFlowUserHeaderEntity getEntity() {
        return entity;
    }

    public void setEntity(InfoFlowUserHeaderEntity entity) {
        this.entity = entity;
        notifyDataSetChanged();
    }
    public void updateSignature(String signature){
        // Changes the current entity in place, so entity must be non-null here; the call then
        // rebinds.
        this.entity.setSignature(signature);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once by id; bindViewHolder only fills them.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public LayerIconsAvatar avatar;
        public TextView nameView;
        public UserLevelLayout levelLayout;
        public TextView signView;
        public ConstraintLayout rootLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.ca_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            levelLayout = itemView.findViewById(R.id.user_level);
            signView = itemView.findViewById(R.id.tv_sign);
            rootLayout = itemView.findViewById(R.id.cl_root);
        }


    }
}
