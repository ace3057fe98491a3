/*
 * Places children from left to right and starts a new row when the next child would run past the
 * inner width. onMeasure and onLayout apply the same wrapping rule, so the measured height matches
 * the rows that are laid out. Gone children are skipped and take no space.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能：自动换行的流式布局，子 View 从左到右排列，放不下时换到下一行
 */
public class FlowLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(int horizontal, int vertical) {
        this.horizontalSpacing = horizontal;
        this.verticalSpacing = vertical;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inner width after padding; children wrap against this width.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width all children stay on one row, and the width becomes the widest
        // row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 check puts a child wider than the row on its own row, with no empty row
            // before it. For example, with an inner width of 300, children 120 wide and spacing
            // 10, x goes 0, 130, 260, and since 260 + 120 > 300 the third child wraps.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                height += lineHeight + verticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + horizontalSpacing;
            // Spacing is added after each child, so it is subtracted again to find the row's real
            // right edge.
            widest = Math.max(widest, x - horizontalSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last row's height is added after the loop, because inside the loop only a wrap adds
        // a row.
        height += lineHeight;
        // When the width is bounded the layout claims the full inner width, even if its rows are
        // narrower.
        int width = unbounded ? widest : maxWidth;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight + verticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            // Each row starts at the left padding, and children are top-aligned within their row.
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
