/*
 * Stand-in for the vendor's ExpandableImageView (com.wangjing.expandablelayout, an in-house module
 * that is not published): an ExpandableTextview whose ImageView child, if the layout has one, is
 * the expand/collapse arrow - shown only when the text is longer than the collapsed lines, pointing
 * down while collapsed and up while expanded; tapping it toggles like tapping the text.
 */
package com.wangjing.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ExpandableImageView extends ExpandableTextview {
    private ImageView arrow;

    public ExpandableImageView(Context context) {
        super(context);
    }

    public ExpandableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                arrow = (ImageView) child;
                arrow.setOnClickListener(this);
                arrow.setVisibility(GONE);
                break;
            }
        }
    }

    @Override
    void onExpandableChanged(boolean expandable, boolean collapsed) {
        if (arrow != null) {
            arrow.setVisibility(expandable ? VISIBLE : GONE);
            arrow.setRotation(collapsed ? 0f : 180f);
        }
    }
}
