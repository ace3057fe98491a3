/*
 * Confirmation dialog built from the dialog_confirm layout, showing a message with a confirm and a
 * cancel button, or the confirm button alone. The views are looked up once in the constructor and
 * kept in protected fields for subclasses; showInfo fills them and shows the dialog, so the same
 * instance can be shown again with new text.
 */
package com.pelmevex.app104275.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app104275.R;

/**
 * 功能：确认对话框，一段提示文字加 确定 / 取消 两个按钮（或只有一个按钮）
 * <p>
 * Both buttons dismiss the dialog until a caller sets its own listener on them through
 * getConfirmButton / getCancelButton.
 */
public class ConfirmDialog extends Dialog {

    protected Context context;
    protected TextView titleView;
    protected TextView messageView;
    protected Button confirmButton;
    protected Button cancelButton;
    private View buttonDivider;

    public ConfirmDialog(Context context) {
        // Uses the app's DialogTheme style.
        this(context, R.style.DialogTheme);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null, false);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.tv_confirm_title);
        messageView = (TextView) view.findViewById(R.id.tv_confirm_content);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm_ok);
        cancelButton = (Button) view.findViewById(R.id.btn_confirm_cancel);
        buttonDivider = view.findViewById(R.id.v_confirm_divider);

        // One shared listener so either button closes the dialog by default; a caller that sets
        // its own listener through the getters replaces this one and must dismiss the dialog
        // itself.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        confirmButton.setOnClickListener(dismissListener);
        cancelButton.setOnClickListener(dismissListener);
    }

    /**
     * 设置提示文字和两个按钮的文字并显示。An empty button text keeps the button's default text.
     */
    public void showInfo(String message, String confirmText, String cancelText) {
        messageView.setText(message);
        setButtonText(confirmButton, confirmText);
        setButtonText(cancelButton, cancelText);
        // The one-button form hides the cancel button and divider, so they are shown again here in
        // case this dialog was last used that way.
        cancelButton.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
        show();
    }

    /**
     * 只有一个按钮的提示
     */
    public void showInfo(String message, String confirmText) {
        messageView.setText(message);
        setButtonText(confirmButton, confirmText);
        cancelButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        show();
    }

    /**
     * An empty or null text leaves the button's current text, which after an earlier showInfo is
     * that call's text rather than the layout's.
     */
    protected void setButtonText(Button button, String text) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public TextView getMessageView() {
        return messageView;
    }
}
