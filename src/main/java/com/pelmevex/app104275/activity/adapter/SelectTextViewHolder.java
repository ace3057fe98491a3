package com.pelmevex.app104275.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;

/**
 * One row of item_select_text: a text, a text on the right and a check mark. The option lists of
 * the publishing screens (sort type, classified-info choices, boards) use it.
 */
public class SelectTextViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rlRoot;
    public TextView tvContent;
    public TextView tvExtra;
    public ImageView imvCheck;

    public SelectTextViewHolder(View itemView) {
        super(itemView);
        rlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        tvExtra = (TextView) itemView.findViewById(R.id.tv_extra);
        imvCheck = (ImageView) itemView.findViewById(R.id.imv_check);
    }

    public static SelectTextViewHolder create(ViewGroup parent) {
        return new SelectTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_text, parent, false));
    }

    /**
     * Shows the check mark, on or off.
     */
    public void setChecked(boolean checked) {
        imvCheck.setVisibility(View.VISIBLE);
        imvCheck.setImageResource(checked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
    }
}
