/*
 * Shows up to three cards from an Adapter stacked on each other, the later ones smaller and lower,
 * and lets the top card be dragged sideways. showCards rebuilds all children from topPosition
 * whenever the position or the adapter data changes. Horizontal drags are taken from the children
 * in onInterceptTouchEvent and handled in onTouchEvent; throwTopCard advances topPosition and
 * reports to the listener.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 功能：交友卡片：一叠卡片，最上面一张可以左右拖走（右边喜欢，左边跳过）
 * <p>
 * Cards come from an Adapter, top card first. A drag past a third of the width throws the card
 * out and shows the next one; a shorter drag springs back. swipeLeft / swipeRight throw the top
 * card by code. The listener hears each thrown card and when none is left.
 */
public class DragCardsView extends FrameLayout {

    private static final int VISIBLE_CARDS = 3;

    private Adapter adapter;
    /**
     * Adapter position of the top card; cards before it have been thrown. Reset only by
     * setAdapter, so data changes keep the current position.
     */
    private int topPosition;
    private CardSwipeListener listener;
    private float downX;
    private float downY;

    public interface CardSwipeListener {
        void onCardSwiped(int position, boolean toRight);

        void onCardsEmpty();
    }

    /**
     * Any data change rebuilds the stack from the current top position.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCards();
        }
    };

    public DragCardsView(Context context) {
        super(context);
    }

    public DragCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardSwipeListener(CardSwipeListener listener) {
        this.listener = listener;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        topPosition = 0;
        adapter.registerDataSetObserver(observer);
        showCards();
    }

    private void showCards() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Example: 10 items with topPosition 8 show positions 8 and 9 only; once topPosition
        // reaches the count the view is empty.
        int last = Math.min(adapter.getCount(), topPosition + VISIBLE_CARDS);
        // Added bottom first, so the top card is the last child and drawn on top.
        for (int i = last - 1; i >= topPosition; i--) {
            // Passes no view to reuse, so each rebuild gets fresh views without any leftover drag
            // offset or rotation.
            View card = adapter.getView(i, null, this);
            // Depth 1 is scaled to 0.95 and moved down 20 px, depth 2 to 0.9 and 40 px, so the
            // lower cards peek out below the top one.
            int depth = i - topPosition;
            card.setScaleX(1f - depth * 0.05f);
            card.setScaleY(1f - depth * 0.05f);
            card.setTranslationY(depth * 20);
            addView(card);
        }
    }

    private View getTopCard() {
        // The top card is the last child because showCards adds it last.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void swipeLeft() {
        throwTopCard(false);
    }

    public void swipeRight() {
        throwTopCard(true);
    }

    private void throwTopCard(boolean toRight) {
        if (adapter == null || topPosition >= adapter.getCount()) {
            return;
        }
        // The position is saved before advancing so the listener hears the card that was thrown,
        // while the stack already shows the next one.
        int position = topPosition;
        topPosition++;
        showCards();
        if (listener != null) {
            listener.onCardSwiped(position, toRight);
            // Reported right after the last card goes, and only when a listener is set.
            if (topPosition >= adapter.getCount()) {
                listener.onCardsEmpty();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used so the values do not shift as the card moves under
            // the finger.
            downX = ev.getRawX();
            downY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Takes the gesture from a child only once the move is more horizontal than vertical;
            // vertical moves stay with the children.
            return Math.abs(ev.getRawX() - downX) > Math.abs(ev.getRawY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View card = getTopCard();
        if (card == null) {
            return false;
        }
        // When a child took the down event, downX comes from onInterceptTouchEvent.
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(dx);
                // Tilt grows with the drag: 450 px on a 900 px wide view gives 10 degrees; the max
                // with 1 avoids dividing by zero before layout.
                card.setRotation(dx / Math.max(1, getWidth()) * 20f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The threshold is a third of the width, 300 px on a 900 px view; the sign of dx
                // picks the side.
                if (Math.abs(dx) > getWidth() / 3f) {
                    throwTopCard(dx > 0);
                } else {
                    // A short drag springs the card back to its resting place over 200 ms.
                    card.animate().translationX(0).rotation(0).setDuration(200).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
