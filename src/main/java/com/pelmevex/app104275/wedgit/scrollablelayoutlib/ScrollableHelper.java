package com.pelmevex.app104275.wedgit.scrollablelayoutlib;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Knows which list scrolls under a ScrollableLayout's header (the current page's list) and
 * whether that list is scrolled to its top.
 */
public class ScrollableHelper {

    private ScrollableContainer scrollableContainer;

    /**
     * A page whose list scrolls under the header.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setScrollableChild(ScrollableContainer container) {
        this.scrollableContainer = container;
    }

    /**
     * True when there is no list or the list cannot scroll further up.
     */
    public boolean isTop() {
        View view = scrollableContainer == null ? null : scrollableContainer.getScrollableView();
        return view == null || !ViewCompat.canScrollVertically(view, -1);
    }
}
