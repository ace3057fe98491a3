/*
 * Lists the current user's browsing history from the local ActiveAndroid table, newest first. The
 * user can delete an entry by swiping left or clear them all after confirming. initData builds the
 * adapter and loads rows into it, then attaches the adapter, layout manager, swipe helper and
 * click listeners. Deleting and clearing go through the adapter's removeItem and clearAll. The
 * clear-all row is shown only when the load found rows.
 */
package com.pelmevex.app104275.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.ViewHistoryAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.ViewHistoryItemEntity;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog;

import java.util.List;

/**
 * 浏览历史
 */

public class ViewHistoryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    /**
     * Created before loading so clearCurrentActivity can fill it before loadGlobalAd attaches it
     * to the RecyclerView.
     */
    ViewHistoryAdapter historyAdapter;


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_history);
        ButterKnife.bind(this);
        setSlidrCanBack();
        historyAdapter = new ViewHistoryAdapter(this);
        // The load runs before the adapter is attached, so setItems only needs to hold the list
        // until then.
        clearCurrentActivity();
        loadGlobalAd();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 读取当前用户的浏览历史，没有记录时显示空页面
     */
    private void clearCurrentActivity() {
        // A query failure is printed and swallowed, which leaves the list unfilled and no empty
        // page shown.
        try {
            // Rows are filtered by the session uid and ordered by id descending; with ids 3, 7 and
            // 5, the list shows 7, 5, 3.
            List<ViewHistoryItemEntity> historyList = new Select()
                    .from(ViewHistoryItemEntity.class)
                    .orderBy("id DESC")   //id逆序
                    .where("uid=?",UserSession.getInstance().getUid())   //获取当前用户的浏览历史
                    .execute();
            if (historyList.size() > 0) {
                historyAdapter.setItems(historyList);
                rl_clear_msg.setVisibility(View.VISIBLE);
            } else {
                // With no rows there is nothing to clear, so the clear row is hidden and the empty
                // page is shown instead.
                rl_clear_msg.setVisibility(View.GONE);
                loadingView.showEmpty(R.mipmap.icon_empty, "浏览的内容，以后都会藏在这里哦~", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化列表，左滑删除单条记录
     */
    private void loadGlobalAd() {
        toolbar.setContentInsetsAbsolute(0, 0);
        recyclerView.setAdapter(historyAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // SimpleCallback(0, LEFT) allows no drag directions and only left swipes.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView,
                              RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
                //return false表示不处理拖动
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is read when the swipe happens, so removeItem deletes the row that
                // was actually swiped.
                int viewHolderPosition = viewHolder.getAdapterPosition();
                historyAdapter.removeItem(viewHolderPosition);
            }
        });
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        bindClicks();
    }

    private void bindClicks() {
        rl_finish.setOnClickListener(this);
        rl_clear_msg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.rl_clear_msg:
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.showInfo("确定要清空吗", "清空", "取消");
                dialog.getConfirmButton().setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After clearing, the empty page is shown directly from the adapter state
                        // without querying the table again.
                        historyAdapter.clearAll();
                        loadingView.showEmpty(R.mipmap.icon_empty, "浏览的内容，以后都会藏在这里哦~", true);
                        dialog.dismiss();
                    }
                });
                dialog.getCancelButton().setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Everything is set up in initData, so this hook has nothing to do.
     */
    @Override
    protected void initView() {

    }
}
