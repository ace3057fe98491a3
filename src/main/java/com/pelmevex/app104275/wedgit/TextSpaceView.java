package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 功能：字与字之间可以加间距的 TextView（主题分类标签）
 * <p>
 * setSpacing(n) puts n spaces' worth of letter spacing (n / 10 em) between characters.
 */
public class TextSpaceView extends AppCompatTextView {

    private float spacing;

    public TextSpaceView(Context context) {
        super(context);
    }

    public TextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        setLetterSpacing(spacing / 10f);
    }

    public float getSpacing() {
        return spacing;
    }
}
