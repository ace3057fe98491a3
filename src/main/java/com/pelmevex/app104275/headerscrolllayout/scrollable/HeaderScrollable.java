package com.pelmevex.app104275.headerscrolllayout.scrollable;

import android.view.View;

/**
 * A page under a scrolling header: getScrollView is the view that scrolls inside the page, which
 * the header layout checks before it scrolls the header back in.
 */
public interface HeaderScrollable {
    View getScrollView();
}
