/*
 * Shows a forum's threads newest-published first. loadLatestPosts asks ThreadApi for the page held
 * in the page field, and handleResult fills ForumListAdapter with topped rows, local upload
 * placeholders and the returned threads. It treats a page of fewer than 20 threads as the last
 * one. Placeholders come from reloadUploadFailedList, which rebuilds MyApplication's shared upload
 * list from stored Forum_PublishEntity rows. Each list index is also the adapter index used by the
 * upload and publish events. Filter, type-code, offset and IntBox bus events, like swipe refresh,
 * run the same reset (page 1, uploadItemsAdded false, rebuild placeholders, request), and
 * scrolling idle onto the last row loads the next page.
 */
package com.pelmevex.app104275.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.adapter.ForumListAdapter;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.base.LazyFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.forum.ForumFilterState;
import com.pelmevex.app104275.data.forum.IntBox;
import com.pelmevex.app104275.data.forum.OffsetHolder;
import com.pelmevex.app104275.data.forum.SelectionHolder;
import com.pelmevex.app104275.data.forum.CodedLabel;
import com.pelmevex.app104275.data.upload.ForumPublishForm;
import com.pelmevex.app104275.data.upload.UploadStatus;
import com.pelmevex.app104275.entity.forum.ForumListActivityEntity;
import com.pelmevex.app104275.entity.forum.Forum_PublishEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发布时间最近的帖子列表
 */
public class ForumListLatestPublishFragment extends LazyFragment {

    /**
     * Forum id read from the "fid" argument. It is sent with each request, used as the DB filter
     * and parsed with Integer.valueOf for placeholder rows, so a non-numeric value makes that
     * parse throw.
     */
    private String forumId = null;
    /**
     * True when opened right after publishing. The newest stored upload then gets state 1 instead
     * of 2, unless a publish is in progress. Only swipe refresh clears it; the bus-event resets
     * leave it as is.
     */
    private boolean enterAfterPublish = false;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ForumListAdapter adapter;
    private ThreadApi<ForumListActivityEntity> listRequest;
    /**
     * Page requested next. Every caller passes this field, and the request itself reads this.page.
     * Each reset sets it to 1, and each load-more adds one.
     */
    private int page = 1;//页数
    /**
     * Set when a request starts and cleared in onAfter. While set, reaching the end of the list
     * does not start a second load.
     */
    private boolean loadingPosts = false;
    private int orderType = 1;//排序方式
    private int filterType = 0; //筛选帖子的方式
    /**
     * Taken from the confirmed filter's total. While it is 0, each successful result posts its
     * sort list for the filter UI.
     */
    private int sortType = 0;//分类信息  第一次默认是0
    /**
     * Number of topped rows returned by addToppedThreads on the last page-1 load. The adapter
     * keeps topped rows apart, so getThreadAt and refreshItem take the upload-list index as is.
     */
    private int toppedCount = 0;
    /**
     * Set true by a delayed UploadStatus event and false by a ForumPublishForm event. It decides
     * whether the newest stored upload can get state 1.
     */
    private boolean publishInProgress = false;
    private String sortValue;

