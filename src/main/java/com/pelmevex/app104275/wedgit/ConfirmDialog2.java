package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 功能：带标题的确认对话框（标题、内容、左边的确定按钮、右边的取消按钮）
 * <p>
 * The third text goes on the left (confirm) button, the fourth on the right (cancel) button.
 */
public class ConfirmDialog2 extends ConfirmDialog {

    public ConfirmDialog2(Context context) {
        super(context);
    }

    /**
     * 设置标题、内容和两个按钮的文字并显示。An empty title hides the title line.
     */
    public void showInfo(String title, String content, String confirmText, String cancelText) {
        setTitleText(title);
        showInfo(content, confirmText, cancelText);
    }

    /**
     * Single button, no title.
     */
    @Override
    public void showInfo(String content, String confirmText) {
        setTitleText("");
        super.showInfo(content, confirmText);
    }

    private void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentView() {
        return messageView;
    }
}
