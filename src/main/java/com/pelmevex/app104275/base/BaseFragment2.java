package com.pelmevex.app104275.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelmevex.app104275.wedgit.EmptyStateView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. The view is the layout from getLayoutId() with an EmptyStateView
 * (loadingView) laid over it; fields are bound with ButterKnife, then registerBus() and init() run
 * once. init() runs initView() and initData() unless a fragment overrides it.
 * Tab fragments (RetainLazyFragment) implement initView() as "show the page again from the top,
 * refreshed": that is what re-tapping their tab (onReselected) does.
 */
public abstract class BaseFragment2 extends Fragment {

    protected Context context;
    protected EmptyStateView loadingView;
    private View rootView;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(getLayoutId(), container, false);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new EmptyStateView(context);
        frame.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = frame;
        unbinder = ButterKnife.bind(this, frame);
        registerBus();
        init();
        return frame;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The fragment's whole view (layout plus loading view).
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Hook for fragments that subscribe to the event bus for their whole view life.
     */
    protected void registerBus() {
    }

    /**
     * One-time set-up after the views are bound.
     */
    protected void init() {
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * The fragment's tab was tapped again while shown.
     */
    public void onReselected() {
        initView();
    }

    /**
     * Scrolls the fragment's list back to the top (list fragments override it).
     */
    public void scrollToTop() {
    }

    /**
     * Scrolls back to the top and reloads; by default only scrolls.
     */
    public void scrollToTopAndRefresh() {
        scrollToTop();
    }

    /**
     * Lets the content under the loading view show through it.
     */
    protected void makeTransparent() {
        if (loadingView != null) {
            loadingView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
