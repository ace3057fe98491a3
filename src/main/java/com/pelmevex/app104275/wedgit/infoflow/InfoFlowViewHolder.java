/*
 * Builds a feed row around one title TextView, which the constructor inserts as the item view's
 * first child and every bind restyles. bindData sets the text, weight and colour and the item
 * view's bottom padding on each call, so nothing from a recycled entry carries over.
 */
package com.pelmevex.app104275.wedgit.infoflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.entity.home.InfoFlowEntity;
import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：资讯信息流的一行（各种 show_mode 的布局共用）
 * <p>
 * The row shows the entry's title: bold for a subject head (mode 8), grey once the entry has been
 * read. Rows followed by a subject head drop their bottom padding.
 */
public class InfoFlowViewHolder extends RecyclerView.ViewHolder {

    private static final int MODE_SUBJECT_HEAD = 8;

    private final TextView titleView;

    public InfoFlowViewHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setMaxLines(2);
        int pad = ScreenUtil.dp2px(context, 15);
        // Top and sides get the 15 passed through ScreenUtil.dp2px and the bottom gets none, so
        // any space under the title comes from the item view's own bottom padding, which bindData
        // sets.
        titleView.setPadding(pad, pad, pad, 0);
        // Only a ViewGroup can hold the title, so with any other item view the title stays
        // unattached.
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(titleView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public View getConvertView() {
        return itemView;
    }

    public void bindData(Context context, int type, boolean isClicked, InfoFlowEntity entity, int position,
                         boolean showSubjectPaddingBottom) {
        titleView.setText(entity.getTitle());
        titleView.setTypeface(null, type == MODE_SUBJECT_HEAD ? Typeface.BOLD : Typeface.NORMAL);
        titleView.setTextColor(Color.parseColor(isClicked ? "#999999" : "#222222"));
        int pad = ScreenUtil.dp2px(context, 15);
        // Left, top and right keep their values; only the bottom switches between the dp2px of 15
        // and 0, so a reused row never keeps the previous entry's choice.
        itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(),
                showSubjectPaddingBottom ? pad : 0);
    }
}
