/*
 * Shows one board's details in a pull-to-refresh list. initData sets up the toolbar and adapter
 * and starts loadForum, which asks ThreadApi for the board by fid. On a good reply it refills the
 * active-user list and the adapter's board and moderator data. Failures show the full-screen
 * failure view with a retry only until the first load succeeds; after that, a failed refresh just
 * ends the spinner.
 */
package com.pelmevex.app104275.activity.Forum;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.adapter.ForumDetailAdapter;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.forum.ForumResultEntity;
import com.pelmevex.app104275.util.StringUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 版块详情
 * <p>
 * Opened from the board header of ForumListActivity with extras "fid" and "title" (Strings). It
 * reads forum/forum-info ({fid} → data {forum, master, activeuser, …}) and shows, through the
 * in-tree ForumDetailAdapter, the board's logo, name, favour count, description and favour button,
 * then the moderators (tap: their home page). Pull down reloads.
 */
public class ForumDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private String fid;
    private ThreadApi<ForumResultEntity> forumApi;
    private ForumDetailAdapter adapter;
    /**
     * Handed to the adapter at construction; loadForum adds to this list directly rather than
     * through an adapter method.
     */
    private final List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers = new ArrayList<>();
    private final List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters = new ArrayList<>();
    /**
     * Stays true until a load succeeds; showError reads it to decide whether to show the failure
     * view.
     */
    private boolean firstLoad = true;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is set here, not in the empty initView, and ButterKnife binds only after it.
        setContentView(R.layout.activity_forum_detail);
        ButterKnife.bind(this);
        setSlidrCanBack();
        fid = getIntent().getStringExtra("fid");
        String title = getIntent().getStringExtra("title");
        // Falls back to the fixed title when the extra is missing or empty.
        setupToolbar(toolbar, StringUtils.isEmpty(title) ? "版块详情" : title);

        forumApi = new ThreadApi<>();
        adapter = new ForumDetailAdapter(this, activeUsers, masters, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadingView.showLoading(true);
        loadForum();
    }

    @Override
    public void onRefresh() {
        loadForum();
    }

    private void loadForum() {
        forumApi.getForumInfo(fid, new ApiResultCallback<ForumResultEntity>() {
            @Override
            public void onSuccess(ForumResultEntity response) {
                // A reply counts only with ret 0 and non-null data. A null reply is reported with
                // code 9998; any other bad reply is reported with its own ret.
                if (response == null || response.getRet() != 0 || response.getData() == null) {
                    showError(response == null ? 9998 : response.getRet());
                    return;
                }
                // Cleared before the views are filled, so later errors no longer replace the
                // content with the failure view.
                firstLoad = false;
                loadingView.dismissLoadingView();
                ForumResultEntity.ForumThreadEntity data = response.getData();
                // Old rows are cleared first, so a refresh replaces the content rather than
                // appending to it.
                adapter.clearData();
                if (data.getActiveuser() != null) {
                    activeUsers.addAll(data.getActiveuser());
                }
                adapter.setForum(data.getForum());
                // Moderators are added only when present; the board itself is passed to the
                // adapter even when it is null.
                if (data.getMaster() != null && !data.getMaster().isEmpty()) {
                    adapter.addMasters(data.getMaster());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showError(errorCode);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the pull-down spinner if a swipe started this load.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void showError(int code) {
        // After a first success, errors are silent and the last loaded content stays on screen.
        if (!firstLoad) {
            return;
        }
        loadingView.showFailed(true, code);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading view again and repeats the same request.
                loadingView.showLoading(true);
                loadForum();
            }
        });
    }
}
