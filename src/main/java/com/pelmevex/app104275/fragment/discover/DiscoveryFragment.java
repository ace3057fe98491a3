/*
 * Shows the discovery feed: a pull-to-refresh list of modules that CountApi.getDiscover fetches
 * and HomeFeedDelegateAdapter lays out through a VirtualLayoutManager. init builds the loading
 * view, the loader, the views and their listeners, sets the top-left icon and starts the first
 * load. Further loads go through loadData, which is reached from the swipe listener, the loading
 * view's retry taps, a double tap on the title, initView, initData and two bus events. The loader
 * callback either replaces the adapter's modules or switches the loading view to a failed state,
 * and it turns the refresh spinner off in onAfter. The fragment registers on the application bus
 * in init and unregisters in onDestroy.
 */
package com.pelmevex.app104275.fragment.discover;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.CountApi;
import com.pelmevex.app104275.activity.Forum.ForumSearchActivity;
import com.pelmevex.app104275.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app104275.activity.infoflow2.HomeFeedDelegateAdapter;
import com.pelmevex.app104275.activity.photo.CaptureActivity;
import com.pelmevex.app104275.base.RetainLazyFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.EmptyT;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.PermissionUtil;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.wedgit.DoubleTapTextView;
import com.pelmevex.app104275.wedgit.EmptyStateView;
import com.pelmevex.app104275.wedgit.QFSwipeRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

