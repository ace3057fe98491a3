/*
 * Wraps a ConfirmDialog in a DialogFragment so the fragment manager owns it and rebuilds it after
 * recreation. The cancel button is hidden, leaving a single button.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pelmevex.app104275.wedgit.ConfirmDialog;

/**
 * 功能：帖子打赏说明框（DialogFragment），一个按钮关闭
 */
public class RewardDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.getMessageView().setText("喜欢这篇内容，可以打赏支持作者");
        dialog.getCancelButton().setVisibility(android.view.View.GONE);
        return dialog;
    }
}
