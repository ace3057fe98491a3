/*
 * Shows one tab of a paged active-list feed. newInstance stores the tab id in the arguments.
 * onLazyLoad registers on the app event bus, wires the pull-refresh list, reads the tab id back
 * and makes the first request. loadData asks PaiActiveApi for the list's current page and tab, and
 * its callback hands the result to the list or shows an error there, with onAfter ending the
 * refresh. Pulls and load-more go back through refreshFragment to loadData, and bus events for a
 * changed item are applied to activeAdapter from the first lazy load until onDestroy.
 */
package com.pelmevex.app104275.fragment.pai;

import android.os.Bundle;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseLazyFragment;
import com.pelmevex.app104275.base.retrofit.BaseEntity;
import com.pelmevex.app104275.base.retrofit.QfCallback;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app104275.fragment.pai.adapter.Pai24hActiveAdapter;
import com.pelmevex.app104275.fragment.pai.adapter.PaiActiveDeletgateAdapter;
import com.pelmevex.app104275.wedgit.QfPullRefreshRecycleView;

import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.base.retrofit.RetrofitHelper;
import com.pelmevex.app104275.base.retrofit.PaiActiveApi;
import com.pelmevex.app104275.event.PaiActiveEvent;

import retrofit2.Call;

public class PaiActiveFragment extends BaseLazyFragment {

    /**
     * Tab sent with the list request. It stays 0 until onLazyLoad reads the "tab_id" argument, so
     * the first loadData must come after that read.
     */
    public int tabId = 0;

    /** pai 24 active 适配器 */
    public Pai24hActiveAdapter activeAdapter;
    /**
     * Static path the refresh listener uses. It only reloads the given fragment, which must
     * already have its list view bound and its tabId read.
     */
    public static void refreshFragment(final PaiActiveFragment paiActiveFragment){
        paiActiveFragment.loadData();
    }

    @BindView(R.id.recyclerView) public QfPullRefreshRecycleView recyclerView;

    /**
     * Supplies the tab id that onLazyLoad reads back from getArguments(). That call returns null
     * for an instance built without arguments, so an instance made with the plain constructor
     * fails when it is first loaded.
     */
    public static PaiActiveFragment newInstance(int tabId){
        PaiActiveFragment fragment = new PaiActiveFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai24hactive;
    }

    @Override
    public void onLazyLoad() {
        // Registered here and released in onDestroy, so onEventMainThread receives events only
        // after the first lazy load.
        MyApplication.getBus().register(this);
         initRecyclerView();
        // Read before loadData so the first request carries this tab rather than 0.
        tabId = getArguments().getInt("tab_id");
        loadingView.showLoadingView(false);
        loadData();

    }
    public final void loadData(){
        // The page number comes from the list widget itself, so the same method serves the first
        // load, pull-to-refresh and load-more.
        RetrofitHelper.create(PaiActiveApi.class)
                .getActiveList(recyclerView.getmPage(), tabId)
                .enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> entity) {
                        loadingView.dismissLoadingView();
                        recyclerView.setData(entity);
                    }

                    @Override
                    public void onAfter() {
                        recyclerView.finishRefresh();
                    }

                    @Override
                    public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable e, int id) {
                      recyclerView.showError(id);
                    }

                    @Override
                    public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> entity, int id) {
                        loadingView.dismissLoadingView();
                        recyclerView.showError(id);
                    }
                });

    }

    /**
     * 初始化recyclerView
     */
    public final void initRecyclerView() {
        PaiActiveDeletgateAdapter paiActiveDeletgateAdapter = new PaiActiveDeletgateAdapter(getActivity(), recyclerView.getRecycleView().getRecycledViewPool(),
                recyclerView.getmLayoutManager());
        recyclerView.setAdapter(paiActiveDeletgateAdapter);
        recyclerView.setRefreshListener(new QfPullRefreshRecycleView.RefreshListener() {
            // The page argument is not used here; loadData reads the page from recyclerView
            // instead.
            @Override public void refrishOrLoadMore(int page) {
                PaiActiveFragment.refreshFragment(PaiActiveFragment.this);
            }
        });
        recyclerView.setLoadingView(loadingView);
    }

    @Override
    public void onLazyHide() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * 收到事件后更新对应条目
     */
    public void onEventMainThread(PaiActiveEvent event) {
        LogUtil.d("onEventMainThread", "24 active: " + event.isSuccess());
        // Skipped when the event reports failure or no adapter is set. Otherwise the item with the
        // event's id gets the event's count.
        if(event.isSuccess() && activeAdapter != null){
            activeAdapter.updateItem(event.getPaiId() , event.getCount());
        }
    }
}
