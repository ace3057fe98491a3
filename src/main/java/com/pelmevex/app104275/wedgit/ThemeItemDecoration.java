package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：发帖页主题分类标签之间的间距
 * <p>
 * Orientation 0 spaces a horizontal row (a gap right of every label but the last); any other
 * value spaces a vertical list (a gap below every label but the last).
 */
public class ThemeItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int space;

    public ThemeItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        this.space = ScreenUtil.dp2px(context, 10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        boolean last = position == count - 1;
        if (orientation == 0) {
            outRect.set(0, 0, last ? 0 : space, 0);
        } else {
            outRect.set(0, 0, 0, last ? 0 : space);
        }
    }
}
