/*
 * Shows a forum's thread list in a pull-to-refresh RecyclerView and pages through it with
 * ThreadApi. lazyLoad reads the forum id, builds the views and requests page 1. Later requests
 * come from a swipe refresh, from scrolling to the last item, from a retry click, from a message
 * on reloadHandler or from a CodedLabel bus event, and each one goes through loadThreads.
 * loadThreads sends the page field and routes the response to handleForumList or to the error
 * branch. The loadingThreads and noMorePages flags, updated around each request, decide whether
 * scrolling to the end may ask for another page, while scroll and filter states are posted on the
 * application bus.
 */
package com.pelmevex.app104275.activity.Forum;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.adapter.ForumListAdapter;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.base.LazyFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.forum.CodedLabel;
import com.pelmevex.app104275.data.forum.ForumFilterState;
import com.pelmevex.app104275.data.forum.SelectionHolder;
import com.pelmevex.app104275.entity.forum.ForumListActivityEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumListHotFragment extends LazyFragment {
   //Views
    @BindView(R.id.swiperefreshlayout)SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)RecyclerView recyclerView;

    /**
     * Set from the "fid" argument in lazyLoad and null until then.
     */
    private String forumId=null;
    /**
     * Thread type filter sent with each request; stays -1 until a CodedLabel event replaces it
     * with the label's code.
     */
    private int typeId=-1;
    /**
     * Page number, starting at 1, of the next request; loadThreads sends this field, so callers
     * change it before calling.
     */
    private int page=1;
    /**
     * These three are sent unchanged with every request; nothing here changes them.
     */
    private int sortType=0;
    private int sortOrder=1;
    private int digestOnly=0;
    private String keyword;
    /**
     * True from the start of a request until onAfter, so scrolling cannot start a second page load
     * while one is pending.
     */
    private boolean loadingThreads=false;
    /**
     * Recomputed on every successful response and true when that response held no threads; it
     * blocks scroll-triggered loads until a later successful response brings threads.
     */
    private boolean noMorePages=false;

    //Api
    private ThreadApi<ForumListActivityEntity> forumAdapter;
    /**
     * Holds the shown rows and the footer; it is built over threads and receives reloadHandler.
     */
    private ForumListAdapter threadAdapter;

   //List and Adapter
    //Thread
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads=new ArrayList<>();
    //Forum
    private List<ForumListActivityEntity.DataEntity.ForumEntity>  forums=new ArrayList<>();

    /**
     * Kept as a field so the scroll listener and scrollToTop can read visible positions.
     */
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forumlist_latest_publish;
    }

    @Override
    public void lazyLoad() {
        // Must come before loadThreads, which sends forumId.
        forumId=getArguments().getString("fid");
        ButterKnife.bind(getActivity());
        setupViews();
        loadingView.showLoading(false);
        loadThreads(page,typeId,forumId,sortType,sortOrder,digestOnly,keyword);
    }

    protected void lazyLoad2() {

    }

  /**
   *   初始化刷新框  | 单项布局  | 添加监听
   */
  private void setupViews(){
      //Api
      forumAdapter = new ThreadApi<>();
      swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
              android.R.color.holo_orange_light, android.R.color.holo_red_light);
      swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
              // Going back to page 1 makes handleForumList clear the list and re-add topped
              // threads instead of appending.
              page = 1;
              loadThreads(page,typeId,forumId,sortType,sortOrder,digestOnly,keyword);
          }
      });


      //首先是RecyclerView的性能优化：
      // 如果我们知道RecyclerView的Item不会改变RecyclerView的布局大小时可以调用
      // 该方法来优化性能
      recyclerView.setHasFixedSize(true);
      layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
      layoutManager.setSmoothScrollbarEnabled(true);
      //将在Item被移除的时候回收掉它的子View，这样可以节省更多的空间
      layoutManager.setRecycleChildrenOnDetach(true);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      recyclerView.setNestedScrollingEnabled(false);
      //滚动
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
          // Updated on every scroll so onScrollStateChanged can tell whether the last row was
          // reached.
          private int lastVisiblePosition;
          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
              lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
              super.onScrolled(recyclerView, dx, dy);
              SelectionHolder selectionHolder=new SelectionHolder();

              // While the list moves vertically, state 0 is posted; when dy is 0, the holder is
              // posted with the state SelectionHolder starts with.
              if (dy != 0)
                  selectionHolder.setScrollState(0);
              MyApplication.getBus().post(selectionHolder);
          }

          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
              // Stopping with the last adapter position visible requests the next page, unless a
              // page is still loading or the last one came back empty. The page field is advanced
              // before the call because loadThreads reads the field.
              if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == threadAdapter.getItemCount()
                      && !loadingThreads && !noMorePages) {
                  threadAdapter.setFooterState(1);
                  page++;
                  loadThreads(page,typeId,forumId,sortType,sortOrder,digestOnly,keyword);
                  LogUtil.d("onScrollStateChanged==》","到底啦");
              }
              // Each stop of scrolling posts state 1, pairing with the 0 sent from onScrolled.
              if(newState == RecyclerView.SCROLL_STATE_IDLE){
                  SelectionHolder selectionHolder=new SelectionHolder();
                  selectionHolder.setScrollState(1);
                  MyApplication.getBus().post(selectionHolder);
              }
              super.onScrollStateChanged(recyclerView, newState);
          }
      });


      //为真实的ItemView注入数据
      threadAdapter = new ForumListAdapter(getActivity(), threads,reloadHandler,2);
      recyclerView.setAdapter(threadAdapter);
  }



    /**
     * The adapter receives this handler to ask for the current page again: a message with what 1
     * reloads the page field, and other values are ignored.
     */
    private Handler reloadHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
              loadThreads(page,typeId,forumId,sortType,sortOrder,digestOnly,keyword);
            }
        }
    };
    /**
     * The page parameter shadows the field: the request sends this.page, while the page==1 checks
     * in the callbacks read the parameter; every caller passes the field, so both agree.
     */
    private void loadThreads(final int page, int typeId, final String forumId, final int sortType, final int sortOrder, final int digestOnly, final String keyword){
        loadingThreads=true;
        forumAdapter.getThreadsByFilter(this.page, typeId, forumId, 0, sortType, sortOrder, digestOnly, keyword, new ApiResultCallback() {
            @Override
            public void onSuccess(Object rawResult) {
                handleForumList((ForumListActivityEntity) rawResult);
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }
            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after success or failure: it clears the loading flag and stops the refresh
                // spinner, and the null check covers a layout already cleared by unbind.
                loadingThreads=false;
                try {
                    if(swiperefreshlayout!=null&&swiperefreshlayout.isRefreshing()){
                        swiperefreshlayout.setRefreshing(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try{
                  // A failed first page replaces the list with the failed view and a retry that
                  // reloads the current page; a failed later page only switches the footer to
                  // state 3 and keeps the loaded rows.
                  if(page==1){
                        loadingView.showFailed(false,errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadingView.showLoading(false);
                                loadThreads(ForumListHotFragment.this.page,ForumListHotFragment.this.typeId,forumId,sortType,sortOrder,digestOnly,keyword);
                            }
                        });
                  }else {
                      threadAdapter.setFooterState(3);
                  }
                }catch (Exception err){
                    err.printStackTrace();
                }
                }
                public void handleForumList(ForumListActivityEntity rawResult){
                    super.onSuccess(rawResult);
                try {

                     // Dismissed for every response before the result code is checked.
                     loadingView.dismissLoadingView();
                  // A ret of 0 takes the success path, and any other value takes the failure
                  // branch.
                  if (rawResult.getRet()==0){
                      // Each successful response posts its type and is_sort values on the bus
                      // before the list changes.
                      ForumFilterState forumFilterState= new ForumFilterState();
                      forumFilterState.setName("is_sort");
                      forumFilterState.setThemeType(rawResult.getData().getType());
                      forumFilterState.setPageCount(rawResult.getData().getIs_sort());
                      MyApplication.getBus().post(forumFilterState);
                      // On page 1 the old rows are dropped and the topped threads, passed with
                      // top_limit, go in first.
                      if ((page==1)){
                          threadAdapter.clear();
                          threadAdapter.addToppedThreads(rawResult.getData().getTopped(),rawResult.getData().getTop_limit());
                      }
                      List<ForumListActivityEntity.DataEntity.ThreadEntity> myList=rawResult.getData().getThread();
                      // A null thread list counts as empty, so the size checks below still work.
                      if(myList==null){
                          myList=new ArrayList<>();
                      }
                      int myListSize=0;
                      try {
                          myListSize=myList.size();
                      }catch (Exception e){
                          e.printStackTrace();
                      }
                      threadAdapter.addData(rawResult.getData().getThread());
                      // An empty page stops scroll paging; for example 0 threads sets noMorePages,
                      // while 5 clears it.
                      noMorePages=myListSize==0;
                      // Fewer than 20 threads gives footer state 2 (for example 12 gives 2), and
                      // 20 or more gives state 1; the size is never negative, so the first test
                      // always holds.
                      if(myListSize>=0&&myListSize<20){
                          threadAdapter.setFooterState(2);
                      }else {
                          threadAdapter.setFooterState(1);
                      }

                  }else {
                      threadAdapter.setFooterState(3);
                   // Only a failed first page takes over the screen with a retry, and later pages
                   // keep their rows.
                   if (page==1){
                       loadingView.showFailed(rawResult.getRet());
                       loadingView.setOnFailedClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               loadingView.showLoading(false);
                               loadThreads(ForumListHotFragment.this.page,ForumListHotFragment.this.typeId,forumId,sortType,sortOrder,digestOnly,keyword);
                           }
                       });
                   }
                  }
                  }catch (Exception e){
                      e.printStackTrace();
                  }

            }
        });

    }
    /*
  *  滚动回列表顶部
  */
    @Override
    public void scrollToTop() {
        if (recyclerView == null) {
            return;
        }
        // The first visible adapter position serves as the measure of how far the list has
        // scrolled.
        int scrolledViewCounts = layoutManager.findFirstVisibleItemPosition();
        // A list scrolled far down jumps to item 20 first, so the smooth scroll covers at most 20
        // items; for example, from 150 it jumps to 20 and then animates to 0.
        if (scrolledViewCounts > 20) {
            recyclerView.scrollToPosition(20);
        }
        recyclerView.smoothScrollToPosition(0);
    }

    /*************************************************************************************/
    //总线接收标签跳转请求
    /*************************************************************************************/
    public void onEvent(CodedLabel event) {
        // A label choice restarts at page 1 with the label's code as type, so the response
        // replaces the list.
        this.page = 1;
        this.typeId = event.getCode();
        loadThreads(page,typeId,forumId,sortType,sortOrder,digestOnly,keyword);
    }



}
