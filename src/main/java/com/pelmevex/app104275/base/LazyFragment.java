/*
 * Base fragment that holds back data loading until the fragment has finished activity creation and
 * has also been shown to the user once. After that it reports later show and hide changes through
 * hooks that subclasses can override. Visibility comes from two sources. One is
 * setUserVisibleHint, as paging containers call it. The other is onResume/onPause, which fire the
 * hooks only while the hint says the fragment is visible. onDestroy resets the flags, so a
 * recreated instance starts over.
 */
package com.pelmevex.app104275.base;

import android.os.Bundle;

public abstract class LazyFragment extends BaseFragment2 {

    // 是否第一次执行onResume；
    private boolean isFirstResume   = true;
    // 是否第一次对用户可见；
    protected boolean isFirstVisible = true;
    // 是否第一次对用户不可见；
    private boolean isFirstHidden   = true;
    // 是否已调用过tryLazyLoad()，再次调用时才执行lazyLoad()；
    private boolean isDataLoaded  = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    /**
     * The first onResume is skipped because the first show goes through the lazy-load path. Later
     * resumes call onVisible only while the hint is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 如果是第一次展示就return，
        if(isFirstResume){

            isFirstResume = false;
            return;
        }

        // 如果执行到以下就说明这次是再次展示；
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fragment销毁后重置各标志位；
        isFirstResume = true;
        isFirstVisible = true;
        isDataLoaded = false;
        isFirstHidden = true;
    }

    /**
     * 第一次可见时尝试懒加载，之后可见时回调onVisible()；
     * 第一次不可见时回调onFirstInvisible()，之后回调onInvisible()。
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                // 第一次可见时尝试懒加载；
                isFirstVisible = false;
                tryLazyLoad();
            } else {
                // 再次可见时不执行lazyLoad()；
                onVisible();
            }
        } else {
            if(isFirstHidden){
                // 第一次隐藏后记录标志位；
                isFirstHidden = false;
                onFirstInvisible();
            }else {
                onInvisible();
            }
        }
    }

    /**
     * Works as a two-call gate. The first call only sets isDataLoaded, and every later call runs
     * lazyLoad if an activity is attached. onActivityCreated and the first visible hint each call
     * it once, so whichever comes second triggers the load. For example, hint true arrives first
     * and sets the flag, then onActivityCreated runs lazyLoad.
     */
    public synchronized void tryLazyLoad() {
        if (isDataLoaded) {
            if (getActivity() != null) {
                lazyLoad();
            }
        } else {
            isDataLoaded = true;
        }
    }

    /**
     * 延迟加载 子类必须重写此方法
     */
    public abstract void lazyLoad();

    /**
     * 再次可见时执行的方法
     */
    public void onVisible(){}

    /**
     * 第一次隐藏时执行的方法
     */
    public void onFirstInvisible(){}

    /**
     * 再次隐藏时执行的方法
     */
    public void onInvisible() {
    }
}