public class DiscoveryFragment extends RetainLazyFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.swiperefreshlayout)
    QFSwipeRefreshLayout swipeRefreshLayout;

    private HomeFeedDelegateAdapter adapter;


    @BindView(R.id.scan_btn)
    SimpleDraweeView btn_scan;

    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;


    @BindView(R.id.tv_title)
    DoubleTapTextView tv_title;


    @BindView(R.id.tool_bar)
    Toolbar tool_bar;


    @BindView(R.id.rl_search)
    RelativeLayout rl_search;


    private VirtualLayoutManager layoutManager;
    /**
     * Shared by the swipe layout and both bus handlers, which check it for null because it is only
     * assigned in initViews.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Created once in init and reused by every loadData call.
     */
    private CountApi<ModuleDataEntity> dataLoader;



    /**
     * Order matters. loadingView must exist before initViews attaches its retry listeners.
     * dataLoader and adapter must exist before loadData runs, because the callback writes into the
     * adapter.
     */
    @Override
    protected void init() {
        ButterKnife.bind(getActivity());
        // Paired with the unregister in onDestroy so that the onEventMainThread handlers receive
        // bus events.
        MyApplication.getBus().register(this);
        try {
            // Reuses a loading view that already exists on this fragment and only builds one when
            // it is missing.
            if (loadingView == null){
                loadingView = new EmptyStateView(getActivity());
            }
            loadingView.showLoading(false);
            // Turns 50 dp into pixels for the current screen before using it as the loading view's
            // top padding.
            loadingView.setPaddingTop(ScreenUtil.dp2px(context,50.0F));
        }catch (Exception e){
            e.printStackTrace();
        }

        dataLoader = new CountApi<>();
        initViews();
        updateIcon();
        loadData();
    }

    private void initViews() {
        // The toolbar shows either the search bar or the icon and title pair, never both,
        // depending on the app config flag.
        if (AppConfig.getInstance().isSearchEnabled()){
            sdv_icon.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            rl_search.setVisibility(View.VISIBLE);
        }else {
            sdv_icon.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            rl_search.setVisibility(View.GONE);

        }
        layoutManager = new VirtualLayoutManager(context);
        // Lets the layout manager recycle its child views when the RecyclerView is detached.
        layoutManager.setRecycleChildrenOnDetach(true);
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        };

        tool_bar.setContentInsetsAbsolute(0, 0);
        // The adapter gets the RecyclerView's own recycled view pool and the same layout manager,
        // so the views it creates can be reused by this list.
        adapter = new HomeFeedDelegateAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Turns off nested scrolling so that the list does not pass scroll gestures to an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        btn_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the check does not pass, nothing opens here, and onRequestPermissionsResult
                // starts the same capture intent once the camera request is granted.
                if (PermissionUtil.checkCameraPermission(getContext(), DiscoveryFragment.this)) {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        /**
         * 点击显示阴影
         */

        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });

        // Opens account management only for a logged-in user and returns true in every case, so
        // the long press is consumed.
        sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserSession.getInstance().isLoggedIn()){
                    Intent intent = new Intent(context, ManagerAccountActivity.class);
                    context.startActivity(intent);
                }
                return true;
            }
        });

        // A double tap calls initData, which jumps the list to the top and refreshes it.
        tv_title.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                initData();
            }
        });

        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ForumSearchActivity.class));
            }
        });
        // Both the failed view and the empty view retry in the same way, by showing the loading
        // state again and calling loadData.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadData();
            }
        });
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading(false);
                loadData();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android passes an empty grantResults array when the request is interrupted, so the
        // length check keeps that case on the toast branch.
        if (requestCode == PermissionUtil.REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void initView() {
        // The bound views may be null here, and when they are the call does nothing.
        if (recyclerView != null && swipeRefreshLayout != null) {
            recyclerView.smoothScrollToPosition(0);
            // When a refresh is already running, no second load is queued. Otherwise the spinner
            // starts at once and loadData runs after a 1000 ms delay on the calling thread's
            // looper.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        if (recyclerView != null) {
            // Unlike initView, this jumps to the top without animating before it starts the same
            // delayed refresh.
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
            }
        }
    }






    private void updateIcon() {
        // A logged-in user's icon comes from the session's face URL. A logged-out user gets a
        // fixed local image with a tint.
        if (UserSession.getInstance().isLoggedIn()) {
            if (sdv_icon == null) {
                LogUtil.d("DiscoverFragment_setIcon", "setIcon is null");
            } else {
                LogUtil.d("DiscoverFragment_setIcon", "setIcon not null");
                try {
                    ImageLoader2.loadImage(sdv_icon, Uri.parse(UserSession.getInstance().getFaceUrl()+""));
                    // Removes the tint left by the logged-out branch so that the avatar shows in
                    // its own colours.
                    sdv_icon.setColorFilter(null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else {
            if (sdv_icon != null) {
                String icon = "res://" + getActivity().getPackageName() + "/2131493244";
                sdv_icon.setColorFilter(ContextCompat.getColor(context,R.color.color_top_icon_tint));
                ImageLoader2.loadImage(sdv_icon, Uri.parse(icon));
            }
        }


    }


    private void loadData() {
        // The callback's onSuccess casts the untyped result to ModuleDataEntity and passes it on
        // to handleData.
        dataLoader.getDiscover(new ApiResultCallback() {
            public void handleData(ModuleDataEntity moduleDataEntity) {
                super.onSuccess(moduleDataEntity);
                try {
                    // A ret of 0 hides the loading view and replaces the adapter contents by
                    // clearing them before adding the new data, so repeated refreshes do not stack
                    // modules. Any other ret shows the failed state with that code.
                    if (moduleDataEntity.getRet() == 0) {if (loadingView.isShowing()){loadingView.dismissLoadingView();}
                        adapter.clear();
                        adapter.addModuleData(moduleDataEntity.getData());
                    }else {
                        loadingView.showFailed(false,moduleDataEntity.getRet());
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Stops the spinner that a swipe, initView or initData turned on, whatever started
                // the load.
                super.onAfter();
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                // Shows the failed state for this error type and leaves the adapter's current
                // modules in place.
                loadingView.showFailed(errorType);
            }

            @Override
            public void onSuccess(Object moduleDataEntity) {
                handleData((ModuleDataEntity) moduleDataEntity);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the icon logic each time the fragment resumes, so a login or logout made on
        // another screen appears here.
        updateIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Reloads the feed through the same listener a swipe uses, with the loading view shown first.
     */
    public void onEventMainThread(OffsetHolder holder) {
        if (refreshListener != null) {
            loadingView.showLoading(false);
            refreshListener.onRefresh();
        }
    }

    public void onEventMainThread(EmptyT event) {
        // Puts the default local icon back without a tint, then reloads the feed the same way as
        // the OffsetHolder handler.
        String icon = "res://" + getActivity().getPackageName() + "/2131493244";
        ImageLoader2.loadImage(sdv_icon, Uri.parse(icon));
        if (refreshListener != null) {
            loadingView.showLoading(false);
            refreshListener.onRefresh();
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here, at the end of the lifecycle, to match the register call in init.
        MyApplication.getBus().unregister(this);
    }


}
