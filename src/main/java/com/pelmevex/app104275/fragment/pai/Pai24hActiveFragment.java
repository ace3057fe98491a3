/*
 * Shows a paged list of hot users, fetched with getHotUserList and request type 1, and loads it
 * only when lazyLoad first runs. lazyLoad creates the requester, registers on the app bus, sets up
 * the list and sends the first request. Later requests come from pull-to-refresh, from reaching
 * the list end, from message 1204 on the handler given to the adapter, and from
 * scrollToTopAndRefresh. Every request reads the shared page counter, and its result goes to
 * handleResult. While firstLoad is true, failures show on the loading view; after that they show
 * in the adapter footer.
 */
package com.pelmevex.app104275.fragment.pai;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.base.LazyFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.ListPagingState;
import com.pelmevex.app104275.entity.pai.PaiTotalActiveEntity;
import com.pelmevex.app104275.fragment.pai.adapter.PaiTotalActiveAdapter;
import com.pelmevex.app104275.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 24H活跃护场
 *
 */

public class Pai24hActiveFragment extends LazyFragment {
  @BindView(R.id.swiperefreshlayout)
  SwipeRefreshLayout swiperefreshlayout;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  private ForumApi2<PaiTotalActiveEntity> requester;
  private List<PaiTotalActiveEntity.DataEntity> dataList;
  private String tag;
  private PaiTotalActiveAdapter adapter;
  private LinearLayoutManager layoutManager;
  /**
   * Passed unchanged as the second argument of getHotUserList.
   */
  private int requestType = 1;
  /**
   * Stays true until the first response with ret 0 arrives, and chooses where failures are shown.
   */
  private boolean firstLoad = true;
  /**
   * Next page to request. It starts at 1, goes up after every response with ret 0, empty ones
   * included, and is set back to 1 by refresh.
   */
  private int page = 1;
  /**
   * Set to false from onBefore until onAfter, so scroll-triggered loads cannot overlap a request
   * in flight. Other triggers ignore it.
   */
  private boolean canLoadMore = true;


  @Override
  public int getLayoutId() {
    return R.layout.fragment_pai24hactive;
  }

