/*
 * Shows a feed of info-flow modules in one RecyclerView: a VirtualLayoutManager and a
 * HomeFeedDelegateAdapter are wired together, then a single ForumApi2 request is made and the
 * modules it returns are appended to the adapter.
 */
package com.pelmevex.app104275.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflow2.HomeFeedDelegateAdapter;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleDataEntity;
import com.squareup.okhttp.Request;

public class VLayoutDisplayActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private HomeFeedDelegateAdapter adapter;
    /**
     * Parameterised with ModuleDataEntity, the type the success callback casts its result to.
     */
    private ForumApi2<ModuleDataEntity> dataLoader = new ForumApi2<>();
    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is inflated here rather than in initView, which is left empty.
        setContentView(R.layout.activity_vlayout_display);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new VirtualLayoutManager(this);
        // The adapter gets the RecyclerView's own recycled-view pool and the same layout manager
        // that the view uses, so item views are recycled in one shared pool.
        adapter = new HomeFeedDelegateAdapter(this, recyclerView.getRecycledViewPool(), layoutManager, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        dataLoader.getSideIndex(1, 1, 0, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // The raw result is cast to ModuleDataEntity before it is handed to
                // onEntityLoaded.
                onEntityLoaded((ModuleDataEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Failures only go to the base callback; the list stays empty and no retry is made.
            @Override
            public void onError(Request request, Exception e,int code) {
                super.onError(request, e, code);
            }

            // Notifies the base callback first, then appends the entity's module list to the
            // adapter; a second load would add to the existing modules rather than replace them.
            public void onEntityLoaded(ModuleDataEntity entity){
                super.onSuccess(entity);
                adapter.addModuleData(entity.getData());
            }

        });
    }
}
