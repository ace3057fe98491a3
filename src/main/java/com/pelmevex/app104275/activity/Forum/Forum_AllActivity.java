/*
 * Shows parent forums in one list and the selected parent's sub-forums in another, loading further
 * sub-forum pages on request. Startup fetches the parent list, flags the first entry and posts
 * EVENT_CLICK_PARENT_FORUM to handler. That handler is the one place where the selection changes,
 * the child list is refilled and the per-parent page is restored. Both adapters receive the
 * handler, whose codes cover parent selection, favourite toggles and load-more. Each change to
 * forums is pushed to MyApplication with addAllForumData, and favourite changes travel over the
 * event bus registered in initData and unregistered in onDestroy.
 */
package com.pelmevex.app104275.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.activity.Forum.adapter.ParentForumAdapter;
import com.pelmevex.app104275.activity.Forum.adapter.SubforumAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.NoticeItem;
import com.pelmevex.app104275.entity.forum.ResultAllForumEntity;
import com.pelmevex.app104275.entity.forum.ResultSubForumEntity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ScreenUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Forum_AllActivity extends BaseActivity {

    ParentForumAdapter parentAdapter;
    SubforumAdapter childAdapter;
    ThreadApi<ResultAllForumEntity> allForumsLoader;
    ThreadApi<ResultSubForumEntity> subForumsLoader;
    /**
     * Parent forums with their cached sub-forums; indexes into this list are the parent indexes
     * used by handler and parentPages.
     */
    List<ResultAllForumEntity.DataEntity.ForumsEntity> forums;
    /**
     * Message codes handled by handler; loadGlobalAd and the adapters send them.
     */
    public static final int EVENT_CLICK_PARENT_FORUM = 0;
    public static final int EVENT_FOLLOW_CHILD_FORUM = 1;
    public static final int EVENT_LOAD_MORE_FORUM = 2;
    /**
     * Index in forums of the parent whose sub-forums are shown.
     */
    private int selectedParentIndex = 0;
    /**
     * Next sub-forum page to request for the selected parent. It is restored from parentPages on
     * selection and advanced after each successful page.
     */
    private int subForumPage = 1;
    /**
     * Saved next-page values keyed by parent index, written when a parent is left; a parent never
     * left before reads the default 1.
     */
    private final SparseIntArray parentPages = new SparseIntArray();


    @BindView(R.id.parent_fourm_recyclerview)RecyclerView parent_forum_recyclerview;
    @BindView(R.id.child_forum_recyclerview)RecyclerView child_forum_recyclerview;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;

    /**
     * When true, back returns to the main tab instead of finishing.
     */
    private boolean goToMain = false;


    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_forum);
        setSlidrCanBack();
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        allForumsLoader = new ThreadApi<>();
        subForumsLoader = new ThreadApi<>();
        forums = new ArrayList<>();
        // The extra sets the default. When the screen was opened with ACTION_VIEW, isTaskRoot
        // decides instead, so a screen alone in its task goes to the main tab on back.
        goToMain = getIntent().getBooleanExtra("isGoToMain",false);
        if (getIntent() != null) {
            String action = getIntent().getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                if (isTaskRoot()) {
                    goToMain = true;
                } else {
                    goToMain = false;
                }
            }
        }
        clearCurrentActivity();
        // The app-wide parent list is emptied before loading, so it holds only what this screen
        // pushes after the new response.
        if (MyApplication.getInstance().getParentForumsList().size() != 0)
            MyApplication.getInstance().getParentForumsList().clear();
        loadGlobalAd();
        AppConfig2.getInstance().requestBaseSetting();
    }

    /**
     * 初始化父论坛和子论坛列表
     */
    private void clearCurrentActivity(){
        // Both adapters receive handler, so actions in either list arrive as messages there.
        parentAdapter = new ParentForumAdapter(context,handler);
        parent_forum_recyclerview.setAdapter(parentAdapter);
        LinearLayoutManager ParentLlMgr = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        parent_forum_recyclerview.setLayoutManager(ParentLlMgr);
        parent_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());

        childAdapter = new SubforumAdapter(context,handler);
        child_forum_recyclerview.setAdapter(childAdapter);
        LinearLayoutManager childLlMgr = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        child_forum_recyclerview.setLayoutManager(childLlMgr);
        child_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());
        //禁止子论坛列表的嵌套滚动
        child_forum_recyclerview.setNestedScrollingEnabled(false);
        child_forum_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement of the sub-forum list hides the publish button; it returns
                // when scrolling stops (state 0 is SCROLL_STATE_IDLE).
                if (dy != 0){
                    if (iv_publish != null)
                        iv_publish.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0){
                    if (iv_publish != null)
                        iv_publish.show();
                }
            }
        });
    }

    /**
     * 加载全部论坛
     *
     */
    private void loadGlobalAd(){
        allForumsLoader.getForums(0, 1, new ApiResultCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleEntity((ResultAllForumEntity) entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading view stays up until success dismisses it or onError replaces it with
                // a retry.
                loadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int UrlRequsetCode) {
                loadingView.dismissLoadingView();
                loadingView.showFailed(UrlRequsetCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A retry repeats the whole parent-list load.
                        loadGlobalAd();
                    }
                });
            }

            public void handleEntity(ResultAllForumEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                if (entity.getRet() == 0){
                    // The list is replaced rather than merged, so a retry cannot duplicate
                    // entries. get(0) requires the response to contain at least one forum.
                    forums.clear();
                    forums.addAll(entity.getData().getForums());
                    forums.get(0).setIsSelected(true);//默认状态选择第一个
                    parentAdapter.clear();
                    parentAdapter.addData(forums);
                    MyApplication.getInstance().addAllForumData(forums);
                    // Selecting parent 0 goes through handler like a user tap, so child-list and
                    // paging setup stay in one place; the message is queued on the handler's
                    // looper.
                    Message msg = new Message();
                    msg.what = EVENT_CLICK_PARENT_FORUM;
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                } else {
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadGlobalAd();
                        }
                    });
                }
        }});
    }


    /**
     * 加载子论坛
     */
    private void loadSubForums(){
        // The parent is captured at request time so that a response arriving after another parent
        // was picked is dropped. Example: page 3 is requested for parent 2 and the user taps
        // parent 5. The response sees 2 != 5 and changes nothing, and parentPages still holds 3
        // for parent 2, so page 3 is requested again when that parent is reselected.
        final int parentIndex = selectedParentIndex;
        subForumsLoader.getSubforums("" + forums.get(selectedParentIndex).getFid(), "" + subForumPage, new ApiResultCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleEntity((ResultSubForumEntity) entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // While the request runs, a load-more click disables its button; the listener
                // installed in onAfter re-enables it.
                childAdapter.setLoadMoreListener(new SubforumAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMoreClick(Button button) {
                        button.setEnabled(false);
                    }
                });
            }

            @Override
            public void onAfter() {
                super.onAfter();
                childAdapter.setLoadMoreListener(new SubforumAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMoreClick(Button button) {
                        button.setEnabled(true);
                    }
                });
            }

            @Override
            public void onError(Request request, Exception e, int UrlRequsetCode) {
                // A failed sub-forum page only shows a toast. subForumPage is not advanced, so the
                // next load-more asks for the same page.
                String text = context.getString(R.string.http_request_failed);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }

            public void handleEntity(ResultSubForumEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0 && parentIndex == selectedParentIndex){
                    subForumPage++;
                    List<ResultSubForumEntity.SubForumEntity> subForumList = entity.getData();
                    if (subForumList != null && subForumList.size() > 0){
                        // Each received sub-forum is copied field by field into the entity type
                        // stored in forums and appended to the selected parent's cached list. The
                        // child list therefore shows every page loaded so far.
                        for (ResultSubForumEntity.SubForumEntity subForum:subForumList) {
                            ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = new ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity();
                            subforum.setFid(subForum.getFid());
                            subforum.setLogo(subForum.getLogo());
                            subforum.setIsfavor(subForum.getIsfavor());
                            subforum.setFavors(subForum.getFavors());
                            subforum.setName(subForum.getName());
                            forums.get(selectedParentIndex).getSubforum().add(subforum);
                        }
                        MyApplication.getInstance().addAllForumData(forums);
                        // The child adapter is refilled from the whole cached list rather than
                        // given only the new rows.
                        childAdapter.clearSubforums();
                        childAdapter.addSubforums(forums.get(selectedParentIndex).getSubforum());
                    } else {
                        // An empty page marks the parent as exhausted; this showextra value is
                        // what handler passes to setLoadState when the parent is selected again.
                        forums.get(selectedParentIndex).setShowextra(0);//到尾条目
                        MyApplication.getInstance().addAllForumData(forums);
                        childAdapter.setLoadState(0);
                    }
                }
            }
        });
    }


    /**
     * btn_finish goes through onBackPressed so the goToMain rule applies; the publish button opens
     * the publish flow via ScreenUtil.
     */
    @OnClick({R.id.btn_finish, R.id.iv_publish})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_finish:
                onBackPressed();
                break;
            case R.id.iv_publish:
                ScreenUtil.openPublish(Forum_AllActivity.this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus stops delivering events to this
        // activity once it is destroyed.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        if (goToMain){
            returnToMainTab();
        } else {
            finish();
        }
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what){
                case EVENT_CLICK_PARENT_FORUM:
                    // The outgoing parent's next page is saved before selectedParentIndex changes.
                    // Example: parent 0 has loaded two pages (subForumPage is 3), and parent 1 is
                    // tapped for the first time. parentPages becomes {0:3} and subForumPage
                    // becomes 1; tapping 0 again saves {1:1} and restores 3.
                    parentPages.put(selectedParentIndex, subForumPage);
                    selectedParentIndex = message.arg1;
                    // Only one parent stays flagged as selected, and the parent adapter is rebuilt
                    // from forums so it redraws the flags.
                    for (ResultAllForumEntity.DataEntity.ForumsEntity entity:forums) {
                        entity.setIsSelected(false);
                    }
                    forums.get(selectedParentIndex).setIsSelected(true);
                    parentAdapter.clear();
                    parentAdapter.addData(forums);
                    MyApplication.getInstance().addAllForumData(forums);
                    // The child list shows the cached sub-forums at once, without a request, and
                    // its load state comes from the parent's showextra value.
                    childAdapter.clearSubforums();
                    childAdapter.addSubforums(forums.get(selectedParentIndex).getSubforum());
                    childAdapter.setLoadState(forums.get(selectedParentIndex).getShowextra());
                    // Switching parent resumes that parent's own sub-forum paging.
                    subForumPage = parentPages.get(selectedParentIndex, 1);
                    break;
                case EVENT_FOLLOW_CHILD_FORUM:
                    int index = message.arg1;
                    int status = message.arg2;
                    // arg1 is the row in the selected parent's sub-forums and arg2 the new
                    // favourite status. The cached entry is updated first so that the app-wide
                    // copy and the bus event both carry it.
                    forums.get(selectedParentIndex).getSubforum().get(index).setIsfavor(status);
                    MyApplication.getInstance().addAllForumData(forums);
                    ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = forums.get(selectedParentIndex).getSubforum().get(index);
                    String fid = subforum.getFid();
                    String name = subforum.getName();
                    String logo = subforum.getLogo();
                    NoticeItem noticeItem = new NoticeItem();
                    // fid is parsed with Integer.valueOf, so a non-numeric fid throws
                    // NumberFormatException here. The event's title is the name, its content the
                    // logo, and its id the new status.
                    noticeItem.setIndex(Integer.valueOf(fid));
                    noticeItem.setTitle(name);
                    noticeItem.setContent(logo);
                    noticeItem.setId(status);
                    // Posted without fromAllPlat, so onEventMainThread here ignores it and the
                    // change does not loop back into this screen.
                    noticeItem.setEnabled(false);
                    MyApplication.getBus().post(noticeItem);
                    break;
                case EVENT_LOAD_MORE_FORUM:
                    // A load-more request always targets selectedParentIndex and the current
                    // subForumPage.
                    loadSubForums();
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which is not
            // overridden here.
            return false;
        }
    });


    // 同步其他界面发出的关注状态变化
    public void onEventMainThread(NoticeItem event) {
        try {
            // Only changes made on a board opened from this screen are applied (ForumPlateActivity
            // posts them). The child index is taken as an index into the selected parent's
            // sub-forums, and any exception is printed and dropped.
            if (event.isFromAllPlat()){
                MyApplication.getInstance().getParentForumsList().get(selectedParentIndex)
                        .getSubforum().get(event.getChildPlatIndex()).setIsfavor(event.getFavorFlag());
                // The visible row at the same index is refreshed through the adapter.
                childAdapter.updateFavorState(event.getChildPlatIndex(), event.getFavorFlag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
