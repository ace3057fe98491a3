package com.pelmevex.app104275.activity.Forum.adapter;

import android.content.Context;
import android.view.View;

import com.pelmevex.app104275.activity.adapter.SelectTextViewHolder;
import com.pelmevex.app104275.entity.forum.MultiLevelEntity;

import java.util.List;

/**
 * Options of a classified-info field: the option's text, "›" when it has a next level, and a
 * check mark on the chosen one. Taps go to the OnItemClickListener. The list is kept by reference.
 */
public class MultiLevelAdapter extends TextOptionAdapter<MultiLevelEntity> {

    public MultiLevelAdapter(Context context, List<MultiLevelEntity> options) {
        super(context, options);
    }

    @Override
    protected void bindOption(SelectTextViewHolder row, MultiLevelEntity option) {
        row.tvContent.setText(option.getContent());
        boolean hasChildren = option.getChildren() != null && option.getChildren().size() > 0;
        row.tvExtra.setText(hasChildren ? "›" : "");
        if (!hasChildren && option.isSelect()) {
            row.setChecked(true);
        } else {
            row.imvCheck.setVisibility(View.GONE);
        }
    }
}
