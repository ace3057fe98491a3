/*
 * Shows the latest-topic tab as a vertical list backed by PaiTopicNewAdapter, while the pages are
 * requested by the hosting PaiTagActivity. When the list comes to rest on its last item, the
 * fragment asks the activity for more once and clears canLoadMore. Adapter message 1 asks the
 * activity to retry. Scroll steps larger than scrollThreshold are reported to an optional
 * ScrollListener, and onDestroy releases the adapter.
 */
package com.pelmevex.app104275.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.PaiTagActivity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.entity.pai.PaiFloatEntity;
import com.pelmevex.app104275.fragment.adapter.PaiTopicNewAdapter;
import com.pelmevex.app104275.fragment.pai.base.PaiBaseFragment;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.PlaceholderDrawables;

import java.util.ArrayList;
import java.util.List;

/**
 * @类说明：话题最新
 */

public class Pai_Topic_NewFragment extends PaiBaseFragment {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    private boolean needLoad = true;
    /**
     * Pixel distance one scroll step must exceed before its direction is reported; it is read from
     * a dimension resource in initRecyclerView.
     */
    public int scrollThreshold = 0;
    private LinearLayoutManager layoutManager;
    public PaiTopicNewAdapter adapter;
    /**
     * Starts true and is only cleared in this class, so another load-more needs it set to true
     * again from outside.
     */
    public boolean canLoadMore = true;
    private ScrollListener scrollListener;

    /**
     * Starts empty and is given to the adapter in initRecyclerView.
     */
    private List<InfoFlowPaiEntity> dataList = new ArrayList<>();

    @Override
    protected void init() {
        needLoad = AppConfig.getInstance().isNeedLoad();
        initRecyclerView();
        initActivity();
    }

    public static Pai_Topic_NewFragment newInstance() {
        Pai_Topic_NewFragment fragment = new Pai_Topic_NewFragment();
        return fragment;
    }

    private void initRecyclerView() {
        // context is not declared here, so it comes from PaiBaseFragment.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Not a fixed size, so the RecyclerView measures itself again when the adapter's content
        // changes.
        recyclerView.setHasFixedSize(false);
        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Saved on every scroll, because onScrollStateChanged reads this value when
                // scrolling stops instead of asking the layout manager again.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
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
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // For example, with 15 items, a stop with last visible position 14 gives 15 ==
                    // 15 and requests more, while any stop before the last item does nothing.
                    // Scroll direction is not checked here.
                    if ((lastVisiblePosition + 1) == adapter.getItemCount()) {
                        // Load-more fires only while canLoadMore is true, and clears it. A second
                        // stop at the bottom does nothing until the next page sets it again.
                        if (canLoadMore) {
                            canLoadMore = false;
                            activity.NewListLoadMore();
                            LogUtil.d("onScrollStateChanged==》", "到底啦");
                        }
                    }
                }
            }
        });
        // The adapter gets the handler so it can post message 1 to ask for a retry.
        adapter = new PaiTopicNewAdapter(getActivity(), dataList, handler, getFragmentManager());
        recyclerView.setAdapter(adapter);
    }

    private PaiTagActivity activity;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (activity != null) {
                    activity.NewListTryAgain();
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
    public int getLayoutId() {
        return R.layout.fragment_pai_tag_new;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The adapter is created in init through initRecyclerView and is released here before the
        // base class's onDestroy runs.
        adapter.release();
        super.onDestroy();
    }

    public interface ScrollListener {
        void onScrollUp();

        void onScrollDown();
    }

    /*============================标签内部滚动到顶部============================*/
    @Override
    public String getFragmentTag() {
        return PlaceholderDrawables.FragmentTags.NEWFRAGMENT;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (recyclerView != null) return recyclerView.canScrollVertically(direction);
        return false;
    }

    @Override
    public void scrollToTop() {
        if (null != recyclerView) {
            int firstId = layoutManager.findFirstVisibleItemPosition();
            // Past position 20, the list jumps to 20 first, so the smooth scroll to the top covers
            // at most 20 rows.
            if (firstId > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0); // 滑动到头部
        }
    }
    /*============================标签内部滚动到顶部============================*/

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
