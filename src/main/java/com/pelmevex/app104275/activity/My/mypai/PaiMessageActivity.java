/*
 * Shows a paged list of messages in a swipe-refresh recycler view and lets the user clear them.
 * Setup in clearCurrentActivity wires the adapter, the refresh gesture, end-of-list scroll loading
 * and the two header buttons, then fires the first load. Every load goes through loadGlobalAd,
 * which sends the shared page offset and either replaces the list (offset 0) or appends to it. It
 * then sets the adapter's footer state from the result size. The handler, which is handed to the
 * adapter, reruns the load when it receives TRYAGAIN.
 */
package com.pelmevex.app104275.activity.My.mypai;

import android.content.Context;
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
import com.pelmevex.app104275.activity.adapter.PaiMessageAdapter;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.my.ResultTipMessageEntity;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

public class PaiMessageActivity extends BaseActivity {

  /**
   * Message code that makes the handler below rerun loadGlobalAd.
   */
  public static final int TRYAGAIN = 1;
  PaiMessageAdapter adapter;
  Context activityContext;
  UserApi2<ResultTipMessageEntity> tipRequest;
  UserApi2<SimpleReplyEntity> clearRequest;
  /**
   * Offset sent with each list request: 0 means the first page and makes the result replace the
   * list, while scrolling sets it to the adapter's row count minus one.
   */
  int page = 0;
  @BindView(R.id.swiperefreshlayout) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.rl_clear_msg) RelativeLayout rl_clear_msg;
  @BindView(R.id.rl_finish) RelativeLayout rl_finish;
  /**
   * Only the very first request shows the full-screen loading view; onBefore clears this flag
   * whether or not that request later succeeds.
   */
  private boolean firstLoad = true;
  Handler handler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      if (msg.what == TRYAGAIN) {
        loadGlobalAd();
      }
      // Returning false lets the Handler's own handleMessage run as well, which does nothing for a
      // plain Handler.
      return false;
    }
  });

  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_pai_message);
    // Binding must follow setContentView so the annotated views exist before clearCurrentActivity
    // uses them.
    ButterKnife.bind(PaiMessageActivity.this);
    setSlidrCanBack();
    activityContext = this;
    clearCurrentActivity();
  }

  private void clearCurrentActivity() {
    tipRequest = new UserApi2<>();
    clearRequest = new UserApi2<>();
    adapter = new PaiMessageAdapter(PaiMessageActivity.this, handler);
    swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
        R.color.holo_orange_light, R.color.holo_red_light);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // Pull-to-refresh restarts at offset 0 so the response replaces the list instead of
        // appending to it.
        page = 0;
        loadGlobalAd();
      }
    });
    recyclerView.setAdapter(adapter);
    final LinearLayoutManager layoutManager =
        new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // Last visible adapter position, refreshed on every scroll step and read once scrolling
      // stops.
      private int lastVisiblePosition;

      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The list counts as scrolled to the end when the last visible position is the last
        // adapter row, e.g. 21 rows with position 20 visible triggers a load.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
            && lastVisiblePosition + 1 == adapter.getItemCount()) {
          adapter.setFooterState(1);
          // The next offset is the row count minus one, the same minus one the clear check uses;
          // with 21 rows the request asks for offset 20.
          page = adapter.getItemCount() - 1;
          loadGlobalAd();
        }
      }

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        super.onScrolled(recyclerView, dx, dy);
      }
    });

    // The first load runs only after the adapter and listeners are in place, so its response has a
    // list to fill.
    loadGlobalAd();

    rl_finish.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    rl_clear_msg.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showClearDialog();
      }
    });
  }

  private void loadGlobalAd() {
    // Sends the current page value as a string offset; the first argument is fixed at 1, as it is
    // in deleteMessage.
    tipRequest.getMessageList(1, "" + page, new ApiResultCallback() {

      @Override public void onSuccess(Object response) {
        onResult((ResultTipMessageEntity) response);
      }

      @Override public void onBefore(Request request) {
        super.onBefore(request);
        if (firstLoad) {
          loadingView.showLoading();
          firstLoad = false;
        }
      }

      @Override public void onAfter() {
        super.onAfter();
        // Stops the refresh spinner once the request has finished.
        swipeRefreshLayout.setRefreshing(false);
      }

      @Override public void onError(Request request, Exception e, int type) {
        Toast.makeText(activityContext, getResources().getString(R.string.loading_failed),
            Toast.LENGTH_SHORT).show();
        // Footer state 3 is set on every failure, both here and when ret is nonzero.
        adapter.setFooterState(3);
        // Only a failed first page replaces the screen with the failure view; later pages keep the
        // list and only change the footer.
        if (page == 0) {
          loadingView.showFailed(false, type);
          loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              loadGlobalAd();
            }
          });
        }
      }

      public void onResult(ResultTipMessageEntity result) {
        super.onSuccess(result);
        loadingView.dismissLoadingView();
        int ret = result.getRet();
        // A ret of 0 marks success; any other value is passed to the failure view as its type.
        if (ret == 0) {
          int num = result.getData().size();
          // Offset 0 (first load, refresh or retry) replaces the list; any other offset appends to
          // it.
          if (page == 0) {
            adapter.clearItems();
          }
          adapter.addItems(result.getData());
          updateFooterState(num);
        } else {
          adapter.setFooterState(3);
          if (page == 0) {
            loadingView.showFailed(false, ret);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                // This retry resets the offset to 0 before reloading, while the onError retry
                // reuses whatever offset was current.
                page = 0;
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
   * Maps the number of rows returned to a footer state: 10 or more gives state 1, the value also
   * set when a scroll load starts, and 0 to 9 gives state 2. For example, 10 rows gives 1 and 4
   * rows gives 2.
   */
  private void updateFooterState(int num) {
    if (num >= 10) {
      adapter.setFooterState(1);
    } else if (num >= 0 && num < 10) {
      adapter.setFooterState(2);
    }
  }

  /**
   * Asks for confirmation and, on confirm, sends a delete request built from the first item's mid;
   * the local list is cleared only when the server answers with ret 0.
   */
  private void showClearDialog() {
    final ConfirmDialog dialog = new ConfirmDialog(activityContext, R.style.DialogTheme);
    dialog.setCanceledOnTouchOutside(false);
    dialog.showInfo(activityContext.getString(R.string.isclear), activityContext.getString(R.string.sure),
        activityContext.getString(R.string.cancel));
    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        // A row count of one is treated as an empty list, so no request is sent and a toast is
        // shown instead.
        if (adapter.getItemCount() - 1 != 0) {
          clearRequest.deleteMessage(1, adapter.getFirstItem().getMid(), new ApiResultCallback() {

            @Override public void onSuccess(Object response) {
              handleResult((SimpleReplyEntity) response);
            }

            @Override public void onBefore(Request request) {
              super.onBefore(request);
            }

            @Override public void onAfter() {
              super.onAfter();
            }

            @Override public void onError(Request request, Exception e, int type) {
              Toast.makeText(activityContext, getResources().getString(R.string.loading_failed),
                  Toast.LENGTH_SHORT).show();
            }

            public void handleResult(SimpleReplyEntity result) {
              super.onSuccess(result);
              int ret = result.getRet();
              if (ret == 0) {
                adapter.clearItems();
              }
            }
          });
        } else {
          Toast.makeText(activityContext, "暂无消息", Toast.LENGTH_SHORT).show();
        }
      }
    });
    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  @Override public void onBackPressed() {
    finish();
  }
}
