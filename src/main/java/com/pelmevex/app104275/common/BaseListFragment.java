package com.pelmevex.app104275.common;

import android.content.Context;
import android.widget.AbsListView;

import com.pelmevex.app104275.base.BaseFragment2;

/**
 * A list page inside a scrolling header layout: its list scrolls are passed on to the hosting
 * fragment or screen when that implements ScrollHolder.
 */
public abstract class BaseListFragment extends BaseFragment2 {

    public interface ScrollHolder {
        void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int position);
    }

    protected ScrollHolder scrollHolder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof ScrollHolder) {
            scrollHolder = (ScrollHolder) getParentFragment();
        } else if (context instanceof ScrollHolder) {
            scrollHolder = (ScrollHolder) context;
        }
    }

    public abstract void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int position);
}
