package com.pelmevex.app104275.base;

import android.os.Bundle;
import android.view.View;

/**
 * A fragment that loads its data the first time it is shown to the user (or at once when lazy
 * loading is switched off, e.g. a page shown on its own). onLazyHide runs when a shown page is
 * hidden again.
 */
public abstract class BaseLazyFragment extends BaseFragment2 {

    private boolean lazyLoadEnabled = true;
    private boolean viewReady;
    private boolean loaded;
    private boolean shown;

    public void setLazyLoadEnabled(boolean enabled) {
        lazyLoadEnabled = enabled;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        if (!lazyLoadEnabled || getUserVisibleHint()) {
            show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewReady) {
            return;
        }
        if (isVisibleToUser) {
            show();
        } else if (shown) {
            shown = false;
            onLazyHide();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!viewReady) {
            return;
        }
        if (!hidden) {
            show();
        } else if (shown) {
            shown = false;
            onLazyHide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        loaded = false;
        shown = false;
    }

    private void show() {
        shown = true;
        if (!loaded) {
            loaded = true;
            onFirstShown();
        } else {
            onLazyShow();
        }
    }

    /**
     * First time the page is shown; loads its data.
     */
    protected void onFirstShown() {
        onLazyLoad();
    }

    /**
     * Loads the page's data (the first time it is shown).
     */
    protected abstract void onLazyLoad();

    /**
     * The page is shown again.
     */
    protected void onLazyShow() {
    }

    /**
     * The page was hidden.
     */
    protected void onLazyHide() {
    }
}
