/*
 * Lets the user pick a location for a post by showing a Baidu map, finding the device position
 * through the app's shared LocationService, and listing nearby points of interest from Baidu's
 * reverse-geocoding web API. A fix arrives in locationListener and goes through showLocation into
 * Handler message 3011, which places a marker and calls requestPois. When the user finishes moving
 * the map, requestPois also runs for the map centre. The request callback feeds message 3 to the
 * handler, and the handler passes the list to showPois and PoiChooseAdapter. The skipGeocode flag
 * is shared by the zoom buttons, the handler and the map listener, and it decides whether the next
 * finished map movement triggers a lookup.
 */
package com.pelmevex.app104275.activity.Pai;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.adapter.PoiChooseAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.entity.BaiduEntity;
import com.pelmevex.app104275.entity.ResultCallback;
import com.pelmevex.app104275.entity.pai.PaiLocationPoiEntity;
import com.pelmevex.app104275.service.LocationService;
import com.pelmevex.app104275.util.MapUtil;
import com.pelmevex.app104275.util.PermissionUtil;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页 位置选择Activity
 */
public class PaiPublishChoosePoiActivity extends BaseActivity {

    /**
     * Reference to this activity, handed to PoiChooseAdapter in clearCurrentActivity.
     */
    private PaiPublishChoosePoiActivity activity = this;


    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.choosepoi_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.choosepoi_title)
    TextView choose_title;
    private PoiChooseAdapter poiAdapter;


    /*****************
     * poi
     ******************************/
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList = new ArrayList<>();
    private LinearLayoutManager layoutManager;




    /*****************
     * baidu
     ******************************/

    @BindView(R.id.btn_zoom_in)
    ImageButton btn_zoom_in;
    @BindView(R.id.btn_zoom_out)
    ImageButton btn_zoom_out;
    @BindView(R.id.btn_reset_location)
    ImageButton btn_reset_location;
    @BindView(R.id.baidu_mapView)
    TextureMapView mBaiduMapView;

    /**
     * Obtained from mBaiduMapView in initMap and null until then, so handler message 3011 must not
     * arrive before initData runs.
     */
    private BaiduMap baiduMap;

    /**
     * Most recent usable fix from locationListener. When it is already set at initMap's permission
     * check, it is shown directly instead of starting the service.
     */
    private BDLocation lastLocation = null;

    private LocationService locationService;

    /**
     * Set from msg.obj by handler message 2 and read by message 1. A message 1 before any message
     * 2 throws on null, and the catch only prints it.
     */
    private BaiduEntity baiduEntity;

    /**
     * Marker for the device position. showLocation removes the previous one before a new one is
     * added.
     */
    private Marker locationMarker;

    /**
     * When true, the next finished map movement requests POIs for the map centre. When false, that
     * lookup is skipped once and the flag goes back to true. Zoom clicks and a newly placed
     * location marker set it to false.
     */
    private boolean skipGeocode = true;


    /***********handler***********************/
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler is also passed to PoiChooseAdapter, and case 3 is entered directly from
            // requestPois's callback instead of through the message queue.
            switch (msg.what) {
                // Repeats the lookup for the entity stored by an earlier message 2.
                case 1:
                    try {
                        requestPois(baiduEntity.getLatitude(), baiduEntity.getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Stores the BaiduEntity carried in obj, then looks up POIs for it.
                case 2:
                    try {
                        baiduEntity = (BaiduEntity) msg.obj;
                        requestPois(baiduEntity.getLatitude(), baiduEntity.getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Result of requestPois, with the coordinates carried as strings in the data
                // bundle. A null result or missing pois shows failure code 888.
                case 3:
                    try {
                        PaiLocationPoiEntity pois = (PaiLocationPoiEntity) msg.obj;
                        poiList = pois.getResult().getPois();
                        showPois(poiList, msg.getData().getString("latitude", ""), msg.getData().getString("longitude", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingView.showFailed(false, 888);
                    }
                    break;
                // Sent by showLocation with a bundle from MapUtil.getLocationBundle plus the fix
                // under my_location. iscalculate reads 0 if the bundle lacks that key.
                case 3011:
                    try {
                        BDLocation location = msg.getData().getParcelable("my_location");
                        int iscalculate = msg.getData().getInt("iscalculate");
                        if (location != null) {
                            locationMarker = MapUtil.getInstance().addLocationMarker(location, baiduMap, iscalculate);
                            if (loadingView.isShowing()) {
                                loadingView.dismissLoadingView();
                            }
                            requestPois(location.getLatitude(), location.getLongitude());
                            // POIs were just requested for this exact fix, so the next finished
                            // map movement skips its own lookup.
                            skipGeocode = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /*******************
     * locationlistener
     *****************************************/
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or a server error goes straight to the failure dialog.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) { //已经得到定位结果
                if (locationService != null) {
                    // One fix is enough, so the service stops here. The reset button starts it
                    // again.
                    locationService.stop(); //停止定位
                }
                // Criteria errors and fixes whose longitude equals Double.MIN_VALUE are treated as
                // unusable.
                if (location.getLocType() != BDLocation.TypeCriteriaException && location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE) {
                    lastLocation = location;
                    showLocation(lastLocation);
                } else {
                    // With GPS off and no Wi-Fi, the user is offered system settings. Otherwise
                    // the failure dialog appears, which closes the activity.
                    if (!isGpsEnabled() && !isWifiConnected()) {
                        showOpenGpsDialog();
                    } else {
                        showLocateFailedDialog();
                    }
                }
            } else {
                showLocateFailedDialog();
            }
        }
    };


    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must happen before the
        // helpers below, which use the bound views.
        setContentView(R.layout.activity_paipublish_choosepoi);
        ButterKnife.bind(this);
        clearCurrentActivity();
        loadGlobalAd();
        // The loading view stays up until the location marker is placed or a POI result arrives.
        loadingView.showLoading(false);
        initMap();

    }

    private void clearCurrentActivity() {
        choose_title.setText("所在位置");
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter receives the initial empty poiList and the handler. showPois later clears
        // and refills it through the adapter.
        poiAdapter = new PoiChooseAdapter(poiList, activity, handler, this);
        recyclerView.setAdapter(poiAdapter);
    }

    private void loadGlobalAd() {
        // Tapping the close area only finishes the activity.
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /*************************
     * 初始化地图
     **************************************/
    private void initMap() {
        baiduMap = mBaiduMapView.getMap();
        // Starts at zoom level 15. The status listener below later requests POIs wherever the map
        // comes to rest.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(false);

        MapUtil.configureMapView(mBaiduMapView, true, true);

        /** -----------定位监听-------------- **/
        locationService = ((MyApplication) getApplication()).locationService;
        // The listener is registered before any start call so the first fix reaches it.
        locationService.registerListener(locationListener);
        locationService.setLocationOption(locationService.getDefaultOption());

        // Without permission nothing starts here. Locating then begins from
        // onRequestPermissionsResult on grant, or from the reset button.
        if (PermissionUtil.checkLocationPermission(this)) {
            if (lastLocation == null) {
                if (locationService != null) {
                    locationService.start();
                }
            } else {
                showLocation(lastLocation);
            }
        }

        // 地图按钮
        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag keeps the zoom itself from triggering a POI lookup.
                skipGeocode = false;
                MapUtil.zoomIn(mBaiduMapView);
            }
        });
        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipGeocode = false;
                MapUtil.zoomOut(mBaiduMapView);
            }
        });
        btn_reset_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts locating, and the next fix runs showLocation again and redraws the
                // marker.
                if (locationService != null) {
                    locationService.start();
                }
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // For example, after a drag skipGeocode is true, so POIs for the new centre are
                // requested. After a zoom click it is false, so the request is skipped and the
                // flag returns to true.
                if (skipGeocode) {
                    requestPois(mapStatus.target.latitude, mapStatus.target.longitude);
                } else {
                    skipGeocode = true;
                }
            }
        });
    }

    private void showLocation(BDLocation location) {
        if (location == null) {
            return;
        }

        // The old marker is removed for every non-null fix, even one whose type stops below.
        if (locationMarker != null) {
            locationMarker.remove();
        }

        // Only network and offline fix types become a 3011 message. Other types leave the map with
        // no marker.
        if (location != null && (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation)) {
            Message message = handler.obtainMessage(3011);
            Log.e("locateMyPosition", "longitude===>" + location.getLongitude() + "\n" + "latitude===>" + location.getLatitude() + "\n" + "addrStr===>" + location.getAddrStr());

            Bundle locationBundle = MapUtil.getInstance().getLocationBundle(location);

            // A null bundle from MapUtil sends no message, so the loading view stays up.
            if (locationBundle != null) {
                locationBundle.putParcelable("my_location", location);

                message.setData(locationBundle);
                handler.sendMessage(message);
            }
        }
    }

    private void requestPois(final double latitude, final double longitude) {

        // Joined latitude first, so 39.9 and 116.4 give "39.9,116.4".
        final String location = String.valueOf(latitude) + ',' + String.valueOf(longitude);
        // Reverse-geocoding request with pois=1 so nearby POIs come back. The key is read from a
        // string resource.
        String url = "http://api.map.baidu.com/geocoder/v2/?ak=" + getResources().getString(R.string.location_baidu_appkey) + "&output=json&pois=1&location=" + location;
        ImageLoader.getAsync(url, new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                // The result is cast to PaiLocationPoiEntity, so the callback must deliver that
                // type.
                handlePois((PaiLocationPoiEntity) result);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    // Shows the failure view with the callback's code. Tapping it shows loading
                    // again and retries the same coordinates.
                    loadingView.showFailed(false, code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadingView.showLoading(false);
                            requestPois(latitude, longitude);
                        }
                    });
                } catch (Exception excption) {
                    excption.printStackTrace();
                }
            }

            public void handlePois(PaiLocationPoiEntity pois) {
                // Wraps the result as message 3 with both coordinates as strings. It calls
                // handleMessage directly, so it runs on whatever thread invoked onSuccess.
                Message message = handler.obtainMessage(3, pois);
                Bundle bundle = new Bundle();
                bundle.putString("latitude", latitude + "");
                bundle.putString("longitude", longitude + "");
                message.setData(bundle);
                handler.handleMessage(message);
            }
        });
    }

    private void showPois(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois, String latitude, String longitude) {
        // Cleared before every result. An empty list shows the empty view, and a null list throws
        // and falls to the 888 failure view.
        poiAdapter.clear();
        loadingView.dismissLoadingView();
        try {
            int len = pois.size();
            if (len == 0) {
                loadingView.showEmpty(false);
            }
            if (len > 0) {
                // New items are added at the adapter's current count, along with the coordinates
                // the lookup used.
                poiAdapter.addPois(pois, poiAdapter.getItemCount(), latitude, longitude);
                loadingView.dismissLoadingView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingView.showFailed(false, 888);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity without calling the superclass.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtil.REQUEST_LOCATION) {
            // A first result of 0 is PackageManager.PERMISSION_GRANTED. A denial or an empty
            // result shows failure code 6666 and the dialog, which closes the activity.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                if (locationService != null) {
                    locationService.start();
                }
            } else {
                loadingView.showFailed(false, 6666);
                showLocateFailedDialog();
            }
        }
    }

    @Override
    public void onStop() {
        // The listener is unregistered here and registered again in onRestart.
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            // onRestart only registers the listener again and does not restart locating, so no new
            // fix arrives after returning until the reset button is tapped.
            locationService.stop();
        }
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (locationService != null) {
            locationService.registerListener(locationListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view receives the activity's resume, pause and destroy calls in step with the
        // activity.
        mBaiduMapView.onResume();
    }

    @Override
    public void onPause() {
        mBaiduMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mBaiduMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Both buttons dismiss the dialog and close the activity, so a location failure always ends
     * this screen.
     */
    private void showLocateFailedDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.showInfo("定位失败，请检查是否打开定位权限", "确定", "取消");
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, not network location.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false. Only a Wi-Fi connection counts.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void showOpenGpsDialog() {
        ConfirmDialog dialog = createSettingsDialog();
        dialog.showInfo("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    /**
     * Cancel only dismisses. Confirm dismisses and opens the general system settings screen,
     * leaving this activity running.
     */
    private ConfirmDialog createSettingsDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);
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
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

        return dialog;
    }
}
