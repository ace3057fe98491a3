/*
 * Keeps one Matrix that onDraw applies over the Fresco image. Three paths change it: pinch and
 * double tap go through zoomBy, and a drag translates it directly. Each path ends in fixBounds,
 * which maps the fitted picture rect through the matrix and centres or clamps it in the view.
 * scale mirrors the matrix's zoom so gestures can test it, and onTouchEvent feeds both detectors
 * and tells the parent whether it may take the gesture.
 */
package com.pelmevex.app104275.activity.photo.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 功能：可缩放的 Fresco 图片（看图页）
 * <p>
 * Pinch zooms between 1x and 3x, a double tap switches between 1x and 2x, a drag moves a zoomed
 * image within its bounds, and a single tap goes to the PhotoTapListener. setImageSize gives the
 * picture's size once it is known, so its fitted area (centred, aspect kept) sets the drag bounds.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    /**
     * Holds only scale and translation; it starts as the identity and is reset whenever the scale
     * returns to 1x.
     */
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private int imageWidth;
    private int imageHeight;
    /**
     * Kept apart from the matrix so the zoom limits can be checked without reading matrix values;
     * zoomBy keeps it within MIN_SCALE..MAX_SCALE.
     */
    private float scale = 1f;
    private PhotoTapListener photoTapListener;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is what lets GestureDetector go on to report the
                // taps, double taps and scrolls that follow.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    // Sends fractions of the view size, so a tap at x = 270 in a 1080-wide view
                    // gives 0.25; Math.max(1, ...) avoids dividing by zero before layout.
                    photoTapListener.onPhotoTap(PhotoDraweeView.this, e.getX() / Math.max(1, getWidth()),
                            e.getY() / Math.max(1, getHeight()));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x the view goes to 2x, otherwise back to 1x; at 1.5x the factor passed is
                // 2 / 1.5 ≈ 1.33, centred on the tap point.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x a drag changes nothing and returns false.
                if (scale > MIN_SCALE) {
                    // GestureDetector gives distance as the old position minus the new one, so the
                    // negation moves the picture along with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    fixBounds();
                    invalidate();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * Call this once the decoded size is known; it re-runs fixBounds so the current zoom is
     * re-centred against the fitted area instead of the whole view.
     */
    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        fixBounds();
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the new scale to 1..3 and rescales the factor to what is actually applied: at
        // 2.5x a pinch factor of 1.6 would reach 4x, so target becomes 3 and factor 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, focusX, focusY);
        // Exact equality holds because the clamp assigns MIN_SCALE itself; the reset clears any
        // leftover translation, so 1x is always the plain, unshifted picture.
        if (scale == MIN_SCALE) {
            matrix.reset();
        }
        fixBounds();
        invalidate();
    }

    /**
     * The shown picture area: the view, or the fitted picture inside it when its size is known.
     */
    private void baseRect(RectF rect) {
        float width = getWidth();
        float height = getHeight();
        if (imageWidth > 0 && imageHeight > 0 && width > 0 && height > 0) {
            // Fits the picture while keeping its aspect: a 2000x1000 picture in a 1000x1500 view
            // gives fit 0.5, an area of 1000x500 with 500 px left above and below.
            float fit = Math.min(width / imageWidth, height / imageHeight);
            float w = imageWidth * fit;
            float h = imageHeight * fit;
            rect.set((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f);
        } else {
            rect.set(0, 0, width, height);
        }
    }

    private void fixBounds() {
        baseRect(imageRect);
        matrix.mapRect(imageRect);
        float dx = 0;
        float dy = 0;
        // On each axis, a picture no larger than the view is centred, and a larger one is pulled
        // back so no gap shows at an edge; for example, a left edge at 40 gives dx = -40.
        if (imageRect.width() <= getWidth()) {
            dx = getWidth() / 2f - imageRect.centerX();
        } else if (imageRect.left > 0) {
            dx = -imageRect.left;
        } else if (imageRect.right < getWidth()) {
            dx = getWidth() - imageRect.right;
        }
        if (imageRect.height() <= getHeight()) {
            dy = getHeight() / 2f - imageRect.centerY();
        } else if (imageRect.top > 0) {
            dy = -imageRect.top;
        } else if (imageRect.bottom < getHeight()) {
            dy = getHeight() - imageRect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector runs first, so a pinch has already updated scale when the check below
        // reads it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Lets the pager turn the page when the picture is not zoomed.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > MIN_SCALE || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring the canvas keeps the zoom matrix from affecting anything drawn
        // after this view.
        int saveCount = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
