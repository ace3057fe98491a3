/*
 * Lets the user search for places near their current position and page through the results in a
 * list. Setup binds the views, builds the adapter and wires the scroll and search bar listeners;
 * below API 23 it also starts a location request. Every search goes through searchPoi, which needs
 * both non-empty text and a known location. Its results come back asynchronously to poiListener,
 * which appends them to the adapter and sets the footer state. The pageNum field is shared state:
 * a new query resets it to 0 and clears the adapter, scrolling to the end increments it, and
 * message 1103 repeats the search at its current value.
 */
package com.pelmevex.app104275.activity.Chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.AddressAdapter;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.BaiduEntity;
import com.pelmevex.app104275.util.LocationHelper;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.SearchForumBar;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

import java.lang.ref.WeakReference;
import java.util.List;

public class PickAddressActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private RecyclerView recyclerView;

    private AddressAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Debounce delay in milliseconds between the last text change and the search that message 1
     * triggers.
     */
    private final int delayMillis = 500;

    /**
     * Zero-based result page passed to the nearby search; a new query resets it to 0 and the
     * scroll listener increments it.
     */
    private int pageNum = 0;

    /**
     * Runs searches posted as messages on the main thread; the same instance serves the typing
     * debounce and is also handed to AddressAdapter.
     */
    private class MessageHandler extends Handler {
        private WeakReference<Activity> activityRef;
        MessageHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                switch (msg.what) {
                    // Message 1 starts a fresh query at page 0 with an empty list, so results for
                    // an earlier keyword are not mixed with the new one.
                    case 1:
                        pageNum = 0;
                        adapter.clear();
                        searchPoi(searchBar.getSearchText());
                        break;
                    // Message 1103 searches again with the current text and pageNum, leaving the
                    // existing items and the page counter as they are.
                    case 1103:
                        searchPoi(searchBar.getSearchText());
                        break;
                }
            }
        }
    }

    private MessageHandler handler = new MessageHandler(this);
    private boolean loadMore = true;
    private SearchForumBar searchBar;

    /**
     * Set only once the location callback gives a usable longitude; searchPoi does nothing while
     * it is null.
     */
    private LatLng location;
    private PoiSearch poiSearch;
    private LocationHelper locationHelper;
    private LocationClient locationClient;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_address);
        setSlidrCanBack();
        clearCurrentActivity();
        loadGlobalAd();
        // Location is started here only below API 23; on newer versions this method does not call
        // startLocation.
        if (Build.VERSION.SDK_INT < 23) {
            startLocation();
        }
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchBar = (SearchForumBar) findViewById(R.id.search_forum_Bar);
    }

    /**
     * Configures the toolbar, the list and the search bar; the layout manager is kept in a field
     * because the scroll listener queries it.
     */
    private void loadGlobalAd() {
        setupToolbar(toolbar, "");
        adapter = new AddressAdapter(this, handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑到底部时加载下一页
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE && loadMore) {
                    // Fires only when scrolling has stopped and the last item is fully visible;
                    // with an item count of 11, for example, position 10 must be fully visible.
                    adapter.setFooterState(FooterViewHolder.STATE_LOADING);
                    pageNum++;
                    searchPoi(searchBar.getSearchText());
                }
            }
        });


        searchBar.setOnSearchListener(new SearchForumBar.SearchListener() {
            @Override
            public void onSearch(String text) {
                hideKeyboard(recyclerView);
                // Blank or whitespace-only text only shows a toast, and the list and page stay
                // unchanged.
                if (!text.trim().isEmpty()) {
                    adapter.clear();
                    pageNum = 0;
                    searchPoi(text);
                } else {
                    Toast.makeText(PickAddressActivity.this, "请输入搜索内容……", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onClear() {
                // Clearing hides the list, empties it and resets paging, so the next query starts
                // again at page 0.
                recyclerView.setVisibility(View.INVISIBLE);
                adapter.clear();
                pageNum = 0;
                adapter.hideFooter();
            }

            @Override
            public void onTextChanged(String text) {
                if (!TextUtils.isEmpty(text)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // Removing any pending message 1 before posting it again means only the last
                    // change within 500 ms runs a search; four letters typed 100 ms apart give a
                    // single search 500 ms after the fourth.
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    handler.sendEmptyMessageDelayed(1, delayMillis);
                } else {
                    // Empty text only hides the list; its items stay in the adapter.
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * Creates the search client, location helper and location client on the first call only, then
     * requests a location fix whose callback either shows a dialog or runs the search.
     */
    private void startLocation() {
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(poiListener);
            locationHelper = new LocationHelper();
            locationClient = new LocationClient(this);
        }
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity entity) {
                // A null or Double.MIN_VALUE longitude counts as no fix. If GPS is on or Wi-Fi is
                // connected, the cause is taken to be the permission and the app settings dialog
                // is shown; otherwise the dialog pointing to system settings is shown.
                if (entity.getLongitude() == null || entity.getLongitude() == Double.MIN_VALUE) {
                    if (isGpsEnabled() || isWifiConnected(PickAddressActivity.this)) { //说明定位权限被禁用或定位服务不可用
                        showPermissionDialog();
                    } else {
                        showGpsDialog();
                    }
                } else {
                    location = new LatLng(entity.getLatitude(), entity.getLongitude());
                    // If text was typed before the fix arrived, searchPoi skipped it then, so the
                    // query runs now that a location exists.
                    if (TextUtils.isEmpty(searchBar.getSearchText())) {
                        recyclerView.setVisibility(View.INVISIBLE);
                    } else {
                        searchPoi(searchBar.getSearchText());
                    }
                }
            }
        });
    }

    /**
     * Sends a nearby search within a 100 km radius (100 * 1000 metres), sorted nearest first, with
     * 10 results per page at pageNum; results arrive later in poiListener. Calls with empty text
     * or no location are dropped without any message.
     */
    private void searchPoi(String text) {
        if (!TextUtils.isEmpty(text) && location != null) {
            poiSearch.searchNearby(new PoiNearbySearchOption()
                    .keyword(text)
                    .sortType(PoiSortType.distance_from_near_to_far)
                    .location(location)
                    .pageNum(pageNum)
                    .radius(100 * 1000)
                    .pageCapacity(10));
        }
    }

    /**
     * Receives the results of every searchNearby call; only the list result is handled.
     */
    OnGetPoiSearchResultListener poiListener
            = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            List<PoiInfo> listData = poiResult.getAllPoi();
            // Results are appended, not replaced, so pages accumulate; callers that start a new
            // query clear the adapter first.
            adapter.addAll(listData);
            // The footer state follows the adapter's total count after appending: at most one item
            // sets no-more, and any larger count sets load-more.
            if (adapter.getItemCount() <= 1) {
                adapter.setFooterState(FooterViewHolder.STATE_NO_MORE);
            } else {
                adapter.setFooterState(FooterViewHolder.STATE_LOAD_MORE);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending debounced searches so that none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        // poiSearch is still null if startLocation never ran.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    //判断 wifi 是否打开
    private static boolean isWifiConnected(Context context) {
        // Returns true only when the active network is Wi-Fi; with no active network the result is
        // false.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mWiFiNetworkInfo != null) {
            if (mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    //判断GPS是否打开
    private boolean isGpsEnabled() {
        // Checks the GPS provider alone; network-based location providers are not considered.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 提示打开定位权限
     */
    private void showPermissionDialog() {
        // Confirm opens this app's details page in system settings, found by the package name from
        // a string resource, so the user can grant the location permission.
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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

    private void showGpsDialog() {
        ConfirmDialog confirmDialog = createGpsDialog();
        confirmDialog.showInfo("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    /**
     * Builds the dialog with DialogTheme; confirm opens the general system settings screen and
     * cancel only dismisses.
     */
    private ConfirmDialog createGpsDialog() {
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

    private void hideKeyboard(View view) {
        // Hides the soft keyboard tied to the window of the given view.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
