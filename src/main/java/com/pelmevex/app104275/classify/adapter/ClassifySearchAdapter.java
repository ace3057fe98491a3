/*
 * Lists suggestion words with the part matching the typed keyword colored, plus one status row
 * that is always last. setData stores the keyword and replaces the words in one step, so
 * highlighting always uses the keyword given with the current list. setFooterState changes only
 * the last row. Taps on a word report its position to an optional listener, which the caller can
 * resolve through getData.
 */
package com.pelmevex.app104275.classify.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;

import java.util.ArrayList;
import java.util.List;

import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOADING;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_NO_MORE;

/**
 * 分类信息搜索的联想词：每行一个词，词里和输入相同的部分标成主题色；最后一行是加载状态。
 * 加载状态：1103 加载中，1105 没有结果，1107 不显示。
 */
public class ClassifySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private LayoutInflater inflater;
    private List<String> data = new ArrayList<>();
    private String keyword;
    /**
     * Starts at 1107, which the class note lists as not shown.
     */
    private int footerState = 1107;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ClassifySearchAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<String> items, String keyword) {
        this.keyword = keyword;
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; changing it without a notify call leaves the
     * rows stale.
     */
    public List<String> getData() {
        return data;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the status row, so even an empty word list shows one row.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with three words, position 3 of 4 is the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new WordViewHolder(inflater.inflate(R.layout.item_classify_search_word, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof WordViewHolder) {
            String word = data.get(position);
            SpannableString text = new SpannableString(word);
            if (keyword != null && keyword.length() > 0) {
                // Only the first occurrence is colored. For the word 二手手机 and keyword 手机, indexOf
                // returns 2 and characters 2 to 4 are colored. Words without the keyword stay
                // plain.
                int start = word.indexOf(keyword);
                if (start >= 0) {
                    text.setSpan(new ForegroundColorSpan(Color.parseColor("#4ca2ff")), start, start + keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            ((WordViewHolder) holder).wordText.setText(text);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is captured at bind time; setData and clear call
                        // notifyDataSetChanged, which rebinds rows so the captured value stays in
                        // step.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Only STATE_LOADING shows the spinner and only STATE_NO_MORE shows the no-result
            // text. Any other state hides everything, since the retry and load-more views are
            // always hidden here.
            footerHolder.progressBar.setVisibility(footerState == STATE_LOADING ? View.VISIBLE : View.GONE);
            footerHolder.noMoreText.setVisibility(footerState == STATE_NO_MORE ? View.VISIBLE : View.GONE);
            footerHolder.noMoreText.setText("没有相关结果");
            footerHolder.againText.setVisibility(View.GONE);
            footerHolder.loadMoreText.setVisibility(View.GONE);
        }
    }

    static class WordViewHolder extends RecyclerView.ViewHolder {
        TextView wordText;

        WordViewHolder(View itemView) {
            super(itemView);
            wordText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * A local holder for item_footer, separate from the shared FooterViewHolder whose state
     * constants are imported above; it only looks up the four footer views.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;
        TextView loadMoreText;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
        }
    }
}
