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

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.MessageAtAdapter;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.easemob.EaseMobHelper;
import com.pelmevex.app104275.entity.chat.ChatMessageEntity;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 评论我的
 * <p>
 * Lists the comments and replies to the user's posts (message/message-list type "1"), paged by the
 * id of the last item loaded, with pull-to-refresh, load-more at the list end and clear-all
 * (message/message-list-del). It works like MessageAtActivity (type "2") and shows the rows with
 * the same MessageAtAdapter, which opens the thread or pai post of a row. Opening the screen marks
 * the "comment" notice conversation read. MessageLikeActivity is the same screen for type "3".
 */
public class MessageCommentActivity extends BaseActivity {
    public static final int FootView_GET_DATA_AGAIN = 1103;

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

    private String requestTag;
    private LinearLayoutManager layoutManager;
    private MessageAtAdapter adapter;
    private ForumApi<ChatMessageEntity> chatLoader;
    private List<ChatMessageEntity.ChatMessageData> messages;
    private boolean isFirstLoad = true;
    /** 0: the next load is the first page (replaces the list); else the id of the last row shown. */
    private int lastMessageId = 0;
    private boolean canLoadMore = true;
    private ConfirmDialog clearDialog;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FootView_GET_DATA_AGAIN) {
                loadMessages();
            }
        }
    };

    /** The message-list type this screen shows. */
    protected String getMessageType() {
        return "1";
    }

    /** Id of the notice conversation whose unread count this screen clears. */
    protected String getConversationId() {
        return "comment";
    }

    protected String getPageTitle() {
        return "评论";
    }

    protected String getEmptyText() {
        return "还没有人评论你哦！";
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_at);
        ButterKnife.bind(this);
        setSlidrCanBack();
        requestTag = getLocalClassName();
        messages = new ArrayList<>();
        chatLoader = new ForumApi<>();
        TextView title = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (title != null) {
            title.setText(getPageTitle());
        }
        setUpList();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(getConversationId(), EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        EaseMobHelper.getInstance().getNotifier().reset();
        loadMessages();
    }

    private void setUpList() {
        toolbar.setContentInsetsAbsolute(0, 0);
        clearDialog = new ConfirmDialog(this, R.style.DialogTheme);
        adapter = new MessageAtAdapter(this, messages, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.showInfo("确定清空所有消息？", "确定", "取消");
            }
        });
        clearDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastMessageId != 0) {
                    deleteAllMessages();
                } else {
                    Toast.makeText(MessageCommentActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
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
                lastMessageId = 0;
                loadMessages();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                int last = layoutManager.findLastCompletelyVisibleItemPosition();
                if (last + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE
                        && canLoadMore && lastMessageId != 0) {
                    adapter.setFooterState(FootView_GET_DATA_AGAIN);
                    loadMessages();
                }
            }
        });
    }

    private void loadMessages() {
        chatLoader.getFeedList(getMessageType(), lastMessageId + "", requestTag, new ApiResultCallback<ChatMessageEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
                if (isFirstLoad) {
                    loadingView.showLoading();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showError(errorCode);
            }

            @Override
            public void onSuccess(ChatMessageEntity response) {
                if (adapter == null) {
                    return;
                }
                if (response == null || response.getRet() != 0) {
                    showError(response == null ? 9998 : response.getRet());
                    return;
                }
                if (isFirstLoad) {
                    loadingView.dismissLoadingView();
                    isFirstLoad = false;
                }
                List<ChatMessageEntity.ChatMessageData> page = response.getData();
                if (page != null && page.size() != 0) {
                    tvClean.setVisibility(View.VISIBLE);
                    if (lastMessageId == 0) {
                        adapter.clear();
                    }
                    adapter.addData(page);
                    lastMessageId = page.get(page.size() - 1).getId();
                    adapter.setFooterState(1104);
                } else if (lastMessageId == 0) {
                    adapter.clear();
                    tvClean.setVisibility(View.GONE);
                    loadingView.showEmpty(false, getEmptyText());
                } else {
                    adapter.setFooterState(1105);
                }
            }
        });
    }

    private void showError(int code) {
        if (isFirstLoad) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMessages();
                }
            });
        } else if (adapter != null) {
            adapter.setFooterState(1106);
        }
    }

    private void deleteAllMessages() {
        chatLoader.getNoticeList(getMessageType(), adapter.getLastId() + "", requestTag, new ApiResultCallback<ChatMessageEntity>() {
            @Override
            public void onError(Request request, Exception e, int errorCode) {
                Toast.makeText(MessageCommentActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ChatMessageEntity result) {
                if (result != null && result.getRet() == 0 && adapter != null) {
                    Toast.makeText(MessageCommentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    loadingView.showEmpty(false, getEmptyText());
                    tvClean.setVisibility(View.GONE);
                    lastMessageId = 0;
                    adapter.clear();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.cancelTag(requestTag);
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        adapter = null;
    }
}
