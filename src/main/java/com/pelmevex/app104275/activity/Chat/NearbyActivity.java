/*
 * Lists nearby users fetched from ForumApi using the device's current location and three filter
 * values chosen in NearbyDialog. Every load, whether first open, pull-to-refresh, filter change,
 * load-more or retry, goes through requestLocation. That method gets a fix from LocationHelper,
 * then loadNearby sends the coordinates, filters and page, and handleNearbyData fills the adapter
 * and advances page. After each successful fix a handler message replaces the LocationClient for
 * the next request. firstLoad decides whether progress and failures appear in the full-screen
 * loadingView or in the list footer, and loadingMore blocks repeated scroll loads while one is
 * pending.
 */
package com.pelmevex.app104275.activity.Chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.ChatNearbyAdapter;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaiduEntity;
import com.pelmevex.app104275.entity.chat.NearbyEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.PermissionUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.LocationHelper;
import com.pelmevex.app104275.wedgit.dialog.NearbyDialog;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.baidu.location.LocationClient;
import com.squareup.okhttp.Request;

public class NearbyActivity extends BaseActivity {
    /**
     * Message the adapter can post through the handler to reload from a fresh location fix.
     */
    public static final int FootView_GET_DATA_AGAIN = 1204;
    /**
     * Message that stops the current LocationClient and replaces it; sent after each fix that
     * succeeds.
     */
    public static final int RESET_LOACTIONCLIENT = 1205;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_select)
    RelativeLayout rl_select;
    @BindView(R.id.swiperefreshlayout_nearby)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.nearby_recyclerView)
    RecyclerView recyclerView;
    /**
     * Starts true, so the scroll trigger stays shut until the first response or failure sets it
     * false.
     */
    private boolean loadingMore = true;
    /**
     * True until the first successful response. While true, loading and failures use loadingView
     * rather than the footer, and an empty first page sets it true again.
     */
    private boolean firstLoad = true;
    private LinearLayoutManager layoutManager;
    private LocationClient locationClient;
    private ChatNearbyAdapter adapter;
    private LocationHelper locationHelper;
    private NearbyDialog nearbyDialog;
    private String longitude;
    private String latitude;
    /**
     * Next page to request, starting at 1; handleNearbyData advances it after each successful
     * response.
     */
    private int page = 1;
    private boolean loadEnabled = true;
    /**
     * These three hold the type, time and sex values from NearbyDialog's confirm callback and are
     * sent unchanged with every request.
     */
    private int filterOne = 0;
    private int filterTwo = 0;
    private int filterThree = 0;
    /**
     * Used both as the log tag and as an argument to getNearUserList.
     */
    private String className;
    private ForumApi<NearbyEntity> pageLoader;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FootView_GET_DATA_AGAIN:
                    NearbyActivity.this.requestLocation();
                    // The footer is set to status 5, the same value the refresh and scroll
                    // triggers set before a reload.
                    adapter.setFooterStatus(5);
                    break;
                case RESET_LOACTIONCLIENT:
                    // After onDestroy, locationClient is null, so a late message does nothing.
                    if (locationClient == null) {
                        break;
                    }
                    locationClient.stop();
                    // The next requestLocation call uses this new client.
                    locationClient = new LocationClient(NearbyActivity.this);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby);
        ButterKnife.bind(this);
        setSlidrCanBack();
        tool_bar.setContentInsetsAbsolute(0, 0);
        className = getClass().getName();
        // A user who is not logged in never gets views, loader or location set up; the activity
        // just finishes.
        if (!UserSession.getInstance().isLoggedIn()) {
            finish();
        } else {
            clearCurrentActivity();
            loadingView.showLoading(true);
            pageLoader = new ForumApi<>();
            locationHelper = new LocationHelper();
            locationClient = new LocationClient(this);
            requestLocation();
        }
    }

    /**
     * Only prepares the list and filter dialog, then calls loadGlobalAd to attach the listeners;
     * nearbyDialog must exist before that call sets its listener.
     */
    private void clearCurrentActivity() {
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatNearbyAdapter(this, handler);
        recyclerView.setAdapter(adapter);
        nearbyDialog = new NearbyDialog(this);
        loadGlobalAd();
    }

    private void loadGlobalAd() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 but does not clear the adapter. handleNearbyData clears it when
                // page 1 comes back non-empty.
                adapter.setFooterStatus(5);
                page = 1;
                requestLocation();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearbyActivity.this.onBackPressed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Unlike the refresh path, this checks no scroll direction. Stopping on the last
                // adapter item while no load is pending is enough, and each load-more takes a
                // fresh location fix.
                if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && !loadingMore) {
                    adapter.setFooterStatus(5);
                    loadingMore = true;
                    requestLocation();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter dialog is not offered while a refresh is running.
                if (!swiperefreshlayout.isRefreshing())
                    nearbyDialog.show();
            }
        });

        nearbyDialog.setListener(new NearbyDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int type, int time, int sex) {
                filterOne = type;
                filterTwo = time;
                filterThree = sex;
                // A filter change starts over at page 1 with an empty list and a visible spinner,
                // so results for the old filters are not mixed in.
                page = 1;
                swiperefreshlayout.setRefreshing(true);
                adapter.clearData();
                requestLocation();
            }
        });

    }


    /**
     * Its confirm button opens this app's details page in system settings, using the package name
     * from resources, so location permission can be granted there.
     */
    private void showSettingsDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + ScreenUtil.getString(R.string.package_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showInfo("请检查是否打开定位权限", "去设置", "取消");
    }


    /**
     * Works only when the permission check passes; otherwise nothing happens here, and a
     * REQUEST_LOCATION result is handled in onRequestPermissionsResult.
     */
    private void requestLocation() {
        if (PermissionUtil.checkLocationPermission(NearbyActivity.this)) {
            locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity entity) {
                    // A null longitude or Double.MIN_VALUE is treated as no fix. With neither GPS
                    // nor Wi-Fi on, the user is sent to general settings; otherwise the user is
                    // pointed at the permission settings.
                    if (entity.getLongitude() == null || entity.getLongitude() == Double.MIN_VALUE) {
                        if (!isGpsEnabled() && !isWifiConnected(NearbyActivity.this)) {
                            showGpsDialog();
                        } else {
                            showSettingsDialog();

                        }
                        onLocationFailed();
                        return;
                    }
                    longitude = entity.getLongitude().toString();
                    latitude = entity.getLatitude().toString();
                    if (StringUtils.isEmpty(longitude)) {
                        longitude = "";
                    }
                    if (StringUtils.isEmpty(latitude)) {
                        latitude = "";
                    }
                    loadNearby(longitude, latitude);
                    // Posted rather than run inline, so the client is replaced after this callback
                    // returns.
                    handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                }

            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When granted, the same fix-then-load steps as requestLocation run without checking
        // again. When denied, the activity closes.
        if (requestCode == PermissionUtil.REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity entity) {
                        if (entity.getLongitude() == null || entity.getLongitude() == Double.MIN_VALUE) {
                            if (!isGpsEnabled() && !isWifiConnected(NearbyActivity.this)) {
                                showGpsDialog();
                            } else {
                                showSettingsDialog();

                            }
                            onLocationFailed();
                            return;
                        }
                        longitude = entity.getLongitude().toString();
                        latitude = entity.getLatitude().toString();
                        if (StringUtils.isEmpty(longitude)) {
                            longitude = "";
                        }
                        if (StringUtils.isEmpty(latitude)) {
                            latitude = "";
                        }
                        loadNearby(longitude, latitude);
                        handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                    }

                });
            } else {
                finish();
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reopens the scroll trigger so the user can retry. On the first load it only hides
     * loadingView; after that it sets footer status 8.
     */
    private void onLocationFailed() {
        loadingMore = false;
        if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
            swiperefreshlayout.setRefreshing(false);
        }
        if (firstLoad) {
            loadingView.dismissLoadingView();
        } else {
            adapter.setFooterStatus(8);
        }
    }

    private void showGpsDialog() {
        ConfirmDialog dialog = createGpsDialog();
        dialog.showInfo("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    /**
     * Coordinates, filters, page and className go into one request. onSuccess and onError both set
     * loadingMore false, and onAfter stops the refresh spinner.
     */
    private void loadNearby(final String longitude, final String latitude) {
        if (pageLoader == null) {
            pageLoader = new ForumApi<>();
        }
        pageLoader.getNearUserList(longitude, latitude, filterOne, filterTwo, filterThree, page, className, new ApiResultCallback() {
            @Override
            public void onSuccess(Object results) {
                handleSuccess((NearbyEntity) results);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                LogUtil.d(className, longitude + "," + latitude + "," + filterOne + "," + filterTwo + "," + filterThree + "," + page);
                // The full-screen progress view shows again only while no page has loaded yet.
                if (firstLoad) {
                    loadingView.showLoading(true);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                loadingMore = false;
                // On the first load the failed view offers a retry that starts again from a
                // location fix; later failures only set footer status 8.
                if (firstLoad) {
                    loadingView.showFailed(true, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestLocation();
                        }
                    });
                } else {
                    adapter.setFooterStatus(8);
                }
            }

            public void handleSuccess(NearbyEntity entity) {
                super.onSuccess(entity);
                loadingMore = false;
                handleNearbyData(entity);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * A ret other than 0 is handled like a request error. With ret 0, a non-empty list is shown
     * and page advances by one; an empty list shows the empty view on page 1 or footer status 7
     * later.
     */
    private void handleNearbyData(NearbyEntity entity) {
        if (entity.getRet() != 0) {
            if (firstLoad) {
                loadingView.showFailed(true, entity.getRet());
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestLocation();
                    }
                });
            } else {
                adapter.setFooterStatus(8);
            }
        } else {
            if (firstLoad) {
                loadingView.dismissLoadingView();
                firstLoad = false;
            }

            if (entity.getData().size() != 0) {
                // Page 1 clears the adapter before setData; later pages call setData without
                // clearing.
                if (page == 1) {
                    adapter.clearData();
                    adapter.setData(entity.getData());
                    page = page + 1;
                } else {
                    adapter.setData(entity.getData());
                    page = page + 1;
                }
                adapter.setFooterStatus(6);
            } else {
                if (page == 1) {
                    firstLoad = true;
                    loadingView.showEmpty(R.mipmap.icon_empty, "附近咋一个人都没有呢");
                    // The decrement here and the increment below cancel out on page 1: page goes 1
                    // to 0 to 1, so the retry asks for page 1 again.
                    page--;
                    loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(true);
                            requestLocation();
                        }
                    });
                } else {
                    adapter.setFooterStatus(7);
                }
                // On later pages an empty response still advances page, so an empty page 4 leaves
                // page at 5.
                page = page + 1;
            }
        }
    }

    /**
     * Its confirm button opens the top-level system settings screen rather than this app's page.
     */
    private ConfirmDialog createGpsDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(NearbyActivity.this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped because locationClient is nulled below, and a late 1205
        // is ignored once it is null.
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        handler.removeMessages(RESET_LOACTIONCLIENT);
        if (locationClient != null) {
            locationClient.stop();
        }
        layoutManager = null;
        pageLoader = null;
        locationClient = null;
        locationHelper = null;
        nearbyDialog = null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void initView() {

    }

    /**
     * Returns true only when an active network exists and its type is Wi-Fi; no active network
     * gives false.
     */
    private static boolean isWifiConnected(Context ctx) {
        NetworkInfo activeNetInfo = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Checks only the GPS provider, so a device with only network location on counts as not
     * enabled.
     */
    private boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

}
