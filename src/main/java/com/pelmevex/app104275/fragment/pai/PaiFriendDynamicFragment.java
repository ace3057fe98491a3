/*
 * Adds a login gate and a page counter to the dynamic list. loadData stops at showLoginTip when
 * nobody is logged in; otherwise it sends page and lastId together. nextPage advances page and
 * lastId together, and page is reset before reload, so the base class's first-page tests follow
 * page instead of lastId. Login and logout events both call reload, and the login gate then
 * chooses between the list and the tip.
 */
package com.pelmevex.app104275.fragment.pai;

import android.content.Intent;
import android.view.View;

import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.EmptyT;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.entity.BaseResponseEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地圈"好友动态"：我关注的人发布的动态，按页加载（同时带上最后一条的 id）。未登录时提示登录。
 * 本地圈下拉刷新（PaiRecommendHolder index 2）、登录、退出登录时从头重新加载。
 */
public class PaiFriendDynamicFragment extends PaiDynamicListFragment {

    /**
     * 下一次请求的页码，从 1 开始
     */
    private int page = 1;

    public PaiFriendDynamicFragment() {
        super("关注的人还没有发布动态");
    }

    @Override
    void loadData() {
        // Returning here skips the base loadData, so the loading flag is never set and no request
        // is sent.
        if (!UserSession.getInstance().isLoggedIn()) {
            showLoginTip();
            return;
        }
        super.loadData();
    }

    @Override
    protected void requestPage(ApiResultCallback<BaseResponseEntity<List<InfoFlowPaiEntity>>> callback) {
        loader.getFollowSideList(page, lastId, callback);
    }

    @Override
    protected boolean isFirstPage() {
        // Page 1 decides the first page here, so showPage replaces the list and showError may use
        // the full-page failure.
        return page == 1;
    }

    @Override
    protected void nextPage(List<InfoFlowPaiEntity> shown) {
        super.nextPage(shown);
        page++;
    }

    @Override
    public void reload() {
        // Reset before super.reload, because that call reaches requestPage, which reads page.
        page = 1;
        super.reload();
    }

    /**
     * 未登录：清空列表，点提示去登录
     */
    private void showLoginTip() {
        // The adapter gets a fresh empty list and the footer shows no more, so no earlier rows
        // stay on screen and no loading footer appears.
        adapter.setEntities(new ArrayList<InfoFlowPaiEntity>());
        adapter.setFooterState(FooterViewHolder.STATE_NO_MORE);
        loadingView.showEmpty(false, "登录后查看好友动态");
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, LoginActivity.class));
            }
        });
    }

    /**
     * 登录成功
     */
    public void onEventMainThread(OffsetHolder holder) {
        if (adapter != null) {
            loadingView.showLoading(false);
            reload();
        }
    }

    /**
     * 退出登录
     */
    public void onEventMainThread(EmptyT emptyT) {
        if (adapter != null) {
            reload();
        }
    }
}
