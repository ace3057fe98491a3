/*
 * Draws a filled, downward-pointing triangle across the whole view: the top edge spans the full
 * width and the tip sits at the bottom centre. The paint stays grey until setColor changes it and
 * redraws.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能：标签下面的小三角形箭头，颜色可设置
 */
public class TriangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TriangleView(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The path is reset on each draw, so the shape follows the current size instead of adding
        // to the previous outline.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width / 2f, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
