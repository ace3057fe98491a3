/*
 * Fills a flow layout with one SingleLabelTextView per tag, in list order, and writes each tap's
 * selection back onto that TagsData, so afterwards the list given to setLabels holds the chosen
 * colours. setLabels drops the old views and resets the selection counter before adding labels.
 * The counter picks the next palette entry, and the two palette arrays run in parallel, pairing
 * one text colour with one background drawable by index.
 */
package com.pelmevex.app104275.wedgit.labelLayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.my.TagsData;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.FlowLayout;

import java.util.List;

/**
 * 功能：个人标签的流式布局
 * <p>
 * A tag whose text colour is set (not 0) counts as selected and shows its own colours. With
 * selectable labels a tap toggles the tag: selecting gives it the next colour of the palette and
 * reports onSelected, deselecting greys it and reports onDeselected. Without selectable labels the
 * tags only show, each in its own colours or, when it has none, in the palette colour of its
 * position.
 */
public class LabelLayout extends FlowLayout {

    private static final int[] TEXT_COLORS = {
            Color.parseColor("#15BFFF"), Color.parseColor("#50D165"),
            Color.parseColor("#FF961B"), Color.parseColor("#FFA9A9")};
    private static final int[] BACKGROUNDS = {
            R.drawable.label_selected_15bfff, R.drawable.label_selected_50d165,
            R.drawable.label_selected_ff961b, R.drawable.label_selected_fffa9a9};
    private static final int UNSELECTED_TEXT = Color.parseColor("#999999");

    private LabelSelectedListener listener;
    /**
     * Counts selections since setLabels, both preset ones and tap selections; a deselect does not
     * lower it, so the palette keeps rotating, e.g. after two preset tags the next tap takes index
     * 2.
     */
    private int selectCount;

    public LabelLayout(Context context) {
        super(context);
        init(context);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int spacing = ScreenUtil.dp2px(context, 8);
        setSpacing(spacing, spacing);
    }

    public void setOnLabelSelectedStateChangedListener(LabelSelectedListener listener) {
        this.listener = listener;
    }

    public void setLabels(List<TagsData> labels, boolean selectable) {
        removeAllViews();
        selectCount = 0;
        // A null list leaves the layout empty, with the counter already reset.
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            addLabel(i, labels.get(i), selectable);
        }
    }

    private void addLabel(final int position, final TagsData tag, boolean selectable) {
        final SingleLabelTextView label = new SingleLabelTextView(getContext());
        label.setText(tag.getName());
        boolean selected = tag.getTextColor() != 0;
        if (selected) {
            selectCount++;
            showSelected(label, tag.getTextColor(), tag.getBackground());
        } else if (selectable) {
            showUnselected(label);
        } else {
            // Display-only unselected tags take the palette entry of their position, e.g. position
            // 5 gives 5 % 4 = 1, the second pair; the tag object itself is left unchanged.
            int index = position % TEXT_COLORS.length;
            showSelected(label, TEXT_COLORS[index], BACKGROUNDS[index]);
        }
        // The click handler branches on this view flag rather than on the tag's colour.
        label.setSelected(selected);
        if (selectable) {
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (label.isSelected()) {
                        // The colours are read before being zeroed so that onDeselected receives
                        // the pair the tag had.
                        int textColor = tag.getTextColor();
                        int background = tag.getBackground();
                        label.setSelected(false);
                        tag.setTextColor(0);
                        tag.setBackground(0);
                        showUnselected(label);
                        if (listener != null) {
                            listener.onDeselected(position, tag.getName(), textColor, background);
                        }
                    } else {
                        // The index comes from the counter before it is incremented: with
                        // selectCount 5, 5 % 4 = 1 gives the second colour pair.
                        int index = selectCount % TEXT_COLORS.length;
                        selectCount++;
                        label.setSelected(true);
                        tag.setTextColor(TEXT_COLORS[index]);
                        tag.setBackground(BACKGROUNDS[index]);
                        showSelected(label, TEXT_COLORS[index], BACKGROUNDS[index]);
                        if (listener != null) {
                            listener.onSelected(position, tag.getName(), TEXT_COLORS[index], BACKGROUNDS[index]);
                        }
                    }
                }
            });
        }
        // Adding in list order keeps view order equal to the position reported to the listener.
        addView(label);
    }

    /**
     * background is a drawable resource id, passed unchanged to setBackgroundResource.
     */
    private void showSelected(SingleLabelTextView label, int textColor, int background) {
        label.setTextColor(textColor);
        label.setBackgroundResource(background);
    }

    private void showUnselected(SingleLabelTextView label) {
        label.setTextColor(UNSELECTED_TEXT);
        label.setBackgroundResource(R.drawable.label_unselected);
    }
}
