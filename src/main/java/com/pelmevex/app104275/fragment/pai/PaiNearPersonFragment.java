package com.pelmevex.app104275.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.baidu.location.LocationClient;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.ChatNearbyAdapter;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaiduEntity;
import com.pelmevex.app104275.entity.chat.NearbyEntity;
import com.pelmevex.app104275.entity.pai.PaiNearbyDiaogEntity;
import com.pelmevex.app104275.util.LocationHelper;
import com.pelmevex.app104275.util.PermissionUtil;
import com.squareup.okhttp.Request;

/**
 * 附近的人页的"附近的人"：定位后按页加载附近的用户，筛选（性别、活跃时间、年龄）由页面顶部的筛选框经总线传来。
 */
public class PaiNearPersonFragment extends BaseFragment2 {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ChatNearbyAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ForumApi<NearbyEntity> loader;
    private LocationClient locationClient;
    private LocationHelper locationHelper;
    private String latitude;
    private String longitude;
    private int page = 1;
    private int gender = 0;
    private int expireLimit = 0;
    private int age = 0;
    private boolean loading = false;
    private boolean hasMore = true;
    private String tag;

    /**
     * 列表底部"点击重试"发来 1204
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1204) {
                adapter.setFooterStatus(5);
                loadData();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initView() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        tag = getClass().getName();
        loader = new ForumApi<>();
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(context);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ChatNearbyAdapter(context, handler);
        recyclerView.setAdapter(adapter);

        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && hasMore && !loading && latitude != null) {
                    adapter.setFooterStatus(5);
                    loadData();
                }
            }
        });

        loadingView.showLoading(false);
        requestLocation();
    }

    private void reload() {
        page = 1;
        hasMore = true;
        requestLocation();
    }

    /**
     * 有定位权限时先定位，拿到经纬度后加载当前页。
     */
    private void requestLocation() {
        if (!PermissionUtil.checkLocationPermission(getActivity())) {
            swiperefreshlayout.setRefreshing(false);
            loadingView.showEmpty(false, "请先打开定位权限");
            return;
        }
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                if (baiduEntity.getLongitude() == null || baiduEntity.getLongitude() == Double.MIN_VALUE) {
                    swiperefreshlayout.setRefreshing(false);
                    loadingView.showFailed(false, "定位失败，请检查是否开启GPS或Wifi及地理位置权限");
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            requestLocation();
                        }
                    });
                    return;
                }
                latitude = baiduEntity.getLatitude().toString();
                longitude = baiduEntity.getLongitude().toString();
                loadData();
            }
        });
    }

    private void loadData() {
        loading = true;
        loader.searchNearbyNewUsers(longitude, latitude, gender, expireLimit, age, page, tag,
                new ApiResultCallback<NearbyEntity>() {
                    @Override
                    public void onSuccess(NearbyEntity entity) {
                        if (entity.getRet() != 0) {
                            showError(entity.getRet());
                            return;
                        }
                        loadingView.dismissLoadingView();
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            if (page == 1) {
                                adapter.clearData();
                            }
                            adapter.setData(entity.getData());
                            page++;
                            hasMore = true;
                            adapter.setFooterStatus(6);
                        } else {
                            hasMore = false;
                            if (page == 1) {
                                adapter.clearData();
                                loadingView.showEmpty(false, "附近咋一个人都没有呢");
                            }
                            adapter.setFooterStatus(7);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        showError(errorCode);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        loading = false;
                        swiperefreshlayout.setRefreshing(false);
                    }
                });
    }

    private void showError(int code) {
        if (page == 1) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(false);
                    reload();
                }
            });
        } else {
            adapter.setFooterStatus(8);
        }
    }

    /**
     * 筛选条件变了：从第一页重新加载
     */
    public void onEventMainThread(PaiNearbyDiaogEntity entity) {
        gender = entity.getSex();
        expireLimit = entity.getTime();
        age = entity.getDistance();
        swiperefreshlayout.setRefreshing(true);
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
