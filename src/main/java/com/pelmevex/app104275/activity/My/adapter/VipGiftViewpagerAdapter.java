/*
 * Splits a gift list into ViewPager pages, each a four-column grid RecyclerView showing up to four
 * or eight gifts. The constructor derives rows per page from the list size and builds every page
 * view up front; instantiateItem then binds each page to its slice of the list, and all pages
 * share one view pool.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.PagerAdapter;

import com.pelmevex.app104275.entity.gift.GiftDialogEntity;
import com.pelmevex.app104275.wedgit.dialog.gift.GiftItemAdapter;

import com.pelmevex.app104275.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class VipGiftViewpagerAdapter extends PagerAdapter {
    public List<GiftDialogEntity> gifts;
    public int rowsPerPage = 0;
    public List<RecyclerView> pageViews = new ArrayList<>();
    public Context context;
    public RecyclerView.RecycledViewPool recycledViewPool;

    public VipGiftViewpagerAdapter(Context context, List<GiftDialogEntity> gifts) {
        this.context = context;
        this.gifts = gifts;
        if (gifts == null) {
            this.gifts = new ArrayList<>();
        }

        // Rows are size / 4 + 1, capped at two below: 3 gifts give 1 row, 5 or more give 2; an
        // empty or null list leaves 0, which makes getCount return 0.
        if (this.gifts.size() > 0) {
            rowsPerPage = gifts.size() / 4 + 1;
        }

        if (rowsPerPage > 2)
            rowsPerPage = 2;

        recycledViewPool = new RecyclerView.RecycledViewPool();
        // Must run after rowsPerPage is set, because getCount depends on it.
        createPageViews();
    }

    public final void createPageViews() {
        for (int i = 0; i < getCount(); i++) {
            RecyclerView rcv = new RecyclerView(context);
            LinearLayoutManager m = new GridLayoutManager(context, 4);
            rcv.setRecycledViewPool(recycledViewPool);
            m.setRecycleChildrenOnDetach(true);
            rcv.addItemDecoration(new GridSpaceDecoration(context, 4));
            rcv.setLayoutManager(m);
            pageViews.add(rcv);

        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Positions without a built page are ignored, and a page is removed only while it is
        // attached.
        if (position < pageViews.size()) {
            if (((ViewGroup) pageViews.get(position).getParent()) != null)
                container.removeView(pageViews.get(position));
        }
    }

    @Override
    public int getCount() {
        if (rowsPerPage == 0) {
            return 0;
        }
        // Ceiling of size over gifts per page: 10 gifts with 2 rows give 10 / 8 + 1 = 2 pages.
        return gifts.size() / (4 * rowsPerPage) + (gifts.size() % (4 * rowsPerPage) == 0 ? 0 : 1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView page = pageViews.get(position);
        // The slice ends at (position + 1) * 4 * rowsPerPage, clipped to the list size: for 10
        // gifts and 2 rows, page 0 shows 0 to 8 and page 1 shows 8 to 10.
        int right = (position + 1) * 4;
        if ((right * rowsPerPage) > gifts.size()) {
            right = gifts.size();
        } else {
            right = right * rowsPerPage;
        }
        List<GiftDialogEntity> gifts2 = gifts.subList(position * 4 *  rowsPerPage, right);

        // A page may still sit in an earlier parent, and adding a view that already has a parent
        // throws, so it is detached first.
        ViewGroup parent = (ViewGroup) page.getParent();
        if (parent != null) {
            parent.removeView(page);
        }

        GiftItemAdapter giftItemAdapter = new GiftItemAdapter(context, gifts2);
        page.setAdapter(giftItemAdapter);
        container.addView(page);
        return page;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the pager recreate all pages when the data set
        // changes.
        return POSITION_NONE;
    }

    public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public Context context;

        /**
         * The value passed as space is stored as the span count.
         */
        public GridSpaceDecoration(Context context, int space) {
            this.spanCount = space;
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Only items in the first grid row, positions 0 to spanCount - 1, get a 5dp top
            // offset.
            int i = pos / spanCount;
            if (i == 0) {
                outRect.set(0, ScreenUtil.dp2px(context, 5.0F), 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }
}
