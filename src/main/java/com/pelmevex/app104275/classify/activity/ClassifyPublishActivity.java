/*
 * Lets the user pick a forum section that has classified info enabled, then hands its fid and name
 * to SelectTypeActivity to continue posting. The static loadCategories fetches the forum list and
 * filters it through classifyForums. It then drives the shared loadingView to one of three
 * outcomes: the empty text, a failure view with retry, or dismissed. Only a non-empty list reaches
 * the OnCategoriesLoaded callback, which here fills a ClassifyCategoryAdapter. The classify home
 * page reuses the same static pair, so changes to its filtering or states affect both screens.
 */
package com.pelmevex.app104275.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.SelectTypeActivity;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.classify.adapter.ClassifyCategoryAdapter;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.forum.ResultAllForumEntity;
import com.pelmevex.app104275.wedgit.EmptyStateView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布分类信息：先选分类（设置了分类信息的版块），再进入选择主题分类和发帖。
 */
public class ClassifyPublishActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView rv_content;
    TextView publish_forum_title;
    TextView rl_finish;

    /**
     * Kept for the activity's lifetime; loadCategories reuses this same loader for every retry.
     */
    private ThreadApi<ResultAllForumEntity> loader;
    private ClassifyCategoryAdapter adapter;

    /**
     * 版块列表里设置了分类信息（is_sort 为 1）、且不是外链的子版块
     */
    public static List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> classifyForums(ResultAllForumEntity entity) {
        // Flattens the two-level list by scanning each top-level forum's subforums in order and
        // keeping those with is_sort 1 whose is_skip is not 1. For subforums (is_sort 1, is_skip
        // 0), (1, 1) and (0, 0), only the first is kept. Assumes getData() is non-null, which
        // loadCategories checks before calling.
        List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> result = new ArrayList<>();
        // No forums yields an empty list rather than null, which loadCategories turns into the
        // empty state.
        if (entity.getData().getForums() == null) {
            return result;
        }
        for (ResultAllForumEntity.DataEntity.ForumsEntity forum : entity.getData().getForums()) {
            // A forum without subforums contributes nothing.
            if (forum.getSubforum() == null) {
                continue;
            }
            for (ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity sub : forum.getSubforum()) {
                if (sub.getIs_sort() == 1 && sub.getIs_skip() != 1) {
                    result.add(sub);
                }
            }
        }
        return result;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind and before any of the view fields are
        // used.
        setContentView(R.layout.activity_classify_publish);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        publish_forum_title.setText("选择分类");
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // false keeps each row at the layout's own width, giving a vertical list.
        adapter = new ClassifyCategoryAdapter(this, false, new ClassifyCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity category) {
                Intent intent = new Intent(ClassifyPublishActivity.this, SelectTypeActivity.class);
                intent.putExtra("fid", category.getFid());
                intent.putExtra("fname", category.getName());
                startActivity(intent);
                // Finishing removes this picker from the back stack, so backing out of
                // SelectTypeActivity skips it.
                finish();
            }
        });
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(adapter);
        loader = new ThreadApi<>();
        // Loading is shown first; loadCategories later replaces it with the list, the empty text
        // or the failure view.
        loadingView.showLoading(false);
        loadCategories(loader, loadingView, "暂无可以发布的分类", new OnCategoriesLoaded() {
            @Override
            public void onLoaded(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> categories) {
                adapter.setCategories(categories);
            }
        });
    }

    /**
     * 取到的分类信息版块（至少一个）
     */
    public interface OnCategoriesLoaded {
        void onLoaded(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> categories);
    }

    /**
     * 取分类信息版块（classifyForums）：一个都没有时 loadingView 显示 emptyText；失败时整页显示失败，点击重试。
     */
    public static void loadCategories(final ThreadApi<ResultAllForumEntity> loader, final EmptyStateView loadingView,
                                      final String emptyText, final OnCategoriesLoaded onLoaded) {
        loader.getForums(0, 2, new ApiResultCallback<ResultAllForumEntity>() {
            @Override
            public void onSuccess(ResultAllForumEntity entity) {
                // A response with a nonzero ret or no data counts as a failure and is shown with
                // ret as the code; a network error uses errorCode instead.
                if (entity.getRet() != 0 || entity.getData() == null) {
                    showFailed(entity.getRet());
                    return;
                }
                List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> categories = classifyForums(entity);
                // onLoaded is called only with at least one category; an empty result leaves the
                // callback uncalled and shows emptyText.
                if (categories.size() == 0) {
                    loadingView.showEmpty(false, emptyText);
                } else {
                    loadingView.dismissLoadingView();
                    onLoaded.onLoaded(categories);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showFailed(errorCode);
            }

            private void showFailed(int code) {
                loadingView.showFailed(code);
                // Retry shows loading again and calls loadCategories with the same arguments,
                // making a fresh request and callback; nothing limits how many times it can be
                // retried.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading(false);
                        loadCategories(loader, loadingView, emptyText, onLoaded);
                    }
                });
            }
        });
    }
}
