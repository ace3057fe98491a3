/*
 * Shows forum filter categories in a RecyclerView, each row naming a category and holding a
 * four-column grid of options driven by FilterSelectAdapter. On bind it stamps every option with
 * the category's sort id and kind id, and marks the first option selected when none is. When an
 * option is tapped it becomes the only selected option in its category, the tapped view is
 * restyled at once and a ForumFilterState labelled "fliter_select" carrying that option is posted
 * on the app bus. The option objects are the ones held by sortList, so selection flags persist
 * across binds.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.data.forum.ForumFilterState;
import com.pelmevex.app104275.entity.forum.SortData;

import java.util.List;

public class FilterClassAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<SortData> sortList;


    public FilterClassAdapter(Context context, List<SortData> sortList) {
        this.context = context;
        // Keeps the caller's list itself, not a copy; flags set here are visible to whoever else
        // holds it.
        this.sortList = sortList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyHolder(
              LayoutInflater.from(context).inflate(R.layout.item_filter_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClassifyHolder classifyHolder = (ClassifyHolder) holder;
        final List<SortData.DataEntity> select = sortList.get(position).getSelect();
        SortData sortData = sortList.get(position);
        boolean hasSelect = false;
        int sortId = sortData.getSortid();
        int kindId = sortData.getKindid();

        // Copies the category's ids onto each option so a posted option alone identifies its
        // category.
        for (int i = 0; i < select.size(); i++) {
            SortData.DataEntity dataEntity = select.get(i);
            dataEntity.setSortid(sortId);
            dataEntity.setKindid(kindId);

            if (dataEntity.isSelect()) {
                hasSelect = true;
            }
        }

        // Gives each category a default choice: with nothing selected, the first option is marked
        // selected.
        if (!hasSelect) {
            select.get(0).setSelect(true);
        }

        // A new option adapter and grid layout are made on every bind; item animation is turned
        // off.
        FilterSelectAdapter selectAdapter = new FilterSelectAdapter(context, select);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        classifyHolder.rvSelect.setLayoutManager(layoutManager);
        classifyHolder.rvSelect.setAdapter(selectAdapter);
        classifyHolder.rvSelect.setItemAnimator(null);

        selectAdapter.setOnSelectListener(new FilterSelectAdapter.SelectClickListener() {
            @Override
            public void onSelect(View v, int selectedPosition) {
                TextView textView = (TextView) v;

                for (int j = 0; j < select.size(); j++) {
                    SortData.DataEntity dataEntity = select.get(j);

                    // Tapping an option that is already selected returns at once, so no event is
                    // posted and nothing redraws.
                    if (j == selectedPosition) {
                        if (dataEntity.isSelect()) {
                            return;
                        }

                        // The tapped view is restyled directly before the inner grid redraws from
                        // the updated flags.
                        textView.setTextColor(context.getResources().getColor(R.color.color_vice));
                        textView.setBackgroundResource(R.drawable.single_select_selected);
                        dataEntity.setSelect(true);
                        Log.e("DEVTAG", "选择" + dataEntity.getContent());
                        ForumFilterState forumFilterState = new ForumFilterState();
                        forumFilterState.setLabel("fliter_select");
                        forumFilterState.setSelectData(dataEntity);
                        MyApplication.getBus().post(forumFilterState);
                    } else {
                        // Every other option in the category is unselected, keeping one selection
                        // per category.
                        dataEntity.setSelect(false);
                    }
                }

                // Redraws the grid so the unselected options lose their selected styling.
                selectAdapter.notifyDataSetChanged();
            }
        });

        classifyHolder.tvClassifyName.setText(sortList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return sortList.size();
    }

    private class ClassifyHolder extends RecyclerView.ViewHolder {
        private TextView tvClassifyName;
        private RecyclerView rvSelect;

        public ClassifyHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            tvClassifyName= itemView.findViewById(R.id.tv_classify_name);
            rvSelect= itemView.findViewById(R.id.rv_select);
        }
    }
}
