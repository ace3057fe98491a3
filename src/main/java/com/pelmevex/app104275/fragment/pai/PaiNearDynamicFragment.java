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
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaiduEntity;
import com.pelmevex.app104275.entity.BaseResponseEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.fragment.adapter.PaiTopicNewAdapter;
import com.pelmevex.app104275.util.LocationHelper;
import com.pelmevex.app104275.util.PermissionUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人页的"附近动态"：定位成功后按页加载附近发布的动态，下拉刷新时重新定位。
 */
public class PaiNearDynamicFragment extends BaseFragment2 {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiTopicNewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ForumApi2<BaseResponseEntity<List<InfoFlowPaiEntity>>> loader;
    private List<InfoFlowPaiEntity> entities = new ArrayList<>();
    private LocationClient locationClient;
    private LocationHelper locationHelper;
    private String latitude;
    private String longitude;
    private int page = 1;
    private boolean loading = false;
    private boolean hasMore = true;

    /**
     * 列表底部"点击重试"发来 1
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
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
        loader = new ForumApi2<>();
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(context);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PaiTopicNewAdapter(context, entities, handler, getChildFragmentManager());
        recyclerView.setAdapter(adapter);

        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                hasMore = true;
                requestLocation();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && hasMore && !loading && latitude != null) {
                    adapter.setFooterState(1103);
                    loadData();
                }
            }
        });

        loadingView.showLoading(false);
        requestLocation();
    }

    /**
     * 有定位权限时先定位，拿到经纬度后加载第一页。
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
        loader.getNearbyPosts(0, page, latitude, longitude,
                new ApiResultCallback<BaseResponseEntity<List<InfoFlowPaiEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<List<InfoFlowPaiEntity>> response) {
                        if (response.getRet() != 0) {
                            showError(response.getRet());
                            return;
                        }
                        loadingView.dismissLoadingView();
                        List<InfoFlowPaiEntity> list = response.getData();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        if (page == 1) {
                            adapter.setEntities(list);
                        } else {
                            adapter.appendEntities(list);
                        }
                        if (list.size() > 0) {
                            page++;
                            hasMore = true;
                            adapter.setFooterState(1104);
                        } else {
                            hasMore = false;
                            adapter.setFooterState(1105);
                        }
                        if (entities.size() == 0) {
                            loadingView.showEmpty(false, "附近还没有动态");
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
        if (page == 1 && entities.size() == 0) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(false);
                    loadData();
                }
            });
        } else {
            adapter.setFooterState(1106);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
        }
        if (adapter != null) {
            adapter.release();
        }
    }
}
