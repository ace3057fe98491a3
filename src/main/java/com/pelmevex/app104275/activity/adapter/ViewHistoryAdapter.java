/*
 * Lists browsing-history entries and keeps them in step with stored rows. setItems supplies the
 * list, and onBindViewHolder shows each entry and opens the matching detail screen on tap.
 * clearAll and removeItem delete from both the in-memory list and the ViewHistoryItemEntity table
 * through ActiveAndroid's Delete query, then refresh the view.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.entity.ViewHistoryItemEntity;
import com.pelmevex.app104275.util.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史
 */
public class ViewHistoryAdapter extends RecyclerView.Adapter {
    Context context;
    List<ViewHistoryItemEntity> items;

    public ViewHistoryAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new row is inflated and then passed through AutoUtils.auto, which scales its sizes
        // to the screen under the autolayout rules.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_history, parent, false);
        com.zhy.autolayout.utils.AutoUtils.auto(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final ViewHistoryItemEntity item = items.get(position);
        itemHolder.content.setText(TextFormatUtil.formatText(context, itemHolder.content, item.getContent()));
        itemHolder.numComment.setText(item.getNum_replay() + "");
        // A like count of -1 marks an entry with no likes to show, so the counter is hidden; any
        // other value, including 0, is displayed, e.g. 0 shows "0".
        if (item.getNum_like() != -1) {
            itemHolder.numLike.setVisibility(View.VISIBLE);
            itemHolder.numLike.setText(item.getNum_like() + "");
        } else {
            itemHolder.numLike.setVisibility(View.GONE);
        }
        itemHolder.time.setText(item.getTime());
        itemHolder.userName.setText(item.getUser_name());

        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens PaiDetailActivity with the side id as extra "id", and type 1 opens
                // PostActivity with it as "tid"; other types do nothing. These codes run the other
                // way round from the collection list's source values.
                switch (item.getType()) {
                    case 0:
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", item.getSide_id() + "");
                        context.startActivity(intent);
                        break;
                    case 1:
                        Intent postIntent = new Intent(context, PostActivity.class);
                        postIntent.putExtra("tid", item.getSide_id() + "");
                        context.startActivity(postIntent);
                        break;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.num_like)
        TextView numLike;
        @BindView(R.id.num_comment)
        TextView numComment;
        @BindView(R.id.container)
        LinearLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setItems(List<ViewHistoryItemEntity> items) {
        // The caller's list itself is kept, so changes the caller later makes to it show up after
        // the next notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearAll() {
        // Wipes every stored history row, not only the ones shown, along with the in-memory list.
        items.clear();
        new Delete().from(ViewHistoryItemEntity.class).execute();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Deletes only this entry's own row (by its id). It runs before items.remove so
        // that get(position) still reads the right entry; notifyItemRemoved then animates just
        // that row.
        new Delete()
                .from(ViewHistoryItemEntity.class)
                .where("id=?", items.get(position).getId())
                .execute();
        items.remove(position);
        notifyItemRemoved(position);
    }

}
