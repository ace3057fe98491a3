package com.pelmevex.app104275.wedgit;

import android.content.Context;

/**
 * 功能：从底部弹出的性别选择（两个选项的文字由调用方设置）
 */
public class GenderDialog extends ActionSheetDialog {

    public GenderDialog(Context context) {
        super(context);
    }

    public GenderDialog(Context context, int theme) {
        super(context, theme);
    }
}
