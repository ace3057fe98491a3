/*
 * Shared loading for the post detail fragments. A subclass's initView calls setUpAndLoad with its
 * list, which reads the "id" argument, attaches a PaiDetailContentAdapter and starts loadDetail. A
 * good reply is stored in detail and given to the adapter before onDetailLoaded runs. A bad reply
 * or an error shows a failed state whose click reloads, and onLoadEnded runs after every attempt.
 * share works only once detail is set.
 */
package com.pelmevex.app104275.fragment.pai;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaseResponseEntity;
import com.pelmevex.app104275.entity.pai.newpai.PaiNewDetailEntity;
import com.pelmevex.app104275.fragment.pai.adapter.PaiDetailContentAdapter;
import com.pelmevex.app104275.wedgit.share.ShareMenuDialog;
import com.squareup.okhttp.Request;

/**
 * 动态详情页的公共部分：参数 "id" 是动态 id；加载动态（作者、内容）到列表，失败时点击重试，分享动态。
 * 子类摆放页面，并在 onDetailLoaded 里显示加载到的动态带来的内容。
 */
public abstract class PaiDetailFragment extends BaseFragment2 {

    protected String paiId;
    protected PaiNewDetailEntity detail;
    private PaiDetailContentAdapter adapter;
    private ForumApi2<BaseResponseEntity<PaiNewDetailEntity>> loader;
    private ShareMenuDialog shareDialog;

    /**
     * Generic, so each subclass's newInstance gets its own type back with the id already in the
     * arguments.
     */
    static <T extends PaiDetailFragment> T withId(T fragment, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 读参数，把列表接上内容适配器（showImages：是否在内容下面列出全部图片），然后开始加载
     */
    protected void setUpAndLoad(RecyclerView list, boolean showImages) {
        // Without arguments paiId stays null and the request is still sent.
        if (getArguments() != null) {
            paiId = getArguments().getString("id");
        }
        loader = new ForumApi2<>();
        adapter = new PaiDetailContentAdapter(context, showImages);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        loadingView.showLoading(false);
        loadDetail();
    }

    protected void loadDetail() {
        loader.getSideView(1, paiId, 0, new ApiResultCallback<BaseResponseEntity<PaiNewDetailEntity>>() {
            @Override
            public void onSuccess(BaseResponseEntity<PaiNewDetailEntity> response) {
                // Any non-zero ret or missing data counts as a failure; ret becomes the failure
                // code and the loading view is not dismissed.
                if (response.getRet() != 0 || response.getData() == null) {
                    showFailed(response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                detail = response.getData();
                // The adapter gets detail before the subclass hook runs, so onDetailLoaded can
                // read detail.
                adapter.setDetail(detail);
                onDetailLoaded();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showFailed(errorCode);
            }

            @Override
            public void onAfter() {
                // onAfter follows success and error alike, which makes onLoadEnded the place to
                // stop refresh indicators.
                super.onAfter();
                onLoadEnded();
            }
        });
    }

    /**
     * 动态加载成功，detail 已设置
     */
    protected abstract void onDetailLoaded();

    /**
     * 一次加载结束（成功或失败）
     */
    protected void onLoadEnded() {
    }

    private void showFailed(int code) {
        loadingView.showFailed(code);
        // Each failure sets a new click listener, and each click shows loading and retries the
        // same id.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadDetail();
            }
        });
    }

    /**
     * 分享动态，image 是分享卡片的图片
     */
    protected void share(String image) {
        if (detail == null) {
            return;
        }
        // The dialog is created on the first share and reused afterwards.
        if (shareDialog == null) {
            shareDialog = new ShareMenuDialog(context);
        }
        shareDialog.showShare(paiId, detail.getContent(), detail.getDirect(), detail.getContent(), image, 1, 1,
                detail.getDirect());
    }
}
