/*
 * Base DialogFragment whose view is a new FrameLayout holding the subclass layout with an
 * EmptyStateView on top. ButterKnife binds the layout, then initViews, initData and initListeners
 * run. All of this sits in one try block; on an exception the trace is printed and the returned
 * view may be null. onStart hands the dialog to configureDialog before the superclass starts it.
 */
package com.pelmevex.app104275.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.EmptyStateView;

public abstract class BaseFragment extends DialogFragment {
    private EmptyStateView loadingView;
    private Unbinder unbinder;

    /**
     * Subclasses reach the overlay through this getter, for example to show or hide it.
     */
    protected EmptyStateView getLoadingView() {
        return loadingView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = null;
        try {
            View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);
            loadingView = new EmptyStateView(getContext());
            frameLayout = new FrameLayout(getContext());
            frameLayout.addView(view);
            frameLayout.addView(loadingView);
            unbinder = ButterKnife.bind(this, view);
            initViews();
            initData();
            initListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return frameLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        // configureDialog runs before super.onStart, where DialogFragment shows the dialog. When
        // the fragment is embedded rather than shown as a dialog, getDialog returns null and
        // configureDialog receives null.
        Dialog d = getDialog();
        configureDialog(d);
        super.onStart();
    }

    protected abstract void configureDialog(Dialog d);

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();
}
