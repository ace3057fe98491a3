/*
 * Lists the newest topics with paging and pull-to-refresh, and offers a search over topics that
 * runs as the user types. Both lists share one Handler: their adapters send message 2 to retry,
 * and the search box sends message 3 after a 500 ms pause in typing, or at once on the keyboard's
 * search key. Page counters and the loading flag are fields; a single loading flag blocks scroll
 * paging for both lists while either request is pending. Follow changes made on a topic's page
 * come back over the event bus as CounterHolder and flip that row's follow state. Back first
 * closes the search bar before leaving.
 */
package com.pelmevex.app104275.activity.Pai;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.general.CounterHolder;
import com.pelmevex.app104275.entity.pai.PaiNewTopicEntity;
import com.pelmevex.app104275.entity.pai.PaiSearchTopicEntity;
import com.pelmevex.app104275.fragment.pai.adapter.PaiNewTopicAdapter;
import com.pelmevex.app104275.fragment.pai.adapter.PaiSearchTopicAdapter;
import com.squareup.okhttp.Request;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题广场
 * <p>
 * The newest pai topics, paged (side/new-topics), each with a follow button; a tap opens the
 * topic. The search bar opens a search over all topics (side/search-topic), run as the user types.
 * Following or unfollowing inside a topic's page comes back as a CounterHolder for its row.
 */
public class PaiTopicActivity extends BaseActivity {

    /**
     * A full page of 10 means more may follow; fewer ends paging for that list.
     */
    private static final int PAGE_SIZE = 10;

    Toolbar toolbar;
    ImageView imvFinish;
    SwipeRefreshLayout swiperefreshlayout;
    RecyclerView recyclerView;
    RelativeLayout rlSearchTopic;
    RelativeLayout rlSearch;
    TextView tvSearch;
    EditText etSearch;
    ImageView imvClear;
    RecyclerView searchRecyclerView;
    TextView tvSearchTopic;

    private final List<PaiNewTopicEntity.DataEntity> topics = new ArrayList<>();
    private final List<PaiSearchTopicEntity.DataEntity> searchTopics = new ArrayList<>();
    private PaiNewTopicAdapter topicAdapter;
    private PaiSearchTopicAdapter searchAdapter;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager searchLayoutManager;
    private ForumApi2<PaiNewTopicEntity> topicRequest;
    private ForumApi2<PaiSearchTopicEntity> searchRequest;
    /**
     * The page currently requested; it moves ahead on scroll and is pulled back to loadedPage
     * after a failed request.
     */
    private int page = 1;
    /**
     * The last page whose topics are in the list.
     */
    private int loadedPage = 1;
    private int searchPage = 1;
    /**
     * Set before each topic or search request and cleared in onAfter; the scroll listeners of both
     * lists check it.
     */
    private boolean loading = false;
    /**
     * Marks that page was rolled back after a failure, so the next retry moves it ahead again to
     * the page that failed.
     */
    private boolean retryNextPage = false;
    private boolean hasMore = true;
    private boolean searchHasMore = true;

