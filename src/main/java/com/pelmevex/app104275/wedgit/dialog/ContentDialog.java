/*
 * Shows one "copy" label in a dialog that closes on an outside touch. Tapping the label puts the
 * given content on the clipboard as plain text, shows a short toast, and closes the dialog.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：长按内容时弹出，点“复制”把内容复制到剪贴板
 */
public class ContentDialog extends Dialog {

    public ContentDialog(final Context context, final String content) {
        super(context, R.style.DialogTheme);
        TextView copyView = new TextView(context);
        copyView.setText("复制");
        copyView.setGravity(Gravity.CENTER);
        copyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        copyView.setTextColor(Color.parseColor("#333333"));
        copyView.setBackgroundColor(Color.WHITE);
        // 80 dp of padding on each side widens the dialog well beyond its short label.
        int padH = ScreenUtil.dp2px(context, 80);
        int padV = ScreenUtil.dp2px(context, 15);
        copyView.setPadding(padH, padV, padH, padV);
        setContentView(copyView);
        setCanceledOnTouchOutside(true);
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Without a clipboard service the copy and the toast are skipped, but the dialog
                // still closes.
                if (clipboard != null) {
                    // "content" is only the clip's label; the copied text is the string passed to
                    // the constructor.
                    clipboard.setPrimaryClip(ClipData.newPlainText("content", content));
                    Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                }
                dismiss();
            }
        });
    }
}
