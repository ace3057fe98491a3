/*
 * Lists the selectable profile backgrounds in a three-column vertical staggered grid. When one is
 * picked, it opens PersonBgChangeActivity at that index and finishes this screen. Views are bound
 * before setSupportActionBar and clearCurrentActivity, because both use the bound toolbar and
 * recyclerView.
 */
package com.pelmevex.app104275.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.PersonBgAdapter;
import com.pelmevex.app104275.base.BaseActivity;

public class PersonBgActivity extends BaseActivity {
    PersonBgAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        clearCurrentActivity();
    }

    @Override
    protected void initView() {
    }

    /**
     * 初始化标题栏、背景列表及选择事件
     */
    private void clearCurrentActivity() {
        // getSupportActionBar depends on the setSupportActionBar call made earlier in initData.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        adapter = new PersonBgAdapter(this);
        recyclerView.setAdapter(adapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator()); //设置Item的添加及删除时的动画
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setListener(new PersonBgAdapter.OnBgSelectListener() {
            @Override
            public void onBgSelected(int index) {
                Intent intent = new Intent(context, PersonBgChangeActivity.class);
                // The picked index becomes the starting page of the change screen's pager.
                intent.putExtra(PersonBgChangeActivity.SELECT_BG_INDEX, index);
                // This screen finishes before the next one starts, so backing out of the change
                // screen does not return here.
                finish();
                context.startActivity(intent);
            }
        });
    }

    @OnClick(R.id.rl_finish)
    public void onClick(View view) {
        // Only the close button is routed here, and it finishes the screen.
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
