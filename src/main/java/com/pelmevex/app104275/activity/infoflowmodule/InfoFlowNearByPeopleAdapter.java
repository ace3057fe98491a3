/*
 * Shows one nearby person as a single list row inflated from nearby_list_item: name, layered
 * avatar with badges, tag layout, signature, last-seen time and distance. Each bind also puts a
 * click listener on the row container that opens PersonHomeActivity for that user. Every value
 * comes from the entity given to the constructor and is read again on each bind.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.infoflowmodule.viewholder.BaseView;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.chat.InfoFlowNearByPeople;
import com.pelmevex.app104275.wedgit.LayerIconsAvatar;
import com.pelmevex.app104275.wedgit.UserLevelLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class InfoFlowNearByPeopleAdapter extends QfModuleAdapter<InfoFlowNearByPeople, BaseView> {
    public Context context;

    public InfoFlowNearByPeople entity;


    public InfoFlowNearByPeopleAdapter(Context context, InfoFlowNearByPeople entity) {
        this.context = context;
        this.entity = entity;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // The adapter holds one entity and reports one row, so each person shown this way has an
        // adapter instance of their own.
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return 117;
    }

    /**
     * @param viewType 等于返回的i值
     * @return 对应view holder
     */
    @Override
    public BaseView onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseView holder = new BaseView(LayoutInflater.from(context).inflate(R.layout.nearby_list_item, parent, false));
        return holder;
    }

    /**
     * 将数据绑定到视图
     *
     * @param holder   BaseView
     * @param position item位置
     */
    @Override
    public void onBindViewHolderWithOffset(@NonNull BaseView holder, int position, int i) {
        holder.setText(R.id.name_nearby,entity.getUsername());
        LayerIconsAvatar layerIconsAvatar = (LayerIconsAvatar) holder.getView(R.id.la_avatar);
        // The badges are handed to LayerIconsAvatar together with the avatar, not set on separate
        // views.
        layerIconsAvatar.setAvatar(entity.getAvatar(),entity.getBadges());
        ((UserLevelLayout)holder.getView(R.id.sex_nearby)).setTags(entity.getTags());
        // A null or empty signature shows a fixed placeholder instead.
        if(entity.getSignature()==null || entity.getSignature().equals("")){
            holder.setText(R.id.sign_message,"这人很懒，什么都没有留下...");
        }else{
            holder.setText(R.id.sign_message,entity.getSignature());
        }
        // A new listener replaces the previous one on each bind. It reads the adapter's entity
        // field when clicked, so it opens whichever entity the adapter holds at that moment.
        holder.getView(R.id.nearby_List_item_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The user id is turned into a String by concatenation, so the receiving screen
                // must read the "uid" extra as a String; an id of 42 is sent as "42".
                intent.putExtra("uid",""+entity.getUser_id());
                context.startActivity(intent);
            }
        });
        holder.setText(R.id.nearby_time,entity.getNear_last_time());
        holder.setText(R.id.nearby_distance,entity.getNear_distance());
    }

    @Override
    public InfoFlowNearByPeople getData() {
        return entity;
    }


}
