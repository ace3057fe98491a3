/*
 * Shows a paged list of chat-friend entries and lets the user clear it. initData builds the views
 * and requests the first page, and every later load goes through loadGlobalAd, which sends lastId
 * as a cursor. Swipe-to-refresh resets lastId to 0, and stopping the scroll on the last row
 * requests the next page. The shared friendList is filled in place, so the adapter, which holds
 * the same list, sees each change after a notify. The clear button asks for confirmation and then
 * deletes through a second ForumApi. The adapter can also post message 1103 to the handler to
 * reload.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.ChatFriendAdapter;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.chat.ChatFriendEntity;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatFriendActivity extends BaseActivity implements View.OnClickListener {

    private ImageView closeButton;
    private Toolbar toolBar;
    private TextView clearButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Owned by this activity but passed by reference to the adapter, so it is always mutated in
     * place and never reassigned.
     */
    private List<ChatFriendEntity.ChatFriendData> friendList;
    private ChatFriendAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ForumApi<ChatFriendEntity> friendLoader;
    private ForumApi<BaseResultEntity> clearLoader;
    /**
     * Created in a field initializer while the activity is built on the main thread, so its
     * messages run on the main looper and can touch views.
     */
    private MessageHandler handler = new MessageHandler(this);
    /**
     * Paging cursor: 0 requests the first page, and any other value is the id of the last row
     * already shown.
     */
    private int lastId = 0;
    /**
     * Guards the scroll-triggered load, together with the last-row check.
     */
    private boolean hasMore = true;
    private ConfirmDialog confirmDialog;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, or each lookup returns null.
        setContentView(R.layout.activity_chat_friend);

        closeButton = (ImageView) findViewById(R.id.iv_finish);
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        clearButton = (TextView) findViewById(R.id.tv_clear);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        // Removes the toolbar's default start and end insets so the custom close button and clear
        // text sit flush with the edges.
        toolBar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        friendList = new ArrayList<>();

        // The adapter gets the handler so row actions can ask this activity to reload by posting
        // message 1103.
        adapter = new ChatFriendAdapter(this, friendList, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Wires click, refresh and scroll listeners; it must run after the views above are found.
        clearCurrentActivity();

        // lastId is still 0 here, so this requests the first page.
        loadGlobalAd();

        // The loading view stays up until the callback dismisses it or replaces it with a failed
        // or empty state.
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    private void clearCurrentActivity() {
        closeButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the response replace the current rows instead of
                // being appended.
                lastId = 0;
                loadGlobalAd();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll event so that, when the scroll goes idle, the idle check
            // compares the most recent position.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stops on the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition
                        + 1) == adapter.getItemCount() && hasMore) {
                    // The footer shows a loading state before the request starts, and the callback
                    // later sets it to load-more, no-more or again.
                    adapter.setFooterState(FooterViewHolder.STATE_LOADING);
                    loadGlobalAd();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 20 rows and the adapter reporting 21 items, this becomes 20 at the bottom,
                // and the idle check then passes.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadGlobalAd() {
        if (null == friendLoader) {
            friendLoader = new ForumApi<>();
        }

        // Requests the page after lastId; the response is routed through onFriendListLoaded, which
        // reads and advances the cursor.
        friendLoader.getJiaoyouMessageList(lastId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object entity) {
                onFriendListLoaded((ChatFriendEntity) entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Runs after success or error alike, so the refresh spinner always stops once a
                // request finishes.
                super.onAfter();
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // A full-screen failure page with retry is shown while the loading view exists;
                // otherwise only the list footer switches to its retry state.
                if (loadingView != null) {
                    loadingView.showFailed(code);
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

            public void onFriendListLoaded(ChatFriendEntity entity) {
                super.onSuccess(entity);
                // A non-zero ret is a server-side failure and gets the same retry handling as a
                // transport error, with ret passed as the failure code.
                if (entity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(entity.getRet());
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
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (null != entity.getData() && entity.getData().size() > 0) {
                        // A zero cursor marks a first-page load, so the old rows are dropped and
                        // the response replaces them. An empty first-page response clears them too.
                        if (0 == lastId) {
                            friendList.clear();
                        }
                        // The clear button becomes visible only once at least one row has arrived.
                        clearButton.setVisibility(View.VISIBLE);
                        friendList.addAll(entity.getData());
                        adapter.notifyDataSetChanged();
                        adapter.setFooterState(FooterViewHolder.STATE_LOAD_MORE);
                        // the id of the last loaded item is the cursor for the next page
                        lastId = entity.getData().get(entity.getData().size() - 1).getId();
                    } else {
                        // An empty response on a later page keeps the rows already shown and only
                        // marks the end of the list.
                        if (0 == lastId) {
                            friendList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        adapter.setFooterState(FooterViewHolder.STATE_NO_MORE);
                        // When only one adapter item is left and its view type is 1203, the empty
                        // page with its message is shown instead of the list.
                        if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                            loadingView.showEmpty(R.mipmap.icon_empty, "加照片，填资料，寻找有缘人哦～", true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_finish) {
            finish();

        } else if (id == R.id.tv_clear) {
            // The dialog is built once and reused. Its button listeners are set again on every
            // open, and each call replaces the previous one.
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(this);
            }
            confirmDialog.showInfo("确定清空？", "确定", "取消");
            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFriends();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });

        }
    }

    private void clearFriends() {
        if (clearLoader == null) {
            clearLoader = new ForumApi<>();
        }
        // Sends the current cursor value with the delete request.
        clearLoader.deleteJiaoyouMessageList(lastId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object object) {
                onDeleteResult((BaseResultEntity) object);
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
            public void onError(Request request, Exception e, int code) {
                // A failure page with a retry that calls clearFriends again is shown only while
                // the loading view exists; otherwise a failed delete gives no feedback.
                if (loadingView != null) {
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearFriends();
                        }
                    });
                }
            }

            public void onDeleteResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    Toast.makeText(ChatFriendActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // After a successful delete, the empty page is shown straight away instead of
                    // reloading, because the list is known to be empty.
                    loadingView.showEmpty(R.mipmap.icon_empty, "加照片，填资料，寻找有缘人哦～", true);
                    // Resetting the cursor means the next load, from the empty page's click or a
                    // refresh, is a first-page load.
                    lastId = 0;
                    friendList.clear();
                    adapter.notifyDataSetChanged();
                    clearButton.setVisibility(View.GONE);
                    loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGlobalAd();
                        }
                    });
                } else {
                    Toast.makeText(ChatFriendActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and dropping both loaders releases the list, the handler and the
        // callback objects these fields hold once the activity is destroyed.
        recyclerView.setAdapter(null);
        friendLoader = null;
        clearLoader = null;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the default back handling.
        finish();
    }

    public class MessageHandler extends Handler {
        /**
         * Held weakly, and each message first checks that the reference field is set.
         */
        private WeakReference<ChatFriendActivity> activityRef;

        MessageHandler(ChatFriendActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.activityRef != null) {
                switch (msg.what) {
                    // 1103 reloads with the current cursor, so the result is appended unless
                    // lastId is 0.
                    case 1103:
                        loadGlobalAd();
                        break;


                    default:
                        break;
                }
            }
        }
    }

}
