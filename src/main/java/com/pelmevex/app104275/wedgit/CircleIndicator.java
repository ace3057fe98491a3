/*
 * Draws one dot per page of a bound ViewPager, centered in the view, with the current page's dot
 * in the selected color. setViewPager reads the page count and attaches a page listener; each page
 * change recounts and takes the position modulo that count, so a pager whose positions run past
 * its real page count still maps onto the dots. Measuring and drawing use the same count, radius
 * and gap.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：ViewPager 下面的圆点指示器，当前页的圆点高亮
 * <p>
 * For a CyclePaiViewPager the dot count is its item count, so an endless pager still shows one dot
 * per real page.
 */
public class CircleIndicator extends View {

    private ViewPager viewPager;
    /**
     * Number of dots; 0 until a pager is bound or when it has no pages, in which case nothing is
     * drawn and the width is padding only.
     */
    private int count;
    /**
     * Index of the highlighted dot, within 0 to count - 1 whenever count is positive.
     */
    private int current;
    private int radius;
    private int gap;
    private Paint normalPaint;
    private Paint selectedPaint;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Recounted on each page change so the highlight uses the current page count.
            refreshCount();
            // Example: position 7 with 5 pages highlights dot 2.
            current = count > 0 ? position % count : 0;
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        super(context);
        init(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        radius = ScreenUtil.dp2px(context, 3);
        gap = ScreenUtil.dp2px(context, 6);
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setColor(Color.parseColor("#DDDDDD"));
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(Color.parseColor("#999999"));
    }

    /**
     * 绑定 ViewPager：圆点数取适配器页数，之后跟着翻页移动
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from the previously bound pager so it no longer moves these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        refreshCount();
        current = count > 0 ? pager.getCurrentItem() % count : 0;
        pager.addOnPageChangeListener(pageListener);
        // The width depends on the page count, so layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    private void refreshCount() {
        count = viewPager == null ? 0 : getPageCount(viewPager);
    }

    /**
     * Number of dots for this pager: the adapter's page count, or the item count of a
     * CyclePaiViewPager.
     */
    protected int getPageCount(ViewPager pager) {
        // Such a pager reports the count given to setItemCount, which is 0 until set.
        if (pager instanceof CyclePaiViewPager) {
            return ((CyclePaiViewPager) pager).getItemCount();
        }
        PagerAdapter adapter = pager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    public void setColors(int normalColor, int selectedColor) {
        normalPaint.setColor(normalColor);
        selectedPaint.setColor(selectedColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 dots with radius 6 px and gap 12 px give 5 * 12 + 4 * 12 = 108 px plus
        // padding; the height is one diameter.
        int width = count <= 0 ? 0 : count * radius * 2 + (count - 1) * gap;
        int height = radius * 2;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        int total = count * radius * 2 + (count - 1) * gap;
        // Starts at the first dot's center so the row stays horizontally centered even when the
        // view is wider than measured.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == current ? selectedPaint : normalPaint);
            x += radius * 2 + gap;
        }
    }
}
