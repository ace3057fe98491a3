/*
 * Loads thread pages from ThreadApi.getThreadsByFilter for the current category id and, when there
 * is a keyword, keeps only the threads whose subject contains it. page, hasMore and loading are
 * shared by the scroll listener, pull-to-refresh, the footer retry handler, the category switch
 * and onNewIntent. reload only resets the counters; the answer for page 1 clears the adapter
 * before adding rows. While filtering leaves the list empty, the handler asks for the following
 * page, so pages are searched one after another until a match appears or the pages run out.
 */
package com.pelmevex.app104275.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.SelectTypeActivity;
import com.pelmevex.app104275.activity.Forum.adapter.ForumListAdapter;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.classify.adapter.ClassifyCategoryAdapter;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.forum.ForumListActivityEntity;
import com.pelmevex.app104275.entity.forum.ResultAllForumEntity;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.wedgit.QFSwipeRefreshLayout;
import com.samluys.filtertab.FilterTabView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类信息列表：某个分类信息版块（"category_id"，0 为全部）里的信息，按发布时间排列、按页加载；
 * 带关键词（"kw"）时只列出标题里有这个词的信息。顶部搜索框再次搜索，"切换分类"换版块，右下角发布。
 */
public class ClassifyListActivity extends BaseActivity {

    Toolbar toolbar;
    RelativeLayout rl_finish;
    RecyclerView rv_content;
    QFSwipeRefreshLayout srf_refresh;
    TextView tv_toolbar_title;
    RelativeLayout rl_publish;
    RecyclerView rv_category;
    FilterTabView ftv_filter;
    RelativeLayout ll_result_tips;
    TextView tv_content;
    TextView tv_change_classify;
    FrameLayout fl_search;
    TextView tv_search;
    View v_divide;
    FloatingActionButton iv_publish;

    /**
     * Sent to the filter as a string; 0 also makes publishing open ClassifyPublishActivity instead
     * of SelectTypeActivity.
     */
    private int categoryId;
    private String categoryName;
    private String keyword;
    /**
     * The next page to request; it goes up only after a page that returned rows, and reload sets
     * it back to 1.
     */
    private int page = 1;
    /**
     * Set for the whole life of a request and cleared in onAfter, so the scroll listener never
     * starts a second request while one is running.
     */
    private boolean loading = false;
    /**
     * Becomes false after a page with no rows, which stops the scroll listener from loading more.
     */
    private boolean hasMore = true;
    private ThreadApi<ForumListActivityEntity> threadLoader;
    private ThreadApi<ResultAllForumEntity> categoryLoader;
    private ForumListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Handed to the adapter; the empty check after each page reads this list.
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads = new ArrayList<>();
    private ClassifyCategoryAdapter categoryAdapter;

