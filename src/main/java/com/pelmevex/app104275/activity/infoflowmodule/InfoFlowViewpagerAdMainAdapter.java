/*
 * Shows a single row holding an auto-playing ad carousel whose height is a fixed fraction of the
 * screen width. bindViewHolder sizes the row and calls setupPager. setupPager builds a fresh
 * AdPagerAdapter over the shared items list, replaces the page-change listener and wires the
 * indicator. The listener keeps currentPosition and the title in step with the selected page, and
 * reports each item's first view once through its hasPv flag. The static accessors let the pager
 * adapter and its listeners read this state, edit items and rebuild the pager, or drop this
 * adapter.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.support.v4.view.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseRecyclerViewAdapterHelper.BaseViewHolder;
import com.pelmevex.app104275.base.module.BaseQfDelegateAdapter;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoCircleIndicator;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoPagerAdapter;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoViewPager;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.AdvertisingStatistics;

import java.util.List;

public class InfoFlowViewpagerAdMainAdapter extends QfModuleAdapter<List<InfoFlowViewPagerAdEntity.Item>, BaseViewHolder> {

    public Context context;
    public int pageWidth;
    public List<InfoFlowViewPagerAdEntity.Item> items;
    /**
     * Set only by the four-argument constructor and null otherwise; AdvertRemoveListener checks it
     * for null before removing this adapter.
     */
    public List<QfModuleAdapter> moduleAdapters;
    /**
     * Neither constructor assigns this; AdvertRemoveListener removes this adapter from it only
     * when it is non-null.
     */
    public List<DelegateAdapter.Adapter> adapters;
    public DelegateAdapter delegateAdapter;
    /**
     * Page the next pager opens on; onRestart stores the pager's position here, so a rebuilt pager
     * resumes there.
     */
    public int startPosition = 0;
    /**
     * Index into items of the selected page, set in onPageSelected; AdvertRemoveListener removes
     * the item at this index.
     */
    public int currentPosition;

    public InfoFlowViewpagerAdMainAdapter(Context context, InfoFlowViewPagerAdEntity entity) {
        this.context = context;
        items = entity.getItems();
        // Row height is the screen width divided by 2.38095. For example, a 1080 px screen gives
        // 1080 / 2.38095 = 453.6, which the cast truncates to 453 px.
        pageWidth = (int) (ScreenUtil.getScreenWidth(context) / 2.38095);
        startPosition = 0;
    }

    public InfoFlowViewpagerAdMainAdapter(Context context, InfoFlowViewPagerAdEntity entity, BaseQfDelegateAdapter delegateAdapter, List<QfModuleAdapter> moduleAdapters) {
        // Runs the two-argument constructor, then stores what removing the whole row needs.
        this(context, entity);
        this.delegateAdapter = delegateAdapter;
        this.moduleAdapters = moduleAdapters;
    }

    // 供广告页适配器与点击事件访问
    public static Context getContext(InfoFlowViewpagerAdMainAdapter adapter) {
        return adapter.context;
    }

    public static List<InfoFlowViewPagerAdEntity.Item> getItems(InfoFlowViewpagerAdMainAdapter adapter) {
        return adapter.items;
    }

    public static int getCurrentPosition(InfoFlowViewpagerAdMainAdapter adapter) {
        return adapter.currentPosition;
    }

    public static List<DelegateAdapter.Adapter> getAdapters(InfoFlowViewpagerAdMainAdapter adapter) {
        return adapter.adapters;
    }

    public static List<QfModuleAdapter> getModuleAdapters(InfoFlowViewpagerAdMainAdapter adapter) {
        return adapter.moduleAdapters;
    }

    public static DelegateAdapter getDelegateAdapter(InfoFlowViewpagerAdMainAdapter adapter) {
        return adapter.delegateAdapter;
    }

    public static void setupPagerOf(InfoFlowViewpagerAdMainAdapter adapter, AutoViewPager pager, AutoCircleIndicator circleIndicator, TextView titleView, int position) {
        adapter.setupPager(pager, circleIndicator, titleView, position);
    }

    @Override
    public LayoutHelper getHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // The carousel always occupies exactly one row.
        return 1;
    }

    @Override
    public List<InfoFlowViewPagerAdEntity.Item> getEntity() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        return 1009;
    }

    @Override
    public void bindViewHolder(@NonNull BaseViewHolder holder, int position, int offsetTotal) {
        RelativeLayout adLayout = (RelativeLayout) holder.getView(R.id.rl_ad);
        AutoViewPager pager = (AutoViewPager) holder.getView(R.id.viewpager);
        AutoCircleIndicator indicator = (AutoCircleIndicator) holder.getView(R.id.circleIndicator);
        TextView titleView = (TextView) holder.getView(R.id.tv_ad_title);
        adLayout.setVisibility(View.VISIBLE);
        // The row's height comes from the precomputed pageWidth through LinearLayout params, so it
        // follows the screen width rather than the images.
        adLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pageWidth));
        // position is the row's adapter position; the pager adapter keeps it for later rebuilds.
        setupPager(pager, indicator, titleView, position);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_viewpager_ad_main, parent, false));
    }


    public final void setupPager(AutoViewPager pager, AutoCircleIndicator circleIndicator, TextView titleView, int position) {
        AutoPagerAdapter pagerAdapter = new AdPagerAdapter(this, context,items, pager, circleIndicator, titleView, position);
        // The previous listener is kept in the pager's tag under R.id.viewpager. Removing it first
        // stops a re-bound or rebuilt pager from piling up one listener per setup, each of which
        // would update the title and report views.
        Object oldListener = pager.getTag(R.id.viewpager);
        if (oldListener instanceof ViewPager.OnPageChangeListener) {
            pager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldListener);
        }
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager index is reduced modulo the item count, for example position 7 with 3
                // items selects item 1.
                int i = position % items.size();
                currentPosition = i;
                titleView.setText(items.get(i).getTitle());
                // hasPv is stored on the item, so each item object's view is reported once.
                // Rebuilds reuse the same list and keep those flags.
                if(!items.get(currentPosition).hasPv){
                    AdvertisingStatistics.reportAdView(items.get(currentPosition).getId(), "4_1", items.get(currentPosition).getTitle());
                    items.get(currentPosition).hasPv = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        // Saved so the next setupPager call on this pager can find and remove this listener.
        pager.setTag(R.id.viewpager, pageChangeListener);
        pagerAdapter.bindViewPager(pager, pagerAdapter);
        // Applies the position saved by onRestart after binding, so a rebuilt pager opens on the
        // page last reached.
        pagerAdapter.setStartPosition(startPosition);
        circleIndicator.setViewPager(pager);
        //如果只有一页 隐藏指示器
        if (pagerAdapter.getRealCount() <= 1) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
        }
        // The parameter named currentPosition is the pager's value at restart; it goes to
        // startPosition for the next setupPager, not to the field of the same name.
        pager.setOnRestartListener(new AutoViewPager.OnRestartListener() {
            @Override
            public void onRestart(int currentPosition) {
                startPosition = currentPosition;
            }
        });
    }


}
