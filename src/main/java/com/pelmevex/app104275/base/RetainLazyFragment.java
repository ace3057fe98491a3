/*
 * Lazy-loading fragment retained across configuration changes. initView and initData from the base
 * are redeclared abstract, so subclasses must supply them along with initListener.
 */
package com.pelmevex.app104275.base;

import android.os.Bundle;

/**
 * 1、Fragment数据的懒加载； 2、保留Fragment实例；
 */
public abstract class RetainLazyFragment extends LazyFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 保留本Fragment实例，配置变化时不被销毁；
        setRetainInstance(true);
    }

    @Override
    public abstract void initView();

    @Override
    public abstract void initData();

    public abstract void initListener();
}
