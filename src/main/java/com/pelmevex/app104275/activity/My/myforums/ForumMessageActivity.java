/*
 * Shows a paged list of tip messages in a pull-to-refresh RecyclerView, and lets the user clear
 * them after a confirmation dialog. Every load goes through loadGlobalAd, which asks
 * messageRequest for the list at the offset held in page. The swipe listener resets page to 0, and
 * the scroll listener sets it to the number of loaded messages to fetch the next batch. The page
 * and loadingMore fields are shared by the listeners and the request callbacks. Each request
 * captures its own offset, so a late answer can be told apart from the current one. The clear
 * button sends a delete request and empties the adapter when the reply's code is 0.
 */
package com.pelmevex.app104275.activity.My.myforums;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.adapter.TipMessageAdapter;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.my.ResultTipMessageEntity;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

/**
 * 消息
 */


public class ForumMessageActivity extends BaseActivity {

    /**
     * Offset sent with the next list request. 0 means the first batch, and makes a successful
     * answer replace the adapter's contents instead of adding to them.
     */
    int page = 0;
    /**
     * Set when a scroll-triggered load starts. It is cleared in onAfter only if no newer request
     * has changed page, so at most one load-more runs at a time.
     */
    boolean loadingMore = false;
    /**
     * Message code that the handler, which the adapter receives, answers by reloading the list.
     */
    public static final int TRYAGAIN = 1;
    UserApi2<ResultTipMessageEntity> messageRequest;
    UserApi2<SimpleReplyEntity> clearRequest;
    TipMessageAdapter adapter;
    /**
     * Set to this activity in initData and used for toasts, the layout manager and the clear
     * dialog.
     */
    Context activityContext;

    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    /**
     * Lets only the first request show the full loading view; later loads rely on the swipe
     * indicator and the footer.
     */
    private boolean firstLoad = true;
    /**
     * Passed to TipMessageAdapter so it can post TRYAGAIN. The reload uses whatever offset page
     * holds at that moment. Returning false lets the Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                loadGlobalAd();
            }
            return false;
        }
    });


    @Override
    protected void initData(Bundle bundle) {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.activity_forum_message);
        ButterKnife.bind(this);
        setSlidrCanBack();
        activityContext = ForumMessageActivity.this;
        // Wires the list, listeners and buttons and starts the first load. It needs the bound
        // views, so it runs after bind.
        clearCurrentActivity();

    }

    private void clearCurrentActivity() {
        messageRequest = new UserApi2<>();
        clearRequest = new UserApi2<>();
        adapter = new TipMessageAdapter(this, handler);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from offset 0, so its answer clears the adapter before adding
                // the new messages.
                page = 0;
                loadGlobalAd();
            }
        });
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // lastVisiblePosition + 1 equals the item count when the final item is on screen.
                // For example, with 11 items the last visible position must be 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !loadingMore) {
                    loadingMore = true;
                    adapter.setFooterState(1);
                    // Takes item count minus one as the number of loaded messages. For example, 11
                    // items give a next offset of 10.
                    page = adapter.getItemCount() - 1;
                    loadGlobalAd();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stored here because onScrollStateChanged is not given the position itself.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        loadGlobalAd();

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
    }

    private void loadGlobalAd() {
        // Captured for this request only. The callbacks compare it with the current page to spot
        // answers overtaken by a later refresh or load-more.
        final int offset = page;
        messageRequest.getMessageList(2, page + "", new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((ResultTipMessageEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.showLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after success and error alike, so the swipe indicator is stopped either
                // way.
                swipeRefreshLayout.setRefreshing(false);
                // If page has changed since this request was sent, a newer request owns
                // loadingMore and will clear it.
                if (offset == page) {
                    loadingMore = false;
                }
            }

            @Override
            public void onError(Request request, Exception e, int apicode) {
                Toast.makeText(activityContext, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT)
                        .show();
                // Footer state 3 is the state set on every failed load.
                adapter.setFooterState(3);
                // Only an error while page is 0 replaces the screen with the failure view. Its
                // click retries at the current offset.
                if (page == 0) {
                    loadingView.showFailed(false, apicode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadGlobalAd();
                        }
                    });
                }
            }

            public void handleResult(ResultTipMessageEntity messages) {
                // Hands the result to the base callback's onSuccess before handling it here.
                super.onSuccess(messages);
                loadingView.dismissLoadingView();
                // A load-more answer that arrives after a refresh has reset the offset is stale.
                if (offset != 0 && offset != page) {
                    return;
                }

                int ret = messages.getRet();
                // A ret of 0 means success. Any other value is shown as a failure and, when page
                // is 0, is passed to the failure view.
                if (ret == 0) {
                    int count = messages.getData().size();
                    // A first-batch answer drops the old messages, so a refresh replaces the list
                    // rather than doubling it.
                    if (offset == 0) {
                        adapter.clearMessages();
                    }
                    adapter.appendMessages(messages.getData());
                    updateLoadMore(count);
                } else {
                    adapter.setFooterState(3);
                    if (page == 0) {
                        loadingView.showFailed(false, ret);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This retry resets page to 0 before reloading, unlike the retry
                                // set up in onError.
                                page = 0;
                                loadGlobalAd();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Picks the footer state from the size of the batch just received. 10 or more keeps state 1,
     * the state set when a load-more starts; 0 to 9 sets state 2. For example, 7 messages give
     * state 2.
     */
    private void updateLoadMore(int count) {
        if (count >= 10) {
            adapter.setFooterState(1);
        } else if (count >= 0 && count < 10) {
            adapter.setFooterState(2);
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * 显示确认清除对话框
     */
    private void showClearDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activityContext, R.style.DialogTheme);
        // The dialog cannot be dismissed by touching outside it; only its two buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.showInfo(activityContext.getString(R.string.isclear),
                activityContext.getString(R.string.sure), activityContext.getString(R.string.cancel));
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Item count minus one is taken as the number of messages. When it is 0, only a
                // toast is shown and no request is sent.
                if (adapter.getItemCount() - 1 != 0) {
                    // Sends only the id of the adapter's first message, with the same fixed 2 as
                    // the list request. The local list is emptied only if the reply's ret is 0.
                    clearRequest.deleteMessage(2, adapter.getFirstMessage().getMid(), new ApiResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            handleReply((SimpleReplyEntity) response);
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
                        public void onError(Request request, Exception e, int apicode) {
                            // A failed delete leaves the list unchanged and only shows a toast.
                            Toast.makeText(activityContext, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT)
                                    .show();
                        }

                        public void handleReply(SimpleReplyEntity reply) {
                            super.onSuccess(reply);
                            int ret = reply.getRet();
                            if (ret == 0) {
                                adapter.clearMessages();
                            }
                        }
                    });
                } else {
                    Toast.makeText(activityContext, "暂无消息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Back closes the activity directly through finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
