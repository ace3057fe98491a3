/*
 * Lists the signed-in user's locally stored drafts, with swipe-to-delete, pull-to-refresh and a
 * clear-all button behind a confirm dialog. initData inflates and binds the layout, then
 * clearCurrentActivity builds the dialog, refresh handler and adapter, and initListener wires the
 * dialog buttons. Each onResume and each refresh clears the adapter and calls loadGlobalAd, which
 * reads drafts for the session uid from DraftService and switches between the empty view and the
 * list. Deleting goes through DraftService and ActiveAndroid Delete queries keyed by uid or row
 * id. The on-screen list is then changed directly.
 */
package com.pelmevex.app104275.activity.My;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.adapter.MyDraftAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.entity.forum.AddImgTextEntity;
import com.pelmevex.app104275.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app104275.entity.forum.Forum_PublishEntity;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;
import com.pelmevex.app104275.entity.my.MyDraftEntity;
import com.pelmevex.app104275.entity.pai.Pai_PublishEntity;
import com.pelmevex.app104275.service.DraftService;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class MyDraftActivity extends BaseActivity {
    private static String TAG = "MyDraftActivity";

    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_clean)
    TextView tv_clean;

    /**
     * The last list returned by DraftService.getDrafts for the session uid.
     */
    private List<MyDraftEntity> drafts;

    private MyDraftAdapter adapter;

    /**
     * Created in clearCurrentActivity. initListener must run after it, because it reads the
     * dialog's buttons.
     */
    private ConfirmDialog clearDraftDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order matters: the layout must be set before binding, and the bound views and dialog
        // must exist before clearCurrentActivity and initListener use them.
        setContentView(R.layout.activity_my_draft);
        ButterKnife.bind(this);
        setSlidrCanBack();
        clearCurrentActivity();
        initListener();

    }

    @Override
    protected void initView() {

    }

    private void clearCurrentActivity() {
        toolbar.setContentInsetsAbsolute(0, 0);
        clearDraftDialog = new ConfirmDialog(this, R.style.DialogTheme);
        // 设置下拉刷新颜色
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is cleared first because loadGlobalAd only appends. The reload is
                // synchronous, so the spinner is turned off right after it.
                adapter.clear();
                loadGlobalAd();
                swiperefreshlayout.setRefreshing(false);
            }
        });

        adapter = new MyDraftAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
    }

    public void initListener() {
        clearDraftDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing everything removes the drafts and then, for the same uid string, the
                // rows in five related ActiveAndroid tables.
                DraftService.deleteDrafts(String.valueOf(UserSession.getInstance().getUid()));
                new com.activeandroid.query.Delete().from(Pai_PublishEntity.class).where(" uid = ? ", UserSession.getInstance().getUid() + "").execute();
                new com.activeandroid.query.Delete().from(Forum_PublishEntity.class).where(" uid = ? ", UserSession.getInstance().getUid() + "").execute();
                new com.activeandroid.query.Delete().from(ThemeTypeEntity.TypesBean.class).where(" uid = ? ", UserSession.getInstance().getUid() + "").execute();
                new com.activeandroid.query.Delete().from(AddImgTextEntity.class).where(" uid = ? ", UserSession.getInstance().getUid() + "").execute();
                new com.activeandroid.query.Delete().from(ForumQiNiuKeyEntity.class).where(" uid = ? ", UserSession.getInstance().getUid() + "").execute();
                adapter.clear();
                clearDraftDialog.dismiss();
                // The list is emptied in place and the empty view shown directly, without
                // reloading from DraftService.
                loadingView.showEmpty(R.mipmap.draft_empty, "取消发送或发送失败的内容可以被存为草稿", true);
                tv_clean.setVisibility(View.INVISIBLE);

                // Also deletes the files at both compress paths. These paths do not depend on the
                // uid.
                FileUtil.deleteFile(AppConstants.editCompressPath);
                FileUtil.deleteFile(AppConstants.forumCompressPath);
            }
        });

        clearDraftDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDraftDialog.dismiss();
            }
        });
    }

    private void loadGlobalAd() {
        // DraftService is refreshed before the read.
        DraftService.refreshDrafts();
        drafts = DraftService.getDrafts(String.valueOf(UserSession.getInstance().getUid()));
        // An empty result shows the placeholder and hides the clean button, then adds an empty
        // list. Any other result brings the list and the clean button back.
        if (drafts.size() == 0) {
            loadingView.showEmpty(R.mipmap.draft_empty, "取消发送或发送失败的内容可以被存为草稿", true);
            tv_clean.setVisibility(View.INVISIBLE);
        } else {
            loadingView.dismissLoadingView();
            tv_clean.setVisibility(View.VISIBLE);
        }
        for (MyDraftEntity draftEntity : drafts) {
            Log.e(TAG, "type:" + draftEntity.getContent() + "title:" + draftEntity.getTitle());
        }

        // Appends to whatever the adapter holds, so callers clear the adapter first to avoid
        // duplicate rows.
        adapter.addData(drafts);

    }

    //菜单创建器。在Item要创建菜单的时候调用。
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // One right-side delete item 65dp wide, so menuPosition 0 is delete.
            int width = ScreenUtil.dp2px(context, 65.0F);

            SwipeMenuItem collectionItem = new SwipeMenuItem(context)
                    .setBackground(new ColorDrawable(Color.rgb(249, 63, 37))) // 设置颜色
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            rightMenu.addMenuItem(collectionItem); // 添加到右侧菜单

        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();

            if (menuPosition == 0) {
                // The stored draft is deleted before the row is removed, because getItem needs the
                // item still at that position to read its id.
                deleteDateById(adapter.getItem(adapterPosition).getId());
                adapter.removeItem(adapterPosition);
            }
        }
    };

    /**
     * Loads the draft by id. If it has a pid, the linked Pai_PublishEntity row with that Id is
     * deleted first, and then the draft itself.
     */
    public void deleteDateById(Long id) {
        MyDraftEntity entity = DraftService.getDraft(id);
        if (entity.getPid() != null) {
            new com.activeandroid.query.Delete().from(Pai_PublishEntity.class).where(" Id = ? ", entity.getPid()).execute();
        }
        entity.delete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list when the activity is destroyed.
        mRecyclerView.setAdapter(null);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so the list reflects the stored drafts each
        // time.
        adapter.clear();
        loadGlobalAd();

    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Both ids are wired through the generated binding, which forwards clicks here. tv_clean only
     * opens the dialog; the actual delete runs from the dialog's confirm button.
     */
    @OnClick({R.id.rl_finish, R.id.tv_clean})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;

            case R.id.tv_clean:
                clearDraftDialog.showInfo("确定是清空草稿箱", "确定", "取消");
                break;
        }
    }
}
