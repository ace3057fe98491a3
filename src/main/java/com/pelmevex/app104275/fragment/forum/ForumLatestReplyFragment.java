/*
 * Shows a vertical list of forum threads, fetched page by page from ThreadApi in the order from
 * SELECT_ORDER, in a ForumHomePlateAdapter. initData joins the application bus, builds the list,
 * loads page 1 and adds a scroll listener that asks for the next page when scrolling stops at the
 * last item. loadData shares page, loadingMore, hasMore and requestSeq with the listener, the
 * adapter's handler and onEvent. Only the reply to the newest request updates them. onDestroy
 * undoes the bus registration from initData.
 */
package com.pelmevex.app104275.fragment.forum;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.base.LazyFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.forum.ResultForumPlateEntity;
import com.pelmevex.app104275.data.forum.LabelFlag;
import com.pelmevex.app104275.fragment.adapter.ForumHomePlateAdapter;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.squareup.okhttp.Request;

public class ForumLatestReplyFragment extends LazyFragment {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    private ForumHomePlateAdapter adapter;
    private ThreadApi<ResultForumPlateEntity> loader;
    private LinearLayoutManager layoutManager;
    /**
     * Page for the next request; it grows on scroll fetches and goes back one when a later page
     * fails, so after page 2 fails it is 1 again.
     */
    private int page = 1;
    /**
     * True from the start of a request until the newest request answers; while true, scrolling to
     * the end fetches nothing.
     */
    private boolean loadingMore;
    /**
     * Set by updateLoadState from the size of each successful page.
     */
    private boolean hasMore = true;
    /**
     * Each request takes the next value; callbacks holding an older one are ignored.
     */
    private int requestSeq;
    private String selectOrder;
    /**
     * The adapter receives this handler; a message whose what is 1 reloads page 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                page = 1;
                loadData();
            }
        }
    };

    @Override
    protected void initData() {
        // The check keeps a second initData from registering twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        if (getArguments() != null) {
            selectOrder = getArguments().getString("SELECT_ORDER");
        }
        if (StringUtils.isEmpty(selectOrder)) {
            // default sort order
            selectOrder = "hits";
        }

        // The loader and adapter must exist before loadData, whose callbacks use them.
        loader = new ThreadApi<>();
        initRecyclerView();
        loadData();
        addScrollListener();
    }

    private void initRecyclerView() {
        adapter = new ForumHomePlateAdapter(getActivity(), handler);
        rv_content.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setItemAnimator(new DefaultItemAnimator());
        rv_content.setNestedScrollingEnabled(false);
    }

    private void addScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Kept current by onScrolled and checked when scrolling stops.
            private int lastVisiblePosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The loading view is dismissed on every scroll stop, fetch or not.
                    loadingView.dismissLoadingView();
                    LogUtil.d("ForumFragment", "hideSearchBarScrollStateChanged");
                }
                // the last item is visible: fetch the next page
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore && hasMore
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // Example: 10 items with last visible index 9 gives 9 + 1 = 10, so page 2 is
                    // requested.
                    page++;
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            }
        });
    }

    private void loadData() {
        // The new number makes earlier requests stale; requestPage keeps this request's page
        // because page may change before the reply.
        final int seq = ++requestSeq;
        final int requestPage = page;
        loadingMore = true;
        loader.getThreadsByOrder(page, selectOrder, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // Every reply goes to handleResult, which calls super.onSuccess and then checks
                // the sequence.
                handleResult((ResultForumPlateEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // State 1 is set as the request starts; adapter errors are only printed.
                    adapter.setLoadState(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // A stale request's failure changes nothing.
                if (seq != requestSeq) {
                    return;
                }
                loadingMore = false;
                // Page 1 stays; a failed later page steps back so scrolling retries it.
                if (requestPage > 1) {
                    page = requestPage - 1;
                }
                try {
                    // getString throws when the fragment is detached; the catch only prints it.
                    String failed = getString(R.string.http_request_failed);
                    Toast.makeText(context, failed, Toast.LENGTH_SHORT).show();
                    adapter.setLoadState(3);
                    loadingView.dismissLoadingView();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleResult(ResultForumPlateEntity entity) {
                super.onSuccess(entity);
                // A stale reply stops here and leaves loadingMore set, since the newer request
                // will clear it.
                if (seq != requestSeq) {
                    return;
                }
                loadingMore = false;
                try {
                    if (entity.getRet() == 0) {
                        int size = entity.getData().size();
                        // Page 1 replaces the list; later pages append.
                        if (requestPage == 1) {
                            adapter.clearData();
                        }
                        adapter.addData(entity.getData());
                        updateLoadState(size);
                        if (loadingView != null && loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                    } else {
                        // A non-zero ret is handled like a failure: page steps back and the
                        // adapter gets state 3.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                        }
                        adapter.setLoadState(3);
                        loadingView.dismissLoadingView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True while the list can scroll toward its top; false when unbound or if the check throws.
     */
    public boolean canScrollUp() {
        try {
            return rv_content != null && rv_content.canScrollVertically(-1);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reached through the application bus; only a LabelFlag whose label equals selectOrder acts. A
     * disabled flag reloads page 1 at once. An enabled one scrolls to the top, passing through
     * position 20 if the first visible item is beyond it. After 1000 ms it resets page, calls
     * refreshData and reloads.
     */
    public void onEvent(LabelFlag event) {
        if (selectOrder.equals(event.getLabel())) {
            if (!event.isEnabled()) {
                page = 1;
                loadData();
            } else {
                if (rv_content != null) {
                    if (layoutManager.findFirstVisibleItemPosition() > 20) {
                        rv_content.scrollToPosition(20);
                    }
                    rv_content.scrollToPosition(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            adapter.refreshData();
                            loadData();
                        }
                    }, 1000);
                }
            }
        }
    }

    private void updateLoadState(int size) {
        // Example: 10 items keep hasMore true and give state 4; 6 items clear it and give state 2.
        hasMore = size >= 10;
        if (size >= 10) {
            adapter.setLoadState(4);
        } else if (size >= 0 && size < 10) {
            adapter.setLoadState(2);
        }
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content;
    }

    @Override
    public void onDestroy() {
        // Leaving the bus stops onEvent reaching a destroyed fragment.
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
