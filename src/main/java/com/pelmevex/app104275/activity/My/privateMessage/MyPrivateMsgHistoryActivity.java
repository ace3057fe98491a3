/*
 * Shows one private-message conversation, paged from newest to oldest, in a RecyclerView inside a
 * pull-to-refresh layout. Each call to loadHistory asks UserApi2.getConversation for the current
 * page and plid. It reverses the page and hands it to PrivateMsgHistoryAdapter, then advances page
 * only on success. The firstLoad flag chooses where feedback goes: the full-screen loadingView
 * before any data, the adapter's footer state afterwards. hasMore stops further requests once a
 * short or empty page arrives. The "try again" message from the adapter, routed through the
 * Handler, also calls loadHistory.
 */
package com.pelmevex.app104275.activity.My.privateMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.PrivateMsgHistoryAdapter;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.my.RequestPrivateMsgContentEntity;
import com.pelmevex.app104275.util.StringUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * One private-message conversation (plid), newest messages at the bottom. Page 1 is the newest
 * page; pulling down loads the next older page above the messages shown. The title is the other
 * user's name.
 */
public class MyPrivateMsgHistoryActivity extends BaseActivity {

    public static final int TRYAGAIN = 1;

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PrivateMsgHistoryAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initData.
     */
    private List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> messages = new ArrayList<>();
    private UserApi2<RequestPrivateMsgContentEntity> historyRequest;
    private LinearLayoutManager layoutManager;
    /**
     * Conversation id parsed from the "plid" string extra; a missing or empty extra gives 0.
     */
    private int plid;
    /**
     * The next page to request. It is incremented only after a successful page, so a retry asks
     * for the same page again.
     */
    private int page = 1;
    /**
     * True until the first page is shown or found empty; until then errors and the empty state use
     * the full-screen loadingView.
     */
    private boolean firstLoad = true;
    /**
     * Set false when a page comes back empty or with fewer than 10 messages; pull-to-refresh then
     * only stops the spinner.
     */
    private boolean hasMore = true;

    /**
     * The adapter's "try again" sends TRYAGAIN, which repeats the current page.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                loadHistory();
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_private_msg_history);
        ButterKnife.bind(this);
        setSlidrCanBack();
        String username = getIntent().getStringExtra("username");
        String plidText = getIntent().getStringExtra("plid");
        plid = StringUtils.isEmpty(plidText) ? 0 : Integer.parseInt(plidText);
        setupToolbar(toolbar, username == null ? "" : username);

        historyRequest = new UserApi2<>();
        adapter = new PrivateMsgHistoryAdapter(this, messages, handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down means "load older messages", not reload; with nothing older left
                // the gesture is simply ended.
                if (hasMore) {
                    loadHistory();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        loadHistory();
    }

    private void loadHistory() {
        historyRequest.getConversation(page, plid, new ApiResultCallback<RequestPrivateMsgContentEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.showLoading(true);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after both success and failure, so the refresh spinner always stops.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // Before anything is shown, the failure screen offers its own retry, which repeats
                // the same page.
                if (firstLoad) {
                    loadingView.showFailed(true, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadHistory();
                        }
                    });
                } else {
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onSuccess(RequestPrivateMsgContentEntity result) {
                super.onSuccess(result);
                // A non-zero ret counts as a failure even though the request itself succeeded.
                if (result.getRet() != 0) {
                    if (firstLoad) {
                        loadingView.showFailed(true, result.getRet());
                    } else {
                        adapter.setFooterState(3);
                    }
                    return;
                }
                loadingView.dismissLoadingView();
                List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> data = result.getData();
                // An empty page ends paging. On the first load it also means the conversation has
                // no messages, so the empty view is shown.
                if (data == null || data.size() == 0) {
                    hasMore = false;
                    adapter.setFooterState(2);
                    if (firstLoad) {
                        loadingView.showEmpty(true);
                    }
                    firstLoad = false;
                    return;
                }
                // the server sends a page newest first; shown oldest first, above the older pages
                List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> ordered = new ArrayList<>();
                for (int i = data.size() - 1; i >= 0; i--) {
                    ordered.add(data.get(i));
                }
                adapter.addMessages(ordered, 1);
                adapter.setFooterState(2);
                // Fewer than 10 messages is taken as the last page; for example, a page of 7 sets
                // hasMore false, and later pulls only stop the spinner.
                if (data.size() < 10) {
                    hasMore = false;
                }
                if (firstLoad) {
                    // After the first page the list jumps to its last item, the newest message;
                    // later pages keep the scroll position.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    firstLoad = false;
                }
                page++;
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
