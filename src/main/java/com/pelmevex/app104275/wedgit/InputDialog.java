/*
 * Shows a dialog, built once from dialog_input, with a text field and two buttons, and keeps
 * references to all three. The confirm button gets no listener here, so a caller attaches one
 * through getConfirmButton and reads getInputText inside it. showInfo resets and shows the dialog.
 */
package com.pelmevex.app104275.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelmevex.app104275.R;

/**
 * 功能：带输入框的对话框（拒绝入群时填写理由）
 * <p>
 * Cancel dismisses until a caller sets its own listener on it.
 */
public class InputDialog extends Dialog {

    private EditText inputView;
    private Button confirmButton;
    private Button cancelButton;

    public InputDialog(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null, false);
        setContentView(view);
        // The casts assume these ids are an EditText and two Buttons in dialog_input.
        inputView = (EditText) view.findViewById(R.id.et_input_content);
        confirmButton = (Button) view.findViewById(R.id.btn_input_ok);
        cancelButton = (Button) view.findViewById(R.id.btn_input_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 清空输入框，设置两个按钮的文字并显示
     */
    public void showInfo(String confirmText, String cancelText) {
        // Clearing first keeps a reused dialog from showing the reason typed last time.
        inputView.setText("");
        // A null or empty label leaves the button's current text, so a label from an earlier call
        // stays.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        show();
    }

    public String getInputText() {
        // Trimmed, so an input of only spaces comes back as "".
        return inputView.getText().toString().trim();
    }

    public EditText getInputView() {
        return inputView;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
