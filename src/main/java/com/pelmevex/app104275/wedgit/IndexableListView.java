package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 功能：右侧带字母索引条的 ListView（选择联系人、国家区号）
 * <p>
 * The letters come from the adapter's SectionIndexer. Touching or dragging over the bar jumps the
 * list to that section. The bar is drawn only while fast scroll is enabled and the adapter has
 * sections.
 */
public class IndexableListView extends ListView {

    private boolean indexEnabled;
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float barWidth;
    private boolean touchingBar;

    public IndexableListView(Context context) {
        super(context);
        init(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        letterPaint.setColor(Color.parseColor("#666666"));
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
        barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
    }

    /**
     * Turns the letter bar on instead of the platform fast-scroll thumb.
     */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        indexEnabled = enabled;
        invalidate();
    }

    @Override
    public boolean isFastScrollEnabled() {
        return indexEnabled;
    }

    private SectionIndexer getIndexer() {
        Adapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    private Object[] getSections() {
        SectionIndexer indexer = getIndexer();
        Object[] sections = indexer == null ? null : indexer.getSections();
        return sections == null ? new Object[0] : sections;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Object[] sections = getSections();
        if (!indexEnabled || sections.length == 0) {
            return;
        }
        float top = getPaddingTop();
        float itemHeight = (getHeight() - top - getPaddingBottom()) / (float) sections.length;
        float x = getWidth() - barWidth / 2f;
        for (int i = 0; i < sections.length; i++) {
            float y = top + itemHeight * i + itemHeight / 2f - (letterPaint.descent() + letterPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(sections[i]), x, y, letterPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (indexEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() >= getWidth() - barWidth
                && getSections().length > 0) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!indexEnabled || getSections().length == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getX() >= getWidth() - barWidth) {
                    touchingBar = true;
                    jumpTo(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchingBar) {
                    jumpTo(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchingBar) {
                    touchingBar = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void jumpTo(float y) {
        SectionIndexer indexer = getIndexer();
        Object[] sections = getSections();
        float top = getPaddingTop();
        float itemHeight = (getHeight() - top - getPaddingBottom()) / (float) sections.length;
        int section = (int) ((y - top) / itemHeight);
        section = Math.max(0, Math.min(sections.length - 1, section));
        int position = indexer.getPositionForSection(section);
        if (position >= 0) {
            setSelection(position + getHeaderViewsCount());
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        invalidate();
    }
}
