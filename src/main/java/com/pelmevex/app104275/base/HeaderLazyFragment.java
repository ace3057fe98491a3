/*
 * Lazy-loading fragment that also implements HeaderScrollable and, after the parent's
 * activity-created work, keeps its instance retained across configuration changes.
 */
package com.pelmevex.app104275.base;

import android.os.Bundle;

import com.pelmevex.app104275.headerscrolllayout.scrollable.HeaderScrollable;

public abstract class HeaderLazyFragment extends LazyFragment implements HeaderScrollable {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 保留本Fragment实例，配置变化时不被销毁；
        setRetainInstance(true);
    }
}
