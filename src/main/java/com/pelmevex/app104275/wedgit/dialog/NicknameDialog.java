/*
 * Shows a one-line text box under a fixed title for editing a nickname. Only the cancel button is
 * wired here, and it closes the box. The caller reads the text through getEditText and attaches
 * its own click handling to the view returned by getConfirmView.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app104275.R;

/**
 * 功能：修改昵称的输入框，确定按钮由调用方处理，取消关闭
 */
public class NicknameDialog extends Dialog {

    private EditText editText;
    private TextView confirmView;

    public NicknameDialog(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null, false);
        setContentView(view);
        TextView titleView = (TextView) view.findViewById(R.id.tv_input_title);
        titleView.setText("修改昵称");
        titleView.setVisibility(View.VISIBLE);
        editText = (EditText) view.findViewById(R.id.et_input_content);
        editText.setSingleLine();
        // No listener is set on the confirm view here, so tapping it does nothing until the caller
        // adds one.
        confirmView = (TextView) view.findViewById(R.id.btn_input_ok);
        view.findViewById(R.id.btn_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getConfirmView() {
        return confirmView;
    }
}
