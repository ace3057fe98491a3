/*
 * Shows saved search words for one search source and hands the tapped word to the listener.
 * setData replaces the list wholesale from ClassifySearchHistoryEntity rows, and each row's click
 * handler is set on bind with that row's keyword.
 */
package com.pelmevex.app104275.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.classify.entity.ClassifySearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类信息搜索历史：最近搜过的词，点一个直接用它搜索。
 */
public class ClassifySearchHistoryAdapter extends RecyclerView.Adapter<ClassifySearchHistoryAdapter.HistoryViewHolder> {

    private LayoutInflater inflater;
    /**
     * 搜索来源（分类 id，0 为分类首页），历史按来源分别保存
     */
    private int searchFrom;
    private OnHistoryClickListener listener;
    /**
     * Filled only through setData, which copies the given rows and refreshes all items.
     */
    private List<ClassifySearchHistoryEntity> histories = new ArrayList<>();

    public interface OnHistoryClickListener {
        void onHistoryClick(String keyword);
    }

    public ClassifySearchHistoryAdapter(Context context, int searchFrom, OnHistoryClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.searchFrom = searchFrom;
        this.listener = listener;
    }

    public void setData(List<ClassifySearchHistoryEntity> list) {
        histories.clear();
        histories.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(inflater.inflate(R.layout.item_classify_search_word, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // The keyword is read once at bind and captured by the click handler. The listener is
        // called without a null check, so one must be given to the constructor.
        final String keyword = histories.get(position).getKeyword();
        holder.wordText.setText(keyword);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHistoryClick(keyword);
            }
        });
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView wordText;

        HistoryViewHolder(View itemView) {
            super(itemView);
            wordText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
