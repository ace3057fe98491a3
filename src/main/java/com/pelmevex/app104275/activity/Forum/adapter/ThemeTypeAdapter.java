/*
 * Shows a board's theme labels as chips built in code and colours each chip by its isSelect flag.
 * The adapter only renders the labels and reports taps. The listener owns the selection, so it has
 * to update the flags and notify the adapter before any colour changes.
 */
package com.pelmevex.app104275.activity.Forum.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;
import com.pelmevex.app104275.wedgit.labelLayout.SingleLabelTextView;

import java.util.List;

/**
 * The theme labels of a board, in a row; each cell is a SingleLabelTextView showing whether it is
 * chosen. A tap hands the label view and its position to the OnItemClickListener, which changes
 * the choice. The list is kept by reference.
 */
public class ThemeTypeAdapter extends RecyclerView.Adapter<ThemeTypeAdapter.LabelViewHolder> {

    /**
     * Needed at both create and bind time, because the labels, the dp conversion and the colours
     * all come from it.
     */
    private Context mContext;
    private List<ThemeTypeEntity.TypesBean> themeTypes;
    private OnItemClickListener onItemClickListener;

    public ThemeTypeAdapter(Context context, List<ThemeTypeEntity.TypesBean> themeTypes) {
        this.mContext = context;
        this.themeTypes = themeTypes;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Labels are built in code rather than inflated, so their layout params, gravity and
        // padding are all set here.
        SingleLabelTextView label = new SingleLabelTextView(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 6 dp in pixels, truncated: density 2.0 gives 12 px and density 1.5 gives 9 px. The same
        // value is the margin on every side and the vertical padding, and doubled it is the
        // horizontal padding (24 px at density 2.0).
        int margin = (int) (6 * mContext.getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        label.setLayoutParams(params);
        label.setGravity(Gravity.CENTER);
        label.setPadding(margin * 2, margin, margin * 2, margin);
        return new LabelViewHolder(label);
    }

    @Override
    public void onBindViewHolder(final LabelViewHolder holder, int position) {
        ThemeTypeEntity.TypesBean theme = themeTypes.get(position);
        holder.label.setText(theme.getTypename());
        // Both branches set the text colour and the background, so a recycled label never keeps
        // the look of the theme it showed before.
        if (theme.isSelect()) {
            holder.label.setTextColor(ContextCompat.getColor(mContext, R.color.color_vice));
            holder.label.setBackgroundResource(R.drawable.label_selected_themecolor);
        } else {
            holder.label.setTextColor(ContextCompat.getColor(mContext, R.color.label_unselected));
            holder.label.setBackgroundResource(R.drawable.label_unselected);
        }
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The holder gives the position at tap time, so it stays correct after items
                    // move. It is -1 if the label was removed before the tap arrived.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themeTypes.size();
    }

    static class LabelViewHolder extends RecyclerView.ViewHolder {
        SingleLabelTextView label;

        LabelViewHolder(View itemView) {
            super(itemView);
            // The item view is the label itself, so this cast holds only for views made in
            // onCreateViewHolder.
            label = (SingleLabelTextView) itemView;
        }
    }
}