    /**
     * Thread type from the last CodedLabel event; -1 until one arrives.
     */
    private int typeId = -1;
    /**
     * List handed to the adapter when it is built. handleResult's local of the same name is the
     * response list, not this one.
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threadList = new ArrayList<>();
    private List<ForumListActivityEntity.DataEntity.ForumEntity> forumList = new ArrayList<>();

    /**
     * Main-thread Handler given to the adapter. A message with what 1 reloads the current page
     * with the current filters. It also runs the delayed UploadStatus update.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadLatestPosts(page, typeId, forumId, orderType, filterType, sortType, sortValue);
            }
        }
    };

    /**
     * Whether the shared upload list has been put into the adapter since the last reset. While
     * true, a page-1 result does not clear the adapter, and upload events change rows in place by
     * index. While false, they add the whole list instead.
     */
    private boolean uploadItemsAdded = false;
    private boolean hasTid = false;
    /**
     * Tid from the last ForumPublishForm handled while placeholders were shown. A reset puts it
     * back to -1 when hasTid is set.
     */
    private int publishedTid = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forumlist_latest_publish;
    }

    @Override
    public void lazyLoad() {
        // getArguments is used without a null check, so the fragment must be created with a Bundle
        // that holds "fid".
        Bundle bundle = getArguments();
        forumId = bundle.getString("fid");
        enterAfterPublish = bundle.getBoolean("enter_after_publish_forum", false);

        ButterKnife.bind(getActivity());
        initViews();
        loadingView.showLoading(false);
        // Placeholders are rebuilt before the first request, so the shared list is ready when
        // handleResult adds it on page 1.
        reloadUploadFailedList();
        loadLatestPosts(page, typeId, forumId, orderType, filterType, sortType, sortValue);
        LogUtil.i("fragment初始化了");
    }

    /**
     * Rebuilds the shared upload list from this forum's stored rows for the logged-in user, newest
     * id first, turning each row into a ThreadEntity placeholder with tid 0. When no one is logged
     * in it returns before clearing, so the old list stays. The list order is the index used later
     * by the adapter and by the upload and publish events.
     */
    private void reloadUploadFailedList() {

        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }
        MyApplication.getUploadFailedList().clear();

        String authorId = "" + UserSession.getInstance().getUid();

        String fid = forumId;

        List<Forum_PublishEntity> forumList = new Select().from(Forum_PublishEntity.class)
                .where(" fid =  ? and uid = ? ", fid, "" + authorId)
                .orderBy(" id desc ").execute();

        if (forumList == null || forumList.size() == 0) {
            LogUtil.d("getUploadFailItemList", " uploadFailItemList is null");
        } else {
            LogUtil.d("getUploadFailItemList", "uploadFailItemList not null; uploadFailItemList size: " + forumList.size());
            MyApplication.getUploadFailedList().clear();

            for (int forum_i = 0; forum_i < forumList.size(); forum_i++) {
                Forum_PublishEntity publishEntity = forumList.get(forum_i);

                List<Forum_PublishEntity.ForumImagePathEntity> imagePathEntityList = publishEntity.imagePaths();

                ForumListActivityEntity.DataEntity.ThreadEntity mThread = new ForumListActivityEntity.DataEntity.ThreadEntity();

                mThread.setUploadItemDBId(publishEntity.getId());
                // Only index 0, the newest row, can get state 1, and only when the fragment was
                // entered after publishing with no upload running. All other rows get state 2.
                if (!publishInProgress && enterAfterPublish && forum_i == 0) {
                    mThread.setState(1);
                } else {
                    mThread.setState(2);
                }

                mThread.setTid(0);
                mThread.setFid(Integer.valueOf(forumId));

                // The subject comes from the title, or from the content when the trimmed title is
                // empty.
                String contentStr = "" + publishEntity.getForumTitle();
                if (StringUtils.isEmpty(contentStr.trim())) {
                    contentStr = "" + publishEntity.getForumContent();
                }

                // Strips every [s:digits] tag. For example, "Hi [s:12] there" becomes "Hi  there".
                // replace removes every copy of a matched tag at once.
                Pattern pattern = Pattern.compile("\\[s:[0-9]+\\]");
                Matcher matcher = pattern.matcher(contentStr);
                while (matcher.find()) {
                    contentStr = contentStr.replace(matcher.group(), "");
                }

                // Trimmed text of 6 to 25 characters is kept, so "Hi  there" (9) stays as it is.
                // Longer text is cut to its first 25 characters. Empty text, or text shorter than
                // 6, becomes "来自<username>的帖子".
                String titleStr = contentStr.trim();
                if (StringUtils.isEmpty(titleStr)) {
                    titleStr = "来自" + UserSession.getInstance().getUsername() + "的帖子";
                } else if (titleStr.length() > 25) {
                    titleStr = titleStr.substring(0, 25);
                } else if (titleStr.length() < 6) {
                    titleStr = "来自" + UserSession.getInstance().getUsername() + "的帖子";
                }
                mThread.setSubject(titleStr);

                mThread.setAuthorid(UserSession.getInstance().getUid());
                mThread.setAuthor("" + UserSession.getInstance().getUsername());
                mThread.setPostdate("刚刚");
                mThread.setHits(0);
                mThread.setReplies("0阅读");
                mThread.setIcon("");
                mThread.setFname("");
                mThread.setThreadtype(0);
                mThread.setLastdate("");
                mThread.setAttnum("0");


                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgsEntityList = new ArrayList<>();

                List<Forum_PublishEntity.ForumImagePathEntity> imagePathEntityListRe = new ArrayList<>();

                // Paths ending in .mp4 are left out. getLocalImagePath must not return null, or
                // endsWith throws.
                if (imagePathEntityList != null && imagePathEntityList.size() > 0) {
                    for (int i = 0; i < imagePathEntityList.size(); i++) {
                        Forum_PublishEntity.ForumImagePathEntity imagePathEntity = imagePathEntityList.get(i);

                        String filename = imagePathEntity.getLocalImagePath();

                        if (!filename.endsWith(".mp4")) {
                            imagePathEntityListRe.add(imagePathEntity);
                        }
                    }
                }

                // attnum counts every non-video path, but at most three become thumbnails. For
                // example, 5 images and 1 .mp4 give attnum "5" and 3 imgs entries. With none,
                // attnum stays "0" and imgs is empty.
                if (imagePathEntityListRe.size() > 0) {
                    int imagePathSize = imagePathEntityListRe.size();
                    mThread.setAttnum("" + imagePathSize);
                    LogUtil.d("getUploadFailItemList", "imagePathSize: " + imagePathSize);
                    int imageSize = imagePathSize;
                    if (imagePathSize > 3) {
                        imageSize = 3;
                    }
                    for (int i = 0; i < imageSize; i++) {
                        ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();

                        Forum_PublishEntity.ForumImagePathEntity imagePathEntity = imagePathEntityListRe.get(i);
                        imgsEntity.setAttachurl(imagePathEntity.getLocalImagePath());
                        imgsEntityList.add(imgsEntity);
                    }
                }

                mThread.setImgs(imgsEntityList);


                MyApplication.getUploadFailedList().add(mThread);
            }
        }
    }

    @Override
    protected void registerBus() {
        MyApplication.getBus().register(this);
    }

    private void initViews() {
        Log.e("DEVLOG", "initViews");
        listRequest = new ThreadApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Setup Refresh Listener
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down refresh runs the same reset as the bus events. It also clears
                // enterAfterPublish, so no stored upload shows state 1 again.
                page = 1;
                if (hasTid) {
                    publishedTid = -1;
                    hasTid = false;
                }
                enterAfterPublish = false;
                uploadItemsAdded = false;
                reloadUploadFailedList();
                loadLatestPosts(page, typeId, forumId, orderType, filterType, sortType, sortValue);
            }
        });

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //上拉刷新
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Last visible adapter position, updated on each scroll and read when scrolling stops.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
                // Posts a SelectionHolder on each scroll callback: index 0 when dy moved,
                // otherwise the holder's default. An idle state later posts index 1.
                SelectionHolder holder = new SelectionHolder();
                if (dy != 0) {
                    holder.setSelectedIndex(0);
                }
                MyApplication.getBus().post(holder);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Loads the next page when scrolling stops with the last adapter item visible,
                // unless a page is still loading. page is incremented before the request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !loadingPosts) {
                    // For example, with 25 items and position 24 visible, footer state 1 is set
                    // and page goes from 2 to 3.
                    adapter.setFooterState(1);
                    page++;
                    loadLatestPosts(page, typeId, forumId, orderType, filterType, sortType, sortValue);
                    LogUtil.d("onScrollStateChanged==》", "到底啦");
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SelectionHolder holder = new SelectionHolder();
                    holder.setSelectedIndex(1);
                    MyApplication.getBus().post(holder);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new ForumListAdapter(getActivity(), threadList, handler, 1);

        recyclerView.setAdapter(adapter);

        adapter.setOnUploadFailedRemoveListener(new ForumListAdapter.OnUploadFailedRemoveListener() {

            @Override
            public void onRemove(final int position) {
                // Keeps the shared upload list in line with the adapter after a row is removed. A
                // bad position throws, and the exception is caught and printed.
                try {
                    if (MyApplication.getUploadFailedList() != null
                            && MyApplication.getUploadFailedList().size() != 0) {
                        MyApplication.getUploadFailedList().remove(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts an async ThreadApi request for this.page with the given filters; onSuccess hands the
     * entity to handleResult. Inside the callbacks, page, sortType and the other names refer to
     * this method's parameters, which equal the fields at the time of the call.
     */
    private void loadLatestPosts(int page, int typeId, String fid, int orderType, int filterType, int sortType, String sortKey) {
        Log.e("DEVLOG", "获取最新帖子-------");
        loadingPosts = true;
        listRequest.getThreadsByFilter(this.page, typeId, fid, 0, orderType, filterType, sortType, sortKey, new ApiResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((ForumListActivityEntity) obj);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clears the load-more guard and stops the refresh spinner if it is showing.
                loadingPosts = false;
                if (swiperefreshlayout != null)
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                try {
                    // A failed first page shows the failure view, whose click retries with the
                    // current page and typeId fields. Later pages only set footer state 3, so rows
                    // already loaded stay.
                    if (page == 1) {
                        loadingView.showFailed(false, errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadingView.showLoading(false);
                                loadLatestPosts(ForumListLatestPublishFragment.this.page, ForumListLatestPublishFragment.this.typeId, fid, orderType, filterType, sortType, sortKey);
                            }
                        });
                    } else {
                        adapter.setFooterState(3);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // ret 0 counts as success. Filter-state events are posted first. On page 1 the head of
            // the list is then rebuilt: the adapter is cleared unless placeholders are already in
            // it, topped rows are added and counted in toppedCount, and the shared upload list is
            // added once. Threads are appended after.
            public void handleResult(ForumListActivityEntity result) {
                super.onSuccess(result);
                loadingView.dismissLoadingView();
                try {
                    if (result.getRet() == 0) {
                        // The sort list is sent only while no sort is chosen, so a filtered reload
                        // does not resend the options.
                        if (sortType == 0) {
                            ForumFilterState forumFilterState = new ForumFilterState();
                            forumFilterState.setName("fliter_image");
                            forumFilterState.setSortList(result.getData().getSort());
                            MyApplication.getBus().post(forumFilterState);
                        }

                        // Posted on every success, with the theme type and the is_sort value.
                        ForumFilterState forumFilterState = new ForumFilterState();
                        forumFilterState.setName("is_sort");
                        forumFilterState.setThemeType(result.getData().getType());
                        forumFilterState.setPageCount(result.getData().getIs_sort());
                        MyApplication.getBus().post(forumFilterState);

                        if (page == 1) {
                            if (uploadItemsAdded == false) {
                                adapter.clear();
                            }
                            toppedCount = adapter.addToppedThreads(result.getData().getTopped(), result.getData().getTop_limit());

                            if (uploadItemsAdded == false && (MyApplication.getUploadFailedList() != null
                                    && MyApplication.getUploadFailedList().size() != 0)) {
                                LogUtil.d("onResponse_success", "add failItem success");
                                adapter.addUploadItems(MyApplication.getUploadFailedList());
                                uploadItemsAdded = true;
                            } else {
                                LogUtil.d("onResponse_success", "add failItem fail; isAddUploadItemToAdapter: " + uploadItemsAdded);
                            }
                        }
                        List<ForumListActivityEntity.DataEntity.ThreadEntity> threadList = result.getData().getThread();
                        if (threadList == null)
                            threadList = new ArrayList<>();
                        int threadSize = 0;
                        try {
                            threadSize = threadList.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.addData(result.getData().getThread());
                        // Fewer than 20 threads, with null counted as 0, ends paging with footer
                        // state 2. For example, 7 threads give 2, while 20 give 1, and the next
                        // scroll to the end loads more.
                        if (threadSize >= 0 && threadSize < 20) {
                            adapter.setFooterState(2);
                        } else {
                            adapter.setFooterState(1);
                        }
                    } else {
                        // A non-zero ret sends a null sort list and shows the server text. On page
                        // 1 it also shows the failure view with a retry.
                        ForumFilterState forumFilterState = new ForumFilterState();
                        forumFilterState.setName("fliter_image");
                        forumFilterState.setSortList(null);
                        MyApplication.getBus().post(forumFilterState);
                        Toast.makeText(getActivity(), result.getText(), Toast.LENGTH_LONG).show();//加载失败
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(result.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadingView.showLoading(false);
                                    loadLatestPosts(ForumListLatestPublishFragment.this.page, ForumListLatestPublishFragment.this.typeId, fid, orderType, filterType, sortType, sortKey);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while handling the result also sends a null sort list.
                    ForumFilterState forumFilterState = new ForumFilterState();
                    forumFilterState.setName("fliter_image");
                    forumFilterState.setSortList(null);
                    MyApplication.getBus().post(forumFilterState);
                }
            }
        });
    }

    //筛选事件
    public void onEvent(ForumFilterState single) {
        // Only a confirmed filter with selectedIndex 1 applies. Its total becomes sortType and its
        // sort key the sort value, then the usual page-1 reset runs.
        if ("fliter_confirm".equals(single.getName()) && single.getSelectedIndex() == 1) {
            sortType = single.getTotal();
            sortValue = single.getSortKey();
            page = 1;
            if (hasTid) {
                publishedTid = -1;
                hasTid = false;
            }
            // Clearing this makes the next page-1 result clear the adapter and re-add the rebuilt
            // placeholders.
            uploadItemsAdded = false;
            reloadUploadFailedList();
            loadLatestPosts(page, typeId, forumId, orderType, filterType, sortType, sortValue);
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView == null) {
            return;
        }
        // From far down, it jumps to row 20 first, so the smooth scroll covers at most 20 rows.
        // For example, from row 150 it jumps to 20 and then animates to 0.
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            recyclerView.scrollToPosition(20);
        }

        recyclerView.smoothScrollToPosition(0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerBus, so the bus stops delivering events to the destroyed fragment.
        MyApplication.getBus().unregister(this);
    }


    /**
     * Handles a finished publish, where position indexes the shared upload list. The IntBox(1) it
     * posts reaches this fragment's own IntBox handler, which only calls notifyDataSetChanged. The
     * entry gets state 0 and the server tid. If placeholders are already shown, the adapter row at
     * the same index is changed and refreshed; otherwise the whole list is added now. A
     * non-numeric tid or a bad index throws, and the exception is caught.
     */
    public void onEvent(ForumPublishForm event) {
        LogUtil.d("UploadPublishForumSuccessEvent", "publish forum success");
        int type = event.getPosition();

        MyApplication.getBus().post(new IntBox(1));
        try {
            publishInProgress = false;

            if (uploadItemsAdded) {
                ForumListActivityEntity.DataEntity.ThreadEntity currentThread = MyApplication.getUploadFailedList().get(type);
                publishedTid = Integer.valueOf(event.getTid());
                currentThread.setState(0);
                currentThread.setTid(publishedTid);
                adapter.getThreadAt(type).setState(0);
                adapter.getThreadAt(type).setTid(publishedTid);
                adapter.refreshItem(type);
            } else {
                MyApplication.getUploadFailedList().get(type).setState(0);
                MyApplication.getUploadFailedList().get(type).setTid(Integer.valueOf(event.getTid()));
                if (adapter != null) {
                    adapter.addUploadItems(MyApplication.getUploadFailedList());
                }
                uploadItemsAdded = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An offset of 1 runs the page-1 reset; other offsets are ignored.
     */
    public void onEvent(OffsetHolder offset) {
        if (offset.getOffset() == 1) {
            page = 1;
            if (hasTid) {
                publishedTid = -1;
                hasTid = false;
            }
            uploadItemsAdded = false;
            reloadUploadFailedList();
            loadLatestPosts(page, typeId, forumId, orderType, filterType, sortType, sortValue);
        }
    }

    /**
     * A value of 1 only redraws the adapter; any other value runs the page-1 reset.
     */
    public void onEvent(IntBox inte) {
        if (inte.getValue() == 1) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            page = 1;
            if (hasTid) {
                publishedTid = -1;
                hasTid = false;
            }
            uploadItemsAdded = false;
            reloadUploadFailedList();
            loadLatestPosts(page, typeId, forumId, orderType, filterType, sortType, sortValue);
        }
    }

    /**
     * A type code filters the list: typeId takes the code, and the page-1 reset reloads.
     */
    public void onEvent(CodedLabel codedLabel) {
        page = 1;
        typeId = codedLabel.getCode();
        if (hasTid) {
            publishedTid = -1;
            hasTid = false;
        }
        uploadItemsAdded = false;
        reloadUploadFailedList();
        loadLatestPosts(page, typeId, forumId, orderType, filterType, sortType, sortValue);
    }

    public void onEvent(UploadStatus status) {
        final UploadStatus uploadStatus = status;
        // Runs 500 ms later on the main thread. getStatus is an index into the shared upload list,
        // and any exception is caught and printed.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    int type = uploadStatus.getStatus();

                    // While this is set, a reload keeps the newest stored upload at state 2
                    // instead of 1.
                    publishInProgress = true;

                    MyApplication.getUploadFailedList().get(type).setState(2);
                    if (adapter != null) {
                        if (uploadItemsAdded) {
                            adapter.getThreadAt(type).setState(2);
                            adapter.notifyDataSetChanged();
                        } else {
                            // When placeholders are not shown yet, the whole shared list is added
                            // to the adapter instead.
                            adapter.addUploadItems(MyApplication.getUploadFailedList());
                        }
                    } else {
                        Log.e("DEVLOG", "adapter == null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }
}
