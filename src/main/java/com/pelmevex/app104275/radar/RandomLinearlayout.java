/*
 * addItem appends a square child of a fixed size and binds its click to its index; onLayout places
 * the children in that order. Each child's spot is kept as an angle and a fraction of the usable
 * radius, so later layouts reuse it and only rescale to the new size. removeAllItems clears the
 * children, their order and their spots together, so a new set is placed afresh.
 */
package com.pelmevex.app104275.radar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 功能：把子 View（附近的人的头像）随机散布在一个圆里，互不重叠，点击时回调位置
 * <p>
 * A spot is tried a number of times for each view; a view that finds no free spot goes on the
 * last spot tried.
 */
public class RandomLinearlayout extends FrameLayout {

    private static final int TRIES = 30;

    private final Random random = new Random();
    private final List<View> items = new ArrayList<>();
    /**
     * Angle in radians and fraction of the radius, per view; kept until removeAllItems.
     */
    private final Map<View, double[]> spots = new HashMap<>();
    private OnRippleViewClickListener listener;

    public interface OnRippleViewClickListener {
        void onRippleViewClicked(View view, int position);
    }

    public RandomLinearlayout(Context context) {
        super(context);
    }

    public RandomLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRippleViewClickListener(OnRippleViewClickListener listener) {
        this.listener = listener;
    }

    public void removeAllItems() {
        items.clear();
        spots.clear();
        removeAllViews();
    }

    public void addItem(View view, int size) {
        // The index at add time, which the click callback reports.
        final int position = items.size();
        items.add(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRippleViewClicked(v, position);
                }
            }
        });
        addView(view, new LayoutParams(size, size));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        float cx = width / 2f;
        float cy = height / 2f;
        List<int[]> placed = new ArrayList<>();
        for (View child : items) {
            int size = child.getMeasuredWidth();
            // Keeps a view's centre at most this far out, so a size 100 view in a 600 px square
            // gets radius 250 and stays inside the circle.
            float radius = Math.min(cx, cy) - size / 2f;
            int x = 0;
            int y = 0;
            // A view placed before keeps its spot, so a relayout does not reshuffle the views.
            double[] spot = spots.get(child);
            if (spot == null) {
                for (int t = 0; t < TRIES; t++) {
                    double angle = random.nextDouble() * Math.PI * 2;
                    // Fraction between 0.3 and 1.0, keeping centres out of the inner 30% of the
                    // radius.
                    double factor = 0.3 + 0.7 * random.nextDouble();
                    spot = new double[]{angle, factor};
                    double distance = radius * factor;
                    x = (int) (cx + Math.cos(angle) * distance - size / 2f);
                    y = (int) (cy + Math.sin(angle) * distance - size / 2f);
                    if (isFree(placed, x, y, size)) {
                        break;
                    }
                }
                // The last spot tried is stored even if every try overlapped.
                spots.put(child, spot);
            }
            x = (int) (cx + Math.cos(spot[0]) * radius * spot[1] - size / 2f);
            y = (int) (cy + Math.sin(spot[0]) * radius * spot[1] - size / 2f);
            // Only views already laid out in this pass are checked, so earlier items take
            // priority.
            placed.add(new int[]{x, y, size});
            child.layout(x, y, x + size, y + size);
        }
    }

    private static boolean isFree(List<int[]> placed, int x, int y, int size) {
        for (int[] other : placed) {
            int dx = x - other[0];
            int dy = y - other[1];
            // Compares top-left corners against half the sum of the sizes, e.g. sizes 100 and 60
            // give 80; dx 50, dy 50 gives 5000 < 6400, so the spot is taken.
            int minDistance = (size + other[2]) / 2;
            if (dx * dx + dy * dy < minDistance * minDistance) {
                return false;
            }
        }
        return true;
    }
}
