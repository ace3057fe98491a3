package com.pelmevex.app104275.wedgit.camera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 功能：视频编辑预览用的 GLSurfaceView，自身不处理点击
 * <p>
 * Touches are handed on by the screen (to the filter swipe); performClick only reports the click
 * to accessibility and listeners, so a tap does nothing else on the preview.
 */
public class UnClickGLSurfaceView extends GLSurfaceView {

    public UnClickGLSurfaceView(Context context) {
        super(context);
        setClickable(false);
    }

    public UnClickGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
