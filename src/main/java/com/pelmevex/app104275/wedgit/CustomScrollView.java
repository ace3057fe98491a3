package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 功能：滑动到底部时回调的 ScrollView（排行榜加载更多）
 * <p>
 * The listener hears true when the content's bottom edge is reached and false when the view
 * scrolls back up from it; each change is reported once.
 */
public class CustomScrollView extends ScrollView {

    private OnScrollToBottomListener listener;
    private boolean atBottom;

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean isBottom);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        boolean bottom = t + getHeight() >= child.getHeight() + getPaddingBottom();
        if (bottom != atBottom) {
            atBottom = bottom;
            if (listener != null) {
                listener.onScrollToBottom(bottom);
            }
        }
    }
}
