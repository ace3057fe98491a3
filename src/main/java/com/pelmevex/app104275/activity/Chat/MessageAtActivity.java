/*
 * Shows the user's mention messages as a server-paged list, with pull-to-refresh, loading more at
 * the bottom, and a clear-all action. Paging is keyed by lastMessageId: 0 asks for the first page,
 * and each non-empty page moves it to the id of that page's last item. loadGlobalAd sends each
 * list request and routes the reply to handleMessageResult. isFirstLoad decides whether errors
 * take over the whole screen or only the list footer. canLoadMore blocks scroll-triggered loads
 * while a request is running, and onDestroy nulls the adapter so late callbacks return early.
 */
package com.pelmevex.app104275.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.MessageAtAdapter;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.easemob.EaseMobHelper;
import com.pelmevex.app104275.entity.chat.ChatMessageEntity;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class MessageAtActivity extends BaseActivity {
    /**
     * Used both as the handler's reload message code and as the footer state set just before a
     * scroll-triggered load.
     */
    public static final int FootView_GET_DATA_AGAIN = 1103;
    /**
     * Set from getLocalClassName and sent as the tag of each request; onDestroy cancels by it.
     * Being static, it is shared by all instances.
     */
    private static String className;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    private LinearLayoutManager layoutManager;
    private MessageAtAdapter adapter;
    private ForumApi<ChatMessageEntity> chatLoader;
    private List<ChatMessageEntity.ChatMessageData> atMessages;
    /**
     * True until the first successful reply; while true, loading and failures use the full-screen
     * loadingView instead of the footer.
     */
    private boolean isFirstLoad = true;
    /**
     * Paging cursor: 0 means fetch from the start, and clear-all is refused while it is 0.
     */
    private int lastMessageId = 0;
    /**
     * False from a request's onBefore until its onAfter, so scrolling cannot start a second load
     * in the meantime.
     */
    private boolean canLoadMore = true;
    private ConfirmDialog clearDialog;

    /**
     * Each FootView_GET_DATA_AGAIN message loads the next page; the handler is handed to the
     * adapter, and onDestroy removes pending messages with that code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FootView_GET_DATA_AGAIN:  //重新获取数据
                    loadGlobalAd();
                    break;
            }
        }
    };

    /**
     * The message-list type this screen shows ("2": mentions).
     */
    protected String getMessageType() {
        return "2";
    }

    /**
     * Id of the notice conversation whose unread count this screen clears.
     */
    protected String getConversationId() {
        return "qianfan_at";
    }

    /**
     * Message for the empty state after an empty first page or a successful clear-all.
     */
    protected String getEmptyText() {
        return "啊欧，没有好友提到你哦！";
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_at);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Must be set before the first request, which sends it as its tag.
        className = getLocalClassName();
        atMessages = new ArrayList<>();
        chatLoader = new ForumApi<>();
        // The views, adapter and dialog are set up before the first load so its reply has a list
        // to fill.
        clearCurrentActivity();
        // Opening the screen marks the conversation named by getConversationId as read and resets
        // the notifier before fetching.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(getConversationId(), EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        EaseMobHelper.getInstance().getNotifier().reset();
        loadGlobalAd();

    }

    private void clearCurrentActivity() {
        toolbar.setContentInsetsAbsolute(0, 0);
        clearDialog = new ConfirmDialog(this, R.style.DialogTheme);
        adapter = new MessageAtAdapter(this, atMessages, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // initListener runs last because it attaches handlers to clearDialog, which is created
        // above.
        initListener();
    }

    public void initListener() {
        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.showInfo("确定清空所有消息？", "确定", "取消");
            }
        });
        clearDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delete is sent only after a page has loaded; with the cursor at 0, a toast
                // reports that the list is empty.
                if (lastMessageId != 0) {
                    deleteAllMessages();
                } else {
                    Toast.makeText(MessageAtActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
                }
                clearDialog.dismiss();
            }
        });
        clearDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.dismiss();

            }
        });
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the cursor so the reply replaces the list; unlike the scroll
                // path, it does not check canLoadMore.
                resetPagination();
                loadGlobalAd();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops with the last item fully visible and no
                // request is running; for example, with 11 items, position 10 gives 10 + 1 == 11.
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if ((lastVisibleItemPosition + 1) == adapter.getItemCount() &&
                        newState == RecyclerView.SCROLL_STATE_IDLE &&
                        canLoadMore) {
                    adapter.setFooterState(FootView_GET_DATA_AGAIN);
                    loadGlobalAd();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }

    private void loadGlobalAd() {
        // The cursor goes as a string, for example "0" for the first page.
        chatLoader.getMessageList(getMessageType(), lastMessageId + "", className, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((ChatMessageEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
                if (isFirstLoad)
                    loadingView.showLoading();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Re-enabled whether the request succeeded or failed, and the refresh spinner is
                // stopped either way.
                canLoadMore = true;
                if (swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int error_code) {
                // After onDestroy the adapter is null, so a reply that arrives late changes
                // nothing.
                if (adapter == null) {
                    return;
                }

                // Before any success, the whole screen shows the failure with a retry that
                // reloads; later failures only put the footer into its retry state.
                if (isFirstLoad) {
                    loadingView.showFailed(error_code);

                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGlobalAd();
                        }
                    });
                } else {
                    adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
                }
            }

            public void handleResponse(ChatMessageEntity result) {
                super.onSuccess(result);
                handleMessageResult(result);
            }
        });
    }

    private void resetPagination() {
        lastMessageId = 0;
    }

    private void handleMessageResult(ChatMessageEntity response) {
        if (adapter == null) {
            return;
        }
        // A nonzero ret is handled like a network error, with ret used as the error code.
        if (response.getRet() != 0) {
            if (isFirstLoad) {
                loadingView.showFailed(response.getRet());

                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadGlobalAd();
                    }
                });
            } else {
                adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
            }
        } else {

            if (isFirstLoad) {
                loadingView.dismissLoadingView();
                isFirstLoad = false;
            }

            // success
            if (response.getData().size() != 0) {
                tvClean.setVisibility(View.VISIBLE);
                // A cursor of 0 means a first page or a refresh, so old items are cleared first.
                // Either way the cursor moves to the last item's id; for example, a page ending
                // with id 41 makes the next request send "41".
                if (lastMessageId == 0) {
                    adapter.clear();
                    adapter.addData(response.getData());
                    lastMessageId = response.getData().get(response.getData().size() - 1).getId();
                } else {
                    adapter.addData(response.getData());
                    lastMessageId = response.getData().get(response.getData().size() - 1).getId();
                }
                adapter.setFooterState(FooterViewHolder.STATE_LOAD_MORE);
            } else if (lastMessageId == 0) {
                tvClean.setVisibility(View.GONE);
                loadingView.showEmpty(false, getEmptyText());
            } else {
                adapter.setFooterState(FooterViewHolder.STATE_NO_MORE);
            }

        }
    }


    private void deleteAllMessages() {

        // The delete request sends the adapter's getLastId rather than lastMessageId.
        chatLoader.getMessageListDel(getMessageType(), adapter.getLastId() + "", className, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleDeleteResponse((ChatMessageEntity) response);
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
            public void onError(Request request, Exception e, int error_code) {
                Toast.makeText(MessageAtActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
            }

            public void handleDeleteResponse(ChatMessageEntity result) {
                super.onSuccess(result);
                if (adapter == null) {
                    return;
                }
                // Only ret 0 empties the screen, resets the cursor and clears the list; any other
                // ret leaves everything unchanged and shows no message.
                if (result.getRet() == 0) {
                    Toast.makeText(MessageAtActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    loadingView.showEmpty(false, getEmptyText());
                    tvClean.setVisibility(View.GONE);
                    resetPagination();
                    adapter.clear();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels work tagged with className and drops pending reload messages. It then nulls
        // fields so callbacks still in flight stop at their adapter checks.
        ImageLoader.cancelTag(className);
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        chatLoader = null;
        atMessages = null;
        adapter = null;
        layoutManager = null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
