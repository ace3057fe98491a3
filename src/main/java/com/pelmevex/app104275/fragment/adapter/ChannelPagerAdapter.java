/*
 * Pages the home screen's columns. The column list gives the order and titles, and each page's
 * fragment is looked up by column id in a SparseArray that the caller supplies. getItemId returns
 * the column id and getItemPosition always returns POSITION_NONE, so a new setData after editing
 * makes the pager re-place every page and reuse a fragment by column id wherever it moved.
 * instantiateItem records the fragment actually attached for each column, and refreshPage and
 * updatePage use that record before the array.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.entity.column.ColumnEditEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的栏目页：栏目顺序和标题来自栏目列表，页面按栏目 id 从 fragment 表里取。
 * 栏目编辑后重新 setData，页面按栏目 id 复用。
 */
public class ChannelPagerAdapter extends FragmentPagerAdapter {
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private List<ColumnEditEntity> columns = new ArrayList<>();
    /**
     * 每个栏目实际显示着的页面（恢复或复用的页面不一定是 fragments 里的那个实例）
     */
    private SparseArray<Fragment> shownPages = new SparseArray<>();

    public ChannelPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(SparseArray<Fragment> fragments, List<ColumnEditEntity> columns) {
        this.fragments = fragments;
        // Copied, so later changes to the caller's list don't shift positions until the next
        // setData.
        this.columns = new ArrayList<>(columns);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when the array has no fragment under this column id.
        return fragments.get(columns.get(position).getCol_id());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        // Keyed by column id, not by position, so the record stays correct after columns are
        // reordered.
        shownPages.put(columns.get(position).getCol_id(), (Fragment) object);
        return object;
    }

    /**
     * 以栏目 id 作为页面 id，栏目换了位置后原来的页面仍然对应原来的栏目。
     */
    @Override
    public long getItemId(int position) {
        return columns.get(position).getCol_id();
    }

    /**
     * 栏目增删、调整顺序后每页都重新定位。
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getCol_name();
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    /**
     * 当前栏目回到顶部并刷新。
     */
    public void refreshPage(int position) {
        Fragment fragment = getPage(position);
        // getPage returns null for a position out of range, which fails this check, so such a
        // position does nothing.
        if (fragment instanceof BaseFragment2 && fragment.isAdded()) {
            ((BaseFragment2) fragment).scrollToTopAndRefresh();
        }
    }

    /**
     * 当前栏目回到顶部。
     */
    public void updatePage(int position) {
        Fragment fragment = getPage(position);
        if (fragment instanceof BaseFragment2 && fragment.isAdded()) {
            ((BaseFragment2) fragment).scrollToTop();
        }
    }

    /**
     * 首页销毁时放开对各栏目页的引用。
     */
    public void release() {
        // Assigns a new empty array instead of calling clear(), so the array the caller passed to
        // setData is left untouched.
        fragments = new SparseArray<>();
        shownPages.clear();
        columns.clear();
    }

    private Fragment getPage(int position) {
        if (position < 0 || position >= columns.size()) {
            return null;
        }
        int colId = columns.get(position).getCol_id();
        Fragment shown = shownPages.get(colId);
        return shown != null ? shown : fragments.get(colId);
    }
}
