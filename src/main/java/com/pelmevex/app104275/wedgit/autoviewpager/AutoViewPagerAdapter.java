/*
 * Feeds an AutoViewPager with pages built from items. Each page is a FrameLayout holding a
 * full-size image plus a corner tag, and subclasses fill both through bindImage and bindTag.
 * Adapter positions map to items through toRealPosition, which AutoViewPager and
 * AutoCircleIndicator also use. setupViewPager must run before setCurrentPosition, because it
 * stores the pager that setCurrentPosition moves.
 */
package com.pelmevex.app104275.wedgit.autoviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.List;

/**
 * 功能：轮播广告的适配器，页面无限循环
 * <p>
 * With more than one item the page count is very large and page n shows item n % size; the pager
 * starts in the middle, so it can turn both ways. Each page is an image with an "广告" tag in the
 * corner; subclasses fill both (bindImage, bindTag).
 */
public abstract class AutoViewPagerAdapter<T> extends PagerAdapter {

    private static final int LOOP_COUNT = 100000;

    protected Context context;
    protected List<T> items;
    private AutoViewPager viewPager;

    public AutoViewPagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract void bindImage(SimpleDraweeView view, int position, T entity);

    public abstract void bindTag(ImageView tagView, T entity);

    public int getRealCount() {
        return items == null ? 0 : items.size();
    }

    public int toRealPosition(int position) {
        int real = getRealCount();
        // Example: with 3 items, page 7 shows item 1; with no items, every page maps to 0.
        return real == 0 ? 0 : position % real;
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        // Only two or more items loop; one item gives one page, and an empty or null list gives
        // none.
        return real > 1 ? LOOP_COUNT : real;
    }

    /**
     * 把适配器装到 ViewPager 上并开始自动轮播
     */
    public void setupViewPager(AutoViewPager pager, AutoViewPagerAdapter<T> adapter) {
        // The pager is stored for setCurrentPosition, then the given adapter is installed and auto
        // play starts.
        this.viewPager = pager;
        pager.setAdapter(adapter);
        pager.startAutoPlay();
    }

    /**
     * 从第 position 个广告开始显示
     */
    public void setCurrentPosition(int position) {
        if (viewPager == null) {
            return;
        }
        int real = getRealCount();
        if (real > 1) {
            int middle = LOOP_COUNT / 2;
            // Jumping to a multiple of the item count near the middle keeps page n % real equal to
            // the wanted item and leaves room to swipe both ways. Example: 3 items give middle
            // 50000, and 50000 % 3 = 2, so the base is 49998; position 1 goes to page 49999, which
            // maps back to item 1.
            viewPager.setCurrentItem(middle - middle % real + (position % real), false);
        } else {
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        T entity = items.get(realPosition);
        FrameLayout page = new FrameLayout(context);
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView tagView = new ImageView(context);
        // Every page starts with the drawn ad label at 28 x 15 dp in the bottom-right corner;
        // bindTag runs afterwards and may change it.
        tagView.setImageDrawable(new AdTagDrawable(ScreenUtil.dp2px(context, 10)));
        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(ScreenUtil.dp2px(context, 28),
                ScreenUtil.dp2px(context, 15), Gravity.RIGHT | Gravity.BOTTOM);
        int margin = ScreenUtil.dp2px(context, 5);
        tagParams.setMargins(margin, margin, margin, margin);
        page.addView(tagView, tagParams);
        bindImage(imageView, realPosition, entity);
        bindTag(tagView, entity);
        // The page itself is both added and returned, which is what isViewFromObject compares and
        // destroyItem removes.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The small "广告" label.
     */
    private static class AdTagDrawable extends Drawable {
        private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        AdTagDrawable(float textSize) {
            background.setColor(Color.parseColor("#66000000"));
            text.setColor(Color.WHITE);
            text.setTextSize(textSize);
            text.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRect(getBounds(), background);
            // Subtracting the mean of descent and ascent from the centre puts the text's vertical
            // middle on the centre of the bounds. Example: an ascent of -9 and a descent of 3
            // place the baseline 3 px below the centre.
            float y = getBounds().exactCenterY() - (text.descent() + text.ascent()) / 2f;
            canvas.drawText("广告", getBounds().exactCenterX(), y, text);
        }

        @Override
        public void setAlpha(int alpha) {
            background.setAlpha(alpha);
            text.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // The colour filter reaches only the text; the background keeps its colour.
            text.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the background is partly transparent black.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
