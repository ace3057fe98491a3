/*
 * Builds a paged list of meet users on PagedListFragment. initView creates the loader and the
 * subclass's adapter and passes both views to setUpList. requestPage runs the subclass's
 * requestUsers with a callback that replaces the list on page 1 and appends afterwards. Each
 * first-page load stamps lastUpdatedAt before asking, and later pages reuse that stamp. Greeting
 * goes through the list handler: message 0 fetches the greetings for a user, shows a spinner while
 * waiting, and opens PaiHiDialog with them.
 */
package com.pelmevex.app104275.fragment.pai;

import android.app.ProgressDialog;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.PagedListFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.pai.PaiFriendRecommendEntity;
import com.pelmevex.app104275.entity.pai.PaiHiEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.wedgit.dialog.PaiHiDialog;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 找伙伴的一页：交友用户按页加载；点"打招呼"选一句招呼语发给对方。
 * 列表的消息：0 向 arg1 的用户打招呼，1103 底部重试。
 */
public abstract class PaiFriendListFragment extends PagedListFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Used by the subclasses' requestUsers; created in initView.
     */
    ForumApi2<PaiFriendRecommendEntity> loader;
    /**
     * Null until initView; reload uses it to tell whether the list exists yet.
     */
    private RecyclerView.Adapter<?> adapter;
    private ForumApi2<PaiHiEntity> hiLoader;
    private PaiHiDialog hiDialog;
    private ProgressDialog progressDialog;

    /**
     * 第一页的请求时间（秒），后面的页都按这个时间取，翻页时列表不会因为新用户而错位
     */
    long lastUpdatedAt = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initView() {
        loader = new ForumApi2<>();
        adapter = createAdapter();
        setUpList(recyclerView, swiperefreshlayout, adapter);
    }

    protected abstract RecyclerView.Adapter<?> createAdapter();

    /**
     * Asks for the current page of users.
     */
    protected abstract void requestUsers(ApiResultCallback<PaiFriendRecommendEntity> callback);

    /**
     * Empties the list (the adapter is redrawn by the caller).
     */
    protected abstract void clearUsers();

    /**
     * Adds a page of users to the list and redraws it.
     */
    protected abstract void addUsers(List<PaiFriendRecommendEntity.PaiFriendRecommendData> users);

    @Override
    protected void startList() {
        reload();
    }

    /**
     * 从第一页重新加载
     */
    @Override
    public void reload() {
        // A reload asked for before initView has built the list is ignored.
        if (adapter == null) {
            return;
        }
        super.reload();
    }

    @Override
    protected void loadFirstPage() {
        // Seconds since the epoch, for example 1,234,567 ms becomes 1,234 s. Only this method
        // changes the stamp, so paging keeps it until the next first-page load.
        lastUpdatedAt = System.currentTimeMillis() / 1000;
        loadData();
    }

    @Override
    protected void retryFirstPage() {
        reload();
    }

    /**
     * 离开找伙伴页时：停止未处理的消息，放开列表数据
     */
    public void release() {
        // A null token removes every pending callback and message of the handler, so no queued
        // greeting or retry runs afterwards.
        handler.removeCallbacksAndMessages(null);
        if (adapter != null) {
            // clearUsers does not redraw, so the notify follows it.
            clearUsers();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handleListMessage(Message msg) {
        if (msg.what == 0) {
            // arg1 carries the id of the user to greet.
            sayHi(msg.arg1);
        } else {
            super.handleListMessage(msg);
        }
    }

    @Override
    protected void requestPage() {
        requestUsers(new PageCallback<PaiFriendRecommendEntity>() {
            @Override
            public void onSuccess(PaiFriendRecommendEntity entity) {
                // When accepted turns the return code down, the list is left as it is.
                if (!accepted(entity.getRet())) {
                    return;
                }
                // Page 1 replaces the list: it is cleared here and filled below.
                if (page == 1) {
                    clearUsers();
                }
                // Example: page 1 brings 10 users, so the list holds 10, page becomes 2 and the
                // footer offers more; if page 2 is empty, hasMore turns false and the footer shows
                // none.
                if (entity.getData() != null && entity.getData().size() > 0) {
                    addUsers(entity.getData());
                    page++;
                    hasMore = true;
                    setFooterState(FOOTER_MORE);
                } else {
                    hasMore = false;
                    // Needed because clearUsers does not redraw; after an empty page 1, the
                    // cleared list would otherwise still show the old rows.
                    adapter.notifyDataSetChanged();
                    setFooterState(FOOTER_NONE);
                }
            }
        });
    }

    /**
     * 向 uid 打招呼：先取可选的招呼语，再让用户选一句
     */
    private void sayHi(final int uid) {
        // The loader and the spinner are made on the first greeting and reused after it.
        if (hiLoader == null) {
            hiLoader = new ForumApi2<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }
        hiLoader.getHiList(uid, new ApiResultCallback<PaiHiEntity>() {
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
                // There are three outcomes. If ret is 0 and greetings came back, the dialog opens
                // for this uid. If ret is 0 with no greetings, only the server text is shown. Any
                // other ret is logged with its code, and the server text is shown.
                if (response.getRet() == 0 && response.getData() != null && response.getData().size() > 0) {
                    if (hiDialog == null) {
                        // One dialog per fragment, built on first use and tagged with the concrete
                        // class name from tag().
                        hiDialog = new PaiHiDialog(context, tag());
                    }
                    hiDialog.show(uid, response.getData());
                } else if (response.getRet() == 0) {
                    Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                } else {
                    LogUtil.d(tag(), "say hi refused, ret " + response.getRet());
                    Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private String tag() {
        return getClass().getSimpleName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped so that none runs against the destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }
}
