/*
 * Reuses the shared input layout as a page-jump box: a titled single-line field restricted to
 * numbers, plus a note line for the page count. It attaches no listeners at all. The caller must
 * therefore wire both buttons, including dismissal, through the getters, and must fill the note
 * view itself.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app104275.R;

/**
 * 功能：帖子详情的跳页框：输入页码，下面显示当前页 / 总页数
 * <p>
 * Both buttons are handled by the caller.
 */
public class PageJumpDialog extends Dialog {

    private EditText inputView;
    private TextView pageView;
    private Button confirmButton;
    private Button cancelButton;

    public PageJumpDialog(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null, false);
        setContentView(view);
        TextView titleView = (TextView) view.findViewById(R.id.tv_input_title);
        titleView.setText("跳转到");
        titleView.setVisibility(View.VISIBLE);
        inputView = (EditText) view.findViewById(R.id.et_input_content);
        // The number input type brings up a digit keyboard; the text is still a string that the
        // caller must parse.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputView.setSingleLine();
        // The note line is made visible here; its text is left to the caller.
        pageView = (TextView) view.findViewById(R.id.tv_input_note);
        pageView.setVisibility(View.VISIBLE);
        confirmButton = (Button) view.findViewById(R.id.btn_input_ok);
        cancelButton = (Button) view.findViewById(R.id.btn_input_cancel);
    }

    public EditText getInputView() {
        return inputView;
    }

    public TextView getPageView() {
        return pageView;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
