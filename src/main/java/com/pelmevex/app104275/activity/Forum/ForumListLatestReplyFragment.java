/*
 * Shows one forum's threads page by page and mixes in the signed-in user's locally saved posts
 * that are still uploading or failed to upload. Every reload path sets page back to 1 and rebuilds
 * the shared upload-failed list from the local database with loadUploadFailedItems. It then calls
 * loadThreads, whose page-1 response clears the adapter and adds the topped threads, then the
 * saved posts (at most once per load), then the page's threads. Event-bus handlers for filter,
 * order, offset and publish events start the reloads, and the publish events update the saved-post
 * rows in both the shared list and the adapter. The fields page, loadingThreads and
 * uploadItemAdded are shared by the scroll listener, the request callbacks and these handlers.
 */
package com.pelmevex.app104275.activity.Forum;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.activity.Forum.adapter.ForumListAdapter;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.forum.IntBox;
import com.pelmevex.app104275.data.forum.OffsetHolder;
import com.pelmevex.app104275.data.forum.SelectionHolder;
import com.pelmevex.app104275.data.forum.CodedLabel;
import com.pelmevex.app104275.data.forum.ThemeTypeHolder;
import com.pelmevex.app104275.data.forum.ForumFilterState;
import com.pelmevex.app104275.data.forum.IntValueHolder;
import com.pelmevex.app104275.data.upload.ForumPublishForm;
import com.pelmevex.app104275.data.upload.UploadStatus;
import com.pelmevex.app104275.entity.forum.ForumListActivityEntity;
import com.pelmevex.app104275.entity.forum.Forum_PublishEntity;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumListLatestReplyFragment extends BaseFragment2 {
    /**
     * Forum id from the arguments; sent with each request, used in the local database query, and
     * parsed as an int for saved-post rows.
     */
    private String fid = null;
    /**
     * Page to request next; reset to 1 by every reload path and incremented by the scroll
     * listener.
     */
    private int page = 1;
    /**
     * True from the start of loadThreads until the callback's onAfter, so the scroll listener
     * cannot start a second page load while one is pending.
     */
    private boolean loadingThreads = false;
    /**
     * Sent with each request and set back to 0 after every successful response.
     */
    private int sortType = 0;
    private int filterFlag = 0;
    /**
     * Sent with each request: 1 for the first request, 0 after any successful response, and set
     * back to 1 by IntBox and CodedLabel reloads.
     */
    private int listMode = 1;
    private LinearLayoutManager layoutManager;
    private ForumListAdapter adapter;
    /**
     * The list handed to the adapter when it is built; the local threads variable in handleEntity
     * shadows this field.
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads = new ArrayList<ForumListActivityEntity.DataEntity.ThreadEntity>();
    private List<ForumListActivityEntity.DataEntity.ForumEntity> forums = new ArrayList<ForumListActivityEntity.DataEntity.ForumEntity>();
    /**
     * While true, the newest saved post is built with state 1 and the rest with state 2. Swipe
     * refresh, IntBox and CodedLabel reloads clear it.
     */
    private boolean enterAfterPublish = false;
    /**
     * Count returned by the adapter when topped threads are added on page 1.
     */
    private int topCount = 0;

    /**
     * Label of the last CodedLabel event; while it is "THEME_CHANGE", a successful load does not
     * post the default order.
     */
    private String changeType;
    /**
     * -1 until a CodedLabel event sets it; while it is -1, each successful load posts a copy of
     * the theme types.
     */
    private int orderType = -1;
    private ThreadApi<ForumListActivityEntity> api;
    /**
     * filterType and filterValue come from a confirmed filter event; while filterType is 0, each
     * successful load posts the sort data.
     */
    private int filterType;
    private String filterValue;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forumlist_latest_publish;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        MyApplication.getBus().register(this);
    }
    @Override
    protected void init() {
        Bundle bundle = getArguments();
        // The arguments are read without a null check, so the fragment must be created with a
        // bundle.
        fid = bundle.getString("fid");
        enterAfterPublish = bundle.getBoolean("enter_after_publish_forum", false);
        LogUtil.d("init", "enterAfterPublishForum: " + enterAfterPublish);
        ButterKnife.bind(getActivity());
        initViews();
        loadingView.showLoading(false);

        // The upload-failed list must be filled before the request so the page-1 response can add
        // it to the adapter.
        loadUploadFailedItems();
        loadThreads(page, orderType, fid, sortType, filterFlag, filterType, filterValue);
    }

    private void initViews() {
        api = new ThreadApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Swipe refresh reloads page 1 like the other reload paths and also clears
        // enterAfterPublish, so the rebuilt saved-post rows all get state 2.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (tidReset) {
                    publishedTid = -1;
                    tidReset = false;
                }
                enterAfterPublish = false;
                uploadItemAdded = false;
                loadUploadFailedItems();
                loadThreads(page, orderType, fid, sortType, filterFlag, filterType, filterValue);
            }
        });

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);//平滑滚动
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());//设置Item变化动画
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll so onScrollStateChanged can tell whether the last item is
            // showing.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll posts a SelectionHolder: selection 0 while moving vertically,
                // otherwise the holder's default. Going idle below posts selection 1.
                SelectionHolder selectionHolder = new SelectionHolder();
                if (dy != 0) {
                    selectionHolder.setSelection(0);
                }
                MyApplication.getBus().post(selectionHolder);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page once scrolling stops with the last adapter item visible,
                // unless a page is still loading. For example, with 21 items and last visible
                // position 20, page is incremented and requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !loadingThreads) {
                    adapter.setFooterState(1);
                    page++;
                    loadThreads(page, orderType, fid, sortType, filterFlag, filterType, filterValue);
                    LogUtil.d("onScrollStateChanged==》","到底啦");
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SelectionHolder selectionHolder = new SelectionHolder();
                    selectionHolder.setSelection(1);
                    MyApplication.getBus().post(selectionHolder);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // reloadHandler is given to the adapter; a message with what == 1 reloads the current page
        // with the current filters.
        adapter = new ForumListAdapter(getActivity(), threads, reloadHandler, 0);
        recyclerView.setAdapter(adapter);

        adapter.setOnUploadFailedRemoveListener(new ForumListAdapter.OnUploadFailedRemoveListener() {
            @Override
            public void onRemove(int position) {
                // Removes the saved post at the adapter's position from the shared list. An empty
                // list is skipped, and an out-of-range position throws inside the try and is only
                // printed.
                try {
                    if (MyApplication.getUploadFailedList() != null && MyApplication.getUploadFailedList().size() != 0)
                        MyApplication.getUploadFailedList().remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Starts an asynchronous request for one page. The request sends the page field, so callers
     * set page first; pageNo only decides whether errors and results are handled as page 1. The
     * other parameters shadow the fields of the same name and are captured by the callbacks.
     */
    private void loadThreads(final int pageNo, final int orderType, final String fid, final int sortType, final int filterFlag,
                             final int filterType, final String filterValue) {
        loadingThreads = true;
        api.getThreadsByFilter(page, orderType, fid, listMode, sortType, filterFlag, filterType, filterValue, new
                ApiResultCallback() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Cleared before each request so the page-1 response clears the adapter
                        // and re-adds saved posts. A publish-success event arriving meanwhile sets
                        // it back to true, and then the current rows are kept.
                        uploadItemAdded = false;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Runs after success or error, so the scroll listener can load again and
                        // the refresh spinner stops.
                        loadingThreads = false;
                        try {
                            if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                                swiperefreshlayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Request request, Exception ex, int id) {
                        try {
                            // A failed first page replaces the list with the failure view and
                            // offers a retry; a failed later page only sets footer state 3.
                            if (pageNo == 1) {
                                loadingView.showFailed(false, id);
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingView.showLoading(false);
                                        // The retry reads the orderType field rather than the
                                        // captured parameter, so it uses an order changed in the
                                        // meantime.
                                        loadThreads(page, ForumListLatestReplyFragment.this.orderType, fid, sortType, filterFlag, filterType, filterValue);
                                    }
                                });
                            } else {
                                adapter.setFooterState(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleEntity((ForumListActivityEntity) response);
                    }

                    public void handleEntity(ForumListActivityEntity response) {
                        super.onSuccess(response);
                        try {
                            // A nonzero ret with no data counts as failure: it posts an empty sort
                            // list, sets footer state 3, and on page 1 shows the failure view with
                            // a retry.
                            if (response.getRet() != 0 && response.getData() == null) {
                                ForumFilterState forumFilterState = new ForumFilterState();
                                forumFilterState.setName("fliter_image");
                                forumFilterState.setSortList(null);
                                MyApplication.getBus().post(forumFilterState);
                                adapter.setFooterState(3);
                                if (pageNo == 1) {
                                    //发送出错误通知（出错标识）
                                    loadingView.showFailed(response.getRet());
                                    //点击出错，重新加载
                                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadingView.showLoading(false);
                                            loadThreads(page, ForumListLatestReplyFragment.this.orderType, fid, sortType, filterFlag, filterType, filterValue);
                                        }
                                    });

                                }
                            } else {
                                // Any successful response switches later requests to listMode 0
                                // until an IntBox or CodedLabel reload sets it back to 1.
                                listMode = 0;
                                if (filterType == 0) {
                                    ForumFilterState forumFilterState = new ForumFilterState();
                                    forumFilterState.setName("fliter_image");
                                    forumFilterState.setSortData(response.getData().getSort());
                                    MyApplication.getBus().post(forumFilterState);
                                }
                                // Posts a copy built by copyThemeType, so receivers get new
                                // TypesBean objects instead of the response's own.
                                if (orderType == -1) {
                                    ThemeTypeHolder themeTypeHolder = new ThemeTypeHolder();
                                    themeTypeHolder.setThemeType(copyThemeType(
                                            response.getData().getType()));
                                    MyApplication.getBus().post(themeTypeHolder);
                                }
                                ForumFilterState forumFilterState = new ForumFilterState();
                                forumFilterState.setName("is_sort");
                                forumFilterState.setThemeType(response.getData().getType());
                                forumFilterState.setPageCount(response.getData().getIs_sort());
                                MyApplication.getBus().post(forumFilterState);
                                List<ForumListActivityEntity.DataEntity.ThreadEntity> threads =
                                        response.getData().getThread();
                                ((ForumListActivity) getActivity()).setHeadInfo(response.getData().getForum().
                                        get(0));
                                //若下拉刷新，清空列表重新添加

                                if (pageNo == 1) {
                                    // The adapter is cleared only when no saved posts were added
                                    // since the request began; otherwise the existing rows, saved
                                    // posts included, stay and the saved posts are not added
                                    // again.
                                    if (!uploadItemAdded) {
                                        adapter.clear();
                                    }
                                    topCount = adapter.addToppedThreads(response.getData().getTopped(), response.getData().getTop_limit());
                                    if (!uploadItemAdded && MyApplication.getUploadFailedList() != null &&
                                            MyApplication.getUploadFailedList().size() != 0) {
                                        LogUtil.d("onResponse_success", "add failItem success");
                                        adapter.addUploadItems(MyApplication.getUploadFailedList());
                                        uploadItemAdded = true;
                                    } else {
                                        LogUtil.d("onResponse_success", "add failItem fail; isAddUploadItemToAdapter: " + uploadItemAdded);
                                    }
                                }


                                // A missing thread list counts as empty: nothing is added and
                                // footer state 2 is set.
                                if (threads == null) {
                                    threads = new ArrayList<ForumListActivityEntity.DataEntity.ThreadEntity>();
                                }
                                int nextCount = 0;
                                try {
                                    nextCount = threads.size();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                adapter.addData(threads);
                                // Fewer than 20 threads sets footer state 2, 20 or more sets 1;
                                // for example 12 threads gives 2 and 20 gives 1.
                                if (nextCount >= 0 && nextCount < 20) {
                                    adapter.setFooterState(2);
                                } else {
                                    adapter.setFooterState(1);
                                }
                                // Set back to 0 so later requests send sort type 0 until something
                                // sets it again.
                                ForumListLatestReplyFragment.this.sortType = 0;

                                if (!"THEME_CHANGE".equals(changeType)) {
                                    IntValueHolder intValueHolder = new IntValueHolder();
                                    intValueHolder.setValue(response.getData().getDefault_order());
                                    MyApplication.getBus().post(intValueHolder);
                                }
                                // Dismissed after 200 ms via reloadHandler, so it runs on the main
                                // thread after the adapter is updated.
                                reloadHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.dismissLoadingView();
                                    }
                                }, 200);
                            }

                        } catch (Exception e) {
                            // Any exception while handling the response posts an empty sort list;
                            // items already added to the adapter stay.
                            ForumFilterState fff = new ForumFilterState();
                            fff.setName("fliter_image");
                            fff.setSortList(null);
                            MyApplication.getBus().post(fff);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Copies the required flag and each type entry into new objects in the same order. A null
     * types list throws, which the caller's try catches.
     */
    private ThemeTypeEntity copyThemeType(ThemeTypeEntity themeType) {
        ThemeTypeEntity typeEntity = new ThemeTypeEntity();
        typeEntity.setRequired(themeType.getRequired());
        List<ThemeTypeEntity.TypesBean> typesBeen = new ArrayList<ThemeTypeEntity.TypesBean>();
        for (int i = 0; i < themeType.getTypes().size(); i++) {
            ThemeTypeEntity.TypesBean typesBean = new ThemeTypeEntity.TypesBean();
            ThemeTypeEntity.TypesBean t = themeType.getTypes().get(i);
            typesBean.setFid(t.getFid());
            typesBean.setPid(t.getPid());
            typesBean.setRequired(t.getRequired());
            typesBean.setSelect(t.isSelect());
            typesBean.setTypeid(t.getTypeid());
            typesBean.setTypename(t.getTypename());
            typesBean.setUid(t.getUid());
            typesBeen.add(typesBean);
        }
        typeEntity.setTypes(typesBeen);
        return typeEntity;
    }

    /**
     * From far down the list, jumps to item 20 before smooth scrolling, so the animation covers at
     * most 20 items; for example, first visible 150 jumps to 20 and then scrolls to 0.
     */
    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * 反注册EventBus
         */
        MyApplication.getBus().unregister(this);
    }


    /**
     * Runs on the thread that created the fragment; a message with what == 1 reloads the current
     * page with the current filters.
     */
    private Handler reloadHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadThreads(page, orderType, fid, sortType, filterFlag, filterType, filterValue);
            }
        }
    };

    /**
     * publishedTid holds the tid from the last publish-success event; the reload paths reset it to
     * -1 only while tidReset is true.
     */
    private int publishedTid = -1;
    /**
     * True once saved posts are in the adapter; publish events use it to choose between updating
     * adapter rows in place and adding the saved posts.
     */
    private boolean uploadItemAdded = false;
    private boolean tidReset = false;

    /**
     * Called when a pending post is published. Position is the upload-list index; the adapter keeps
     * topped threads apart, so it indexes the upload-failed list and the adapter's thread items as is.
     */
    public void onEvent(ForumPublishForm event) {
        LogUtil.d("UploadPublishForumSuccessEvent", "publish forum success");
        // Posting IntBox(1) also reaches this fragment's own IntBox handler, which reloads from
        // page 1.
        MyApplication.getBus().post(new IntBox(1));
        int position = event.getPosition();
        try {
            if (uploadItemAdded) {
                ForumListActivityEntity.DataEntity.ThreadEntity threadEntity = MyApplication.getUploadFailedList().get(position);
                // A non-numeric tid throws here and is only printed, so neither the shared entry
                // nor the adapter row is changed.
                publishedTid = Integer.valueOf(event.getTid());
                threadEntity.setState(0);
                threadEntity.setTid(publishedTid);
                adapter.getThreadAt(position).setState(0);
                adapter.getThreadAt(position).setTid(publishedTid);
                adapter.notifyDataSetChanged();
            } else {
                // Without saved posts in the adapter, the shared entry is marked published and the
                // whole list is added; the adapter has no row at position yet to update.
                MyApplication.getUploadFailedList().get(position).setState(0);
                MyApplication.getUploadFailedList().get(position).setTid(Integer.valueOf(event.getTid()));
                adapter.addUploadItems(MyApplication.getUploadFailedList());
                uploadItemAdded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEvent(UploadStatus event) {
        try {
            LogUtil.d("UploadForumFailedlEvent", "publish forum failure");
            int position = event.getPosition();
            LogUtil.d("UploadForumFailedlEvent", "position: " + position + "; enterAfterPublishForum: " + enterAfterPublish + "; isAddUploadItemToAdapter: " + uploadItemAdded);
            // The shared list is rebuilt from the database before the failed entry is marked with
            // state 2. When nobody is signed in, the rebuild is skipped and the existing list is
            // used.
            loadUploadFailedItems();
            MyApplication.getUploadFailedList().get(position).setState(2);
            if (uploadItemAdded) {
                // With saved posts in the adapter, the adapter row at the same position is updated
                // in place; otherwise the rebuilt list is added.
                adapter.getThreadAt(position).setState(2);
                adapter.notifyDataSetChanged();
            } else {
                adapter.addUploadItems(MyApplication.getUploadFailedList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void onEvent(OffsetHolder offsetHolder) {
        // Only offset 0 reloads. Unlike swipe refresh, it keeps enterAfterPublish and listMode.
        if (offsetHolder.getOffset() == 0) {
            page = 1;
            if (tidReset) {
                publishedTid = -1;
                tidReset = false;
            }
            uploadItemAdded = false;
            loadUploadFailedItems();
            loadThreads(page, orderType, fid, sortType, filterFlag, filterType, filterValue);


        }
    }

    public void onEvent(IntBox intBox) {
        // A nonzero value reloads from page 1 with listMode 1; zero only redraws the current rows.
        if (intBox.getValue() != 0) {
            page = 1;
            listMode = 1;
            if (tidReset) {
                publishedTid = -1;
                tidReset = false;
            }
            enterAfterPublish = false;
            uploadItemAdded = false;
            loadUploadFailedItems();
            loadThreads(page, orderType, fid, sortType, filterFlag, filterType, filterValue);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the order from the event's code and keeps its label in changeType, then reloads from
     * page 1 with listMode 1.
     */
    public void onEvent(CodedLabel codedLabel) {
        page = 1;
        listMode = 1;
        changeType = codedLabel.getLabel();
        orderType = codedLabel.getCode();
        if (tidReset) {
            publishedTid = -1;
            tidReset = false;
        }
        enterAfterPublish = false;
        uploadItemAdded = false;
        loadUploadFailedItems();
        loadThreads(page, orderType, fid, sortType, filterFlag, filterType, filterValue);

    }

    public void onEvent(ForumFilterState event) {
        // This fragment also posts ForumFilterState with the names "fliter_image" and "is_sort";
        // only "fliter_confirm" with status 0 causes a reload, so those posts are ignored here.
        if ("fliter_confirm".equals(event.getName())) {
            if (event.getStatus() == 0) {
                filterType = event.getFilterType();
                filterValue = event.getFilterValue();
                page = 1;
                if (tidReset) {
                    publishedTid = -1;
                    tidReset = false;
                }
                uploadItemAdded = false;
                loadUploadFailedItems();
                loadThreads(page, orderType, fid, sortType, filterFlag, filterType, filterValue);
            }

        }
    }


    /**
     * Rebuilds the shared upload-failed list as placeholder thread rows from the signed-in user's
     * saved posts in this forum, newest first. Without a signed-in user, the list is left as it
     * was.
     */
    private void loadUploadFailedItems() {
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }
        MyApplication.getUploadFailedList().clear();
        String userId = UserSession.getInstance().getUid() + "";
        // Rows are matched on both fid and uid, so another user's or another forum's saved posts
        // never appear.
        List<Forum_PublishEntity> uploadFailItemList = new Select().from(Forum_PublishEntity.class).
                where(" fid =  ? and uid = ? ", fid, "" + userId).orderBy(" id desc ").execute();
        if (uploadFailItemList != null && uploadFailItemList.size() != 0) {
            LogUtil.d("getUploadFailItemList", "uploadFailItemList not null; uploadFailItemList size: " + uploadFailItemList.size());
            MyApplication.getUploadFailedList().clear();
            for (int i = 0; i < uploadFailItemList.size(); i++) {
                Forum_PublishEntity uploadFailItem = uploadFailItemList.get(i);
                List<Forum_PublishEntity.ForumImagePathEntity> imagePaths = uploadFailItem.imagePaths();
                ForumListActivityEntity.DataEntity.ThreadEntity threadEntity = new ForumListActivityEntity.DataEntity.ThreadEntity();

                threadEntity.setUploadItemDBId(uploadFailItem.getId());
                //刚发布后进入时，第一条设为上传中，其余为失败
                if (enterAfterPublish && i == 0) {
                    threadEntity.setState(1);
                } else {
                    threadEntity.setState(2);
                }
                threadEntity.setTid(0);
                threadEntity.setFid(Integer.valueOf(fid));
                // Uses the content when the title is blank, then strips emoticon codes.
                String title = "" + uploadFailItem.getForumTitle();
                if (StringUtils.isEmpty(title.trim()))
                    title = "" + uploadFailItem.getForumContent();
                //去掉表情代码
                Matcher m2 = Pattern.compile("\\[s:[0-9]+\\]").matcher(title);
                while (m2.find()) {
                    title = title.replace(m2.group(), "");
                }
                title = title.trim();
                // Titles that end up empty or shorter than 6 characters get the default text, and
                // longer ones are cut to 25. For example, "Hi[s:3]" becomes "Hi", which is
                // replaced by the default, while "[s:12]hi there friend" becomes "hi there friend"
                // and is kept.
                if (StringUtils.isEmpty(title))
                    title = "来自" + UserSession.getInstance().getUsername() + "的帖子";
                else if (title.length() > 25) {
                    title = title.substring(0, 25);
                } else if (title.length() < 6) {
                    title = "来自" + UserSession.getInstance().getUsername() + "的帖子";
                }
                threadEntity.setSubject(title);
                threadEntity.setAuthorid(UserSession.getInstance().getUid());

                threadEntity.setAuthor("" + UserSession.getInstance().getUsername());
                // Fixed placeholder values, because the post has no server data yet; the tid stays
                // 0 until a publish event sets it.
                threadEntity.setPostdate("刚刚");
                threadEntity.setHits(0);
                threadEntity.setReplies("0阅读");
                threadEntity.setIcon("");
                threadEntity.setFname("");
                threadEntity.setThreadtype(0);
                threadEntity.setLastdate("");
                threadEntity.setAttnum("0");

                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> img = new ArrayList<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity>();
                // Attnum counts every local image, but at most three are attached; for example,
                // five images give attnum "5" and three image URLs.
                if (imagePaths != null && imagePaths.size() > 0) {
                    ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity;
                    int imagePathSize = 0;
                    if (imagePaths != null) {
                        imagePathSize = imagePaths.size();
                        threadEntity.setAttnum(imagePathSize + "");
                    }
                    LogUtil.d("getUploadFailItemList", "imagePathSize: " + imagePathSize);
                    //最多显示三张图
                    for (int j = 0; j < ((imagePathSize > 3) ? 3 : imagePathSize); j++) {
                        imgsEntity = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                        imgsEntity.setAttachurl(imagePaths.get(j).getLocalImagePath());
                        img.add(imgsEntity);
                    }
                }
                threadEntity.setImgs(img);

                MyApplication.getUploadFailedList().add(threadEntity);

            }
        } else {
            LogUtil.d("getUploadFailItemList", " uploadFailItemList is null");
        }
    }

}
