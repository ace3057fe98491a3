/*
 * Splits the gift list into ViewPager pages of four columns and up to two rows. The constructor
 * works out the row count, then builds every page up front as a RecyclerView with a 4-span grid,
 * all sharing one view pool. instantiateItem slices the list for a page and gives that page a new
 * GiftAdapter over the slice.
 */
package com.pelmevex.app104275.wedgit.dialog.gift;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.entity.gift.GiftDialogEntity;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {

    private Context context;

    // 礼物列表
    private List<GiftDialogEntity> entities;

    // 组件池
    private RecyclerView.RecycledViewPool recycledPool;

    // 行数
    private int rowCount = 0;

    // 页面集合
    private List<RecyclerView> pageViews;

    public GiftPagerAdapter(Context context, List<GiftDialogEntity> entities) {
        this.pageViews = new ArrayList<>();
        this.context = context;
        this.entities = entities;
        if (this.entities == null) {
            this.entities = new ArrayList<>();
        }
        // 一般列数是4
        if (this.entities.size() > 0) {
            // Example: 3 gifts give 3/4+1 = 1 row; 4 to 7 gifts give 2; 9 gifts give 3, capped to
            // 2 below. An empty list leaves rowCount at 0.
            rowCount = this.entities.size() / 4 + 1;
        }
        // 最多两行
        if (rowCount > 2) {
            rowCount = 2;
        }
        // One pool for all pages lets cells from a page that was swiped away be reused on another.
        recycledPool = new RecyclerView.RecycledViewPool();
        populatePages();
    }

    private void populatePages() {
        // 总页数
        for (int i = 0; i < getCount(); i++) {
            RecyclerView recyclerView = new RecyclerView(context);
            GridLayoutManager manager = new GridLayoutManager(context, 4);
            recyclerView.setRecycledViewPool(recycledPool);
            // Returns a page's children to the shared pool when the page is detached from the
            // window.
            manager.setRecycleChildrenOnDetach(true);
            recyclerView.addItemDecoration(new GridSpaceDecoration(context, 4));
            recyclerView.setLayoutManager(manager);
            pageViews.add(recyclerView);
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int i) {
        RecyclerView rv = pageViews.get(i);
        // Example with 9 gifts and 2 rows: page 0 has end 4, 4*2 = 8 fits, so it takes [0, 8);
        // page 1 has end 8, 16 exceeds 9, so it takes [8, 9).
        int end = (i + 1) * 4;
        if (end * rowCount > entities.size()) {
            end = entities.size();
        } else {
            end = end * rowCount;
        }

        // 每一页的
        List<GiftDialogEntity> list = entities.subList(i * 4 * rowCount, end);
        // The same RecyclerView object is reused for its page, so it is removed from any earlier
        // parent before addView, which rejects a view that already has one.
        ViewGroup parent = (ViewGroup) rv.getParent();
        if (parent != null) {
            parent.removeView(rv);
        }
        GiftAdapter adapter = new GiftAdapter(context, list);
        rv.setAdapter(adapter);
        container.addView(rv);
        return rv;
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, Object object) {
        // Removes the page only while it is still attached.
        if (position < pageViews.size() && pageViews.get(position).getParent() != null) {
            container.removeView(pageViews.get(position));
        }
    }

    @Override
    public int getCount() {
        // 没有礼物时没有页面
        if (rowCount == 0) {
            return 0;
        }
        // Pages hold rowCount*4 gifts; 9 gifts at 8 per page give 1 + 1 = 2 pages, and 8 gifts
        // give exactly 1.
        return entities.size() / (rowCount * 4) + (entities.size() % (rowCount * 4) == 0 ? 0 : 1);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    class GridSpaceDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private Context context;

        public GridSpaceDecoration(Context context, int spanCount) {
            this.spanCount = spanCount;
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position

            // With span 4, positions 0 to 3 form the first row and get a 5dp top gap.
            if (position / spanCount == 0) {
                // 第一行，需要设置一个top的间距
                outRect.set(0, ScreenUtil.dp2px(context, 5.0F), 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }
}
