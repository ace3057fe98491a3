package com.pelmevex.app104275.base;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * A list page loaded a page at a time: pull down reloads from the first page, scrolling to the end
 * loads the next one, the footer's "tap to retry" (message retryWhat) loads it again. A failed
 * first page takes over the page with a retry; a failed later page shows the footer's retry.
 * Subclasses make the adapter, ask for a page (requestPage, answered through a PageCallback) and
 * pass the footer states on to their adapter (setFooterState).
 */
public abstract class PagedListFragment extends BaseFragment2 {

    /**
     * The usual list footer: loading, more to come, no more, failed (tap to retry).
     */
    protected static final int FOOTER_LOADING = 1103;
    protected static final int FOOTER_MORE = 1104;
    protected static final int FOOTER_NONE = 1105;
    protected static final int FOOTER_FAILED = 1106;

    private final int retryWhat;
    private final int footerLoading;
    private final int footerFailed;
    private SwipeRefreshLayout refreshLayout;

    protected LinearLayoutManager layoutManager;
    protected int page = 1;
    protected boolean loading = false;
    protected boolean hasMore = true;

    /**
     * Handed to the adapter: its footer sends retryWhat
     */
    protected final Handler handler = createHandler();

    /**
     * The usual footer (1103 to 1106), whose retry sends 1103.
     */
    protected PagedListFragment() {
        this(FOOTER_LOADING, FOOTER_LOADING, FOOTER_FAILED);
    }

    protected PagedListFragment(int retryWhat, int footerLoading, int footerFailed) {
        this.retryWhat = retryWhat;
        this.footerLoading = footerLoading;
        this.footerFailed = footerFailed;
    }

    /**
     * Sets up the list and the pull-down refresh, then shows the loading view and starts.
     */
    protected void setUpList(RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, final RecyclerView.Adapter<?> adapter) {
        refreshLayout = swipeRefreshLayout;
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && hasMore && !loading && canLoadMore()) {
                    loadMore();
                }
            }
        });

        loadingView.showLoading(false);
        startList();
    }

    /**
     * Asks for the current page; the answer goes to a PageCallback.
     */
    protected abstract void requestPage();

    /**
     * Shows a footer state on the adapter.
     */
    protected abstract void setFooterState(int state);

    protected Handler createHandler() {
        return new ListHandler(this);
    }

    /**
     * The adapter's messages: retryWhat loads the next page again.
     */
    protected void handleListMessage(Message msg) {
        if (msg.what == retryWhat) {
            loadMore();
        }
    }

    protected void loadData() {
        loading = true;
        requestPage();
    }

    /**
     * The footer shows loading while the next page is asked for.
     */
    protected void loadMore() {
        setFooterState(footerLoading);
        loadData();
    }

    /**
     * From the first page again (pull-down refresh).
     */
    protected void reload() {
        page = 1;
        hasMore = true;
        loadFirstPage();
    }

    protected void loadFirstPage() {
        loadData();
    }

    /**
     * What the page does once the list is set up.
     */
    protected void startList() {
        loadFirstPage();
    }

    /**
     * Tapping the failed page.
     */
    protected void retryFirstPage() {
        loadData();
    }

    /**
     * Whether a failure takes over the whole page (else only the footer shows it).
     */
    protected boolean failsWholePage() {
        return page == 1;
    }

    /**
     * A further condition for loading the next page at the end of the list.
     */
    protected boolean canLoadMore() {
        return true;
    }

    protected void showError(int code) {
        if (failsWholePage()) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(false);
                    retryFirstPage();
                }
            });
        } else {
            setFooterState(footerFailed);
        }
    }

    /**
     * The start of a page's answer: a refused page (ret not 0) is shown as an error; otherwise the
     * loading view goes and the page can be shown.
     */
    protected boolean accepted(int ret) {
        if (ret != 0) {
            showError(ret);
            return false;
        }
        loadingView.dismissLoadingView();
        return true;
    }

    /**
     * The end of a page shown with the usual footer: after rows the footer offers more and the
     * next page is asked for next; no rows end the list, and an empty first page shows emptyText.
     */
    protected void pageShown(boolean gotRows, String emptyText) {
        if (gotRows) {
            page++;
            hasMore = true;
            setFooterState(FOOTER_MORE);
        } else {
            hasMore = false;
            setFooterState(FOOTER_NONE);
            if (page == 1) {
                loadingView.showEmpty(false, emptyText);
            }
        }
    }

    /**
     * A page request: failures are shown by showError; loading and refreshing end either way.
     */
    protected abstract class PageCallback<T> extends ApiResultCallback<T> {
        private final int sentFor = page;

        /**
         * As the fragment's accepted, but the answer for a next page that comes back after a pull
         * down set page back to 1 is dropped.
         */
        protected boolean accepted(int ret) {
            return sentFor == page && PagedListFragment.this.accepted(ret);
        }

        @Override
        public void onError(Request request, Exception e, int errorCode) {
            showError(errorCode);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            loading = false;
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Passes the adapter's messages to the fragment while it is added.
     */
    public static class ListHandler extends Handler {
        private WeakReference<PagedListFragment> fragmentRef;

        public ListHandler(PagedListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PagedListFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            fragment.handleListMessage(msg);
        }
    }
}
