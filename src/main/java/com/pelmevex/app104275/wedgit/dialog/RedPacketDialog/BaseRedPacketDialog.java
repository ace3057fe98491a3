/*
 * Gives red packet dialog fragments a common lifecycle: a title-less themed style, inflation of
 * the subclass layout, view binding, and three setup hooks called in a fixed order once per
 * created view. Subclasses may use rootView and bound fields inside the hooks because both are set
 * before the first hook runs.
 */
package com.pelmevex.app104275.wedgit.dialog.RedPacketDialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelmevex.app104275.R;

/**
 * 红包弹窗的基类（DialogFragment）：加载 getLayoutId 的布局、绑定视图，然后依次调用
 * initProgressDialog、bindClickListeners、onInit
 */
public abstract class BaseRedPacketDialog extends DialogFragment {

    private Unbinder unbinder;
    /**
     * The inflated layout, set before the init hooks run.
     */
    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style has to be in place before the fragment creates its
        // dialog.
        setStyle(STYLE_NO_TITLE, R.style.RedPacketDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        rootView = view;
        unbinder = ButterKnife.bind(this, view);
        initProgressDialog();
        bindClickListeners();
        onInit();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initProgressDialog();

    protected abstract void bindClickListeners();

    protected abstract void onInit();
}
