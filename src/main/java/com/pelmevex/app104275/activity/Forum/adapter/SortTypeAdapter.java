package com.pelmevex.app104275.activity.Forum.adapter;

import android.content.Context;

import com.pelmevex.app104275.activity.adapter.SelectTextViewHolder;
import com.pelmevex.app104275.entity.forum.SortTypeEntity;

import java.util.List;

/**
 * The sort types (kinds of classified info) a board offers; a tap goes to the
 * OnItemClickListener. The list is kept by reference.
 */
public class SortTypeAdapter extends TextOptionAdapter<SortTypeEntity> {

    public SortTypeAdapter(Context context, List<SortTypeEntity> sortTypes) {
        super(context, sortTypes);
    }

    @Override
    protected void bindOption(SelectTextViewHolder row, SortTypeEntity sortType) {
        row.tvContent.setText(sortType.getName());
        row.tvExtra.setText("›");
    }
}
