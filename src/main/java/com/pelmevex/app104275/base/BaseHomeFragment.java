package com.pelmevex.app104275.base;

import com.qianfanyun.skinlibrary.bean.config.Module;

/**
 * A page of the home screen: onFirstShow and onLazyLoad when it is first shown, onPageShow each
 * time it is shown again, onHide when it is hidden; applySkin gets the page's top bar style.
 */
public abstract class BaseHomeFragment extends BaseLazyFragment {

    @Override
    protected void onFirstShown() {
        onFirstShow();
        onLazyLoad();
    }

    @Override
    protected final void onLazyShow() {
        onPageShow();
    }

    @Override
    protected final void onLazyHide() {
        onHide();
    }

    public abstract void onFirstShow();

    public abstract void onPageShow();

    public abstract void onHide();

    public abstract void applySkin(Module module);
}
