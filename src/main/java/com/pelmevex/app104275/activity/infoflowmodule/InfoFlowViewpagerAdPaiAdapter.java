/*
 * Supplies a single-row module (item count 1, view type 1010) that holds an auto-scrolling pager
 * of ad items with a circle indicator. bindViewHolder sizes the pager and calls setupPager, which
 * builds a fresh AdPagerAdapter over the shared items list. It also wires a page listener that
 * tracks selectedPosition and reports each item's exposure once. The static getters let the click
 * and close listeners reach these fields. The close listener edits items and calls bindPager to
 * rebuild, and startPosition carries the pager's restart position across rebinds.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import android.support.v4.view.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.ForumPlateActivity;
import com.pelmevex.app104275.base.BaseRecyclerViewAdapterHelper.BaseViewHolder;
import com.pelmevex.app104275.base.module.BaseQfDelegateAdapter;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoCircleIndicator;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoPagerAdapter;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoViewPager;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.util.AdvertisingStatistics;
import com.pelmevex.app104275.util.ActivityStack;

import java.util.List;

public class InfoFlowViewpagerAdPaiAdapter extends QfModuleAdapter<List<InfoFlowViewPagerAdEntity.Item>,BaseViewHolder>{
    /**
     * Page index the pager starts from on the next setupPager call; it is updated by the restart
     * listener.
     */
    public int startPosition = 0;
    public Context context;
    public List<InfoFlowViewPagerAdEntity.Item> items;
    /**
     * Assigned only by the five-argument constructor; the close listener removes this module from
     * it when the last ad is closed.
     */
    public DelegateAdapter delegateAdapter;

    public InfoFlowViewpagerAdPaiAdapter(Context context, InfoFlowViewPagerAdEntity entity, int height) {
        this.context = context;
        this.items = entity.getItems();
        this.height = height;
        startPosition=0;
    }
    /**
     * Lists that this module is removed from when its final ad is closed; each is checked for null
     * before use.
     */
    public List<QfModuleAdapter> moduleAdapters;
    public List<DelegateAdapter.Adapter> delegateAdapters;
    public InfoFlowViewpagerAdPaiAdapter(Context context, InfoFlowViewPagerAdEntity entity, int height,
                                         BaseQfDelegateAdapter delegateAdapter, List<QfModuleAdapter> moduleAdapters) {
        this(context,entity,height);
        this.delegateAdapter = delegateAdapter;
        this.moduleAdapters = moduleAdapters;
    }

    /**
     * Height given to the pager's layout params on every bind.
     */
    public int height;
    /**
     * 当前选中页的位置
     */
    public int selectedPosition;

    public static Context getContext(InfoFlowViewpagerAdPaiAdapter adapter) {
        return adapter.context;
    }

    public static List<InfoFlowViewPagerAdEntity.Item> getItems(InfoFlowViewpagerAdPaiAdapter adapter) {
        return adapter.items;
    }

    public static int getSelectedPosition(InfoFlowViewpagerAdPaiAdapter adapter) {
        return adapter.selectedPosition;
    }

    public static List<DelegateAdapter.Adapter> getDelegateAdapters(InfoFlowViewpagerAdPaiAdapter adapter) {
        return adapter.delegateAdapters;
    }

    public static List<QfModuleAdapter> getModuleAdapters(InfoFlowViewpagerAdPaiAdapter adapter) {
        return adapter.moduleAdapters;
    }

    public static DelegateAdapter getDelegateAdapter(InfoFlowViewpagerAdPaiAdapter adapter) {
        return adapter.delegateAdapter;
    }

    /**
     * Rebuilds the pager over the current items; the close listener calls it after removing one.
     */
    public static void bindPager(InfoFlowViewpagerAdPaiAdapter adapter, AutoViewPager viewPager,
                                 AutoCircleIndicator circleIndicator, int position) {
        adapter.setupPager(viewPager, circleIndicator, position);
    }

    @Override
    public LayoutHelper createHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public List<InfoFlowViewPagerAdEntity.Item> getEntity() {
        return items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_info_flow_viewpager_ad_pai, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void bindViewHolder(@NonNull BaseViewHolder holder, int position, int modulePosition) {
        AutoViewPager viewPager = (AutoViewPager) holder.getView(R.id.viewpager);
        AutoCircleIndicator circleIndicator = (AutoCircleIndicator) holder.getView(R.id.circleIndicator);
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setupPager(viewPager,circleIndicator,position);
    }

    /**
     * Can run repeatedly on one recycled pager view, because the previous page listener is read
     * from the view's tag and removed before the new one is added, so listeners do not pile up.
     */
    public final void setupPager(final AutoViewPager viewPager,AutoCircleIndicator circleIndicator,int position){
        final AutoPagerAdapter adapter = new AdPagerAdapter(this,context, items, viewPager, circleIndicator, position);
        Object oldListener = viewPager.getTag(R.id.viewpager);
        if(oldListener instanceof ViewPager.OnPageChangeListener){
            viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldListener);
        }
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The reported position is reduced modulo the item count so it indexes items, e.g.
                // position 7 with 3 items gives 1.
                position = position % items.size();
                selectedPosition = position;
                String from;
                if(ActivityStack.getTopActivity() != null && ActivityStack.getTopActivity() instanceof ForumPlateActivity){//版块
                    from = "8_1";
                }else {
                    from = "5_1";
                }
                // hasPv lives on the item itself, so revisiting a page or rebuilding the pager
                // does not report the same exposure twice.
                if(!items.get(position).hasPv){
                    AdvertisingStatistics.reportAdExposure(items.get(position).getId(),from,items.get(position).getTitle());
                    items.get(position).hasPv = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // Stored in the tag so the next setupPager on this view can find and remove it.
        viewPager.setTag(R.id.viewpager, pageListener);
        viewPager.addOnPageChangeListener(pageListener);

        adapter.bindViewPager(viewPager, adapter);
        // Starting from startPosition returns the user to the page they were on when the row is
        // rebound.
        adapter.setStartIndex(startPosition);

        circleIndicator.setViewPager(viewPager);
        // One ad or none hides the indicator; two or more show it.
        if(adapter.getRealCount() <= 1){
            circleIndicator.setVisibility(View.GONE);
        }else {
            circleIndicator.setVisibility(View.VISIBLE);
        }
        viewPager.setOnRestartListener(new AutoViewPager.OnRestartListener() {
            @Override
            public void onRestart(int position) {
                // Saved so the next bind starts from this page.
                startPosition = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The whole pager is a single row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1010;
    }
}
