/*
 * Inflates dialog_message in the constructor and keeps its title, content and button views, which
 * the setters and getters act on directly; showInfo fills all three texts and then shows the
 * dialog.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app104275.R;

/**
 * 功能：只有一个按钮的提示框：标题（可无）、内容、确定按钮
 * <p>
 * The with* setters return the dialog, so it can be set up in one chain from create(). The
 * button dismisses the dialog until setOnConfirmClickListener replaces that. An empty title hides
 * the title line; an empty button text keeps the default.
 */
public class MessageDialog extends Dialog {

    /**
     * Protected, so subclasses can use the context passed to the constructor.
     */
    protected Context context;
    private TextView titleView;
    private TextView messageView;
    private Button confirmButton;

    public static MessageDialog create(Context context) {
        return new MessageDialog(context);
    }

    public MessageDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null, false);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.tv_message_title);
        messageView = (TextView) view.findViewById(R.id.tv_message_content);
        confirmButton = (Button) view.findViewById(R.id.btn_message_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public MessageDialog withTitle(String title) {
        titleView.setText(title);
        // A null or empty title hides the line with GONE, so the content moves up; a later
        // non-empty title shows it again.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog withContent(String content) {
        messageView.setText(content);
        return this;
    }

    public MessageDialog withContentColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    public MessageDialog withConfirmText(String text) {
        // A null or empty text keeps what the button already shows, so showInfo with a null button
        // text leaves the layout's default.
        if (!TextUtils.isEmpty(text)) {
            confirmButton.setText(text);
        }
        return this;
    }

    public MessageDialog withConfirmColor(int color) {
        confirmButton.setTextColor(color);
        return this;
    }

    public MessageDialog setOnConfirmClickListener(View.OnClickListener listener) {
        // This replaces the default dismiss handler, so a listener that should close the dialog
        // must call dismiss itself.
        confirmButton.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置标题、内容、按钮文字并显示
     */
    public void showInfo(String title, String content, String confirmText) {
        // A null title here hides the title line, because withTitle treats it as empty.
        withTitle(title).withContent(content).withConfirmText(confirmText);
        show();
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public TextView getMessageView() {
        return messageView;
    }
}
