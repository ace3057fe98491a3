/*
 * Draws each burst in its own onDraw from a snapshot of the target view, so the target can be
 * hidden while its pixels move. Each explode call adds an Explosion to a shared list and starts
 * its own animator. Every animation frame writes that explosion's progress and redraws the whole
 * layer. The end callback removes the explosion, frees its bitmap and makes the target visible
 * again. Several bursts can run at once because onDraw walks the whole list.
 */
package com.pelmevex.app104275.activity.Forum.explosion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A transparent layer over the whole screen that makes a view burst into pieces: the view's
 * picture is cut into a grid of particles that fly apart and fade out while the view itself is
 * hidden. The view is shown again when the burst ends (its list row is rebound right after).
 */
public class ExplosionField extends View {

    /**
     * Length of each burst in milliseconds.
     */
    private static final long DURATION = 480;
    /**
     * Pieces per side: the snapshot is cut into 12 × 12 = 144 particles, each with its own offset.
     */
    private static final int GRID = 12;

    private final List<Explosion> explosions = new ArrayList<>();
    /**
     * Reused across explode calls; it is filled and read within a single call.
     */
    private final int[] location = new int[2];
    private final Random random = new Random();

    public ExplosionField(Activity activity) {
        super(activity);
        // Attaches itself at full size to the activity's content frame. Because it is added after
        // the content, it is drawn above it.
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ExplosionField(Context context) {
        // Builds the view without attaching it anywhere, so explode places bursts relative to
        // wherever this view ends up.
        super(context);
    }

    /**
     * Bursts the given view. Views not laid out yet are left alone.
     */
    public void explode(final View view) {
        // A view with zero width or height has nothing to draw, and Bitmap.createBitmap rejects a
        // zero size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The snapshot is taken before the view is hidden, so it holds what the user saw.
        view.draw(new Canvas(bitmap));
        Rect bounds = new Rect();
        view.getLocationOnScreen(location);
        int[] own = new int[2];
        getLocationOnScreen(own);
        // Both positions are on-screen, so their difference puts the view into this layer's
        // coordinates. Example: a view at (100, 500) on screen with the layer at (0, 80) gives
        // bounds from (100, 420) to (100 + width, 420 + height).
        bounds.set(location[0] - own[0], location[1] - own[1],
                location[0] - own[0] + view.getWidth(), location[1] - own[1] + view.getHeight());

        final Explosion explosion = new Explosion(bitmap, bounds);
        explosions.add(explosion);
        // Made invisible rather than gone, so the surrounding layout does not shift during the
        // burst.
        view.setVisibility(View.INVISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Goes from 0 to 1 over DURATION. invalidate makes onDraw repaint every running
                // explosion at its current progress.
                explosion.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removed from the list before its bitmap is recycled, so the invalidate below
                // redraws without it and no later frame draws the recycled bitmap.
                explosions.remove(explosion);
                explosion.bitmap.recycle();
                view.setVisibility(View.VISIBLE);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bursts are drawn in the order they started, so a later burst paints over an earlier one
        // where they overlap.
        for (Explosion explosion : explosions) {
            explosion.draw(canvas);
        }
    }

    private class Explosion {
        final Bitmap bitmap;
        final Rect bounds;
        final float[] dx = new float[GRID * GRID];
        final float[] dy = new float[GRID * GRID];
        final Paint paint = new Paint();
        float progress;

        Explosion(Bitmap bitmap, Rect bounds) {
            this.bitmap = bitmap;
            this.bounds = bounds;
            // Offsets are uniform within ±0.75 × the larger side. Example: a 400 × 100 view gives
            // spread 400, so each particle ends up to 300 px away on each axis.
            float spread = Math.max(bounds.width(), bounds.height());
            for (int i = 0; i < dx.length; i++) {
                dx[i] = (random.nextFloat() - 0.5f) * spread * 1.5f;
                dy[i] = (random.nextFloat() - 0.5f) * spread * 1.5f;
            }
        }

        void draw(Canvas canvas) {
            // Integer cell size, at least 1. Example: a 400 px wide snapshot gives 400 / 12 = 33
            // px cells.
            int cellW = Math.max(1, bitmap.getWidth() / GRID);
            int cellH = Math.max(1, bitmap.getHeight() / GRID);
            // Fades linearly: progress 0 gives alpha 255, 0.5 gives 127 and 1 gives 0.
            paint.setAlpha((int) (255 * (1f - progress)));
            Rect src = new Rect();
            Rect dst = new Rect();
            for (int row = 0; row < GRID; row++) {
                for (int col = 0; col < GRID; col++) {
                    int i = row * GRID + col;
                    src.set(col * cellW, row * cellH, (col + 1) * cellW, (row + 1) * cellH);
                    // Each cell starts at its own place in the view and moves in a straight line,
                    // reaching its full offset at progress 1.
                    int left = bounds.left + col * cellW + (int) (dx[i] * progress);
                    int top = bounds.top + row * cellH + (int) (dy[i] * progress);
                    // Each piece shrinks on all sides by cellW × progress / 2. Example: cellW 33
                    // at progress 0.5 gives a shrink of 8, so the piece is 17 px wide.
                    int shrink = (int) (cellW * progress / 2);
                    dst.set(left + shrink, top + shrink, left + cellW - shrink, top + cellH - shrink);
                    canvas.drawBitmap(bitmap, src, dst, paint);
                }
            }
        }
    }
}
