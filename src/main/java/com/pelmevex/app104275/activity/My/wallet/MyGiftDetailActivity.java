/*
 * Shows the user's gift records as a paged RecyclerView list with pull-to-refresh and load-more on
 * scroll. initData looks up the views, configures the list and its listeners, and then requests
 * page 1. loadGifts is the one entry point for the first load, refresh, scroll paging, failure
 * retries and handler messages. pageIndex is the shared paging state: refresh resets it to 1 so
 * the next result replaces the list, and each non-empty page advances it so later pages are
 * appended.
 */
package com.pelmevex.app104275.activity.My.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.activity.My.adapter.GiftDetailAdapter;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.wallet.MyGiftDetailEntity;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

public class MyGiftDetailActivity extends BaseActivity {
	private  Toolbar    toolbar;
	/** recyclerView的adapter */
	private  GiftDetailAdapter giftAdapter;
	private  RecyclerView recyclerView;
	private  LinearLayoutManager  layoutManager;
	private SwipeRefreshLayout  refreshLayout;
	private int pageIndex = 1;//列表数据的分页加载故需要知道当前是第几页
	private boolean hasMore = true;
	private ShopApi<MyGiftDetailEntity> entityRequest;

	@Override
	protected void initView() {

	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_gift_detail);
		setSlidrCanBack();
		// The view lookup has to run right after setContentView and before toolbar, recyclerView
		// or refreshLayout is touched below, otherwise those fields are still null.
		clearCurrentActivity();
		toolbar.setContentInsetsAbsolute(0,0);
		loadGlobalAd();
		loadGifts();
		// The loading view is shown after the request has started. It is dismissed only when a
		// response with ret 0 arrives, and is replaced by a failure view on errors.
		if (loadingView!=null) {
			loadingView.showLoading(false);
		}
	}


	private void clearCurrentActivity(){
		toolbar=(Toolbar)findViewById(R.id.toolbar);
		recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
		refreshLayout=(SwipeRefreshLayout)findViewById(R.id.swiperefreshlayout);
	}

	private  void loadGlobalAd(){
		//设置刷新进度的颜色
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,android.R.color.holo_orange_light,android.R.color.holo_red_light);
		layoutManager=new LinearLayoutManager(context);
		// The adapter gets the handler so that it can post messages that come back to
		// WeakActivityHandler.
		giftAdapter=new GiftDetailAdapter(MyGiftDetailActivity.this,handler);
		recyclerView.setHasFixedSize(true);
		//设置动画
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(giftAdapter);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			private int lastVisiblePosition;
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Paging fires only when scrolling stops with the adapter's last position visible,
				// and only while hasMore is true. For example, with getItemCount() at 21 it loads
				// once position 20 is on screen.
				if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisiblePosition+1== giftAdapter.getItemCount()
						&&hasMore){
					giftAdapter.setFooterState(FooterViewHolder.STATE_LOADING);
					loadGifts();
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Recorded on every scroll step so that the idle callback can compare it with the
				// item count.
				lastVisiblePosition=layoutManager.findLastVisibleItemPosition();
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes handleResult replace the list with setGifts instead of
				// appending to it.
				pageIndex=1;
				loadGifts();
			}
		});

	}

	/**
	 * 加载礼物记录：首次进入、下拉刷新和上拉加载时调用
	 *
	 */
	private void loadGifts(){
		if (entityRequest==null) {
			entityRequest=new ShopApi<MyGiftDetailEntity>();
		}
		entityRequest.getWalletGiftList(pageIndex, new ApiResultCallback() {
			@Override
			public void onSuccess(Object respInfo) {
				handleResult((MyGiftDetailEntity)respInfo);
			}
			@Override
			public void onAfter() {
				super.onAfter();
				// The pull-to-refresh spinner is stopped here rather than in the success or error
				// branches.
				if (refreshLayout!=null&&refreshLayout.isRefreshing()) {
					refreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void onError(Request request, Exception e, int statusCode) {
				//LoadingView提示用户网络相关的操作以及接口反回码
				if (loadingView!=null) {
					loadingView.showFailed(false,statusCode);
					loadingView.setOnFailedClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							loadGifts();
						}
					});
				}else {
					// Without a loading view, the failure is shown in the list footer instead.
					giftAdapter.setFooterState(FooterViewHolder.STATE_AGAIN);
				}
			}

			// Called from onSuccess with the cast response. A non-zero ret is handled like a
			// network error: the code is shown, and the retry reloads the same pageIndex.
			public void handleResult(MyGiftDetailEntity resultEntity) {
				super.onSuccess(resultEntity);
				//请求接口出错的反回码
				if (resultEntity.getRet()!=0) {
					//类似上面的onError请求接口出错时也需要响应的错误提示
					if (loadingView!=null) {
						loadingView.showFailed(false,resultEntity.getRet());
						loadingView.setOnFailedClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								loadGifts();
							}
						});
					}else {
						giftAdapter.setFooterState(FooterViewHolder.STATE_AGAIN);
					}
				}else {
					if (loadingView!=null) {
						loadingView.dismissLoadingView();
					}
					if(resultEntity.getData()!=null&&resultEntity.getData().size() > 0) {
						if (pageIndex == 1) {
							giftAdapter.setGifts(resultEntity.getData());
						} else {
							giftAdapter.appendGifts(resultEntity.getData());
						}
						giftAdapter.setFooterState(FooterViewHolder.STATE_LOAD_MORE);
						// pageIndex advances only after a non-empty page, so a failed or empty
						// request leaves it unchanged and a retry asks for the same page. For
						// example, after pages 1 and 2 have loaded it is 3.
						pageIndex++;
					}else {
						giftAdapter.setFooterState(FooterViewHolder.STATE_NO_MORE);
						// An empty page ends paging with the no-more footer. If the adapter then
						// holds exactly one item, of view type 1203, the full-screen empty
						// placeholder is shown.
						if (giftAdapter.getItemCount() == 1 && giftAdapter.getItemViewType(0) == 1203) {
							loadingView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
						}
					}
				}
			}
		});
	}


	@Override
	public void onBackPressed() {
		finish();
	}

	public void backClick(View v){
		onBackPressed();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the handler field and detaching the adapter drop the activity's references to
		// both once it is destroyed.
		handler=null;
		recyclerView.setAdapter(null);
	}

	/**创建一个handler来处理数据*/
	private WeakActivityHandler handler=new WeakActivityHandler(this);
	/**利用弱引用来声明一个handler消息处理类 */
	public class WeakActivityHandler extends Handler {

		/**
		 * Held weakly so that queued messages do not keep a destroyed activity reachable.
		 */
		private WeakReference<MyGiftDetailActivity> activityRef;

		WeakActivityHandler(MyGiftDetailActivity activity){
			activityRef=new WeakReference<MyGiftDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg){
			MyGiftDetailActivity theActivity=activityRef.get();
			// When the activity is gone or finishing, all pending callbacks and messages are
			// removed and this message is ignored.
			if (theActivity==null||theActivity.isFinishing() ){
				this.removeCallbacksAndMessages(null);
				return;
			}
			if (activityRef!=null){
				/**处理上拉加载*/
				if (msg.what==1103) {
					loadGifts();

				}
			}
		}
	}
}
