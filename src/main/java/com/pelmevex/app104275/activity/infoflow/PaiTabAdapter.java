/*
 * Supplies a single sticky tab-bar row to a vlayout DelegateAdapter. The row has two fixed tab
 * titles and a tab-selection listener passed in by the caller. The tabs and listener are attached
 * once, when a holder is created. Binding does nothing, so a rebind never adds duplicate tabs.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app104275.R;

import java.util.ArrayList;
import java.util.List;

public class PaiTabAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private TabLayout.OnTabSelectedListener tabListener;
    /**
     * Filled with exactly two titles in the constructor. TabHolder reads indexes 0 and 1, so the
     * list must keep at least two entries.
     */
    private List<String> tabTitles = new ArrayList<>();

    public PaiTabAdapter(Context context, TabLayout.OnTabSelectedListener tabListener) {
        this.context = context;
        this.tabListener = tabListener;
        this.inflater = LayoutInflater.from(context);
        tabTitles.add("最新动态");
        tabTitles.add("好友动态");
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A sticky helper keeps the tab row pinned at the top of the list once it is scrolled
        // there.
        return new com.alibaba.android.vlayout.layout.StickyLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return 1013;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(inflater.inflate(R.layout.item_info_flow_pai_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    class TabHolder extends RecyclerView.ViewHolder {
        TabLayout tabLayout;

        public TabHolder(View itemView) {
            super(itemView);
            tabLayout = (TabLayout) itemView.findViewById(R.id.tabLayout);

            tabLayout.addTab(tabLayout.newTab().setText((CharSequence) tabTitles.get(0)));
            tabLayout.addTab(tabLayout.newTab().setText((CharSequence) tabTitles.get(1)));
            // The same listener instance is registered on every TabLayout this adapter creates.
            tabLayout.addOnTabSelectedListener(tabListener);
        }
    }
}
