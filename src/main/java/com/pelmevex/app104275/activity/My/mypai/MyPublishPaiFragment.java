/*
 * Shows a pull-to-refresh list of the user's own published entries from UserApi2.getMySides,
 * loaded page by page, with a locally built entry inserted at the top of page 1. initView wires
 * the refresh and scroll-to-bottom triggers into loadData. The callback's handleEntity clears the
 * adapter on page 1, prepends the extra entry, appends the rows and lets onPageLoaded advance
 * page. The loading flag is set in onBefore and cleared after success or error, so the scroll
 * listener does not start a second request while one is running. onDestroy calls
 * adapter.unregisterBus before the fragment is destroyed.
 */
package com.pelmevex.app104275.activity.My.mypai;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.adapter.MyPaiAdapter;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.entity.my.MyPublishPaiEntity;
import com.pelmevex.app104275.entity.my.PaiImageEntity;
import com.pelmevex.app104275.entity.my.ResultMyPublishPaiEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class MyPublishPaiFragment extends BaseFragment2 {

    Context context;
    private UserApi2<ResultMyPublishPaiEntity> requester;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MyPaiAdapter adapter;
    int page = 1;
    /**
     * True until the first request starts. onBefore uses it to show the full-screen loading view
     * only on that first request.
     */
    private boolean firstLoad = true;
    /**
     * Set in onBefore and cleared at the end of handleEntity or in onError. While it is true, the
     * scroll listener starts no further load.
     */
    private boolean loading = false;

    @Override
    protected void initView() {
        ButterKnife.bind(getActivity());
        requester = new UserApi2<>();
        context = getContext();

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page back at 1, handleEntity clears the adapter and rebuilds the top entry
                // instead of appending.
                page = 1;
                loadData();
            }
        });
        adapter = new MyPaiAdapter(context, handler);
        recyclerView.setAdapter(adapter);


        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This listener has no end-of-list flag. After an empty page, reaching the bottom
                // again requests the same page once more, because page did not advance.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == adapter.getItemCount()) {

                    if (loading) {
                        return;
                    }

                    adapter.setFooterState(1);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stored so that onScrollStateChanged can check, when scrolling stops, whether the
                // last adapter row is visible.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        loadData();

    }

    /**
     * Passed to the adapter. A message with what == 1 reloads the current page. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                loadData();
            }
            return false;
        }
    });

    private void loadData() {

        // page is read when this call is made, so a refresh that has just reset it requests page
        // 1.
        requester.getMySides("" + page, "", new ApiResultCallback<ResultMyPublishPaiEntity>() {
            @Override
            public void onSuccess(ResultMyPublishPaiEntity result) {
                handleEntity(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Set here rather than in loadData, so it becomes true only when the request is
                // about to be sent.
                loading = true;
                if (firstLoad) {
                    loadingView.showLoading(false);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                // onAfter only stops the refresh spinner. The loading flag is cleared in onError
                // and at the end of handleEntity.
                super.onAfter();
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e,  int status_code) {
                // Cleared before the UI calls, so a later scroll can retry after this failure.
                loading = false;
                try {
                    // A failure shows a toast while the fragment is attached. Only a page-1
                    // failure also swaps in the retry view.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                    }

                    adapter.setFooterState(3);
                    if (page == 1) {
                        loadingView.showFailed(false, status_code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }
            }

            public void handleEntity(ResultMyPublishPaiEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                int ret = entity.getRet();
                if (ret == 0) {
                    // size is taken before the extra entry is added, so onPageLoaded sees only the
                    // server's count. For example, 5 server rows on page 1 add 6 items to the
                    // adapter, but size is 5.
                    int size = entity.getData().size();
                    if (page == 1) {

                        adapter.clearPais();

                        // Placeholder entry shown first in the list
                        MyPublishPaiEntity entity_ = new MyPublishPaiEntity();
                        List<PaiImageEntity> images = new ArrayList<>();
                        PaiImageEntity paiImageEntity = new PaiImageEntity();
                        paiImageEntity.setUrl("2131493604");
                        paiImageEntity.setH("111");
                        paiImageEntity.setW("111");
                        images.add(paiImageEntity);
                        entity_.setImages(images);
                        // dateline is written in seconds, hence the division of the millisecond
                        // clock by 1000.
                        entity_.setDateline(System.currentTimeMillis() / 1000 + "");
                        entity_.setContent("");
                        // Inserted at index 0 of the response list itself, so addPais receives it
                        // ahead of the server rows.
                        entity.getData().add(0, entity_);
                    }
                    adapter.addPais(entity.getData());
                    onPageLoaded(size);
                } else {
                    // A non-zero ret is handled like a request error: the footer changes, and on
                    // page 1 the retry view appears.
                    adapter.setFooterState(3);
                    if (page == 1) {
                        loadingView.showFailed(false, ret);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                }
                // Reset after both branches, so a response with non-zero ret still lets the next
                // scroll start a load.
                loading = false;
            }
        });
    }

    /**
     * Any non-empty page advances. For example, 3 rows move page from 2 to 3 with footer state 1,
     * while 0 rows keep page unchanged and set footer state 2.
     */
    private void onPageLoaded(int size) {
        if (size != 0) {
            page++;
            adapter.setFooterState(1);
        } else {
            adapter.setFooterState(2);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so the adapter's registration is released while the
        // fragment is being torn down.
        adapter.unregisterBus();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_publish_pai_list;
    }
}