    /**
     * Message 2 from either list's footer asks for its page again; message 3 runs a search.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Which list retries depends on whether the search results are visible; the topic list
            // cannot retry while they are.
            if (msg.what == 2) {
                if (searchRecyclerView.getVisibility() == View.VISIBLE) {
                    search();
                } else {
                    // Example: page 2 is loaded (loadedPage 2), scrolling asks for 3 and fails,
                    // page falls back to 2 with this flag set, and the retry raises it to 3 again.
                    if (retryNextPage) {
                        page++;
                    }
                    loadTopics();
                }
            } else if (msg.what == 3) {
                // A new search always starts from the first page, so its reply replaces the old
                // results.
                searchPage = 1;
                search();
            }
            return true;
        }
    });

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_topic);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Registering here pairs with unregistering in onDestroy; onEvent receives the
        // CounterHolder posts.
        MyApplication.getBus().register(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        topicRequest = new ForumApi2<>();
        searchRequest = new ForumApi2<>();

        // Both adapters get the same handler, which is how their footers send message 2.
        topicAdapter = new PaiNewTopicAdapter(this, topics, handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(topicAdapter);
        searchAdapter = new PaiSearchTopicAdapter(this, searchTopics, handler);
        searchLayoutManager = new LinearLayoutManager(this);
        searchRecyclerView.setLayoutManager(searchLayoutManager);
        searchRecyclerView.setAdapter(searchAdapter);

        initListeners();
        loadingView.showLoading(false);
        loadTopics();
    }

    private void initListeners() {
        imvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets to page 1, whose reply clears the list before inserting.
                page = 1;
                loadTopics();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Paging starts only when scrolling has stopped, no request is pending, the last
                // reply was a full page and the last item, the footer, is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && hasMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == topicAdapter.getItemCount()) {
                    // Footer state 1 is shown while the next page loads, the same value a
                    // full-page reply sets.
                    page++;
                    topicAdapter.setFooterState(1);
                    loadTopics();
                }
            }
        });
        searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && searchHasMore
                        && searchLayoutManager.findLastVisibleItemPosition() + 1 == searchAdapter.getItemCount()) {
                    searchPage++;
                    searchAdapter.setFooterState(1);
                    search();
                }
            }
        });
        rlSearchTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSearchTopic.setVisibility(View.GONE);
                rlSearch.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        imvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeMessages(3);
                // A blank or all-space query hides and empties the results at once; any pending
                // delayed search was already removed above.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    imvClear.setVisibility(View.GONE);
                    searchRecyclerView.setVisibility(View.GONE);
                    searchAdapter.clearTopics();
                } else {
                    imvClear.setVisibility(View.VISIBLE);
                    // Each keystroke removes the pending search and schedules a new one, so quick
                    // typing sends only one request, 500 ms after the last change.
                    handler.sendEmptyMessageDelayed(3, 500);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key runs the query at once and drops any delayed one, so it is not
                // sent twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handler.removeMessages(3);
                    handler.sendEmptyMessage(3);
                    return true;
                }
                return false;
            }
        });
    }

    private void closeSearch() {
        hideKeyboard();
        // Clearing the text also fires afterTextChanged, which cancels a pending search and
        // empties the results.
        etSearch.setText("");
        rlSearch.setVisibility(View.GONE);
        rlSearchTopic.setVisibility(View.VISIBLE);
        searchRecyclerView.setVisibility(View.GONE);
    }

    private void loadTopics() {
        loading = true;
        // A new request clears the roll-back mark; the error path sets it again only if this
        // request fails.
        retryNextPage = false;
        topicRequest.getNewTopics(page, new ApiResultCallback<PaiNewTopicEntity>() {
            @Override
            public void onSuccess(PaiNewTopicEntity response) {
                super.onSuccess(response);
                loadingView.dismissLoadingView();
                // A bad ret or missing data keeps the current rows, sets footer state 3 and leaves
                // page as it is.
                if (response.getRet() != 0 || response.getData() == null) {
                    topicAdapter.setFooterState(3);
                    return;
                }
                if (page == 1) {
                    topicAdapter.clearTopics();
                }
                List<PaiNewTopicEntity.DataEntity> data = response.getData();
                topicAdapter.insertTopics(data, topics.size() + 1);
                // Only a successful reply moves loadedPage, so it always names the last page that
                // is on screen.
                loadedPage = page;
                hasMore = data.size() >= PAGE_SIZE;
                topicAdapter.setFooterState(hasMore ? 1 : 2);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // With no topics yet, the full-screen failure view with its own reload replaces
                // the footer retry.
                if (topics.isEmpty()) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            loadTopics();
                        }
                    });
                } else {
                    // A failed next page is undone so the list and page agree; the mark tells
                    // message 2 to move ahead again.
                    if (page != loadedPage) {
                        page = loadedPage;
                        retryNextPage = true;
                    }
                    topicAdapter.setFooterState(3);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after success and failure alike, so paging unlocks and the refresh spinner
                // stops either way.
                loading = false;
                swiperefreshlayout.setRefreshing(false);
            }
        });
    }

    private void search() {
        final String keyword = etSearch.getText().toString().trim();
        // An empty query sends nothing and leaves loading unchanged.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        loading = true;
        searchRecyclerView.setVisibility(View.VISIBLE);
        searchRequest.searchTopic(searchPage, keyword, new ApiResultCallback<PaiSearchTopicEntity>() {
            @Override
            public void onSuccess(PaiSearchTopicEntity response) {
                super.onSuccess(response);
                // A reply for text that has since changed is dropped, so a slow older search
                // cannot overwrite newer results.
                if (!keyword.equals(etSearch.getText().toString().trim())) {
                    return;
                }
                if (response.getRet() != 0 || response.getData() == null) {
                    searchAdapter.setFooterState(3);
                    return;
                }
                if (searchPage == 1) {
                    searchAdapter.clearTopics();
                }
                List<PaiSearchTopicEntity.DataEntity> data = response.getData();
                searchAdapter.insertTopics(data, searchTopics.size() + 1);
                // Set only by successful replies; after a failure the earlier value stays.
                searchHasMore = data.size() >= PAGE_SIZE;
                searchAdapter.setFooterState(searchHasMore ? 1 : 2);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                searchAdapter.setFooterState(3);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
            }
        });
    }

    /**
     * The topic at this row was followed or unfollowed in its page.
     */
    public void onEvent(CounterHolder holder) {
        int position = holder.getPosition();
        // Rows outside the current list, such as after a refresh shortened it, are ignored.
        if (position >= 0 && position < topics.size()) {
            // The new state is the opposite of the stored one: a row stored as 1 is set to 0, any
            // other value to 1.
            topicAdapter.updateFollowState(position, topics.get(position).getIs_follow() == 1 ? 0 : 1);
        }
    }

    @Override
    public void onBackPressed() {
        // While the search bar is open, back only closes it; a second back leaves the screen.
        if (rlSearch.getVisibility() == View.VISIBLE) {
            closeSearch();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