  @Override
  protected void init() {

  }

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);
      // Reloads at the current page. The request is asynchronous, so setting the footer state
      // right after loadData still happens before the result arrives.
      if (msg.what == 1204) {
        loadData();
        adapter.setFooterState(5);
      }
    }
  };

  @Override
  public void lazyLoad() {
    requester = new ForumApi2<>();
    tag = getClass().getName();
    MyApplication.getBus().register(this);
    initViews();
    loadData();
  }

  private void initViews() {
    swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
        android.R.color.holo_orange_light, android.R.color.holo_red_light);

    layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setSmoothScrollbarEnabled(true);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setNestedScrollingEnabled(false);

    adapter = new PaiTotalActiveAdapter(getContext(), handler);
    recyclerView.setAdapter(adapter);
    setListeners();
  }

  private void setListeners() {
    swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        adapter.setFooterState(5);
        page = 1;
        loadData();
      }
    });


    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Fires only when scrolling stops and the last item is fully visible. For example, with 10
        // items the last fully visible position is 9, and 9 + 1 == 10.
        if (layoutManager.findLastCompletelyVisibleItemPosition()+1 == adapter.getItemCount() && newState ==  RecyclerView.SCROLL_STATE_IDLE) {
          if (canLoadMore) {
            adapter.setFooterState(5);
            loadData();
          }
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }

  private void loadData() {
    // Takes the page at request time so that the inner handleResult can compare it with the live
    // page when the response arrives.
    final int requestPage = page;
    requester.getHotUserList(this.page, this.requestType, tag, new ApiResultCallback() {

      @Override
      public void onSuccess(Object response) {
        handleResult((PaiTotalActiveEntity) response);
      }

      @Override
      public void onBefore(Request request) {
        super.onBefore(request);
        canLoadMore = false;
        if (firstLoad) {
          loadingView.showLoading(false);
        }
      }

      @Override
      public void onError(Request request, Exception e, int id) {
        // Any exception raised while showing the failure is printed and not rethrown.
        try {
          if (firstLoad) {
            loadingView.showFailed(id);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                loadData();
              }
            });
          } else {
            // After the first load succeeds, errors only change the footer, so the items already
            // shown stay on screen.
            adapter.setFooterState(8);
          }
        } catch (Exception exception) {
          exception.printStackTrace();
        }

      }

      // onSuccess casts the response and routes it here. super.onSuccess runs before the page
      // check.
      public void handleResult(PaiTotalActiveEntity response) {
        super.onSuccess(response);
        // A next page that comes back after a refresh set page back to 1 is dropped.
        if (requestPage != page) {
          return;
        }
        Pai24hActiveFragment.this.handleResult(response);
      }

      @Override
      public void onAfter() {
        super.onAfter();
        try {
          canLoadMore = true;
          // swiperefreshlayout may already be null once the view binding has been cleared.
          if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
            swiperefreshlayout.setRefreshing(false);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });


  }

  /**
   * A non-zero ret is treated as failure and leaves page unchanged. With ret 0 on page 1 and 20
   * items, the list is cleared and refilled, page becomes 2 and the footer is set to 6. An empty
   * page 3 sets the footer to 7 and still moves page to 4.
   */
  private void handleResult(PaiTotalActiveEntity response) {
    if (adapter == null) {
      adapter = new PaiTotalActiveAdapter(context, handler);
    }
    if (response.getRet() != 0) {
      if (firstLoad) {
        loadingView.showFailed(response.getRet());
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadData();
          }
        });
      } else {
        adapter.setFooterState(8);
      }
    } else {
      if (firstLoad) {
        loadingView.dismissLoadingView();
        firstLoad = false;
      }

      if (response.getData().size() != 0) {
        if (page == 1) {
          adapter.clearItems();
          adapter.appendItems(response.getData());
          page++;
        } else {
          adapter.appendItems(response.getData());
          page++;
        }
        adapter.setFooterState(6);
      } else {
        adapter.setFooterState(7);
        page++;
      }
    }
  }

  /**
   * Pending 1204 messages are removed before the handler field is nulled. Image requests are
   * cancelled by this fragment's tag, and the bus registration made in lazyLoad is undone.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    ImageLoader.cancelTag(tag);
    handler.removeMessages(1204);
    handler = null;
    requester = null;
    adapter = null;
    dataList = null;
    layoutManager = null;
    // The view binding is already undone by onDestroyView.
    if (recyclerView != null) {
      recyclerView.setAdapter(null);
    }
    MyApplication.getBus().unregister(this);
  }

  /**
   * Called for ListPagingState events posted on the app bus. It changes the follow state of one
   * row only when the event asks for an update.
   */
  public void onEventMainThread(ListPagingState listPagingState) {
    LogUtil.d("onEventMainThread", "24 active: " + listPagingState.isNeedUpdate());
    if (listPagingState.isNeedUpdate()) {
      adapter.updateFollowState(listPagingState.getPosition(), listPagingState.getState());
    }
  }

  @Override
  public void scrollToTopAndRefresh() {
    if (recyclerView != null) {
      // When the list is far down, it jumps to position 20 first so that the smooth scroll stays
      // short. For example, if position 150 is first visible, the list jumps to 20 and then glides
      // to 0.
      if (layoutManager.findFirstVisibleItemPosition() > 20) {
        recyclerView.scrollToPosition(20);
      }
      recyclerView.smoothScrollToPosition(0);

      // Does nothing more if a refresh is already showing. Otherwise it shows the spinner and
      // waits one second before reloading from page 1.
      if (!swiperefreshlayout.isRefreshing()) {
        swiperefreshlayout.setRefreshing(true);

        // 延迟一秒
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            // This runnable is posted on a local Handler that onDestroy does not clear, so this
            // check skips the reload after the fragment is destroyed.
            if (adapter == null || requester == null) {
              return;
            }
            adapter.setFooterState(5);
            // 清空page
            page = 1;
            loadData();
          }
        }, 1000L);
      }
    }
  }
}
