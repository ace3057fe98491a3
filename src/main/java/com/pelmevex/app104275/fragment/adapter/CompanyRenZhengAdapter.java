/*
 * Shows one verification card as a single-row module in a virtual layout. The module reports one
 * item with view type 139 and inflates the card layout. On bind it writes the entity's name and
 * hands the entity's list to a nested vertical RecyclerView.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.my.RenZhengItemEntity;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class CompanyRenZhengAdapter extends QfModuleAdapter<RenZhengItemEntity, CompanyRenZhengAdapter.ViewHolder> {
    public Context context;
    public RenZhengItemEntity entity;

    public CompanyRenZhengAdapter(Context context, RenZhengItemEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, int offsetTotal) {
        if (entity != null) {
            holder.tv_name.setText(entity.getName());

            RenZhengDetailAdapter adapter = new RenZhengDetailAdapter(context, entity.getList());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.rv_content.setLayoutManager(layoutManager);
            holder.rv_content.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 139 matches the type code under which BlendDelegateAdapter creates this module.
        return 139;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_authentication, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public RenZhengItemEntity getEntity() {
        return entity;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, so they are usable as soon as
     * the holder exists.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        public TextView tv_name;

        @BindView(R.id.rv_content)
        public RecyclerView rv_content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
