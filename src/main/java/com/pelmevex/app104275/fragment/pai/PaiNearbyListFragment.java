/*
 * Abstract base for location-based lists. loadFirstPage does not fetch anything itself. It asks
 * LocationHelper for a fix and, once coordinates arrive, stores them as strings and calls loadData
 * from PagedListFragment. Subclasses provide the adapter through createAdapter and read latitude
 * and longitude when they build requests. canLoadMore blocks paging until the first fix succeeds,
 * and the LocationClient created in initView is stopped in onDestroy.
 */
package com.pelmevex.app104275.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.baidu.location.LocationClient;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.PagedListFragment;
import com.pelmevex.app104275.entity.BaiduEntity;
import com.pelmevex.app104275.util.LocationHelper;
import com.pelmevex.app104275.util.PermissionUtil;

/**
 * 附近的人页的一个列表：先定位，拿到经纬度后按页加载；下拉刷新时重新定位。
 */
public abstract class PaiNearbyListFragment extends PagedListFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LocationClient locationClient;
    private LocationHelper locationHelper;
    String latitude;
    String longitude;

    /**
     * Package-private, so only subclasses in this package can extend it; the three values go
     * straight to PagedListFragment.
     */
    PaiNearbyListFragment(int retryWhat, int footerLoading, int footerFailed) {
        super(retryWhat, footerLoading, footerFailed);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initView() {
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(context);
        // createAdapter is called here, so any field a subclass sets inside it is ready once
        // initView returns.
        setUpList(recyclerView, swiperefreshlayout, createAdapter());
    }

    protected abstract RecyclerView.Adapter<?> createAdapter();

    @Override
    protected void loadFirstPage() {
        requestLocation();
    }

    @Override
    protected boolean canLoadMore() {
        // latitude stays null until a fix succeeds, and scroll paging stays off until then.
        return latitude != null;
    }

    /**
     * 有定位权限时先定位，拿到经纬度后加载当前页。
     */
    private void requestLocation() {
        // Without location permission it stops the spinner, shows a message and makes no location
        // request.
        if (!PermissionUtil.checkLocationPermission(getActivity())) {
            swiperefreshlayout.setRefreshing(false);
            loadingView.showEmpty(false, "请先打开定位权限");
            return;
        }
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                // A fix counts as failed when longitude is null or equals Double.MIN_VALUE;
                // latitude is not checked.
                if (baiduEntity.getLongitude() == null || baiduEntity.getLongitude() == Double.MIN_VALUE) {
                    swiperefreshlayout.setRefreshing(false);
                    loadingView.showFailed(false, "定位失败，请检查是否开启GPS或Wifi及地理位置权限");
                    // Tapping the failure view starts the whole location step again, not just the
                    // page request.
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            requestLocation();
                        }
                    });
                    return;
                }
                // Every successful fix overwrites the stored coordinates, so each pull-to-refresh
                // sends the newest position.
                latitude = baiduEntity.getLatitude().toString();
                longitude = baiduEntity.getLongitude().toString();
                loadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check, because onDestroy can run before initView has created the client.
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
