/*
 * Shows a radar of nearby users. After a login check, initData calls initRadar, which builds the
 * API client, location client and dialogs, wires the click listeners and starts loadRadarData. A
 * location fix goes to loadNearby, which may first show a one-time notice; fetchNearby then
 * requests one page of nearby users and hands it to the radar view. pageIndex is shared between
 * loads, so "next" steps through pages and wraps back to page 1 when a later page is empty. After
 * a fetch starts, locationHandler replaces the location client. Every exit goes through
 * onBackPressed, which honours finishOnBack.
 */
package com.pelmevex.app104275.activity.Chat;

import android.app.ProgressDialog;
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.Pai.PaiNearActivity;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.FinishEvent;
import com.pelmevex.app104275.entity.BaiduEntity;
import com.pelmevex.app104275.entity.chat.NearbyEntity;
import com.pelmevex.app104275.entity.chat.RadarEntity;
import com.pelmevex.app104275.radar.RandomLinearlayout;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.LocationHelper;
import com.pelmevex.app104275.util.PermissionUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.RadarView.RadarLoadingView;
import com.pelmevex.app104275.wedgit.RadarView.RadarView;
import com.pelmevex.app104275.wedgit.dialog.MessageDialog;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.baidu.location.LocationClient;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Handles clicks on its own views, ripple clicks from the radar layout and the radar view's
 * loading start and stop events.
 */
public class RadarActivity extends BaseActivity implements View.OnClickListener, RandomLinearlayout.OnRippleViewClickListener, RadarLoadingView.OnLoadingStateChangedListener {

    /**
     * The Handler message code that stops and recreates locationClient. It is sent after each
     * nearby fetch is started and removed in onDestroy.
     */
    public static final int RESET_LOACTIONCLIENT = 1205;


    @BindView(R.id.radarView)
    RadarView radarView;
    @BindView(R.id.rl_delete_location)
    RelativeLayout rlDeleteLoacation;
    @BindView(R.id.tv_view_all)
    TextView tvViewAll;
    @BindView(R.id.tv_view_next)
    TextView tvViewNext;
    @BindView(R.id.tv_view_dynamic)
    TextView tvViewDynamic;
    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * One client serves both the nearby-list request and the location-clearing request.
     */
    private ForumApi<NearbyEntity> nearbyRequest;
    private List<NearbyEntity.DataEntity> nearbyDataList;

    /**
     * Replaced with a new instance through locationHandler after each fetch, so later calls to
     * loadRadarData use the new client. It is stopped in onDestroy.
     */
    private LocationClient locationClient;
    private LocationHelper locationHelper;
    /**
     * Created lazily and then reused. Its confirm listener is set again each time the
     * delete-location row is tapped.
     */
    private ConfirmDialog2 deleteDialog;
    private ProgressDialog progressDialog;
    private MessageDialog noticeDialog;

    /**
     * The 1-based page of nearby users for the next request. It is incremented after each
     * non-empty page and reset to 1 when a later page is empty. Example: pages 1 and 2 return
     * users and page 3 returns none, so pageIndex goes 1→2→3, then back to 1, and loadRadarData
     * runs again.
     */
    private int pageIndex = 1;


    private Vector<RadarEntity> radarEntities = new Vector<>();

    /**
     * True only when a VIEW intent opened the screen while it was the task root. In that case
     * onBackPressed calls returnToMainTab instead of finish.
     */
    private boolean finishOnBack = false;

    @Override
    protected void initView() {

    }

    /**
     * Registration on the app bus comes before the login check. onDestroy always unregisters, so
     * it has a matching registration even when the screen finishes early.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_radar);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);

        setSlidrCanBack();

        // When loadingView exists and the user is not logged in, this opens the login screen and
        // finishes without building the radar.
        if (loadingView != null) {
            if (!UserSession.getInstance().isLoggedIn()) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                finish();
                return;
            }
        }


        //从系统入口点进入判断是否要跳转到首页
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            //从系统入口点进入，判断当前task（任务）是否是根task
            //如果是则标记要回到首页
            if (isTaskRoot()) {
                finishOnBack = true;
            } else {
                finishOnBack = false;
            }
        }

        initRadar();
    }

    /**
     * If loadingView is still showing and the user has since logged in, this dismisses it and runs
     * initRadar again. That recreates the clients and dialogs and starts a new load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingView != null && loadingView.isShowing()) {
            if (UserSession.getInstance().isLoggedIn()) {
                loadingView.dismissLoadingView();
                initRadar();
            }
        }
    }

    /**
     * Creates the per-screen objects anew on every call, so a second run from onResume replaces
     * nearbyRequest, locationClient and the progress dialog. deleteDialog is kept if it already
     * exists.
     */
    private void initRadar() {
        Uri uri = Uri.parse("res://" + getPackageName() + "/2131492975");

        ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(400, 400))
                .build();

