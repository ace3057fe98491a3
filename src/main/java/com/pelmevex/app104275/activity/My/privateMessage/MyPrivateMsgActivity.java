/*
 * Shows the user's private message dialogs as a paged list in a swipe-refresh recycler view. After
 * binding, clearCurrentActivity sets up the adapter, the refresh gesture and end-of-list scroll
 * loading, and initData then starts the first load. loadGlobalAd requests the current page number,
 * replacing the list on page 1 and appending otherwise. It then sets the adapter's footer from how
 * many dialogs came back. Unlike the offset paging in PaiMessageActivity, pages here are counted
 * from 1 and go up by one.
 */
package com.pelmevex.app104275.activity.My.privateMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.PrivateMsgAdapter;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.my.ResultPrivateMsgEntity;
import com.squareup.okhttp.Request;

public class MyPrivateMsgActivity extends BaseActivity {

  public static final int TRYAGAIN = 1;
  private PrivateMsgAdapter adapter;
  private UserApi2<ResultPrivateMsgEntity> privateMsgRequest;
  @BindView(R.id.swiperefreshlayout) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.rl_finish) RelativeLayout rl_finish;
  /**
   * Page number sent with each request; 1 is the first page and makes the result replace the list.
   */
  private int page = 1;
  /**
   * Stays true until a response with ret 0 arrives, so each request before that shows the
   * full-screen loading view, and each failure before that shows the full-screen failure view.
   */
  private boolean firstLoad = true;
  private Handler handler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      if (msg.what == TRYAGAIN) {
        loadGlobalAd();
      }
      return false;
    }
  });

  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_my_private_msg);
    ButterKnife.bind(MyPrivateMsgActivity.this);
    setSlidrCanBack();
    clearCurrentActivity();
    // The first load starts only after clearCurrentActivity has created the request object and the
    // adapter it needs.
    loadGlobalAd();
  }

  private void clearCurrentActivity() {
    privateMsgRequest = new UserApi2<>();
    adapter = new PrivateMsgAdapter(context, handler);
    swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
        R.color.holo_orange_light, R.color.holo_red_light);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        page = 1;
        loadGlobalAd();
      }
    });
    recyclerView.setAdapter(adapter);
    final LinearLayoutManager layoutManager =
        new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      private int lastVisiblePosition;

      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE
            && lastVisiblePosition + 1 == adapter.getItemCount()) {
          adapter.setFooterState(1);
          // Each scroll to the end asks for the next page number, e.g. page 3 after pages 1 and 2.
          page++;
          loadGlobalAd();
        }
      }

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        super.onScrolled(recyclerView, dx, dy);
      }
    });
    rl_finish.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  private void loadGlobalAd() {
    privateMsgRequest.getDialogs(page, new ApiResultCallback() {

      @Override public void onSuccess(Object response) {
        handleResult((ResultPrivateMsgEntity) response);
      }

      @Override public void onBefore(Request request) {
        super.onBefore(request);
        // Requests until the first answered page show the full-screen loading view.
        if (firstLoad) {
          loadingView.showLoading(true);
        }
      }

      @Override public void onAfter() {
        super.onAfter();
        swipeRefreshLayout.setRefreshing(false);
      }

      @Override public void onError(Request request, Exception e, int type) {
        Toast.makeText(context, getResources().getString(R.string.loading_failed),
            Toast.LENGTH_SHORT).show();
        adapter.setFooterState(3);
        if (firstLoad) {
          loadingView.showFailed(true, type);
          loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              loadGlobalAd();
            }
          });
        }
      }

      public void handleResult(ResultPrivateMsgEntity result) {
        super.onSuccess(result);
        loadingView.dismissLoadingView();
        int ret = result.getRet();
        if (ret == 0) {
          // Cleared only on success, so after a failed first request the next attempt still gets
          // the full-screen loading and failure handling.
          firstLoad = false;
          int num = result.getData().size();
          if (page == 1) {
            adapter.clearMessages();
            // An empty first page shows the empty view; the empty list is still passed to
            // addMessages, and the footer gets state 2.
            if (num == 0) {
              loadingView.showEmpty(true);
            }
          }
          adapter.addMessages(result.getData());
          updateFooterState(num);
        } else {
          adapter.setFooterState(3);
          if (firstLoad) {
            loadingView.showFailed(true, ret);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                // The retry reuses the current page number without resetting it.
                loadGlobalAd();
              }
            });
          }
        }
      }
    });
  }

  @Override protected void initView() {

  }

  /**
   * Same mapping as in PaiMessageActivity: 10 or more dialogs gives footer state 1 and 0 to 9
   * gives state 2, so a page of 7 gives 2.
   */
  private void updateFooterState(int num) {
    if (num >= 10) {
      adapter.setFooterState(1);
    } else if (num >= 0 && num < 10) {
      adapter.setFooterState(2);
    }
  }

  @Override public void onBackPressed() {
    finish();
  }
}
