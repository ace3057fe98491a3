/*
 * Stand-in for the vendor's ExpandableTextview (com.wangjing.expandablelayout, an in-house module
 * that is not published). A vertical layout around a TextView - the first TextView child of the
 * inflated layout, or one it adds itself - that shows at most MAX_COLLAPSED_LINES lines of a long
 * text until tapped, then the whole text; tapping again collapses it. In a list, setText(text,
 * collapsedStatus, position) restores and records each row's state in the caller's array. Texts
 * that fit are shown whole and do not react to taps.
 */
package com.wangjing.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextview extends LinearLayout implements View.OnClickListener {
    static final int MAX_COLLAPSED_LINES = 3;

    TextView textView;
    private boolean collapsed = true;
    private boolean relayout;
    private boolean expandable;
    private SparseBooleanArray collapsedStatus;
    private int position;

    public ExpandableTextview(Context context) {
        this(context, null);
    }

    public ExpandableTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findTextView();
    }

    private void findTextView() {
        if (textView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                textView = (TextView) getChildAt(i);
                break;
            }
        }
        if (textView == null) {
            textView = new TextView(getContext());
            addView(textView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        textView.setOnClickListener(this);
    }

    public void setText(CharSequence text) {
        findTextView();
        relayout = true;
        textView.setText(text);
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        collapsed = collapsedStatus.get(position, true);
        setText(text);
    }

    public CharSequence getText() {
        return textView == null ? "" : textView.getText();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /** Called after measuring with whether the text needs more than the collapsed lines. */
    void onExpandableChanged(boolean expandable, boolean collapsed) {
    }

    @Override
    public void onClick(View v) {
        if (!expandable) {
            return;
        }
        collapsed = !collapsed;
        if (collapsedStatus != null) {
            collapsedStatus.put(position, collapsed);
        }
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout || textView == null || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        expandable = textView.getLineCount() > MAX_COLLAPSED_LINES;
        onExpandableChanged(expandable, collapsed);
        if (expandable && collapsed) {
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
