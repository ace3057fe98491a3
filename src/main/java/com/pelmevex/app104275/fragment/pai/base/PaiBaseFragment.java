package com.pelmevex.app104275.fragment.pai.base;

import com.pelmevex.app104275.base.BaseFragment2;

/**
 * 话题页（PaiTagActivity）各标签页的基类：宿主按标签名找到页面，用 canScrollVertically 决定头部是否随手指
 * 收起，双击标题时调 scrollToTop 回到顶部。
 */
public abstract class PaiBaseFragment extends BaseFragment2 {

    /**
     * 页面在宿主里的标签名
     */
    public abstract String getFragmentTag();

    /**
     * 页面的列表还能不能向 direction 方向滚动（负数为向上）
     */
    public abstract boolean canScrollVertically(int direction);

    @Override
    public abstract void scrollToTop();
}
