/*
 * Shows a pull-to-refresh list of the threads the user has replied to, loaded one page at a time
 * through UserApi2.getUserReplyThreads and loading more as the list scrolls. initView wires the
 * refresh gesture and a scroll-to-bottom listener, and both call loadData. The callback's
 * handleEntity clears the adapter on page 1, appends rows and calls onPageLoaded, which advances
 * page and sets hasMore. isLoading and hasMore are shared between the scroll listener and the
 * callback, so scrolling to the bottom starts only one request at a time and stops after a short
 * page. The adapter also receives handler, and a message with what == 1 from it triggers loadData.
 */
package com.pelmevex.app104275.activity.My.myforums;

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
import com.pelmevex.app104275.activity.adapter.MyForumAuthorAdapter;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.entity.my.ResultMyForumEntity;
import com.squareup.okhttp.Request;

public class MyReplyForumListFragment extends BaseFragment2 {

    UserApi2<ResultMyForumEntity> requester;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    MyForumAuthorAdapter adapter;
    Context context;
    /**
     * The page to request next. It advances only after a page returns 10 or more items. After a
     * short page hasMore is false, so scrolling does not request that page again.
     */
    int page = 1;
    /**
     * True until the first request starts. onBefore uses it to show the full-screen loading view
     * only once, so refreshes and later pages rely on the swipe spinner or the footer instead.
     */
    private boolean firstLoad = true;
    /**
     * Set when loadData starts and cleared in onAfter, which runs after both the success and the
     * error path.
     */
    private boolean isLoading = false;
    /**
     * Set false by onPageLoaded after a page of fewer than 10 items. A pull-to-refresh resets page
     * but not this flag, so it turns true again only when a later page returns 10 or more items.
     */
    private boolean hasMore = true;


    @Override
    protected void initView() {
        ButterKnife.bind(getActivity());
        requester = new UserApi2<>();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes handleEntity clear the adapter before adding rows, so
                // a refresh replaces the list instead of appending to it.
                page = 1;
                loadData();
            }
        });

        context = getContext();
        adapter = new MyForumAuthorAdapter(context, handler);
        recyclerView.setAdapter(adapter);


        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //加入加载逻辑
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads only when scrolling has stopped with the final adapter row visible, no
                // request is running and more pages remain. For
                // example, with 11 rows, position 10 must be the last visible one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == adapter.getItemCount() && !isLoading && hasMore) {
                    //滑动到底部
                    adapter.setFooterState(1);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so that onScrollStateChanged can compare it with the
                // item count when movement stops.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadData();
    }

    /**
     * Handed to the adapter. A message with what == 1 reloads whatever page currently holds.
     * Returning false lets Handler's own handleMessage run as well.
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

    public void loadData() {
        isLoading = true;
        // page is read when the request is built, so a refresh that has just reset it to 1 takes
        // effect on this call.
        requester.getUserReplyThreads(page, new ApiResultCallback<ResultMyForumEntity>() {
            @Override
            public void onSuccess(ResultMyForumEntity result) {
                handleEntity(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.showLoading(false);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Cleared here rather than in onSuccess or onError, so it is reset whichever way
                // the request ends.
                isLoading = false;
                try {
                    // The null check covers the case where unbind has already cleared the field
                    // before the response arrives.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int status_code) {
                try {
                    // The toast is shown only while the fragment is attached, because
                    // getActivity() supplies both the context and the resources.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                    }
                    adapter.setFooterState(3);
                    // Only a failed first page replaces the list with the retry view. A failed
                    // later page keeps the loaded rows and only changes the footer, and a retry
                    // tap calls loadData with the same page.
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

            public void handleEntity(ResultMyForumEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                // Only ret == 0 counts as success. Any other value takes the failure branch and is
                // passed to showFailed as the code.
                int ret = entity.getRet();
                int size = 0;
                if (ret == 0) {
                    // If reading the list throws, size stays 0, and onPageLoaded then treats this
                    // as the last page.
                    try {
                        size = entity.getData().size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty first page also shows the empty-state view on top of the cleared
                    // adapter.
                    if (page == 1) {
                        adapter.clearForums();
                        if (size == 0) {
                            loadingView.showEmpty(R.mipmap.icon_empty, "空空如也~还没有回过贴哦~");
                        }
                    }
                    adapter.addForums(entity.getData());
                    onPageLoaded(size);
                } else {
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
            }
        });
    }

    /**
     * Example: 10 items on page 1 move page to 2 and keep hasMore true. 7 items leave page at 1,
     * set hasMore false and show footer state 2, after which the scroll listener stops requesting.
     */
    private void onPageLoaded(int size) {
        //判断当前加载多少条数据，如果下一页没有数据了，就显示没有更多数据了
        if (size >= 10) {
            page++;
            hasMore = true;
            adapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            hasMore = false;
            adapter.setFooterState(2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reply_forum_list;
    }
}