        nearbyRequest = new ForumApi<>();
        nearbyDataList = new ArrayList<>();
        locationClient = new LocationClient(this);
        locationHelper = new LocationHelper();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载中...");

        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog2(context);
        }
        // Cancel only closes the dialog. The confirm action is attached in onClick when the dialog
        // is shown.
        deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        // The loading-state listener is registered here, before loadRadarData calls
        // radarView.startLoading.
        bindListeners();

        loadRadarData();
    }

    private void bindListeners() {
        rlDeleteLoacation.setOnClickListener(this);
        tvViewAll.setOnClickListener(this);
        tvViewNext.setOnClickListener(this);
        tvViewDynamic.setOnClickListener(this);
        btnFinish.setOnClickListener(this);

        radarView.setOnLoadingStateChangedListener(this);
    }

    /**
     * 清除位置信息
     */
    private void clearLocation() {
        // The spinner is always closed, and the screen is left only when the response has ret 0.
        // Leaving goes through onBackPressed, so finishOnBack applies here too.
        progressDialog.show();
        nearbyRequest.deleteLbsInfo(new ApiResultCallback<NearbyEntity>() {
            @Override
            public void onSuccess(NearbyEntity result) {
                super.onSuccess(result);
                NearbyEntity entity = result;
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "已清除地理位置", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    onBackPressed();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(context, "清除地理位置失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                progressDialog.dismiss();
                Toast.makeText(RadarActivity.this, "网络开小差了……", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载雷达数据
     */
    private void loadRadarData() {

        radarView.startLoading();

        if (PermissionUtil.checkLocationPermission(this)) {
            locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity baidu) {
                    // A null longitude, or one equal to Double.MIN_VALUE, counts as no fix. With
                    // GPS off and no Wi-Fi the user is pointed to settings; otherwise the failure
                    // is treated as missing permission.
                    if (baidu.getLongitude() == null || baidu.getLongitude().doubleValue() == Double.MIN_VALUE) {
                        if (!isGpsEnabled() && !isWifiConnected(RadarActivity.this)) {
                            showGpsDialog();
                        } else {
                            showPermissionDialog();
                        }
                    } else {
                        // Coordinates travel on as decimal strings; for example, a longitude of
                        // 116.4 becomes "116.4".
                        loadNearby(baidu.getLongitude().toString(), baidu.getLatitude().toString());
                    }
                }
            });
        }
    }


    /**
     * Handles only REQUEST_LOCATION. If the first result is PERMISSION_GRANTED, the fix is handled
     * exactly as in loadRadarData. A denial or an empty result array shows the permission dialog
     * instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtil.REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity baidu) {
                        if (baidu.getLongitude() == null || baidu.getLongitude().doubleValue() == Double.MIN_VALUE) {
                            if (!isGpsEnabled() && !isWifiConnected(RadarActivity.this)) {
                                showGpsDialog();
                            } else {
                                showPermissionDialog();
                            }
                        } else {
                            loadNearby(baidu.getLongitude().toString(), baidu.getLatitude().toString());
                        }
                    }
                });
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * 是否开启了Gps
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 是否开启了Wifi
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 引导打开Gps或Wifi
     */
    private void showGpsDialog() {
        ConfirmDialog dialog = createGpsDialog();
        dialog.showInfo("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    /**
     * 打开Gps或Wifi对话框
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
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 检测权限设置
     */
    private void showPermissionDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setCancelable(false);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package name comes from the package_name string resource, not from
                // getPackageName().
                intent.setData(Uri.parse("package:" + ScreenUtil.getString(R.string.package_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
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
        dialog.showInfo("请检查是否打开定位权限", "去设置", "取消");
    }


    /**
     * The notice flag is cleared the first time the notice is shown, so later loads skip it and
     * fetch at once. While the notice is up, no request is made. Only its confirm button, in a
     * dialog that cannot be cancelled, starts the fetch and the client reset.
     */
    private void loadNearby(final String longitude, final String latitude) {
        if (!AppConfig.getInstance().isShowNearbyNotice()) {
            fetchNearby(longitude, latitude);
            // Once the fetch is sent, the handler stops and replaces the location client, so the
            // next loadRadarData starts with a fresh one.
            locationHandler.sendEmptyMessage(RESET_LOACTIONCLIENT);
        } else {
            AppConfig.getInstance().setShowNearbyNotice(false);
            if (noticeDialog == null) {
                noticeDialog = MessageDialog.create(context)
                        .withTitle("请注意")
                        .withContent("你可以看到你附近使用此功能的人和TA的动态，同样你也会被他们看到。\n\n你的地理位置信息会被自动保存一定时间，你也可以手动清除位置信息。\n\n不要轻信附近的陌生人，加为好友时要谨慎核实对方身份。如果对方发布的信息对你造成了骚扰，可向我们举报。")
                        .withConfirmText("知道了")
                        .setOnConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noticeDialog.dismiss();
                                fetchNearby(longitude, latitude);
                                locationHandler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                            }
                        });

                noticeDialog.setCancelable(false);
                noticeDialog.show();
            } else {
                noticeDialog.show();
            }
        }
    }

    /**
     * Requests the page at pageIndex near the given coordinates. The tag "RadarActivity" is the
     * same string that onDestroy passes to ImageLoader.cancelTag.
     */
    private void fetchNearby(String longitude, String latitude) {
        nearbyRequest.getNearList(longitude, latitude,
                0, 0, 0, pageIndex, "RadarActivity",
                new ApiResultCallback<NearbyEntity>() {

                    @Override
                    public void onSuccess(NearbyEntity result) {
                        super.onSuccess(result);
                        NearbyEntity entity = result;

                        Log.e("data", "data:" + entity.getData());
                        // A ret of 0 with users shows them and advances the page. A ret of 0 with
                        // an empty list on a page past 1 resets to page 1 and reloads from a new
                        // location fix. An empty first page just stops the radar. Any other ret
                        // does not stop the radar and only makes the bottom bar visible again.
                        if (entity.getRet() == 0) {
                            if (entity.getData() != null && !entity.getData().isEmpty()) {
                                pageIndex++;
                                radarView.setUserData(entity.getData());
                                radarView.stopLoading();
                            } else if (pageIndex != 1) {
                                pageIndex = 1;
                                loadRadarData();
                            } else {
                                radarView.stopLoading();
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (rlBottom != null) {
                                        rlBottom.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    // Errors stop the radar but leave pageIndex unchanged, so the next "next" tap
                    // asks for the same page again.
                    @Override
                    public void onError(Request request, Exception e, int id) {
                        radarView.stopLoading();
                        Toast.makeText(RadarActivity.this, "网络开小差了……", Toast.LENGTH_SHORT).show();
                    }


                });
    }


    /**
     * Opens the profile screen for the entry at position in radarEntities, passing its uid as a
     * string extra.
     */
    @Override
    public void onRippleViewClicked(View view, int position) {
        Intent intent = new Intent(this, PersonHomeActivity.class);
        intent.putExtra("uid", radarEntities.get(position).getUid() + "");
        startActivity(intent);
    }

    /**
     * Pending reset messages are removed before the client is stopped. Otherwise a queued message
     * could create a new LocationClient that nothing would stop. The bus registration from
     * initData is also undone here.
     */
    @Override
    protected void onDestroy() {
        ImageLoader.cancelTag("RadarActivity");
        locationHandler.removeMessages(RESET_LOACTIONCLIENT);
        if (locationClient != null) {
            locationClient.stop();
        }
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Also reached from the finish button and after a successful location clear, so every exit
     * honours finishOnBack.
     */
    @Override
    public void onBackPressed() {
        if (finishOnBack) {
            returnToMainTab();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // "Next" runs loadRadarData again for the page at the current pageIndex. "View all" and
        // "dynamic" both open the nearby screen; the latter also sets show_dynamic to true.
        switch (v.getId()) {
            case R.id.btn_finish:
                onBackPressed();
                break;
            case R.id.rl_delete_location:
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog2(context);
                }
                // The confirm listener is reattached on each tap and always calls clearLocation
                // after closing the dialog.
                deleteDialog.showInfo("清除位置信息并退出", "清除位置信息后，别人将不能查看到你", "确定", "取消");
                deleteDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        clearLocation();
                    }
                });
                deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_view_all:
                Intent intent = new Intent(this, PaiNearActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_view_next:
                loadRadarData();
                break;
            case R.id.tv_view_dynamic:
                Intent i = new Intent(this, PaiNearActivity.class);
                i.putExtra("show_dynamic", true);
                startActivity(i);
                break;
        }
    }

    /**
     * Hides the whole bottom bar while the radar is loading.
     */
    @Override
    public void onLoadingStart() {
        if (rlBottom != null) {
            rlBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bar again and also reveals the delete-location row. That row is only changed when
     * rlBottom is bound.
     */
    @Override
    public void onLoadingStop() {
        if (rlBottom != null) {
            rlBottom.setVisibility(View.VISIBLE);
            rlDeleteLoacation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so the
     * client swap runs on that thread.
     */
    private Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RESET_LOACTIONCLIENT) {
                locationClient.stop();
                locationClient = new LocationClient(RadarActivity.this);
            }
        }
    };

    /**
     * Called through the bus registered in initData; any FinishEvent closes this screen.
     */
    public void onEventMainThread(FinishEvent event) {
        finish();
    }

}
