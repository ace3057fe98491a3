/*
 * Shows the hot-topic tab as a two-column staggered grid, while the data requests are made by the
 * hosting PaiTagActivity. The fragment asks the activity for the first load when it first becomes
 * visible. It asks for more items from the scroll callbacks, and for a retry when the adapter
 * sends message 1 to the handler. Load-more also needs isReady to be true. canLoadMore is cleared
 * each time more is requested, and nothing in this class sets it back to true. Scroll steps larger
 * than scrollThreshold are reported to an optional ScrollListener.
 */
package com.pelmevex.app104275.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.PaiTagActivity;
import com.pelmevex.app104275.entity.pai.PaiFloatEntity;
import com.pelmevex.app104275.entity.pai.Pai_Tag_HotFragmentEntity;
import com.pelmevex.app104275.fragment.pai.adapter.PaiTopicHotAdapter;
import com.pelmevex.app104275.fragment.pai.base.PaiBaseFragment;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.PlaceholderDrawables;

import java.util.ArrayList;
import java.util.List;

/**
 * @类说明： 话题热门
 */

public class Pai_Topic_HotFragment extends PaiBaseFragment {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Pixel distance one scroll step must exceed before its direction is reported; it is read from
     * a dimension resource in initRecyclerView.
     */
    public int scrollThreshold = 0;
    private StaggeredGridLayoutManager layoutManager;
    public PaiTopicHotAdapter adapter;
    /**
     * How many items from the end load-more starts. It is fixed on the first scroll at which the
     * adapter holds more than 2 items, as the smaller of the item count and 10, and is not changed
     * after that.
     */
    public int preloadThreshold;
    public boolean canLoadMore = true;
    /**
     * No code in this class sets it, so it must become true from outside before scrolling can
     * request more.
     */
    public boolean isReady = false;

    private List<Pai_Tag_HotFragmentEntity.DataEntity> dataList = new ArrayList<>();

    private ScrollListener scrollListener;
    /**
     * Makes sure the first load is requested only once, the first time the tab becomes visible
     * with the activity known.
     */
    private boolean needLoad = true;

    public static Pai_Topic_HotFragment newInstance() {
        Pai_Topic_HotFragment fragment = new Pai_Topic_HotFragment();
        return fragment;
    }

    @Override
    protected void init() {
        initRecyclerView();
        initActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_tag_hot;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // activity stays null until init runs initActivity. A visibility hint that arrives earlier
        // does not use up needLoad, so a later visible hint still loads.
        if (isVisibleToUser && needLoad && activity != null) {
            needLoad = false;
            activity.HotListLoadDatas();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private PaiTagActivity activity;

    private void initRecyclerView() {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);//固定大小的RecyclerView
        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollDy;
            //最后一个可见的ITEM
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollDy = dy;
                // With two spans the layout manager returns one position per column, and the
                // larger one is the last visible item.
                int[] nn = layoutManager.findLastVisibleItemPositions(null);
                lastVisibleItem = Math.max(nn[0], nn[1]);
                boolean isSignificantDelta = Math.abs(dy) > scrollThreshold;
                if (isSignificantDelta) {
                    PaiFloatEntity entity = new PaiFloatEntity();
                    if (dy > 0) {
                        //向上滑动
                        entity.setIsScrollUp(false);
                    } else {
                        //dy<0 时 向下滑动
                        entity.setIsScrollUp(true);
                    }
                    if (dy > 5) {
                        //向上滑动
                        if (scrollListener != null) scrollListener.onScrollDown();
                    } else if (dy < -5) {
                        //向下滑动
                        if (scrollListener != null) scrollListener.onScrollUp();
                    }
                }
                // For example, 30 items on the first scroll that qualifies give 10, while 6 items
                // give 6. With 6, the first test below holds for any last visible position.
                if (preloadThreshold == 0) {
                    if (adapter.getItemCount() > 2) {//只有在adapter有数据的时候预加载阈值才生效
                        preloadThreshold = adapter.getItemCount() < 10 ? adapter.getItemCount() : 10;
                    }
                }
                // With 30 items and a threshold of 10, a downward scroll with last visible
                // position 19 gives 20 >= 20 but 30 - 19 = 11 > 10, so nothing happens yet. At
                // position 20 both tests hold and one load-more is requested.
                if ((lastVisibleItem + 1) >= (adapter.getItemCount() - preloadThreshold) && (adapter.getItemCount() - lastVisibleItem) <= 10 && canLoadMore && isReady && dy > 0) {
                    LogUtil.d("onScrollStateChanged==》", "lastVisibleItem1=" + lastVisibleItem + ",totalCount=" + (adapter.getItemCount() - 1));
                    // Cleared before the call, so further scroll events during the request cannot
                    // ask again.
                    canLoadMore = false;
                    activity.HotListLoadMore();
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Covers a list that comes to rest exactly on its last item. scrollDy holds the
                // last scroll delta, so only a downward scroll that stops there loads more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if ((lastVisibleItem + 1) == adapter.getItemCount()) {
                        if (canLoadMore && isReady && scrollDy > 0) {
                            canLoadMore = false;
                            activity.HotListLoadMore();
                            LogUtil.d("onScrollStateChanged==》", "到底啦");
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        // handler is a field initialized at construction, so it is already set here even though it
        // is declared below. The adapter uses it to post message 1 for a retry.
        adapter = new PaiTopicHotAdapter(getActivity(), dataList, handler);
        recyclerView.setAdapter(adapter);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (activity != null) {
                    activity.HotListTryAgain();
                }
            }
        }
    };

    private void initActivity() {
        // The cast expects the host to be PaiTagActivity; any other host throws ClassCastException
        // here.
        activity = (PaiTagActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws every item each time the fragment resumes.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(getActivity());
    }

    public interface ScrollListener {
        void onScrollUp();

        void onScrollDown();
    }

    /*============================标签内部滚动到顶部============================*/
    @Override
    public String getFragmentTag() {
        return PlaceholderDrawables.FragmentTags.HOTFRAGMENT;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (recyclerView != null) return recyclerView.canScrollVertically(direction);
        return false;
    }

    @Override
    public void scrollToTop() {
        if (null != recyclerView) {
            // Only the first column's first visible position is checked. Past 10, the list jumps
            // to 10 before it smooth-scrolls to the top.
            int firstId = layoutManager.findFirstVisibleItemPositions(new int[2])[0];
            if (firstId > 10) {
                recyclerView.scrollToPosition(10);
            }
            recyclerView.smoothScrollToPosition(0); // 滑动到头部
        }
    }
    /*============================标签内部滚动到顶部============================*/

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
