package com.pelmevex.app104275.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.SelectTypeActivity;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.forum.ResultAllForumEntity;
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

    private ThreadApi<ResultAllForumEntity> loader;
    private CategoryAdapter adapter;

    /**
     * 版块列表里设置了分类信息（is_sort 为 1）、且不是外链的子版块
     */
    public static List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> classifyForums(ResultAllForumEntity entity) {
        List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> result = new ArrayList<>();
        if (entity.getData().getForums() == null) {
            return result;
        }
        for (ResultAllForumEntity.DataEntity.ForumsEntity forum : entity.getData().getForums()) {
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
        adapter = new CategoryAdapter();
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(adapter);
        loader = new ThreadApi<>();
        loadingView.showLoading(false);
        loadCategories();
    }

    private void loadCategories() {
        loader.setThreadType(0, 2, new ApiResultCallback<ResultAllForumEntity>() {
            @Override
            public void onSuccess(ResultAllForumEntity entity) {
                if (entity.getRet() != 0 || entity.getData() == null) {
                    showError(entity.getRet());
                    return;
                }
                List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> categories = classifyForums(entity);
                if (categories.size() == 0) {
                    loadingView.showEmpty(false, "暂无可以发布的分类");
                } else {
                    loadingView.dismissLoadingView();
                    adapter.setCategories(categories);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showError(errorCode);
            }
        });
    }

    private void showError(int code) {
        loadingView.showFailed(code);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadCategories();
            }
        });
    }

    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
        private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> categories = new ArrayList<>();

        void setCategories(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> list) {
            categories.clear();
            categories.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryHolder(LayoutInflater.from(ClassifyPublishActivity.this)
                    .inflate(R.layout.item_classify_search_word, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity category = categories.get(position);
            holder.name.setText(category.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClassifyPublishActivity.this, SelectTypeActivity.class);
                    intent.putExtra("fid", category.getFid());
                    intent.putExtra("fname", category.getName());
                    startActivity(intent);
                    finish();
                }
            });
        }

        class CategoryHolder extends RecyclerView.ViewHolder {
            TextView name;

            CategoryHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }
    }
}
