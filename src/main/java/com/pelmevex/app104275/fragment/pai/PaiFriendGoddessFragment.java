package com.pelmevex.app104275.fragment.pai;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.pai.PaiFriendRecommendEntity;
import com.pelmevex.app104275.entity.pai.PaiHiEntity;
import com.pelmevex.app104275.fragment.pai.adapter.PaiFriendGoddessAdapter;
import com.pelmevex.app104275.wedgit.dialog.PaiHiDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 找伙伴"女神"页：女性交友用户，按页加载；点"打招呼"选一句招呼语发给对方。
 */
public class PaiFriendGoddessFragment extends BaseFragment2 {

    private static final String TAG = PaiFriendGoddessFragment.class.getSimpleName();

    /**
     * 性别：2 女
     */
    private static final int GENDER = 2;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiFriendGoddessAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> users = new ArrayList<>();
    private ForumApi2<PaiFriendRecommendEntity> loader;
    private ForumApi2<PaiHiEntity> hiLoader;
    private PaiHiDialog hiDialog;
    private ProgressDialog progressDialog;

    private int page = 1;
    /**
     * 第一页的请求时间（秒），后面的页都按这个时间取
     */
    private long lastUpdatedAt = 0;
    private boolean loading = false;
    private boolean hasMore = true;

    /**
     * 列表的消息：0 向 arg1 的用户打招呼，1103 底部重试
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) {
                return;
            }
            if (msg.what == 0) {
                sayHi(msg.arg1);
            } else if (msg.what == 1103) {
                adapter.setFooterState(1103);
                loadData();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initView() {
        loader = new ForumApi2<>();
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PaiFriendGoddessAdapter(context, users, handler);
        recyclerView.setAdapter(adapter);

        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && hasMore && !loading) {
                    adapter.setFooterState(1103);
                    loadData();
                }
            }
        });

        loadingView.showLoading(false);
        reload();
    }

    /**
     * 从第一页重新加载
     */
    public void reload() {
        if (adapter == null) {
            return;
        }
        page = 1;
        hasMore = true;
        lastUpdatedAt = System.currentTimeMillis() / 1000;
        loadData();
    }

    /**
     * 离开找伙伴页时：停止未处理的消息，放开列表数据
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (adapter != null) {
            adapter.clearData();
        }
    }

    private void loadData() {
        loading = true;
        loader.getUserList(page, GENDER, 0, lastUpdatedAt, new ApiResultCallback<PaiFriendRecommendEntity>() {
            @Override
            public void onSuccess(PaiFriendRecommendEntity entity) {
                if (entity.getRet() != 0) {
                    showError(entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                if (page == 1) {
                    users.clear();
                }
                if (entity.getData() != null && entity.getData().size() > 0) {
                    users.addAll(entity.getData());
                    page++;
                    hasMore = true;
                    adapter.notifyDataSetChanged();
                    adapter.setFooterState(1104);
                } else {
                    hasMore = false;
                    adapter.notifyDataSetChanged();
                    adapter.setFooterState(1105);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showError(errorCode);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                swiperefreshlayout.setRefreshing(false);
            }
        });
    }

    private void showError(int code) {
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
            adapter.setFooterState(1106);
        }
    }

    /**
     * 向 uid 打招呼：先取可选的招呼语，再让用户选一句
     */
    private void sayHi(final int uid) {
        if (hiLoader == null) {
            hiLoader = new ForumApi2<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }
        hiLoader.getUserProfile(uid, new ApiResultCallback<PaiHiEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(PaiHiEntity response) {
                if (response.getRet() == 0 && response.getData() != null && response.getData().size() > 0) {
                    if (hiDialog == null) {
                        hiDialog = new PaiHiDialog(context, TAG);
                    }
                    hiDialog.show(uid, response.getData());
                } else if (response.getRet() == 0) {
                    Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
