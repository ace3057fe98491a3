/*
 * Lays out one image view per attachment in a grid of three equal square columns with a fixed gap,
 * and reports taps by list position. setAttaches rebuilds the children; onMeasure and onLayout
 * both derive the cell side from the width through cellSize, so the two passes agree on every
 * cell's size and place.
 */
package com.pelmevex.app104275.wedgit.AlbumLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.entity.AttachesEntity;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.List;

/**
 * 功能：个人相册里一天的图片，三列方格排列
 */
public class AlbumLayout extends ViewGroup {

    private static final int COLUMNS = 3;

    /**
     * Space in pixels between cells, both across and down; 3dp converted once at construction.
     */
    private int gap;
    private OnAlbumClickListener listener;

    public AlbumLayout(Context context) {
        super(context);
        init(context);
    }

    public AlbumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gap = ScreenUtil.dp2px(context, 3);
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all images; a null list leaves the layout empty, which then measures to its padding
     * only.
     */
    public void setAttaches(List<AttachesEntity> attaches) {
        removeAllViews();
        if (attaches == null) {
            return;
        }
        for (int i = 0; i < attaches.size(); i++) {
            // Each tile captures its own position; the listener is read at click time, so it may
            // be set before or after the images.
            final int index = i;
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            imageView.setImageURI(attaches.get(i).getUrl());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(index);
                    }
                }
            });
            addView(imageView);
        }
    }

    /**
     * Example: width 1080 with no padding and a 9 px gap gives (1080 - 18) / 3 = 354; integer
     * division drops the remainder, which stays unused at the right edge.
     */
    private int cellSize(int width) {
        return (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        // Rounds up: 4 images need (4 + 2) / 3 = 2 rows, so the height is 2 * 354 + 9 = 717 plus
        // padding.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // With the numbers above, index 4 lands in column 1 and row 1, at left 363 and top 363
            // plus padding.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
