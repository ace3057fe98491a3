package com.pelmevex.app104275.activity.Forum.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Titles and pages are matched by index. The page count comes from titles, so pages needs at least
 * as many entries.
 */
public class TabPagerAdapter extends android.support.v4.view.PagerAdapter {

    private List<String> titles;
    private List<View> pages;

    /**
     * 填充数据
     * @param views
     * @param titles
     */
    public TabPagerAdapter(List<View> views, List<String> titles) {
        this.titles = titles;
        this.pages = views;
    }

    /**
     * 获取标签名
     * @param position 位置
     * @return
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * 获取页面数量
     * @return
     */
    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * 删除页面
     * @param container 父布局
     * @param position 位置
     * @param object 对象
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    /**
     * 新增页面
     * @param container 父布局
     * @param position 位置
     * @return
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        // The page view itself is returned as the key, which is why pages are compared by identity
        // below.
        return pages.get(position);
    }

    /**
     * 判断指定页面（Object为View）是否与给定的key对象相关联
     * @param view 页面
     * @param object key对象
     * @return
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
