/*
 * Builds the classified-info home page: a search entry, a four-column grid of the sections that
 * ClassifyPublishActivity.loadCategories selects, and a publish button. initView wires the clicks,
 * shows loading and reuses that static loader. The fetch, empty, failure and retry handling are
 * therefore shared with the publish picker, and only the empty text differs. Tapping a section
 * opens ClassifyListActivity with its id and name. Search opens ClassifySearchActivity with source
 * 0, and publish opens ClassifyPublishActivity.
 */
package com.pelmevex.app104275.classify.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.classify.activity.ClassifyListActivity;
import com.pelmevex.app104275.classify.activity.ClassifyPublishActivity;
import com.pelmevex.app104275.classify.activity.ClassifySearchActivity;
import com.pelmevex.app104275.entity.forum.ResultAllForumEntity;
import com.pelmevex.app104275.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类信息首页：搜索框、全部分类（设置了分类信息的版块，每行 4 个），底部"发布信息"。
 * 点分类进入该分类的信息列表。
 */
public class ClassifyHomeFragment extends BaseFragment2 {

    /**
     * Number of grid columns, which fixes how many sections fit per row.
     */
    private static final int COLUMNS = 4;

    private RecyclerView categoryList;
    private CategoryAdapter adapter;
    private ThreadApi<ResultAllForumEntity> loader;

    /**
     * Attaches the given arguments; initView does not read them.
     */
    public static ClassifyHomeFragment newInstance(Bundle args) {
        ClassifyHomeFragment fragment = new ClassifyHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_home;
    }

    @Override
    protected void initView() {
        categoryList = (RecyclerView) getRootView().findViewById(R.id.rv_category);
        adapter = new CategoryAdapter();
        categoryList.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        categoryList.setAdapter(adapter);
        getRootView().findViewById(R.id.fl_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassifySearchActivity.class);
                // Source 0 marks the home page, the value SearchHistoryHelper's note gives for
                // keeping home searches apart from per-section ones.
                intent.putExtra("search_from", 0);
                startActivity(intent);
            }
        });
        getRootView().findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ClassifyPublishActivity.class));
            }
        });
        loader = new ThreadApi<>();
        // Loading shows until loadCategories replaces it with the grid, the empty text or the
        // failure view with retry.
        loadingView.showLoading(false);
        ClassifyPublishActivity.loadCategories(loader, loadingView, "暂无分类信息", new ClassifyPublishActivity.OnCategoriesLoaded() {
            @Override
            public void onLoaded(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> categories) {
                adapter.setCategories(categories);
            }
        });
    }

    /**
     * Inner rather than static so rows can use the fragment's context and startActivity.
     */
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
            return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_forum_hot_plate, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity category = categories.get(position);
            holder.name.setText(category.getName());
            // The logo is requested at 150 by 150.
            ImageLoader.load(holder.icon, category.getLogo(), 150, 150);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ClassifyListActivity.class);
                    // The fid is passed through Integer.valueOf, so category_id arrives as an
                    // Integer extra, whereas the publish picker passes fid unchanged.
                    intent.putExtra("category_id", Integer.valueOf(category.getFid()));
                    intent.putExtra("category_name", category.getName());
                    startActivity(intent);
                }
            });
        }

        class CategoryHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView icon;
            TextView name;

            CategoryHolder(View itemView) {
                super(itemView);
                icon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
                name = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
