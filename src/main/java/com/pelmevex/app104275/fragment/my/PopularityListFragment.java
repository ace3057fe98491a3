/*
 * Shows a paged ranking list from UserApi2.getHotList for the list_type and uid passed in the
 * arguments, with pull-to-refresh and load-more on scroll. requestData snapshots page, and its
 * callback sets or appends the rank rows, updates the footer and the loading flag from the row
 * count, and caches hot_king and the user_send summary. That cache is posted on the bus as a
 * ShareInfo either after a reply or when a GiftIdHolder event names this listType; an OffsetHolder
 * event reloads from page 1 and switches which list type may post after replies.
 */
package com.pelmevex.app104275.fragment.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.data.gift.GiftIdHolder;
import com.pelmevex.app104275.data.gift.ShareInfo;
import com.pelmevex.app104275.entity.gift.GiftHotListEntity;
import com.pelmevex.app104275.entity.gift.HotListEntity;
import com.pelmevex.app104275.fragment.adapter.GiftListAdapter;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.Request;

public class PopularityListFragment extends BaseFragment2 {

    /**
     * Both read from the arguments in initViews; getInt gives 0 for a missing key.
     */
    private int listType,uid;

    private int page = 1;
    /**
     * Blocks scroll loads: set when one starts, then true after any reply with fewer than 10 rows
     * and false after 10 or more.
     */
    private boolean loading = false;
    private String hotKing;
    /**
     * Last gift id received through a GiftIdHolder event; 0 until one arrives.
     */
    private int currentListType;
    /**
     * Becomes true on the first OffsetHolder event and is never cleared.
     */
    private boolean needsReload;
    /**
     * Kept from the last handled reply so a GiftIdHolder event can post ShareInfo without a new
     * request.
     */
    private GiftHotListEntity summary;
    private UserApi2<HotListEntity> listRequest;
    private LinearLayoutManager layoutManager;
    private GiftListAdapter adapter;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;

    @Override
    protected void initData() {
        initViews();
        requestData();
        bindListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gift_week_list;
    }

    private void initViews() {
        if (!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
        srf_refresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        adapter = new GiftListAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        listRequest = new UserApi2<>();
        Bundle arguments = getArguments();
        // getArguments must be non-null here, and loadingView must exist below, or initViews
        // throws a NullPointerException.
        listType = arguments.getInt("list_type");
        uid = arguments.getInt("uid");
        loadingView.showLoading(false);
    }

    private void bindListeners() {
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // Example: page 1 returned 10 rows, so loading is false; stopping at the end
                    // sets loading, raises page to 2 and requests it.
                    if (!loading) {
                        loading = true;
                        page++;
                        requestData();
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        adapter.setRetryListener(new GiftListAdapter.RetryListener() {
            @Override
            public void onRetry() {
                requestData();
            }
        });
    }

    private void requestData() {
        final int requestPage = page;
        listRequest.getHotList(listType, uid, requestPage, new ApiResultCallback() {

            @Override
            public void onSuccess(Object object) {
                handleResult((HotListEntity) object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // On error neither page nor loading is reset; the failed view's retry starts over
                // from page 1.
                super.onError(request, e, errorCode);
                srf_refresh.setRefreshing(false);
                loadingView.showFailed(errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page = 1;
                        requestData();
                    }
                });
            }


            public void handleResult(HotListEntity result) {
                super.onSuccess(result);
                // A response for a page other than the current one is outdated and is dropped.
                if (requestPage != page) {
                    return;
                }
                // Stopped before the try block, so the spinner ends even if handling the result
                // throws.
                srf_refresh.setRefreshing(false);
                try {
                    if (result.getRet() == 0 && result.getData() != null) {
                        loadingView.dismissLoadingView();
                        if (page == 1) {
                            if (result.getData().getRank() != null && result.getData().getRank().size() > 0) {
                                adapter.setGifts(result.getData().getRank());
                            } else {
                                showEmptyState();
                            }
                        } else if (result.getData().getRank() != null) {
                            adapter.addGifts(result.getData().getRank());
                        }

                        // A null rank list counts as 0 rows, which sets footer state 2 and blocks
                        // further scroll loads.
                        int size = result.getData().getRank() == null ? 0 : result.getData().getRank().size();
                        updateFooterState(size);
                        if (size < 10) {
                            loading = true;
                        } else {
                            loading = false;
                        }
                        hotKing = result.getData().getHot_king();
                        summary = result.getData().getUser_send();
                        // Before any OffsetHolder event only the list with listType 0 posts
                        // ShareInfo after a reply; afterwards only the list whose listType equals
                        // the last GiftIdHolder id does.
                        if (!needsReload) {
                            if (listType == 0 && summary != null)
                                MyApplication.getBus().post(new ShareInfo(summary.getRank(), summary.getAvatar(), summary.getHot(), summary.getIs_vip(), hotKing));
                        } else {
                            if (currentListType == listType && summary != null) {
                                MyApplication.getBus().post(new ShareInfo(summary.getRank(), summary.getAvatar(), summary.getHot(), summary.getIs_vip(), hotKing));
                            }
                        }
                    } else if (page > 1) {
                        // A failed later page keeps the list and allows the same page to load again.
                        page--;
                        loading = false;
                    } else {
                        // Page 1 with a non-zero ret or no data shows the same empty state as an
                        // empty page 1.
                        showEmptyState();
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the reply is printed and not rethrown.
                    e.printStackTrace();
                }
            }
        });
    }

    private void showEmptyState() {
        // The message differs depending on whether uid equals the uid held by UserSession.
        if (uid == UserSession.getInstance().getUid())
            loadingView.showEmpty(false, context.getResources().getString(R.string.text_popularity));
        else
            loadingView.showEmpty(false, context.getResources().getString(R.string.text_other_popularity));
        loadingView.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    private void updateFooterState(int size) {
        // 10 or more rows select footer state 4, 0 to 9 select state 2; a negative size changes
        // nothing.
        if (size >= 10) {
            adapter.setFooterState(4);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }

    public void onEvent(GiftIdHolder holder) {
        // Stored even before any data has loaded, so it can steer the posting rule of later
        // replies.
        currentListType = holder.getGiftId();
        if (summary != null) {
            if (holder.getGiftId() == listType) {
                MyApplication.getBus().post(new ShareInfo(summary.getRank(), summary.getAvatar(), summary.getHot(), summary.getIs_vip(), hotKing));
            }
        }
    }

    /**
     * Any OffsetHolder event reloads page 1 and turns on needsReload for the rest of the
     * fragment's life.
     */
    public void onEvent(OffsetHolder holder) {
        needsReload = true;
        page = 1;
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
