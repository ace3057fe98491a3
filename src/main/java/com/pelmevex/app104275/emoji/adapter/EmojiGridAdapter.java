/*
 * Backs one page of a grid. Each position is an EmojiItem, drawn as an ImageView in a square cell
 * one seventh of the screen width wide, with recycled ImageViews reused.
 */
package com.pelmevex.app104275.emoji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelmevex.app104275.emoji.entity.EmojiItem;

import java.util.List;

/**
 * A page of the emoji panel: square cells, seven across the screen width.
 */
public class EmojiGridAdapter extends BaseAdapter {

    private static final int COLUMNS = 7;

    private final Context context;
    private final List<EmojiItem> items;
    private final int cellSize;

    public EmojiGridAdapter(Context context, List<EmojiItem> items, int screenWidth) {
        this.context = context;
        this.items = items;
        // Integer division: a 1080 px screen gives 154 px cells, with 2 px left over.
        this.cellSize = screenWidth / COLUMNS;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
        return items == null ? 0 : items.size();
    }

    @Override
    public EmojiItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Size, padding and scale are set only on new views; a recycled view already has them.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            // One fifth on each side: a 154 px cell gives padding 30, leaving a 94 px area for the
            // picture.
            int padding = cellSize / 5;
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Set every time, since a recycled view may still show another emoji.
        imageView.setImageResource(getItem(position).getResId());
        return imageView;
    }
}