    /**
     * 列表底部"点击重试"发来 1；一页里没有标题含关键词的信息时也发 1，接着取下一页
     */
    private Handler handler = new Handler() {
        // Created on the main thread, so messages from the footer retry and from the empty-filter
        // case run there. Each sets footer state 1 and asks for the current page.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.setFooterState(1);
                loadThreads();
            }
        }
    };

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        if (getIntent() != null) {
            // category_id defaults to 0; kw and category_name may be null, and the title and
            // search box then fall back to their default text.
            categoryId = getIntent().getIntExtra("category_id", 0);
            keyword = getIntent().getStringExtra("kw");
            categoryName = getIntent().getStringExtra("category_name");
        }
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_toolbar_title.setText(StringUtils.isEmpty(categoryName) ? "分类信息" : categoryName);
        // The filter tabs stay hidden, and the category row shows only when the change-category
        // button toggles it on.
        ftv_filter.setVisibility(View.GONE);
        rv_category.setVisibility(View.GONE);
        showKeyword();

        threadLoader = new ThreadApi<>();
        layoutManager = new LinearLayoutManager(this);
        rv_content.setLayoutManager(layoutManager);
        adapter = new ForumListAdapter(this, threads, handler, 1);
        rv_content.setAdapter(adapter);
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is asked for only when scrolling has stopped, the last item is
                // visible, more pages remain and no request is running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && hasMore && !loading) {
                    loadThreads();
                }
            }
        });
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // 切换分类：横排的分类信息版块名，点一个就换到那个版块
        categoryAdapter = new ClassifyCategoryAdapter(this, true, new ClassifyCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity category) {
                // Changing category keeps the current keyword and starts again from page 1,
                // showing the loading view in the meantime.
                categoryId = Integer.valueOf(category.getFid());
                categoryName = category.getName();
                tv_toolbar_title.setText(categoryName);
                rv_category.setVisibility(View.GONE);
                loadingView.showLoading(false);
                reload();
            }
        });
        rv_category.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_category.setAdapter(categoryAdapter);

        bindClicks();
        loadingView.showLoading(false);
        loadThreads();
    }

    private void bindClicks() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassifyListActivity.this, ClassifySearchActivity.class);
                // The search screen receives the current category and keyword, so a new search
                // starts from them.
                intent.putExtra("search_from", categoryId);
                intent.putExtra("from_second", true);
                intent.putExtra("kw", keyword);
                startActivity(intent);
            }
        });
        View.OnClickListener publish = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no category chosen, publishing first picks one; otherwise
                // SelectTypeActivity opens directly with the fid as a string.
                if (categoryId == 0) {
                    startActivity(new Intent(ClassifyListActivity.this, ClassifyPublishActivity.class));
                } else {
                    Intent intent = new Intent(ClassifyListActivity.this, SelectTypeActivity.class);
                    intent.putExtra("fid", "" + categoryId);
                    intent.putExtra("fname", categoryName);
                    startActivity(intent);
                }
            }
        };
        rl_publish.setOnClickListener(publish);
        iv_publish.setOnClickListener(publish);
        tv_change_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Categories are requested each time the row is opened, so it shows the latest
                // list.
                if (rv_category.getVisibility() == View.VISIBLE) {
                    rv_category.setVisibility(View.GONE);
                } else {
                    rv_category.setVisibility(View.VISIBLE);
                    loadCategories();
                }
            }
        });
    }

    /**
     * 有关键词时：搜索框里显示它，列表上方提示"搜索 xx 的结果"
     */
    private void showKeyword() {
        if (StringUtils.isEmpty(keyword)) {
            tv_search.setText("搜索分类信息");
            ll_result_tips.setVisibility(View.GONE);
            v_divide.setVisibility(View.GONE);
        } else {
            tv_search.setText(keyword);
            tv_content.setText("搜索“" + keyword + "”的结果");
            ll_result_tips.setVisibility(View.VISIBLE);
            v_divide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras.
        setIntent(intent);
        // A missing category_id keeps the current category, while a missing kw clears the keyword.
        categoryId = intent.getIntExtra("category_id", categoryId);
        keyword = intent.getStringExtra("kw");
        showKeyword();
        loadingView.showLoading(false);
        reload();
    }

    /**
     * Old rows stay on screen until the page-1 answer arrives and clears them.
     */
    private void reload() {
        page = 1;
        hasMore = true;
        loadThreads();
    }

    private void loadThreads() {
        loading = true;
        threadLoader.getThreadsByFilter(page, -1, "" + categoryId, 0, 0, 0, 0, "",
                new ApiResultCallback<ForumListActivityEntity>() {
                    @Override
                    public void onSuccess(ForumListActivityEntity entity) {
                        // Non-zero ret, or data missing with ret 0, goes to showError with ret as
                        // the code, so missing data shows code 0.
                        if (entity.getRet() != 0 || entity.getData() == null) {
                            showError(entity.getRet());
                            return;
                        }
                        loadingView.dismissLoadingView();
                        List<ForumListActivityEntity.DataEntity.ThreadEntity> list = entity.getData().getThread();
                        // Page 1 replaces the list, whether it came from the first load, a
                        // pull-down, a category switch or a new intent.
                        if (page == 1) {
                            adapter.clear();
                        }
                        // hasMore and page follow the unfiltered page, so a page whose rows all
                        // fail the keyword still counts as having more.
                        if (list != null && list.size() > 0) {
                            adapter.addData(matching(list));
                            page++;
                            hasMore = true;
                            adapter.setFooterState(1);
                        } else {
                            hasMore = false;
                            adapter.setFooterState(2);
                        }
                        // For example, with keyword "bike", a page 1 of 20 threads with no
                        // matching subject leaves threads empty while hasMore is true, so message
                        // 1 asks for page 2. Once any row matches, later pages with no matches
                        // simply add nothing.
                        if (threads.size() == 0 && !hasMore) {
                            loadingView.showEmpty(false, "暂无相关信息");
                        } else if (threads.size() == 0) {
                            // 这一页没有标题含关键词的信息：这次加载结束（onAfter）后接着取下一页
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        showError(errorCode);
                    }

                    @Override
                    public void onAfter() {
                        // Runs after both success and error, so loading and the pull-down spinner
                        // are always cleared.
                        super.onAfter();
                        loading = false;
                        srf_refresh.setRefreshing(false);
                    }
                });
    }

    /**
     * 有关键词时只留下标题里有这个词的信息
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> matching(List<ForumListActivityEntity.DataEntity.ThreadEntity> list) {
        // The match is a case-sensitive substring test: "bike" keeps "Used bike" but not "Bike
        // lock", and threads with a null subject are dropped.
        if (StringUtils.isEmpty(keyword)) {
            return list;
        }
        List<ForumListActivityEntity.DataEntity.ThreadEntity> result = new ArrayList<>();
        for (ForumListActivityEntity.DataEntity.ThreadEntity thread : list) {
            if (thread.getSubject() != null && thread.getSubject().contains(keyword)) {
                result.add(thread);
            }
        }
        return result;
    }

    private void showError(int code) {
        // A failure on page 1 covers the screen with a retry that runs reload. A later page only
        // sets footer state 3, whose retry reaches the handler as message 1.
        if (page == 1) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(false);
                    reload();
                }
            });
        } else {
            adapter.setFooterState(3);
        }
    }

    /**
     * 分类信息版块：版块列表里设置了分类信息（is_sort 为 1）的子版块
     */
    private void loadCategories() {
        // Created the first time the category row is opened and reused after that.
        if (categoryLoader == null) {
            categoryLoader = new ThreadApi<>();
        }
        categoryLoader.getForums(0, 2, new ApiResultCallback<ResultAllForumEntity>() {
            @Override
            public void onSuccess(ResultAllForumEntity entity) {
                // Only a successful answer with ret 0 and data changes the row; any other answer
                // leaves its current entries.
                if (entity.getRet() == 0 && entity.getData() != null) {
                    categoryAdapter.setCategories(ClassifyPublishActivity.classifyForums(entity));
                }
            }
        });
    }
}
