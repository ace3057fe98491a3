/*
 * Shows a paged feed of nearby posts for a side id and the device's position, with shortcuts to
 * publish. initData binds views, reads the side id and title from the intent and builds the list,
 * then clearCurrentActivity asks the location client for a fix. The callback posts a BAIDU_LBS
 * message whose handler stores the coordinates and calls loadData. handleResult fills the adapter
 * and updates mPage, isFirstPage and isLoading, state that the pull-to-refresh and end-of-list
 * scroll listeners also read and reset. SizeInfo and ItemState bus events are passed on to the
 * adapter.
 */
package com.pelmevex.app104275.activity.Pai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.Pai.adapter.PaiDynamicAdapter;
import com.pelmevex.app104275.activity.video.RecordVideoActivity;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.ItemState;
import com.pelmevex.app104275.data.SizeInfo;
import com.pelmevex.app104275.entity.BaiduEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.entity.pai.Pai_NearDynamicEntity;
import com.pelmevex.app104275.util.LocationHelper;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.PermissionUtil;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.PublishChoiceDialog;
import com.baidu.location.LocationClient;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Pai_NearDynamicActivity extends BaseActivity {
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.rl_finish)
  RelativeLayout rl_finish;

  @BindView(R.id.rl_pai)
  RelativeLayout rl_pai;

  @BindView(R.id.tv_name)
  TextView tv_name;

  @BindView(R.id.swiperefreshlayout)
  SwipeRefreshLayout swiperefreshlayout;

  /**
   * Side id sent with every page request; 0 when the intent carries no extras.
   */
  private int sideId;
  private String address;

  /**
   * Page number sent to the server. It starts at 1, is reset to 1 on refresh and on a new intent,
   * and handleResult raises it only after a non-empty page.
   */
  public int mPage = 1;
  /**
   * True while the next response should replace the list instead of extending it. It also decides
   * whether an error shows the full-screen failure view or only the footer.
   */
  private boolean isFirstPage = true;
  /**
   * Blocks the end-of-list scroll trigger. It starts true, so scrolling loads nothing before the
   * first page succeeds, and it is set true again after an empty page, so paging stops.
   */
  private boolean isLoading = true;
  private ForumApi2<Pai_NearDynamicEntity> dataList;
  private List<InfoFlowPaiEntity> dataItems = new ArrayList<>();
  private PaiDynamicAdapter adapter;

  public static final int TRYAGAIN = 1;
  public static final int BAIDU_LBS = 2;
  /**
   * Bundle and extra keys. LATITUDE and LONGITUDE must equal the literal keys written in the
   * location callbacks, because the handler reads the data back with these constants.
   */
  public static final String LATITUDE = "latitude", LONGITUDE = "longitude",
      SIDE_ID = "side_id", ADDRESS = "address";
  /**
   * Coordinates kept as strings; null until the first location fix reaches the handler.
   */
  private String longitude, latitude;
  private LocationClient locationClient;
  private LocationHelper locationHelper;

  private LinearLayoutManager layoutManager;

  /**
   * Created during construction on the main thread, so location callbacks post here and loadData
   * and view updates run on that thread.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
        case TRYAGAIN:
          // Reloads the current page with the stored side id and coordinates; the adapter is given
          // this handler.
          loadData(sideId,latitude,longitude);
          break;
        case BAIDU_LBS:
          Bundle data = msg.getData();
          latitude = data.getString(LATITUDE, "");
          longitude = data.getString(LONGITUDE, "");
          LogUtil.d("baiduHandler", "latitude: " + latitude + ";longitude: " + longitude);
          // After a fix the client is stopped and replaced; the next clearCurrentActivity starts
          // the new instance.
          locationClient.stop();
          locationClient = new LocationClient(context);
          loadData(sideId,latitude,longitude);
          break;
        default:
          break;
      }
    }
  };

  /**
   * Checked before RecordVideoActivity is opened; checkPermissionsAndRecord requests the missing
   * ones with request code 0.
   */
  private String[] permissions = new String[] {
      Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };
  private List<String> permissionsToRequest = new ArrayList<>();

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    // The reused activity now shows a new side, so paging is reset and the next response replaces
    // the list.
    loadingView.showLoading(false);
    isFirstPage = true;
    mPage = 1;
    //区ID
    try {
      // getExtras() can return null; the catch then falls back to side 0, and below to the default
      // title.
      sideId = getIntent().getExtras().getInt(SIDE_ID, 0);
    } catch (Exception ecp) {
      sideId = 0;
    }
    //地址
    try {
      address = getIntent().getExtras().getString(ADDRESS, "附近动态");
    } catch (Exception ecp) {
      address = "附近动态";
    }
    // Rebuilds the adapter and listeners and reloads with the last known coordinates; no new
    // location fix is requested here.
    loadGlobalAd();
    initListeners();
    loadData(sideId, latitude, longitude);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_pai_neardynamic);
    ButterKnife.bind(this);
    MyApplication.getBus().register(this);
    setSlidrCanBack();
    // The client is created and started here; clearCurrentActivity starts it again before
    // requesting the fix.
    locationClient = new LocationClient(context);
    locationClient.start();
    locationHelper = new LocationHelper();
    isFirstPage = true;
    //区ID
    try {
      sideId = getIntent().getExtras().getInt(SIDE_ID, 0);
    } catch (Exception ecp) {
      sideId = 0;
    }
    //地址
    try {
      address = getIntent().getExtras().getString(ADDRESS, "附近动态");
    } catch (Exception ecp) {
      address = "附近动态";
    }
    loadGlobalAd();
    initListeners();
    loadingView.showLoading(false);
    // The first page loads only after a location fix arrives through the handler.
    clearCurrentActivity();
  }

  /**
   * Requests one location fix and hands it to the handler as a BAIDU_LBS message carrying string
   * coordinates, so loading runs through the handler. Without location permission nothing is
   * requested here; the REQUEST_LOCATION branch of onRequestPermissionsResult makes the same
   * request once permission is granted.
   */
  private void clearCurrentActivity() {
    locationClient.start();
    if (PermissionUtil.checkLocationPermission(this)) {
      locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
        @Override public void response(BaiduEntity baiduEntity) {
          // Error code 62 stops the spinner, hides the loading view and offers the system settings
          // instead of loading.
          if (baiduEntity.getErrorCode() == 62) {
            swiperefreshlayout.setRefreshing(false);
            loadingView.dismissLoadingView();
            createGpsDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
          } else {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("latitude", baiduEntity.getLatitude() + "");
            data.putString("longitude", baiduEntity.getLongitude() + "");
            msg.setData(data);
            msg.what = BAIDU_LBS;
            handler.sendMessage(msg);
          }
        }
      });
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // location permission request
    if (requestCode == PermissionUtil.REQUEST_LOCATION) {
      // Only the first result is checked; a denial closes the activity with a toast.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
          @Override public void response(BaiduEntity baiduEntity) {
            if (baiduEntity.getErrorCode() == 62) {
              swiperefreshlayout.setRefreshing(false);
              loadingView.dismissLoadingView();
              createGpsDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
            } else {
              Message msg = new Message();
              Bundle data = new Bundle();
              data.putString("latitude", baiduEntity.getLatitude() + "");
              data.putString("longitude", baiduEntity.getLongitude() + "");
              msg.setData(data);
              msg.what = BAIDU_LBS;
              handler.sendMessage(msg);
            }
          }
        });
      } else {
        finish();
        Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
      }
    }
    // Code 0 comes from checkPermissionsAndRecord. isDenied ends true only if every result is
    // granted: with {granted, denied} the loop sets it true, then false and breaks, so the toast
    // shows. An empty result array also leaves it false.
    if (requestCode == 0) {
      boolean isDenied = false;
      for (int i = 0; i < grantResults.length; i++) {
        if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
          isDenied = true;
        }else {
          isDenied = false;
          break;
        }
      }
      if(isDenied){
        startActivity(new Intent(this, RecordVideoActivity.class));
        overridePendingTransition(R.anim.slide_in_bottom, 0);
      } else {
        Toast.makeText(this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  protected void initView() {

  }

  /**
   * Sets up the title, API client, pull-to-refresh, list and adapter. It is called from initData
   * and onNewIntent, and each call makes a new adapter and ForumApi2 instance.
   */
  private void loadGlobalAd() {

    tv_name.setText(address);
    toolbar.setContentInsetsAbsolute(0, 0);
    dataList = new ForumApi2<>();
    swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
        android.R.color.holo_green_light, android.R.color.holo_orange_light,
        android.R.color.holo_red_light);

    // Refresh resets to page 1 and goes through a new location fix rather than calling loadData
    // directly.
    swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        mPage = 1;
        isFirstPage = true;
        clearCurrentActivity();
      }
    });

    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    layoutManager.setSmoothScrollbarEnabled(true);
    layoutManager.setRecycleChildrenOnDetach(true);
    recyclerView.setLayoutManager(layoutManager);

    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setHasFixedSize(true);
    recyclerView.setNestedScrollingEnabled(false);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      private int lastVisible;

      // Remembers the last visible position so the idle check below can tell whether the list end
      // is on screen.
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        lastVisible = layoutManager.findLastVisibleItemPosition();
        super.onScrolled(recyclerView, dx, dy);
      }

      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        //  判断是否滚动到底部
        if (lastVisible + 1 == adapter.getItemCount()
            && newState == RecyclerView.SCROLL_STATE_IDLE) {
          // isLoading stops repeat requests when several idle events arrive before a response;
          // handleResult clears it after a non-empty page.
          if (!isLoading) {
            isLoading = true;
            loadData(sideId, latitude, longitude);
            LogUtil.d("onScrollStateChanged==》", "到底啦");
          }
        }
        super.onScrollStateChanged(recyclerView, newState);
      }
    });
    // The adapter shares dataItems and this handler.
    adapter = new PaiDynamicAdapter(this, dataItems, handler, getSupportFragmentManager());
    recyclerView.setAdapter(adapter);
  }

  private void initListeners() {
    rl_finish.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    rl_pai.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Logged-out users are sent to LoginActivity instead of the publish dialog.
        if (UserSession.getInstance().isLoggedIn()) {
          final PublishChoiceDialog dialog = new PublishChoiceDialog(Pai_NearDynamicActivity.this);
          dialog.setOnClickListeners(new View.OnClickListener() {
            @Override public void onClick(View view) {
              // The first dialog button goes through the permission check to video recording; the
              // second opens PaiPublishActivity.
              checkPermissionsAndRecord();
              dialog.dismiss();
            }
          }, new View.OnClickListener() {
            @Override public void onClick(View view) {
              final Intent intent = new Intent(Pai_NearDynamicActivity.this, PaiPublishActivity.class);
              startActivity(intent);
              dialog.dismiss();
            }
          });
          dialog.show();
        } else {
          Intent intent = new Intent(Pai_NearDynamicActivity.this, LoginActivity.class);
          startActivity(intent);
        }
      }
    });
    rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View view) {
        if (UserSession.getInstance().isLoggedIn()) {
          Intent intent = new Intent(context, PaiPublishActivity.class);
          //长按时进入直接调出系统键盘不进入拍照或相册选择界面
          intent.putExtra("long_click_publish_text", true);
          intent.putExtra("need_start_photo_select_activity", false);
          LogUtil.d("onLongClick_Pai", "longClick pai publish text...");
          startActivity(intent);
        } else {
          Intent intent = new Intent(context, LoginActivity.class);
          startActivity(intent);
        }
        // Returning true consumes the long click so the click listener does not run as well.
        return true;
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
  }

  /**
   * 加载接口数据
   */
  private void loadData(int sideId, String latitude, String longitude) {
    ApiResultCallback callBack = new ApiResultCallback() {
      @Override public void onSuccess(Object ret) {
        Pai_NearDynamicEntity dataResult = (Pai_NearDynamicEntity) ret;
        handleResult(dataResult);
      }

      @Override public void onBefore(Request request) {
        super.onBefore(request);
      }

      @Override public void onAfter() {
        super.onAfter();
        try {
          if (swiperefreshlayout != null) {
            swiperefreshlayout.setRefreshing(false);
          }
        } catch (Exception ecp) {
          ecp.printStackTrace();
        }
      }

      @Override public void onError(Request request, Exception ecp, int errorCode) {
        try {
          if (swiperefreshlayout != null) {
            swiperefreshlayout.setRefreshing(false);
          }
          // On the first page a failure replaces the screen with a retry view; later pages only
          // set the adapter footer to state 3.
          if (isFirstPage) {
            loadingView.showFailed(errorCode);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                loadingView.showLoading();
                // Reads the activity fields rather than the shadowing parameters, so a retry uses
                // the coordinates current at click time.
                loadData(Pai_NearDynamicActivity.this.sideId, Pai_NearDynamicActivity.this.latitude,
                    Pai_NearDynamicActivity.this.longitude);
              }
            });
          } else {
            adapter.setFooterState(3);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }

      public void handleResult(Pai_NearDynamicEntity pai_neardynamicentity) {
        super.onSuccess(pai_neardynamicentity);
        try {
          loadingView.dismissLoadingView();
          // Example: a first response with 10 items clears the list, sets isLoading false and
          // footer 1, appends 10 and moves mPage from 1 to 2. A next response with 3 items appends
          // them, the footer becomes 2 because 3 < 5, and mPage becomes 3. An empty response
          // leaves mPage as is and isLoading true.
          if (pai_neardynamicentity.getRet() == 0) {
            int size = pai_neardynamicentity.getData().size();
            if (isFirstPage) {
              //下拉刷新
              adapter.clearData();
              // An empty first page shows the empty view after the list is cleared.
              if (size == 0) {
                loadingView.showEmpty();
              }
            }
            if (size > 0) {
              isLoading = false;
              adapter.setFooterState(1);
            } else {
              isLoading = true;
              adapter.setFooterState(2);
            }
            //上拉加载
            adapter.addData(pai_neardynamicentity.getData(), adapter.getItemCount());
            if (size < 5) {
              adapter.setFooterState(2);
            }
            if (size > 0) {
              mPage += 1;
            }
            isFirstPage = false;
          } else {
            // A non-zero ret sets the footer to 3; on the first page the ret value is also shown
            // in the retry view.
            adapter.setFooterState(3);
            if (isFirstPage) {
              loadingView.showFailed(pai_neardynamicentity.getRet());
              loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                  loadingView.showLoading();
                  loadData(Pai_NearDynamicActivity.this.sideId, Pai_NearDynamicActivity.this.latitude,
                      Pai_NearDynamicActivity.this.longitude);
                }
              });
            }
          }
        } catch (Exception ecp) {
          ecp.printStackTrace();
        }
      }
    };
    // Sends the current mPage; only handleResult moves it forward.
    dataList.getSidesByPosition(sideId, mPage,latitude,longitude, callBack);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    MyApplication.getBus().unregister(this);
  }

  /**
   * Cancel only dismisses; confirm opens the system settings and leaves the dialog open.
   */
  private ConfirmDialog createGpsDialog() {
    final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);
    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });

    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
      }
    });

    return dialog;
  }

  /**
   * Bus handlers for SizeInfo and ItemState; they rely on adapter, which exists once initData has
   * called loadGlobalAd.
   */
  public void onEventMainThread(SizeInfo sizeInfo) {
    int width = sizeInfo.getWidth();
    int height = sizeInfo.getHeight();
    adapter.updateSize(width, height);
    adapter.refreshWidth(width);
  }

  public void onEventMainThread(ItemState itemState) {
    int index = itemState.getIndex();
    adapter.updateItemState(index);
  }

  @Override public void onBackPressed() {
    finish();
  }

  /**
   * Below Android M permissions are granted at install, so recording opens directly. On M and
   * later only the missing permissions are requested with code 0, and onRequestPermissionsResult
   * opens the recorder if all are granted.
   */
  private void checkPermissionsAndRecord() {
    // Cleared first so entries from an earlier call are not requested again.
    permissionsToRequest.clear();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      for (int i = 0; i < permissions.length; i++) {
        if (PackageManager.PERMISSION_GRANTED !=
            ActivityCompat.checkSelfPermission(this, permissions[i])) {
          permissionsToRequest.add(permissions[i]);
        }
      }
      if (permissionsToRequest.size() == 0) {
        startActivity(new Intent(this, RecordVideoActivity.class));
        overridePendingTransition(R.anim.slide_in_bottom, 0);
      } else {
        requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 0);
      }
    } else {
      startActivity(new Intent(this, RecordVideoActivity.class));
      overridePendingTransition(R.anim.slide_in_bottom, 0);
    }
  }
}
