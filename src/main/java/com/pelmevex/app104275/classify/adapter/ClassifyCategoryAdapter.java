/*
 * Shows section names in a RecyclerView and reports the tapped section's entity to the listener
 * given at construction. setCategories replaces the whole list and refreshes every row. Each row's
 * click handler is set on bind and captures that row's entity. With wrapWidth true each row's
 * width is forced to wrap its content, for horizontal use; with false the layout's own width is
 * kept.
 */
package com.pelmevex.app104275.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.forum.ResultAllForumEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类信息版块名的列表（横排时 wrapWidth 让每项只占自己的宽度），点一个交给 OnCategoryClickListener。
 */
public class ClassifyCategoryAdapter extends RecyclerView.Adapter<ClassifyCategoryAdapter.CategoryHolder> {
    private Context context;
    private boolean wrapWidth;
    private OnCategoryClickListener onCategoryClickListener;
    /**
     * The adapter's own list; setCategories copies into it, so later changes to the caller's list
     * do not show until setCategories is called again.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> categories = new ArrayList<>();

    public interface OnCategoryClickListener {
        void onCategoryClick(ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity category);
    }

    public ClassifyCategoryAdapter(Context context, boolean wrapWidth, OnCategoryClickListener listener) {
        this.context = context;
        this.wrapWidth = wrapWidth;
        this.onCategoryClickListener = listener;
    }

    public void setCategories(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> list) {
        categories.clear();
        categories.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_classify_search_word, parent, false), wrapWidth);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity category = categories.get(position);
        holder.name.setText(category.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so a non-null one must be passed to
                // the constructor.
                onCategoryClickListener.onCategoryClick(category);
            }
        });
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        TextView name;

        CategoryHolder(View itemView, boolean wrapWidth) {
            super(itemView);
            if (wrapWidth) {
                // Layout params exist here because the row was inflated with the parent and
                // attachToRoot false.
                itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            name = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
