/*
 * Lists the options of a multiple-choice field as shared SelectTextViewHolder rows and keeps the
 * choice in each option's own select flag, inside the caller's list.
 */
package com.pelmevex.app104275.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.adapter.SelectTextViewHolder;
import com.pelmevex.app104275.entity.forum.MultiLevelEntity;

import java.util.List;

/**
 * Options of a multiple-choice classified-info field; a tap ticks or unticks the option (its
 * select flag). The list is kept by reference, so the screen reads the choice from it.
 */
public class MultipleSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MultiLevelEntity> options;

    public MultipleSelectAdapter(Context context, List<MultiLevelEntity> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SelectTextViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SelectTextViewHolder row = (SelectTextViewHolder) holder;
        final MultiLevelEntity option = options.get(position);
        row.tvContent.setText(option.getContent());
        // The check mark is set from the flag on every bind, so a recycled row never shows the
        // previous option's mark.
        row.setChecked(option.isSelect());
        row.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap flips the flag and redraws only this row's mark directly, with no
                // adapter notification, because nothing else in the row depends on the flag.
                option.setSelect(!option.isSelect());
                row.setChecked(option.isSelect());
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
