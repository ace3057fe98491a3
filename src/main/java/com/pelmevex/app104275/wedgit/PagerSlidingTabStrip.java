/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and keeps the tabs in
 * step with a ViewPager through its own page listener. That listener also forwards every event to
 * an optional delegate. Scroll callbacks store the current page and fraction, scroll the strip
 * toward that tab and request a redraw. onDraw then paints the indicator between the current tab
 * and the next one. setViewPager must be called before notifyDataSetChanged, because
 * notifyDataSetChanged reads the pager's adapter.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：ViewPager 上方可横向滑动的标签栏，选中的标签文字变色，下面有一条跟随翻页移动的指示线
 * <p>
 * Tab titles come from the adapter's getPageTitle. When all tabs fit, they share the width
 * equally; otherwise the strip scrolls and keeps the selected tab in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    private int tabCount;
    private int currentPosition;
    private float currentPositionOffset;

    private int textColor = Color.parseColor("#333333");
    private int unselectTextColor = Color.parseColor("#999999");
    private int indicatorColor = Color.parseColor("#15BFFF");
    private int indicatorHeight;
    private int tabPadding;
    private Paint indicatorPaint;

    /**
     * The strip's own listener on the pager. Keeping it in a field lets setViewPager remove it
     * from a previous pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                View tab = tabsContainer.getChildAt(position);
                // The offset is the page fraction times the current tab's width. For example,
                // halfway from tab 2 to tab 3 the strip targets tab 2's left edge plus half its
                // width.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When a swipe settles, the strip re-centres on the pager's current item with no
            // offset, which clears any leftover fraction.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        super(context);
        init(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Fill viewport stretches the container to the strip's width so weighted tabs can share
        // it. setWillNotDraw(false) is needed for onDraw to run, since a ViewGroup otherwise skips
        // its own drawing.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = ScreenUtil.dp2px(context, 2);
        tabPadding = ScreenUtil.dp2px(context, 12);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(indicatorColor);
    }

    /**
     * 绑定 ViewPager，按适配器的页标题生成标签
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            // Unregistering from the earlier pager stops it from driving this strip after a
            // rebind.
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        // Starts the indicator under the pager's current page before any scroll callback arrives.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the adapter's current titles.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A missing adapter gives zero tabs, which makes onMeasure, scrollToChild and onDraw
        // return early.
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
        requestLayout();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager's own listener callbacks then recolour the tabs and move the
                // indicator.
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        // With no pager bound, tab 0 gets the selected colour.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? textColor : unselectTextColor);
        }
    }

    /**
     * Tabs that fit in the width share it equally.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (width == 0 || tabCount == 0) {
            return;
        }
        int tabsWidth = 0;
        for (int i = 0; i < tabCount; i++) {
            tabsWidth += tabsContainer.getChildAt(i).getMeasuredWidth();
        }
        // For example, tabs measuring 80, 90 and 100 px in a 360 px strip total 270, which is less
        // than 360. Each tab then becomes width 0 with weight 1, and the second measure gives each
        // 120 px. Tabs that total the strip's width or more keep their wrapped widths, and the
        // strip scrolls.
        if (tabsWidth > 0 && tabsWidth < width) {
            for (int i = 0; i < tabCount; i++) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabsContainer.getChildAt(i).getLayoutParams();
                // Once weighted, a tab stays weighted here. Only notifyDataSetChanged replaces it
                // with a fresh wrap-content tab.
                if (params.weight != 1f) {
                    params.width = 0;
                    params.weight = 1f;
                }
            }
            // A second measure is needed because the layout params changed after the first pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // For example, a tab at left 300 and width 100 in a 360 px strip gives 300 - 130 = 170,
        // which centres the tab. Negative targets near the first tabs are clamped to 0.
        int target = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft() + tabPadding;
        float right = currentTab.getRight() - tabPadding;
        // For example, at offset 0.25, a current tab at left 0 and a next tab at left 100, with
        // padding 12, give left = 0.25 × 112 + 0.75 × 12 = 37.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * (nextTab.getLeft() + tabPadding) + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * (nextTab.getRight() - tabPadding) + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        // The indicator sits on the bottom edge and spans the tab's text area inside its padding.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * 选中标签的文字颜色
     */
    public void setTextColor(int color) {
        this.textColor = color;
        updateTabStyles();
    }

    /**
     * 未选中标签的文字颜色
     */
    public void setUnselectTextColor(int color) {
        this.unselectTextColor = color;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        // onDraw reads the paint, not the field, so the paint must be updated too.
        indicatorPaint.setColor(color);
        invalidate();
    }
}
