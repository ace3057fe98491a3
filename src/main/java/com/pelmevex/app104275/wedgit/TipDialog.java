/*
 * Shows a dialog with only a message and a confirm button, built on MessageDialog by passing an
 * empty title.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;

import com.pelmevex.app104275.wedgit.dialog.MessageDialog;

/**
 * 功能：没有标题的提示框，一段文字加一个按钮
 */
public class TipDialog extends MessageDialog {

    public TipDialog(Context context) {
        super(context);
    }

    /**
     * 设置文字和按钮文字（不显示）
     */
    public void setContent(String content, String confirmText) {
        withTitle("").withContent(content).withConfirmText(confirmText);
    }

    /**
     * 设置文字和按钮文字并显示
     */
    public void showInfo(String content, String confirmText) {
        // The content is set before show, so the dialog opens with the new text already in place.
        setContent(content, confirmText);
        show();
    }
}
