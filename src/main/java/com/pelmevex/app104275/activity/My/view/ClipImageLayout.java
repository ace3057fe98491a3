/*
 * Places an ImageView, scaled by one shared Matrix, under an overlay view that dims everything
 * except a square frame. Drag and pinch gestures change the matrix. After each change,
 * keepOverFrame scales and shifts the picture so it fully covers the frame. setImageBitmap resets
 * the matrix through fitToFrame once the layout has a width. clip() draws the bitmap with the same
 * matrix into a bitmap the size of the frame, offset by the frame's corner, which yields what the
 * user sees inside the frame.
 */
package com.pelmevex.app104275.activity.My.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Crop area for avatars and group pictures: the picture can be moved and pinch-zoomed under a
 * square frame (the width minus a margin on each side, centred); outside the frame the screen is
 * dimmed. clip() returns what lies inside the frame. The picture never leaves a gap inside the
 * frame: it is at least as large as the frame and is kept over it.
 */
public class ClipImageLayout extends FrameLayout {

    private final ImageView imageView;
    private final BorderView borderView;
    /**
     * The only transform of the picture. Gestures change it, and clip() reuses it, so the saved
     * crop matches the screen.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * 20dp in pixels; for example, at density 3 it is 60px on each side of the frame.
     */
    private final int horizontalPadding;
    private Bitmap bitmap;
    private float lastX;
    private float lastY;
    /**
     * True only during a one-finger gesture; a second finger clears it until the next ACTION_DOWN.
     */
    private boolean dragging;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = (int) (20 * context.getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        borderView = new BorderView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(borderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepOverFrame();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // Fitting needs the view's size. Before layout the width is 0, so the fit is posted to run
        // later; if the width is still 0 then, fitToFrame just returns.
        if (getWidth() > 0) {
            fitToFrame();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    fitToFrame();
                }
            });
        }
    }

    /**
     * The part of the picture inside the frame, as a square bitmap of the frame's size.
     */
    public Bitmap clip() {
        RectF frame = frameRect();
        // The int casts truncate the frame's size; for a frame 960.0 wide the result is 960×960.
        Bitmap result = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Moves the frame's top-left corner to the bitmap's origin, so drawing with the screen
        // matrix lands exactly the framed part inside the result.
        canvas.translate(-frame.left, -frame.top);
        // With no picture set, a transparent bitmap of the frame's size is returned.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }

    private RectF frameRect() {
        // For example, a 1080×1920 view with 60px padding gives a 960px square with top (1920 −
        // 960) / 2 = 480, so the frame is (60, 480, 1020, 1440).
        float size = getWidth() - 2 * horizontalPadding;
        float top = (getHeight() - size) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + size, top + size);
    }

    private void fitToFrame() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        RectF frame = frameRect();
        // The larger of the two ratios makes the picture cover the frame in both directions. A
        // 2000×1000 bitmap in a 960 frame gets max(0.48, 0.96) = 0.96 and becomes 1920×960.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        // Centres the scaled picture in the view, which also centres it on the frame, because the
        // frame is centred horizontally and vertically. The 1920×960 example moves by (−420, 480).
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        imageView.setImageMatrix(matrix);
    }

    private void keepOverFrame() {
        if (bitmap == null) {
            return;
        }
        RectF frame = frameRect();
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // mapRect turns the bitmap's bounds into its current on-screen bounds under the matrix.
        matrix.mapRect(image);
        // If a pinch made the picture smaller than the frame, it is scaled back up around the
        // frame's centre and its bounds are mapped again.
        if (image.width() < frame.width() || image.height() < frame.height()) {
            float grow = Math.max(frame.width() / image.width(), frame.height() / image.height());
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
        }
        float dx = 0;
        float dy = 0;
        // After the resize the picture is at least as wide as the frame, so at most one side can
        // be inside it. For example, a left edge at 100 with the frame at 60 gives dx = −40.
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, including the ones that start and end a
        // pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning stops while a pinch is in progress, so the two gestures never move the
                // picture together.
                if (dragging && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepOverFrame();
                }
                // The last position is updated even when not panning, so the picture does not jump
                // when panning resumes.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Consuming every event keeps the whole gesture stream coming to this view.
        return true;
    }

    /**
     * Dims everything but the frame and draws the frame's border.
     */
    private class BorderView extends View {
        private final Paint shadePaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BorderView(Context context) {
            super(context);
            // Black with alpha 0xAA, so the picture stays partly visible outside the frame.
            shadePaint.setColor(Color.argb(0xAA, 0, 0, 0));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF frame = frameRect();
            Path shade = new Path();
            // With EVEN_ODD, the frame's area lies inside both rectangles and is left unfilled, so
            // only the part outside the frame is dimmed.
            shade.setFillType(Path.FillType.EVEN_ODD);
            shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            shade.addRect(frame, Path.Direction.CW);
            canvas.drawPath(shade, shadePaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
